/*
 * Authenticates API logins against a Ventari system: the systemToken in the request details
 * selects the system, the user's name and password are exchanged there for a Ventari JWT, and the
 * JWT's expiry claim is read. The Ventari token is stored through VentariTokenService, and the
 * caller gets back a ClientToken holding the stored token's id and its expiry in epoch
 * milliseconds, not the Ventari token itself.
 */
package de.u2d.vos.server.infrastructure.auth;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.u2d.vos.server.business.system.SystemService;
import de.u2d.vos.server.business.system.VentariSystem;
import de.u2d.vos.server.business.ventaritoken.VentariTokenService;
import de.u2d.vos.server.ventari.api.VentariClient;
import de.u2d.vos.server.ventari.api.rest.VentariRestClient;
import de.u2d.vos.server.ventari.dto.VentariAuthToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.stereotype.Component;

@Component
public class VentariAuthenticationProvider implements AuthenticationProvider {

    @Autowired
    SystemService systemSrvc;

    @Autowired
    VentariTokenService ventariTokenSrvc;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String name = authentication.getName();
        String password = authentication.getCredentials().toString();
        // The details have to be a Map holding systemToken; details of another type fail here with
        // ClassCastException, and null details fail on the get call below.
        Map<String, String> details = (Map<String, String>) authentication.getDetails();
        String systemToken = details.get("systemToken");

        // determine the system for the given system token
        final Optional<VentariSystem> optVentari = systemSrvc.findSystemForAuthentication(systemToken);
        if (!optVentari.isPresent()) {
            throw new AuthenticationServiceException("could not determine the system");
        }
        final VentariSystem system = optVentari.get();

        // connect to ventari, verify the user credentials and get an authentication token
        VentariRestClient ventariClient = new VentariClient.Builder().forSystem(system).build();
        VentariAuthToken ventariAuthToken = ventariClient.getAuthToken(name, password);

        // read expiry date from JWT token
        final Jwt jwt = JwtHelper.decode(ventariAuthToken.getAccessToken());
        VentariAccessToken accessToken = null;
        try {
            final ObjectMapper om = new ObjectMapper();
            // Case-insensitive matching lets claims named e.g. exp or userid fill the fields
            // annotated with upper-case names.
            om.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
            accessToken = om.readValue(jwt.getClaims(), VentariAccessToken.class);
        } catch (IOException e) {
            throw new AuthenticationServiceException("could not read ventari access token", e);
        }

        Date expiresOn = accessToken.getExpiresOn();
        final String ventariTokenId = ventariTokenSrvc.createToken(name, system.getToken(), ventariAuthToken.getAccessToken(), expiresOn);
        // The empty list grants no authorities; expiry is passed on in milliseconds, e.g. EXP 1000
        // becomes 1000000.
        return new ClientToken(name, password, new ArrayList<>(), ventariTokenId, expiresOn.getTime());
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // equals, not isAssignableFrom, is used, so only authentications whose class is exactly
        // ClientToken reach authenticate; subclasses are not handled.
        return authentication.equals(ClientToken.class);
    }
}
