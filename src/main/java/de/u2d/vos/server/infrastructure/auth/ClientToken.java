package de.u2d.vos.server.infrastructure.auth;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * A client's login: before it, user and password; after it, also the id of the stored Ventari
 * token and its expiry in epoch milliseconds.
 */
public class ClientToken extends UsernamePasswordAuthenticationToken {

    private static final long serialVersionUID = 1L;

    private String ventariTokenId;

    private long expiresOn;

    public ClientToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    public ClientToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities,
            String ventariTokenId, long expiresOn) {
        super(principal, credentials, authorities);
        this.ventariTokenId = ventariTokenId;
        this.expiresOn = expiresOn;
    }

    public String getVentariTokenId() {
        return ventariTokenId;
    }

    public long getExpiresOn() {
        return expiresOn;
    }
}
