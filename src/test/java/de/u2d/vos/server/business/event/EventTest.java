/*
 * Checks EventService and VentariEventReader in the full Spring context. The reader calls the two
 * servers held by StandIns, one of which expects the MD5 of the password. Each test saves its
 * systems and events through the helpers, and nothing is rolled back, so tests keep to their own
 * names and Ventari ids. The reader is one shared bean: initAuth sets the credentials that later
 * read and initSchedule calls use, so each test sets them before reading. Deletion is checked for
 * every entity type that has an "event" attribute. Scheduling is checked through the reader's own
 * fields.
 */
package de.u2d.vos.server.business.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import de.u2d.vos.server.StandIns;
import de.u2d.vos.server.business.BusinessException;
import de.u2d.vos.server.business.field.FieldGroupRepo;
import de.u2d.vos.server.business.mailmerge.MailMergeRepo;
import de.u2d.vos.server.business.system.SystemRepo;
import de.u2d.vos.server.business.system.VentariSystem;
import de.u2d.vos.stubs.VentariStub;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.EntityType;

import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * EventService and VentariEventReader in the server's context, against the Ventari stand-in.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class EventTest {

    /**
     * Reading these fields starts both servers when StandIns is first used in the JVM. Later test
     * classes get the same running servers and the same changeable data.
     */
    static final VentariStub ventari = StandIns.VENTARI;
    static final VentariStub hashingVentari = StandIns.HASHING_VENTARI;

    @Autowired
    EventService eventSrvc;

    @Autowired
    VentariEventReader reader;

    @Autowired
    SystemRepo systemRp;

    @Autowired
    FieldGroupRepo fieldGroupRp;

    @Autowired
    MailMergeRepo mailMergeRp;

    @Autowired
    EntityManager em;

    @Autowired
    TransactionTemplate tx;

    /**
     * Each system gets a fresh random token from StandIns and is saved at once, so events can
     * refer to it.
     */
    VentariSystem system(String name, VentariStub stub, boolean hashPassword) {
        VentariSystem system = StandIns.system(stub.getUrl(), hashPassword);
        system.setName(name);
        return systemRp.save(system);
    }

    /**
     * Saved through the service rather than a repository, so the service's own saving path is
     * used.
     */
    Event event(VentariSystem system, int ventariId, String name) {
        Event event = new Event();
        event.setSystem(system);
        event.setVentariId(ventariId);
        event.setName(name);
        return eventSrvc.saveEvent(event);
    }

    @Test
    void storeAndListEvents() {
        // The random prefix separates this test's systems from rows that other tests leave in the
        // shared database.
        String prefix = UUID.randomUUID().toString();
        VentariSystem b = system(prefix + "B", ventari, false);
        // Systems are created B, A, C and events Zeta before Alpha, so the expected list below
        // shows sorting by name, not by creation order. System C has no events and is missing from
        // the map.
        VentariSystem a = system(prefix + "A", ventari, false);
        system(prefix + "C", ventari, false);
        Event zeta = event(a, 901, "Zeta");
        Event alpha = event(a, 902, "Alpha");
        event(b, 903, "Beta");

        assertEquals("Zeta", eventSrvc.getEvent(zeta.getId()).getName());
        // An unknown id gives a BusinessException whose message is the key "event.not-found" and
        // whose argument is the id.
        BusinessException e = assertThrows(BusinessException.class, () -> eventSrvc.getEvent(-1));
        assertEquals("event.not-found", e.getMessage());
        assertEquals(List.of(-1), e.getMessageArguments());
        // Ventari ids 901 to 903 are not used by the other tests in this class, so the lookup
        // finds exactly the event saved here.
        assertEquals(alpha.getId(), eventSrvc.getEventByVentariId(902).get().getId());
        assertTrue(eventSrvc.getAllEvents().stream().anyMatch(ev -> ev.getId().equals(zeta.getId())));

        // Each entry becomes the system name without its prefix followed by its event names, for
        // example "A[Alpha, Zeta]".
        List<String> systems = eventSrvc.getAllEventMap().entrySet().stream().filter(s -> s.getKey().getName().startsWith(prefix))
                .map(s -> s.getKey().getName().substring(prefix.length()) + s.getValue().stream().map(Event::getName).collect(Collectors.toList()))
                .collect(Collectors.toList());
        assertEquals(List.of("A[Alpha, Zeta]", "B[Beta]"), systems);
    }

    /**
     * Finds every JPA entity type with an attribute named "event" through the metamodel, so new
     * types that refer to an event are checked without changing this test.
     */
    List<EntityType<?>> dependentTypes() {
        return em.getMetamodel().getEntities().stream()
                .filter(t -> t.getAttributes().stream().anyMatch(a -> a.getName().equals("event"))).collect(Collectors.toList());
    }

    /**
     * Counts, in JPQL under the entity's name, the rows of one type that belong to the given
     * event.
     */
    long rows(EntityType<?> type, Event event) {
        return em.createQuery("select count(x) from " + type.getName() + " x where x.event.id = :id", Long.class)
                .setParameter("id", event.getId()).getSingleResult();
    }

    @Test
    void deleteEventsWithTheirRows() {
        VentariSystem system = system("delete", ventari, false);
        Event kept = event(system, 911, "kept");
        Event deleted = event(system, 912, "deleted");
        // Runs in a transaction so em.find gives a managed Event and persist succeeds. Each type
        // gets one row per event, created with its no-argument constructor and with only the event
        // set, so every such entity must accept a row like that.
        tx.executeWithoutResult(s -> dependentTypes().forEach(t -> List.of(kept, deleted).forEach(ev -> {
            Object row = BeanUtils.instantiateClass(t.getJavaType());
            ReflectionTestUtils.setField(row, "event", em.find(Event.class, ev.getId()));
            em.persist(row);
        })));
        // Pins the number of dependent types: adding or removing one means changing this count.
        assertEquals(18, dependentTypes().size());

        // Deleting one event must remove its rows in all 18 types and leave exactly one row per
        // type for the kept event.
        eventSrvc.deleteEvent(eventSrvc.getEvent(deleted.getId()));
        assertThrows(BusinessException.class, () -> eventSrvc.getEvent(deleted.getId()));
        dependentTypes().forEach(t -> {
            assertEquals(0, rows(t, deleted), t.getName());
            assertEquals(1, rows(t, kept), t.getName());
        });

        // Deleting by system takes the remaining event and its rows as well.
        eventSrvc.deleteAllEventsToSystem(system);
        assertFalse(eventSrvc.getEventByVentariId(911).isPresent());
        dependentTypes().forEach(t -> assertEquals(0, rows(t, kept), t.getName()));
    }

    @Test
    void readEventConfigAndMailMerges() {
        // The event is saved without a name; a successful read fills it in from the event
        // configuration.
        Event event = event(system("read", ventari, false), 7, null);
        reader.initAuth("anna", "wrong");
        // With a wrong password the read ends at the configuration step, and nothing is written:
        // the name stays null and there are no field groups.
        assertEquals(VentariEventReaderResult.ERROR_CONFIG, reader.read(event));
        assertNull(eventSrvc.getEvent(event.getId()).getName());
        assertEquals(0, fieldGroupRp.findByEvent(event).size());

        reader.initAuth("anna", "secret");
        // Reading twice leaves one field group and one mail merge, so a second read replaces what
        // the first one stored instead of adding to it.
        for (int i = 0; i < 2; i++) {
            assertEquals(VentariEventReaderResult.SUCCESS, reader.read(event));
            assertEquals("Trade Fair 2027", eventSrvc.getEvent(event.getId()).getName());
            assertEquals("Last name", fieldGroupRp.findByEvent(event).get(0).getFields().get("lastname"));
            assertEquals(1, fieldGroupRp.findByEvent(event).size());
            assertEquals("Badge", mailMergeRp.findByEvent(event).get(0).getName());
            assertEquals(1, mailMergeRp.findByEvent(event).size());
        }

        // Without "mailMerges" in the served data the read fails at the mail merge step. The data
        // is put back straight away because it is shared by every test in the JVM.
        JsonNode mailMerges = ventari.data.remove("mailMerges");
        assertEquals(VentariEventReaderResult.ERROR_MAILMERGE, reader.read(event));
        ventari.data.set("mailMerges", mailMerges);

        Event hashed = event(system("hashed", hashingVentari, true), 7, null);
        // The reader still holds anna/secret, and this system has hashPassword set, so the read
        // only succeeds if the MD5 of the password is sent.
        assertEquals(VentariEventReaderResult.SUCCESS, reader.read(hashed));
    }

    @Test
    void scheduleReads() {
        Event event = event(system("schedule", ventari, false), 7, null);
        reader.initAuth("anna", "wrong");
        // Wrong credentials make initSchedule return false and start no schedule.
        assertFalse(reader.initSchedule(event.getId(), 5));
        assertFalse(reader.isScheduleRunning());

        reader.initAuth("anna", "secret");
        assertTrue(reader.initSchedule(event.getId(), 5));
        assertTrue(reader.isScheduleRunning());
        // lastRun is already set when initSchedule returns.
        assertNotNull(reader.getLastRun());
        assertEquals(event.getId(), reader.getEventId());
        assertEquals(5, reader.getMinutes());

        // The private future is read by reflection so its cancellation can be checked.
        ScheduledFuture<?> first = (ScheduledFuture<?>) ReflectionTestUtils.getField(reader, "scheduledFuture");
        Event other = event(system("schedule other", ventari, false), 7, null);
        assertTrue(reader.initSchedule(other.getId(), 10));
        // Starting a schedule for another event cancels the earlier future.
        assertTrue(first.isCancelled());
        Event failing = event(system("schedule failing", hashingVentari, false), 7, null);
        // This system does not hash while its server expects MD5, so the start fails. The schedule
        // for the other event keeps running with its event id and 10 minutes unchanged.
        assertFalse(reader.initSchedule(failing.getId(), 5));
        assertTrue(reader.isScheduleRunning());
        assertEquals(other.getId(), reader.getEventId());
        assertEquals(10, reader.getMinutes());
        reader.abortSchedule();
        assertFalse(reader.isScheduleRunning());
    }
}
