/*
 * Keeps an event's configuration and mail merge in step with Ventari, once on demand and then on a
 * periodic schedule. initAuth must be called first, because every read uses the stored user and
 * password. initSchedule reads once; only if that read succeeds does it replace any running
 * schedule with a new one for the given event and interval. Each scheduled tick re-reads the event
 * by its stored id and records when it ran.
 */
package de.u2d.vos.server.business.event;

import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.infrastructure.Encrypter;
import de.u2d.vos.server.ventari.VentariService;
import de.u2d.vos.server.ventari.api.VentariClientException;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.support.PeriodicTrigger;
import org.springframework.stereotype.Component;

@Component
public class VentariEventReader {

    private final static Logger LOG = LoggerFactory.getLogger(VentariEventReader.class);

    @Autowired
    EventService eventSrvc;

    @Autowired
    VentariService ventariSrvc;

    @Autowired
    TaskScheduler taskSchdlr;

    /**
     * Volatile because scheduler threads and request threads both read and write this field. A
     * null value means no schedule is active.
     */
    private volatile ScheduledFuture<?> scheduledFuture;

    private String user;

    private String password;

    private int eventId;

    private int minutes;

    private volatile Date lastRun;

    public void initAuth(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Each tick looks up the event again by the stored id, so it always works on current data.
     * lastRun is updated after every tick, whether the read succeeded or not.
     */
    private Runnable load() {
        return () -> {
            Event e = eventSrvc.getEvent(eventId);
            if (e == null) {
                return;
            }

            VentariEventReaderResult r = read(e);
            lastRun = new Date();
            LOG.info("scheduled event config read for event with Ventari-ID {} with user '{}' result: {}", e.getVentariId(), user, r);
        };
    }

    public boolean isScheduleRunning() {
        return scheduledFuture != null;
    }

    /**
     * Reads once right away and schedules only if that read succeeds. On failure a running schedule
     * keeps its event id and interval.
     */
    public boolean initSchedule(int eventId, int minutes) {
        Event e = eventSrvc.getEvent(eventId);
        if (e == null) {
            return false;
        }

        VentariEventReaderResult r = read(e);
        if (r != VentariEventReaderResult.SUCCESS) {
            return false;
        }

        // Any earlier schedule is cancelled before the fields change, so at most one periodic read
        // is kept in scheduledFuture.
        abortSchedule();
        this.eventId = eventId;
        this.minutes = minutes;
        lastRun = new Date();
        // With no initial delay, the trigger runs the first tick right away. After that it waits
        // the given number of minutes after each tick finishes before starting the next.
        scheduledFuture = taskSchdlr.schedule(load(), new PeriodicTrigger(this.minutes, TimeUnit.MINUTES));
        return true;
    }

    public void abortSchedule() {
        if (scheduledFuture != null) {
            // Passing true interrupts a tick that is already running.
            scheduledFuture.cancel(true);
        }
        scheduledFuture = null;
    }

    /**
     * Reads in two steps and stops at the first failure: a config error returns ERROR_CONFIG
     * without trying the mail merge.
     */
    public VentariEventReaderResult read(Event event) {
        try {
            ventariSrvc.readVentariConfig(event, user, password);
        } catch (VentariClientException e) {
            LOG.info("could not read event from ventari", e);
            return VentariEventReaderResult.ERROR_CONFIG;
        }

        try {
            // The mail merge call sends the MD5 of the password when the event's system requires
            // hashed passwords, and the plain password otherwise.
            String pw = event.getSystem().isHashPassword() ? Encrypter.md5(password) : password;
            ventariSrvc.readMailMerge(event, new BasicAuth(user, pw));
        } catch (VentariClientException e) {
            LOG.info("could not read mail merge from ventari (status code: " + e.getStatusCode() + ")");
            return VentariEventReaderResult.ERROR_MAILMERGE;
        }

        return VentariEventReaderResult.SUCCESS;
    }

    public int getEventId() {
        return eventId;
    }

    public int getMinutes() {
        return minutes;
    }

    public Date getLastRun() {
        return lastRun;
    }
}
