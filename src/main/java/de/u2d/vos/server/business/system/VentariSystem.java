/*
 * JPA entity holding how to reach one Ventari installation: its address, client timeout,
 * certificate-check and password-hashing switches, and the token that SystemService looks it up
 * by; events link to it.
 */
package de.u2d.vos.server.business.system;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A Ventari installation; clients choose it at login by its token.
 */
@Entity
public class VentariSystem {

    /**
     * Assigned by the database on insert; there is no setter, so it stays null until the entity is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String url;

    private int clientTimeout;

    private boolean certCheckDisabled;

    private boolean hashPassword;

    /**
     * Matched exactly by SystemRepo.findByToken; if two systems share a token, that lookup throws
     * instead of choosing one.
     */
    private String token;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getClientTimeout() {
        return clientTimeout;
    }

    public boolean isCertCheckDisabled() {
        return certCheckDisabled;
    }

    public boolean isHashPassword() {
        return hashPassword;
    }

    public void setHashPassword(boolean hashPassword) {
        this.hashPassword = hashPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
