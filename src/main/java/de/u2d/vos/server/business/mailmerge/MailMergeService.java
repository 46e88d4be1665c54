/*
 * Keeps an event's mail merges in step with Ventari and deletes its mail-merge configs; replacing
 * clears the stored mail merges and then saves one entity per DTO from its id and name.
 */
package de.u2d.vos.server.business.mailmerge;

import de.u2d.vos.server.business.event.Event;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class MailMergeService {

    @Autowired
    MailMergeRepo mailMergeRp;

    @Autowired
    MailMergeConfigRepo mailMergeConfigRp;

    /**
     * Replaces the event's mail merges with those read from Ventari.
     */
    public void replaceMailMergesToEvent(Event event, List<de.u2d.vos.server.ventari.dto.MailMerge> mailMerges) {
        // Runs in the same transaction as the saves, so a failing save leaves the old set in
        // place.
        deleteMailMergeToEvent(event);
        mailMerges.forEach(m -> mailMergeRp.save(new MailMerge(event, m.getId(), m.getName())));
    }

    public void deleteMailMergeConfigsToEvent(Event event) {
        mailMergeConfigRp.deleteByEvent(event);
    }

    public void deleteMailMergeToEvent(Event event) {
        mailMergeRp.deleteByEvent(event);
    }
}
