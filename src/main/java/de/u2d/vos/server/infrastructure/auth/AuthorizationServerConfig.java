/*
 * Sets up the OAuth2 authorization server with one in-memory client that may use the password and
 * refresh_token grants. Tokens are issued by a ClientTokenGranter, which authenticates through the
 * injected manager and so through the Ventari provider, and by the standard refresh granter. Every
 * issued token passes first through ClientTokenEnhancer and then through the JWT converter, which
 * signs it. The store, converter, token services and authentication manager are the beans defined
 * in SecurityConfig's API chain.
 */
package de.u2d.vos.server.infrastructure.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.CompositeTokenGranter;
import org.springframework.security.oauth2.provider.TokenGranter;
import org.springframework.security.oauth2.provider.refresh.RefreshTokenGranter;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.TokenEnhancerChain;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;

@Configuration
@EnableAuthorizationServer
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    /**
     * Client id, grant type and scope of the single registered client.
     */
    public static final String CLIENT_VOS_CLIENT = "vos-client";
    public static final String GRANT_TYPE = "password";
    public static final String CLIENT_PASSWORD = "";
    public static final String SCOPE_VOS_CLIENT = "VOS_CLIENT";

    @Autowired
    private TokenStore tokenStore;

    @Autowired
    private DefaultTokenServices tokenServices;

    @Autowired
    private ClientTokenEnhancer clientTokenEnhancer;

    @Autowired
    private JwtAccessTokenConverter accessTokenConverter;

    @Autowired
    private AuthenticationManager authenticationManager;

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Override
    public void configure(ClientDetailsServiceConfigurer configurer) throws Exception {
        // The secret is stored encoded with the shared BCrypt encoder; since BCrypt salts each
        // hash, the stored value changes on every start while the raw constant still matches it.
        configurer.inMemory()
                .withClient(CLIENT_VOS_CLIENT)
                .secret(passwordEncoder.encode(CLIENT_PASSWORD))
                .authorizedGrantTypes(GRANT_TYPE, "refresh_token")
                .scopes(SCOPE_VOS_CLIENT);
    }

    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
        // The composite built from these two granters replaces the default set, so the token
        // endpoint only grants through ClientTokenGranter and the refresh_token flow.
        List<TokenGranter> tokenGranters = new ArrayList<>();
        tokenGranters.add(new ClientTokenGranter(
                authenticationManager,
                endpoints.getTokenServices(),
                endpoints.getClientDetailsService(),
                endpoints.getOAuth2RequestFactory()
        ));
        tokenGranters.add(new RefreshTokenGranter(
                endpoints.getTokenServices(),
                endpoints.getClientDetailsService(),
                endpoints.getOAuth2RequestFactory()
        ));

        // Order matters: the client enhancer adds its data first and the converter then encodes
        // everything into the signed JWT; anything added after the converter would be missing from
        // the token.
        final TokenEnhancerChain enhancerChain = new TokenEnhancerChain();
        enhancerChain.setTokenEnhancers(Arrays.<TokenEnhancer>asList(clientTokenEnhancer, accessTokenConverter));
        // The chain is set on the shared DefaultTokenServices bean itself, so every token that
        // bean creates, including refreshed ones, is enhanced the same way.
        tokenServices.setTokenEnhancer(enhancerChain);
        // Uses the injected store, converter and token services beans, so issued tokens decode with
        // the same key as elsewhere and a refresh needs no user store to log the user in again.
        endpoints
                .tokenServices(tokenServices)
                .tokenStore(tokenStore)
                .accessTokenConverter(accessTokenConverter)
                .tokenEnhancer(enhancerChain)
                .authenticationManager(authenticationManager)
                .tokenGranter(new CompositeTokenGranter(tokenGranters));
    }

}
