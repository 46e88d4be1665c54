package de.u2d.vos.server.infrastructure;

import de.u2d.vos.server.infrastructure.auth.ClientTokenEnhancer;
import de.u2d.vos.server.infrastructure.auth.VentariAuthenticationProvider;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

@Configuration
@EnableWebSecurity
public class SecurityConfig {

    @Autowired
    private SecurityProperties securityProperties;

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Configuration
    @Order(1)
    public class ActuatorSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        @Override
        public void configure(AuthenticationManagerBuilder auth) throws Exception {
            // The actuator user is checked with the BCrypt encoder, so its configured password has
            // to be a BCrypt hash.
            auth.inMemoryAuthentication()
                    .passwordEncoder(passwordEncoder())
                    .withUser(securityProperties.getActuator().getUser())
                    .password(securityProperties.getActuator().getPassword())
                    .authorities("ACTUATOR");
            // Every configured admin is also a user of this chain, holding ADMIN, which the
            // actuator matchers accept alongside ACTUATOR.
            for (SecurityProperties.Login login : securityProperties.getAllAdmins()) {
                auth.inMemoryAuthentication()
                    .withUser(login.getUser())
                    .password(login.getPassword())
                    .authorities("ADMIN")
                    .and();
            }
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http.antMatcher("/actuator/**")
                    .csrf().disable()
                    .authorizeRequests()
                    .antMatchers("/actuator/health", "/actuator/info").permitAll()
                    .antMatchers("/actuator/**").hasAnyAuthority("ADMIN", "ACTUATOR")
                    .anyRequest().authenticated().and()
                    .httpBasic();
        }
    }

    @Configuration
    @Order(4)
    public class AdminSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        @Autowired
        AdminLoginSuccessHandler adminLoginSuccessHandler;

        @Override
        public void configure(AuthenticationManagerBuilder auth) throws Exception {
            for (SecurityProperties.Login login : securityProperties.getAllAdmins()) {
                auth.inMemoryAuthentication()
                        .withUser(login.getUser())
                        .password(login.getPassword())
                        .authorities("ADMIN")
                        .and();
            }
        }

        @Override
        public void configure(WebSecurity web) throws Exception {
            // Ignore rules registered on WebSecurity skip security altogether for the matching
            // requests, in every chain and not only this one: preflight OPTIONS requests on any
            // path and the listed static paths are never authenticated.
            web.ignoring().requestMatchers(req -> req.getMethod().equalsIgnoreCase("options"));
            web.ignoring().antMatchers("/", "/client/**", "/css/**", "/webfonts/**", "/img/**", "/js/**");
        }

        @Override
        protected void configure(HttpSecurity http) throws Exception {
            http.requestMatcher(new RequestMatcher() {
                RequestMatcher delegate = new AntPathRequestMatcher("/api/**");
                @Override
                public boolean matches(HttpServletRequest httpServletRequest) {
                    return !delegate.matches(httpServletRequest);
                }
            }).headers().frameOptions().sameOrigin().and()
                    .csrf().disable()
                    .authorizeRequests()
                    .antMatchers("/admin/**", "/console/**").hasAuthority("ADMIN").anyRequest()
                    .authenticated().and().formLogin().loginPage("/admin/login").successHandler(adminLoginSuccessHandler).permitAll().and().logout()
                    .logoutUrl("/admin/logout")
                    .logoutSuccessUrl("/admin/login")
                    .invalidateHttpSession(true);
        }
    }

    /**
     * Chain for the API side: its authentication manager uses only VentariAuthenticationProvider,
     * and it defines the JWT converter, token store, client token enhancer and token services that
     * AuthorizationServerConfig injects.
     */
    @Configuration
    @Order(5)
    public class ApiSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        @Autowired
        VentariAuthenticationProvider ventariAuthenticationProvider;

        @Override
        public void configure(WebSecurity web) throws Exception {
            web.ignoring()
                    .antMatchers("/api/public/**");
        }

        /**
         * Publishing the manager as a bean lets the authorization server authenticate password
         * grants through the Ventari provider configured below.
         */
        @Override
        @Bean
        protected AuthenticationManager authenticationManager() throws Exception {
            return super.authenticationManager();
        }

        @Override
        protected void configure(final AuthenticationManagerBuilder auth) throws Exception {
            auth.authenticationProvider(ventariAuthenticationProvider);
        }

        @Bean
        public JwtAccessTokenConverter accessTokenConverter() {
            JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
            // The same configured key is used both to sign issued JWTs and to check incoming ones,
            // so tokens signed with any other key fail to decode.
            converter.setSigningKey(securityProperties.getJwt().getKey());
            return converter;
        }

        @Bean
        public TokenStore tokenStore() {
            // A JWT store holds no state of its own; it recovers a token's details by decoding the
            // token with the converter. Inside a @Configuration class the direct call to
            // accessTokenConverter() returns the same singleton bean, so store and converter share
            // one key.
            return new JwtTokenStore(accessTokenConverter());
        }

        @Bean
        public ClientTokenEnhancer clientTokenEnhancer() {
            return new ClientTokenEnhancer(tokenStore());
        }

        @Primary
        @Bean
        public DefaultTokenServices tokenServices() {
            DefaultTokenServices defaultTokenServices = new DefaultTokenServices();
            defaultTokenServices.setTokenStore(tokenStore());
            // Refresh support is needed for the refresh_token grant the authorization server
            // enables for its client.
            defaultTokenServices.setSupportRefreshToken(true);
            return defaultTokenServices;
        }
    }
}
