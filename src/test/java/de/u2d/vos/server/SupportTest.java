/*
 * Runs several independent checks in one Spring Boot context on a random port: expiry of Ventari
 * access tokens and their cron schedule, counting and searching of BCR log rows, the BcsComponent
 * against a BcsStub server, how a Theme turns into a ClientTheme, how ParticipantValueMap builds
 * display values, and how VosModuleConditional gates a bean on a licence property. The token and
 * BCR tests write through autowired services and repositories into the context's database. The
 * context-runner tests build small separate contexts and do not touch the autowired beans.
 */
package de.u2d.vos.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.u2d.vos.server.bcr.bcs.BcsComponent;
import de.u2d.vos.server.business.bcr.BCRLog;
import de.u2d.vos.server.business.bcr.BCRLogRepo;
import de.u2d.vos.server.business.bcr.BCRLogService;
import de.u2d.vos.server.business.field.FieldTokenMap;
import de.u2d.vos.server.business.theme.Container;
import de.u2d.vos.server.business.theme.NavbarExpand;
import de.u2d.vos.server.business.theme.Theme;
import de.u2d.vos.server.business.theme.ThemeAsset;
import de.u2d.vos.server.business.ventaritoken.VentariTokenService;
import de.u2d.vos.server.infrastructure.module.VosModule;
import de.u2d.vos.server.infrastructure.module.VosModuleConditional;
import de.u2d.vos.server.ventari.ParticipantValueMap;
import de.u2d.vos.server.ventari.dto.Participant;
import de.u2d.vos.server.ventari.dto.TokenValue;
import de.u2d.vos.server.web.api.theme.ClientTheme;
import de.u2d.vos.stubs.BcsStub;

import java.net.ServerSocket;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Token cleanup, BCR log and scanner, client theme, participant value map and licence modules.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class SupportTest {

    @Autowired
    VentariTokenService ventariTokenSrvc;

    /**
     * Gives the test the tasks the context has scheduled, so the cron setting can be checked
     * without waiting for a run.
     */
    @Autowired
    ScheduledTaskHolder scheduledTasks;

    @Autowired
    BCRLogService bcrLogSrvc;

    @Autowired
    BCRLogRepo bcrLogRp;

    /**
     * Milliseconds in a day: 24 * 60 * 60 is the int 86,400, and the long 1000L makes the product
     * the long 86,400,000, so multiples such as 3 * DAY are long too.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    void expiredVentariTokensAreRemovedOnSchedule() {
        // The first token expired one second ago and the second expires a day from now;
        // removeExpiredTokens is called directly instead of waiting for its schedule.
        String expired = ventariTokenSrvc.createToken("anna", "system", "expired", new Date(System.currentTimeMillis() - 1000));
        String valid = ventariTokenSrvc.createToken("anna", "system", "valid", new Date(System.currentTimeMillis() + DAY));
        ventariTokenSrvc.removeExpiredTokens();
        // A removed token gives null, while a kept one still gives the access token passed as the
        // third argument.
        assertNull(ventariTokenSrvc.getAccessToken(expired));
        assertEquals("valid", ventariTokenSrvc.getAccessToken(valid));
        assertTrue(scheduledTasks.getScheduledTasks().stream().anyMatch(
                t -> t.getTask() instanceof CronTask && ((CronTask) t.getTask()).getExpression().equals("0 0 */2 * * *")));
    }

    /**
     * Saves through the repository, not the service, and sets only type and date.
     */
    void log(String type, Date date) {
        BCRLog log = new BCRLog();
        log.setType(type);
        log.setDate(date);
        bcrLogRp.save(log);
    }

    @Test
    void bcrLogCountsAndSearchesByTypeAndDay() {
        Date now = new Date();
        log("qr", now);
        log("card", now);
        log("card", new Date(now.getTime() - 3 * DAY));
        // List.copyOf keeps the map's iteration order, so this also requires "card" before "qr".
        // The counts come from the rows above: card 2 (now and three days ago) and qr 1. Both
        // checks hold only while no other test in this context has saved BCR log rows.
        assertEquals(List.of("card", "qr"), List.copyOf(bcrLogSrvc.countRecognitionsByType().keySet()));
        assertEquals(List.of(2L, 1L), List.copyOf(bcrLogSrvc.countRecognitionsByType().values()));

        // A range from now to now still matches the card row saved at now, but not the one from
        // three days ago.
        assertEquals(1, bcrLogSrvc.search("card", now, now).size());
        // An empty type does not filter and a null end leaves the range open: the two rows saved
        // at now match.
        assertEquals(2, bcrLogSrvc.search("", now, null).size());
        // With no dates, both card rows match whatever their day.
        assertEquals(2, bcrLogSrvc.search("card", null, null).size());
        // A null type with an end two days back leaves only the card row from three days ago.
        assertEquals(1, bcrLogSrvc.search(null, null, new Date(now.getTime() - 2 * DAY)).size());
    }

    @Test
    void bcsComponentReadsFieldsAndScans() throws Exception {
        // Without the bcr.bcs properties the component is not created at all.
        ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(BcsComponent.class);
        runner.run(context -> assertThat(context).doesNotHaveBean(BcsComponent.class));

        int port;
        // Opening and closing a socket on port 0 yields a free port, which is closed again before
        // the component is configured, so at first nothing listens at that URL.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        runner.withPropertyValues("bcr.bcs.url=http://localhost:" + port, "bcr.bcs.api-key=key", "bcr.bcs.languages=de,en").run(context -> {
            BcsComponent bcs = context.getBean(BcsComponent.class);
            // With no server listening, the field names come back as an empty list instead of an
            // exception.
            assertTrue(bcs.getFieldNames().isEmpty());
            BcsStub stub = new BcsStub(port, "key", List.of("name", "email"));
            try {
                // The same component now returns the server's names, so the earlier empty result
                // was not kept.
                assertEquals(List.of("name", "email"), bcs.getFieldNames());
                // The BcsStub reads the Base64 "image" as "field: value" lines. Phone is not
                // requested, so it is left out of the result.
                String image = Base64.getEncoder().encodeToString("name: Max Muster\nemail: max@example.org\nphone: 123".getBytes());
                assertEquals(Map.of("name", "Max Muster", "email", "max@example.org"), bcs.scan(image, List.of("name", "email")));
            } finally {
                // Stopping in finally frees the port even when an assertion fails.
                stub.stop();
            }
        });
    }

    @Test
    void clientThemeGivesAssetUrlsAndLowerCaseLayout() {
        Theme theme = new Theme();
        // The id is written by reflection; the asset URLs below are built from it.
        ReflectionTestUtils.setField(theme, "id", 7);
        theme.setStyle("body { background: url(${logo}); } ${unknown}");
        theme.setNavbarExpand(NavbarExpand.LG);
        theme.setContainer(Container.FLUID);
        ThemeAsset logo = new ThemeAsset();
        logo.setName("logo");
        theme.getAssets().add(logo);

        ClientTheme clientTheme = new ClientTheme(theme, "/app");
        // ${logo} becomes the context path plus /api/public/theme/7/assets/logo, built from the
        // theme id and asset name. ${unknown} names no asset and is left as it is.
        assertEquals("body { background: url(/app/api/public/theme/7/assets/logo); } ${unknown}", clientTheme.getStyle());
        assertEquals("lg", clientTheme.getNavbarExpand());
        assertEquals("fluid", clientTheme.getContainer());
        theme.setContainer(Container.AUTO);
        // Container.AUTO gives no container value at all rather than "auto".
        assertNull(new ClientTheme(theme, "/app").getContainer());
    }

    @Test
    void participantValueMapShowsDisplayTexts() {
        Participant participant = new Participant();
        participant.setId(5);
        participant.setEventId(7);
        participant.setBarcode("P5");
        participant.getValues().add(new TokenValue("salutation", "1"));
        participant.getValues().add(new TokenValue("city", "Bonn"));
        // Without a FieldTokenMap, the map holds id, event-id and barcode as strings, plus every
        // token with its raw value.
        assertEquals(Map.of("id", "5", "event-id", "7", "barcode", "P5", "salutation", "1", "city", "Bonn"),
                new ParticipantValueMap.Builder().setParticipant(participant).build());

        FieldTokenMap fieldTokenMap = new FieldTokenMap();
        fieldTokenMap.put("salutation", Map.of("1", "Mr"));
        // The FieldTokenMap turns salutation "1" into "Mr". City has no entry there, so its raw
        // value "Bonn" stays.
        ParticipantValueMap shown = new ParticipantValueMap.Builder().setParticipant(participant).setFieldTokenMap(fieldTokenMap).build();
        assertEquals("Mr", shown.get("salutation"));
        assertEquals("Bonn", shown.get("city"));
    }

    /**
     * An empty class whose only use is to carry the BCR module condition.
     */
    @VosModuleConditional(VosModule.BCR)
    static class BcrModule {
    }

    @Test
    void licensedModulesNeedTheirSetting() {
        ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(BcrModule.class);
        // The property true registers the bean, and false leaves it out.
        runner.withPropertyValues("vos.license.module.BCR=true").run(context -> assertThat(context).hasSingleBean(BcrModule.class));
        runner.withPropertyValues("vos.license.module.BCR=false").run(context -> assertThat(context).doesNotHaveBean(BcrModule.class));
        // With no BCR setting at all, the context fails to start, so every licensed module needs
        // its property.
        runner.run(context -> assertNotNull(context.getStartupFailure()));
    }
}
