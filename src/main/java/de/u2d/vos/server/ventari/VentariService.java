package de.u2d.vos.server.ventari;

import de.u2d.vos.server.business.event.Event;
import de.u2d.vos.server.business.event.EventService;
import de.u2d.vos.server.business.field.FieldService;
import de.u2d.vos.server.business.mailmerge.MailMergeService;
import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.ventari.api.VentariClient;
import de.u2d.vos.server.ventari.dto.EventConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads an event's config and mail merges from Ventari and stores them; VentariClientException
 * passes through.
 */
@Service
public class VentariService {

    @Autowired
    EventService eventSrvc;

    @Autowired
    FieldService fieldSrvc;

    @Autowired
    MailMergeService mailMergeSrvc;

    public void readVentariConfig(Event event, String user, String password) {
        EventConfig config = new VentariClient.Builder().forEvent(event).withAuth(new BasicAuth(user, password)).build()
                .readEventConfig();
        event.setName(config.getName());
        fieldSrvc.replaceGroupsToEvent(eventSrvc.saveEvent(event), config);
    }

    /**
     * The caller has already hashed the password where the system wants it, so the header is sent
     * as given.
     */
    public void readMailMerge(Event event, BasicAuth auth) {
        mailMergeSrvc.replaceMailMergesToEvent(event,
                new VentariClient.Builder().forEvent(event).withAuth(auth.getToken(false)).build().listMailMerge());
    }
}
