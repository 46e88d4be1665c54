/*
 * Keeps an event's field groups in step with Ventari: the stored ones are deleted, then each group
 * of the config is saved against the event.
 */
package de.u2d.vos.server.business.field;

import de.u2d.vos.server.business.event.Event;
import de.u2d.vos.server.ventari.dto.EventConfig;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class FieldService {

    @Autowired
    FieldGroupRepo fieldGroupRp;

    /**
     * Replaces the event's field groups with those of the config read from Ventari.
     */
    public void replaceGroupsToEvent(Event event, EventConfig config) {
        // Deleting first keeps groups of earlier reads from piling up; delete and saves share one
        // transaction, so a failed save also undoes the delete.
        deleteGroupsToEvent(event);
        config.getGroups().forEach(g -> {
            g.setEvent(event);
            fieldGroupRp.save(g);
        });
    }

    public void deleteGroupsToEvent(Event event) {
        fieldGroupRp.deleteByEvent(event);
    }
}
