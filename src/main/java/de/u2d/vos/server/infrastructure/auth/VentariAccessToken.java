/*
 * Holds the claims read from a Ventari JWT: Jackson fills the USERID, USER and EXP claims, and
 * getExpiresOn turns EXP seconds into a Date in milliseconds, e.g. 1000 becomes 1000000.
 */
package de.u2d.vos.server.infrastructure.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class VentariAccessToken {
    @JsonProperty("USERID")
    private int userId;
    @JsonProperty("USER")
    private String userName;
    @JsonProperty("EXP")
    private Long expiresOn;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Date getExpiresOn() {
        // A token without EXP leaves expiresOn null, and unboxing it here throws
        // NullPointerException.
        return new Date(expiresOn * 1000L);
    }
}
