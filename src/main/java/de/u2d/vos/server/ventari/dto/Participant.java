/*
 * A Ventari participant: its id, the id of its event, a barcode and field values keyed by token.
 */
package de.u2d.vos.server.ventari.dto;

public class Participant {

    private int id;
    private int eventId;
    private String barcode;
    /**
     * Starts as an empty list, so getValues is non-null unless setValues is given null.
     */
    private TokenValueList values = new TokenValueList();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public TokenValueList getValues() {
        return values;
    }

    public void setValues(TokenValueList values) {
        this.values = values;
    }
}
