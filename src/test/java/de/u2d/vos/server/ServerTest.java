/*
 * Boots the whole application on a random port and drives it over real HTTP. Client-login tests
 * save a system pointing at a VentariStub's URL, then check both the response and what the server
 * stored through the repositories and VentariTokenService.
 */
package de.u2d.vos.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.u2d.vos.server.business.system.SystemRepo;
import de.u2d.vos.server.business.ventaritoken.VentariTokenRepo;
import de.u2d.vos.server.business.ventaritoken.VentariTokenService;
import de.u2d.vos.stubs.VentariStub;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;

/**
 * The server's HTTP surface: client login through Ventari, actuator and admin login.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ServerTest {

    static final VentariStub ventari = StandIns.VENTARI;
    /**
     * hashingVentari accepts the login only when the system sends the hashed password, as the
     * hashing test shows.
     */
    static final VentariStub hashingVentari = StandIns.HASHING_VENTARI;

    @LocalServerPort
    int port;

    @Autowired
    SystemRepo systemRp;

    @Autowired
    VentariTokenService ventariTokenSrvc;

    @Autowired
    VentariTokenRepo ventariTokenRp;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own client and
     * cookies. The client does not follow redirects, so tests read Location headers.
     */
    HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /**
     * Saves a system for the stub's URL, with or without password hashing, and returns the token
     * that a login uses to name it.
     */
    String system(VentariStub stub, boolean hashPassword) {
        return systemRp.save(StandIns.system(stub.getUrl(), hashPassword)).getToken();
    }

    /**
     * A form makes it a POST, else a GET. basicAuth is raw user:password text encoded here; for
     * example, "vos-client:" gives "Basic dm9zLWNsaWVudDo=".
     */
    HttpResponse<String> send(String path, String form, String basicAuth) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
        if (form != null) {
            request.POST(HttpRequest.BodyPublishers.ofString(form)).header("Content-Type", "application/x-www-form-urlencoded");
        }
        if (basicAuth != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(basicAuth.getBytes()));
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    HttpResponse<String> get(String path) throws Exception {
        return send(path, null, null);
    }

    /**
     * Values are not URL-encoded, so passwords and system tokens must be URL-safe. For example,
     * password secret and token t add password=secret&systemToken=t.
     */
    HttpResponse<String> login(String systemToken, String password) throws Exception {
        return send("/oauth/token", "grant_type=password&username=anna&password=" + password + "&systemToken=" + systemToken, "vos-client:");
    }

    @Test
    void clientLoginStoresTheVentariToken() throws Exception {
        String systemToken = system(ventari, false);
        HttpResponse<String> response = login(systemToken, "secret");
        assertEquals(200, response.statusCode());

        ObjectMapper om = new ObjectMapper();
        String jwt = om.readTree(response.body()).get("access_token").asText();
        // The access token is a JWT signed with the server's JWT key, and decodeAndVerify throws
        // if the signature does not match.
        JsonNode claims = om.readTree(JwtHelper.decodeAndVerify(jwt, new MacSigner("test-jwt-key")).getClaims());
        // The claim names the stored VentariToken row, whose system token and Ventari access token
        // the service returns.
        String id = claims.get("ventariTokenId").asText();
        assertEquals(systemToken, ventariTokenSrvc.getSystemToken(id));
        // Ventari's token is decoded without checking its signature, only to read the USER claim.
        JsonNode ventariClaims = om.readTree(JwtHelper.decode(ventariTokenSrvc.getAccessToken(id)).getClaims());
        assertEquals("anna", ventariClaims.get("USER").asText());

        String refreshToken = om.readTree(response.body()).get("refresh_token").asText();
        // A refresh must also yield a new access token for a login made this way.
        HttpResponse<String> refreshed = send("/oauth/token", "grant_type=refresh_token&refresh_token=" + refreshToken, "vos-client:");
        assertEquals(200, refreshed.statusCode());
        assertTrue(refreshed.body().contains("access_token"));
    }

    @Test
    void refusedClientLoginStoresNothing() throws Exception {
        // Counted before and after, so rows left by other tests do not matter.
        long tokens = ventariTokenRp.count();
        HttpResponse<String> unknownSystem = login("unknown", "secret");
        // An unknown system token and a wrong password both end as 400 invalid_grant.
        assertEquals(400, unknownSystem.statusCode());
        assertTrue(unknownSystem.body().contains("invalid_grant"));
        HttpResponse<String> wrongPassword = login(system(ventari, false), "wrong");
        assertEquals(400, wrongPassword.statusCode());
        assertTrue(wrongPassword.body().contains("invalid_grant"));
        assertEquals(tokens, ventariTokenRp.count());
    }

    @Test
    void clientLoginSendsTheHashedPasswordWhereTheSystemWantsIt() throws Exception {
        assertEquals(200, login(system(hashingVentari, true), "secret").statusCode());
        // The same password against a system not set to hash it is refused.
        assertEquals(400, login(system(hashingVentari, false), "secret").statusCode());
    }

    @Test
    void actuatorNeedsLoginBeyondHealthAndInfo() throws Exception {
        HttpResponse<String> health = get("/actuator/health");
        assertEquals(200, health.statusCode());
        // Anonymous callers get health with only its status.
        assertEquals("{\"status\":\"UP\"}", health.body());
        assertEquals(200, get("/actuator/info").statusCode());
        // Other actuator endpoints answer 401 without credentials.
        assertEquals(401, get("/actuator/env").statusCode());
        assertNotEquals(200, send("/actuator/env", null, "actuator:wrong").statusCode());
        assertEquals(200, send("/actuator/env", null, "actuator:actuator-pw").statusCode());
        // An admin login opens actuator endpoints too.
        assertEquals(200, send("/actuator/env", null, "admin:admin-pw").statusCode());
    }

    @Test
    void adminLogsInReachesTheConsoleAndLogsOut() throws Exception {
        assertTrue(get("/admin/login").body().contains("name=\"password\""));
        assertTrue(get("/admin/login?error").body().contains("Wrong user or password"));
        // The Location header sends an anonymous console request to the admin login page.
        assertTrue(get("/console/").headers().firstValue("Location").get().endsWith("/admin/login"));

        HttpResponse<String> wrong = send("/admin/login", "username=admin&password=wrong", null);
        assertTrue(wrong.headers().firstValue("Location").get().endsWith("/admin/login?error"));

        // A fresh client with an empty cookie store, so the correct login starts without the
        // failed attempt's session.
        http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpResponse<String> right = send("/admin/login", "username=admin&password=admin-pw", null);
        // With no request saved in this session, success goes to /console/, the default target
        // that AdminLoginSuccessHandler sets.
        assertTrue(right.headers().firstValue("Location").get().endsWith("/console/"));
        assertEquals(200, get("/console/").statusCode());

        get("/admin/logout");
        // After logout the settings page redirects, and this request is saved for after login.
        assertEquals(302, get("/admin/settings").statusCode());
        HttpResponse<String> back = send("/admin/login", "username=admin&password=admin-pw", null);
        // The next login returns to the saved /admin/settings instead of the default target.
        assertTrue(back.headers().firstValue("Location").get().endsWith("/admin/settings"));
    }
}
