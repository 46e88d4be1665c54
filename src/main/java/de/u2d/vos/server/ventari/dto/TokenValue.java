/*
 * One token-value pair, the entry type of TokenValueList, whose lookups match on the token.
 */
package de.u2d.vos.server.ventari.dto;

public class TokenValue {

    private String token;
    private String value;

    /**
     * Leaves token and value null until the setters run.
     */
    public TokenValue() {
    }

    public TokenValue(String token, String value) {
        this.token = token;
        this.value = value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
