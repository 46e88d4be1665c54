/*
 * Runs as an OAuth2 access token is issued. A login that is not a ClientToken gets the token back
 * as it is, while a ClientToken login gets a copy with the Ventari token id added and its expiry
 * replaced.
 */
package de.u2d.vos.server.infrastructure.auth;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.TokenStore;

/**
 * Puts the id of the stored Ventari token into the access token and lets it expire with it.
 */
public class ClientTokenEnhancer implements TokenEnhancer {

    /**
     * Entry name under which the id appears in the token's additional information; ServerTest
     * reads it back as a JWT claim.
     */
    public static final String VENTARI_TOKEN_ID = "ventariTokenId";

    private final TokenStore tokenStore;

    public ClientTokenEnhancer(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public OAuth2AccessToken enhance(OAuth2AccessToken accessToken, OAuth2Authentication authentication) {
        if (!(authentication.getUserAuthentication() instanceof ClientToken)) {
            return accessToken;
        }
        ClientToken clientToken = (ClientToken) authentication.getUserAuthentication();
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken(accessToken);
        // Existing entries are copied first, so information added earlier stays beside the id.
        Map<String, Object> info = new LinkedHashMap<>(accessToken.getAdditionalInformation());
        info.put(VENTARI_TOKEN_ID, clientToken.getVentariTokenId());
        token.setAdditionalInformation(info);
        // The expiry becomes the ClientToken's epoch milliseconds and replaces whatever expiry the
        // token services set.
        token.setExpiration(new Date(clientToken.getExpiresOn()));
        return token;
    }
}
