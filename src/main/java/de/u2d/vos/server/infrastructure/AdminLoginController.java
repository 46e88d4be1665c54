/*
 * Returns the admin login form as one fixed HTML string and adds a failure note when the request
 * has an error parameter.
 */
package de.u2d.vos.server.infrastructure;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The admins' login page that SecurityConfig names; the form posts to Spring Security's login.
 */
@Controller
public class AdminLoginController {

    /**
     * Only GET is mapped, so a POST to this path goes to the login processing that the form
     * targets.
     */
    @GetMapping(value = "/admin/login", produces = MediaType.TEXT_HTML_VALUE)
    @ResponseBody
    public String login(@RequestParam(required = false) String error) {
        // The parameter only has to be present: ?error with no value gives an empty, non-null
        // string and still shows the note.
        return "<!DOCTYPE html><html><head><title>Admin login</title></head><body><h1>Admin login</h1>"
                + (error != null ? "<p>Wrong user or password.</p>" : "")
                + "<form method=\"post\" action=\"/admin/login\">"
                + "<label>User <input name=\"username\" autofocus></label> "
                + "<label>Password <input type=\"password\" name=\"password\"></label> "
                + "<button type=\"submit\">Log in</button></form></body></html>";
    }
}
