package de.u2d.vos.server.infrastructure;

import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * After an admin login: back to the admin page asked for, else to the H2 console.
 */
@Component
public class AdminLoginSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    public AdminLoginSuccessHandler() {
        setDefaultTargetUrl("/console/");
    }
}
