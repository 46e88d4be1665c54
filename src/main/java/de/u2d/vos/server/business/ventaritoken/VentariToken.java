package de.u2d.vos.server.business.ventaritoken;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The Ventari access token of one login, kept on the server; clients only hold its id.
 */
@Entity
public class VentariToken {

    // binary(16): a longer binary column pads the UUID and lookups by id miss it
    @Id
    @GeneratedValue
    @Column(length = 16)
    private UUID id;

    // "user" is a reserved word in H2
    @Column(name = "user_name")
    private String user;

    private String systemToken;

    @Column(length = 4000)
    private String accessToken;

    @Temporal(TemporalType.TIMESTAMP)
    private Date expiresOn;

    public UUID getId() {
        return id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSystemToken() {
        return systemToken;
    }

    public void setSystemToken(String systemToken) {
        this.systemToken = systemToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Date getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(Date expiresOn) {
        this.expiresOn = expiresOn;
    }
}
