/*
 * Turns a token request into an OAuth2 authentication. It builds a ClientToken from the request's
 * parameters, has the authentication manager check it and pairs the result with the OAuth2 request
 * made for the client. Failures from the check or from a Ventari call become invalid_grant, which
 * ServerTest sees as a 400. AbstractTokenGranter then hands the result to the token services.
 */
package de.u2d.vos.server.infrastructure.auth;

import de.u2d.vos.server.ventari.api.VentariClientException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.common.exceptions.InvalidGrantException;
import org.springframework.security.oauth2.provider.ClientDetails;
import org.springframework.security.oauth2.provider.ClientDetailsService;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.OAuth2RequestFactory;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.token.AbstractTokenGranter;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;

/**
 * Password grant that logs the user in as a ClientToken; the request's other parameters, such as
 * systemToken, become its details.
 */
public class ClientTokenGranter extends AbstractTokenGranter {

    private final AuthenticationManager authenticationManager;

    public ClientTokenGranter(AuthenticationManager authenticationManager, AuthorizationServerTokenServices tokenServices,
            ClientDetailsService clientDetailsService, OAuth2RequestFactory requestFactory) {
        // Only requests whose grant_type equals AuthorizationServerConfig.GRANT_TYPE reach this
        // granter's methods.
        super(tokenServices, clientDetailsService, requestFactory, AuthorizationServerConfig.GRANT_TYPE);
        this.authenticationManager = authenticationManager;
    }

    @Override
    protected OAuth2Authentication getOAuth2Authentication(ClientDetails client, TokenRequest tokenRequest) {
        // Works on a copy, so the token request's own parameters stay as they were.
        Map<String, String> parameters = new LinkedHashMap<>(tokenRequest.getRequestParameters());
        String username = parameters.get("username");
        String password = parameters.remove("password");
        // Password and client secret leave the details. For
        // grant_type=password&username=u&password=p&systemToken=t, the details keep grant_type,
        // username and systemToken.
        parameters.remove("client_secret");

        ClientToken clientToken = new ClientToken(username, password);
        clientToken.setDetails(parameters);
        Authentication userAuth;
        try {
            userAuth = authenticationManager.authenticate(clientToken);
        } catch (AuthenticationException | VentariClientException e) {
            throw new InvalidGrantException(e.getMessage());
        }
        // Reached only after a successful check, since a failure has already thrown above.
        OAuth2Request storedOAuth2Request = getRequestFactory().createOAuth2Request(client, tokenRequest);
        return new OAuth2Authentication(storedOAuth2Request, userAuth);
    }
}
