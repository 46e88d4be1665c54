/*
 * Removes every action of an event through ActionRepo; the class-level transaction covers the
 * derived delete, which needs one.
 */
package de.u2d.vos.server.business.action;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ActionService {

    @Autowired
    ActionRepo actionRp;

    public void deleteActionsToEvent(Event event) {
        actionRp.deleteByEvent(event);
    }
}
