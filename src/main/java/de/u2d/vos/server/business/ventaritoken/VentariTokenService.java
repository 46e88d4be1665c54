/*
 * Keeps Ventari access tokens in the database under generated UUIDs and hands them out again by
 * that id in string form. createToken saves a token and returns the id taken from the saved
 * entity, the two getters return null when no token has the id, and a scheduled job deletes every
 * token whose expiry is already past.
 */
package de.u2d.vos.server.business.ventaritoken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class VentariTokenService {
    private static final Logger LOG = LoggerFactory.getLogger(VentariTokenService.class);

    @Autowired
    VentariTokenRepo ventariTokenRp;

    public String createToken(String username, String systemToken, String accessToken, Date expiresOn) {
        VentariToken vt = new VentariToken();
        vt.setUser(username);
        vt.setSystemToken(systemToken);
        vt.setAccessToken(accessToken);
        vt.setExpiresOn(expiresOn);
        vt = ventariTokenRp.save(vt);
        return vt.getId().toString();
    }

    public String getAccessToken(String id) {
        // UUID.fromString throws IllegalArgumentException for a string that is not a UUID, so a
        // malformed id fails here and does not return null.
        Optional<VentariToken> vt = ventariTokenRp.findById(UUID.fromString(id));
        return vt.isPresent() ? vt.get().getAccessToken() : null;
    }

    public String getSystemToken(String id) {
        Optional<VentariToken> vt = ventariTokenRp.findById(UUID.fromString(id));
        return vt.isPresent() ? vt.get().getSystemToken() : null;
    }

    /**
     * Spring cron fields start with seconds, so this runs at second 0 and minute 0 of every second
     * hour, e.g. at 00:00, 02:00 and 04:00.
     */
    @Scheduled(cron = "0 0 */2 * * *")
    public void removeExpiredTokens() {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        // Expiry is compared with the current time at the moment the job runs, so a token may
        // outlive its expiry by up to two hours before it is removed.
        ventariTokenRp.findByExpiresOnBefore(new Date()).forEach(vt -> {
            LOG.info("remove ventari token with id {} which expired on {}", vt.getId(), df.format(vt.getExpiresOn()));
            ventariTokenRp.delete(vt);
        });
    }
}
