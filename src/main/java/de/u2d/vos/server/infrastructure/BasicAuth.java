package de.u2d.vos.server.infrastructure;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * User and password for HTTP Basic authentication.
 */
public class BasicAuth {

    private final String user;
    private final String password;

    public BasicAuth(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * The Authorization header value; with hashPassword the MD5 of the password is sent.
     */
    public String getToken(boolean hashPassword) {
        String credentials = user + ":" + (hashPassword ? Encrypter.md5(password) : password);
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }
}
