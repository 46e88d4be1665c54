/*
 * Holds the named field values that a scan returns; the list stays null until it is set.
 */
package de.u2d.vos.server.bcr.bcs;

import java.util.List;

public class ScanResult {

    private List<ScanField> fields;

    public List<ScanField> getFields() {
        return fields;
    }

    public void setFields(List<ScanField> fields) {
        this.fields = fields;
    }
}
