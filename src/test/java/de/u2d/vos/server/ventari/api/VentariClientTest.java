/*
 * Checks VentariRestClient directly, without a Spring context, against the servers held by
 * StandIns. Most tests build their client through VentariClient.Builder for Ventari event 7 on a
 * system pointing at the non-hashing server, with basic auth for the user anna. The servers' data
 * is shared with other test classes in the JVM. A test that changes it puts it back: the health
 * flag and the duplicated participant. The participants created here stay in that data.
 */
package de.u2d.vos.server.ventari.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ArrayNode;

import de.u2d.vos.server.StandIns;
import de.u2d.vos.server.business.event.Event;
import de.u2d.vos.server.business.system.check.HealthCheck;
import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.ventari.api.rest.VentariRestClient;
import de.u2d.vos.server.ventari.dto.EventConfig;
import de.u2d.vos.server.ventari.dto.File;
import de.u2d.vos.server.ventari.dto.Participant;
import de.u2d.vos.server.ventari.dto.ParticipantSearch;
import de.u2d.vos.server.ventari.dto.TokenValue;
import de.u2d.vos.server.ventari.dto.TokenValueList;
import de.u2d.vos.stubs.VentariStub;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

/**
 * VentariRestClient against the Ventari stand-in.
 */
class VentariClientTest {

    static final VentariStub ventari = StandIns.VENTARI;
    static final VentariStub hashingVentari = StandIns.HASHING_VENTARI;

    /**
     * The password is a parameter so the same setup can also check rejected credentials.
     */
    static VentariRestClient client(String password) {
        Event event = new Event();
        event.setVentariId(7);
        event.setSystem(StandIns.system(ventari.getUrl(), false));
        return new VentariClient.Builder().forEvent(event).withAuth(new BasicAuth("anna", password)).build();
    }

    /**
     * Arguments come in token, value pairs; an odd count ends with an
     * ArrayIndexOutOfBoundsException on the last token.
     */
    static TokenValueList values(String... tokensAndValues) {
        TokenValueList values = new TokenValueList();
        for (int i = 0; i < tokensAndValues.length; i += 2) {
            values.add(new TokenValue(tokensAndValues[i], tokensAndValues[i + 1]));
        }
        return values;
    }

    @Test
    void healthCheck() {
        assertEquals(VentariStatus.STATUS_OK, client("secret").checkVentari());
        HealthCheck check = new HealthCheck(StandIns.system(ventari.getUrl(), false), new BasicAuth("anna", "secret"));
        check.execute();
        assertTrue(check.isPassed());

        // The flag is set back before the assertions, so later tests see a healthy server even if
        // one fails.
        ventari.data.put("healthy", false);
        check.execute();
        ventari.data.put("healthy", true);
        assertFalse(check.isPassed());
        assertEquals("check returned 'STATUS_ERROR'", check.getInfo());

        // Port 1 on localhost is expected to have no listener; the failed connection is reported
        // as status 500 in the check's info.
        HealthCheck unreachable = new HealthCheck(StandIns.system("http://localhost:1/", false), new BasicAuth("anna", "secret"));
        unreachable.execute();
        assertFalse(unreachable.isPassed());
        assertEquals("ventari call failed with status 500", unreachable.getInfo());
    }

    @Test
    void participants() {
        VentariRestClient client = client("secret");
        Participant created = client.createParticipant(values("firstname", "Ida", "lastname", "Klein", "status", "1"));
        assertEquals("Ida", client.loadParticipant(created.getId()).getValues().get("firstname").get().getValue());

        // Only firstname is sent, yet lastname is still "Klein" afterwards, so an update merges
        // the given values into the existing ones.
        Participant updated = client.updateParticipant(created.getId(), values("firstname", "Ina"));
        assertEquals("Ina", updated.getValues().get("firstname").get().getValue());
        assertEquals("Klein", updated.getValues().get("lastname").get().getValue());

        // The first match for lastname Klein must be the participant created above.
        assertEquals(created.getId(), client.searchParticipant(values("lastname", "Klein"), null).getParticipants().get(0).getId());
        assertEquals(2, client.searchParticipant(values("id", "2"), null).getParticipants().get(0).getId());
        // Several search values all have to match: status 1 and lastname Muster find participant
        // 1.
        assertEquals(1, client.searchParticipant(values("status", "1", "lastname", "Muster"), null).getParticipants().get(0).getId());
        // With a limit of 1, one participant comes back and the result is flagged as limited; the
        // same search with limit 5 is not.
        ParticipantSearch limited = client.searchParticipant(values("status", "1"), 1);
        assertTrue(limited.isLimited());
        assertEquals(1, limited.getParticipants().size());
        assertFalse(client.searchParticipant(values("status", "1"), 5).isLimited());

        // An id that exists nowhere gives the message "participant.not-found".
        assertEquals("participant.not-found", assertThrows(VentariClientException.class, () -> client.loadParticipant(99)).getMessage());
        ((ArrayNode) ventari.data.get("participants")).add(ventari.data.get("participants").get(0).deepCopy());
        // A copy of participant 1 added to the data makes the same id ambiguous, giving
        // "participant.not-unique"; the copy is removed again on the next line.
        assertEquals("participant.not-unique", assertThrows(VentariClientException.class, () -> client.loadParticipant(1)).getMessage());
        ((ArrayNode) ventari.data.get("participants")).remove(ventari.data.get("participants").size() - 1);
    }

    @Test
    void eventConfig() {
        EventConfig config = client("secret").readEventConfig();
        assertEquals("Trade Fair 2027", config.getName());
        assertEquals("Person", config.getGroups().get(0).getName());
        assertEquals("First name", config.getGroups().get(0).getFields().get("firstname"));
        assertEquals("checked in", config.getStatus().get(1).getName());
        assertEquals("Trade Fair 2027", client("secret").loadEvent().getName());
    }

    @Test
    void mailMergesAndFiles() throws Exception {
        VentariRestClient client = client("secret");
        assertEquals("Badge", client.listMailMerge().get(0).getName());
        // The third argument shows up between the parentheses: 2 here, and empty when it is null
        // in the ZIP call below.
        assertEquals("Badge for Max Muster (2)\n", new String(client.createPDF(3, 1, 2)));

        // The ZIP holds one entry per participant, named after the participant id; here there is
        // only participant 2.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(client.createZIP(3, 2, null)));
        assertEquals("participant-2.pdf", zip.getNextEntry().getName());
        assertEquals("Badge for Erika Muster ()\n", new String(zip.readAllBytes()));

        File file = client.getFile(1, 5);
        assertEquals("note.txt", file.getName());
        assertEquals("hello world", new String(file.getContent()));
        assertEquals("text/plain", file.getMimeType());
        // The data URL carries the MIME type and the Base64 of the same "hello world" content read
        // above.
        assertEquals("data:text/plain;base64,aGVsbG8gd29ybGQ=", client.getFileAsBase64(1, 5));
    }

    @Test
    void authentication() {
        String accessToken = client("secret").getAuthToken("anna", "secret").getAccessToken();
        Event event = new Event();
        event.setSystem(StandIns.system(ventari.getUrl(), false));
        // The call succeeds although the basic credentials given later are wrong, so the bearer
        // token is the one sent.
        VentariClient bearerFirst = new VentariClient.Builder().forEvent(event).withAuth("Bearer " + accessToken)
                .withAuth(new BasicAuth("anna", "wrong")).build();
        assertEquals(VentariStatus.STATUS_OK, bearerFirst.checkVentari());

        VentariClient hashing = new VentariClient.Builder().forSystem(StandIns.system(hashingVentari.getUrl(), true))
                .withAuth(new BasicAuth("anna", "secret")).build();
        assertEquals(VentariStatus.STATUS_OK, hashing.checkVentari());
        VentariClient notHashing = new VentariClient.Builder().forSystem(StandIns.system(hashingVentari.getUrl(), false))
                .withAuth(new BasicAuth("anna", "secret")).build();
        // The same password against the hashing server is rejected with 401 when the system does
        // not hash it.
        assertEquals(401, assertThrows(VentariClientException.class, notHashing::checkVentari).getStatusCode());

        assertEquals(401, assertThrows(VentariClientException.class, () -> client("wrong").readEventConfig()).getStatusCode());
        // A wrong password fails the token request with 401 as well as ordinary calls.
        assertEquals(401, assertThrows(VentariClientException.class, () -> client("secret").getAuthToken("anna", "wrong")).getStatusCode());
    }
}
