/*
 * Binds the vos.security.* settings into one actuator login, a list of admin logins and a JWT key.
 * The nested objects are created up front, so binding fills them in place.
 */
package de.u2d.vos.server.infrastructure;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The vos.security.* settings; passwords are BCrypt hashes.
 */
@Component
@ConfigurationProperties(prefix = "vos.security")
public class SecurityProperties {

    /**
     * This field and jwt have no setter, so they are bound through their getters into the objects
     * made here.
     */
    private Login actuator = new Login();

    private List<Login> admins = new ArrayList<>();

    private Jwt jwt = new Jwt();

    public Login getActuator() {
        return actuator;
    }

    /**
     * This getter is named apart from setAdmins, so binding goes through the setter while callers
     * read the list here.
     */
    public List<Login> getAllAdmins() {
        return admins;
    }

    public void setAdmins(List<Login> admins) {
        this.admins = admins;
    }

    public Jwt getJwt() {
        return jwt;
    }

    public static class Login {

        private String user;

        private String password;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class Jwt {

        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
