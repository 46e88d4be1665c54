package de.u2d.vos.server.ventari.dto;

/**
 * Ventari's access token: a JWT whose claims hold USERID, USER and EXP.
 */
public class VentariAuthToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
