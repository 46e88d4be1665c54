/*
 * Deletes all action buttons of an event through ActionButtonRepo; each call runs in the
 * class-level transaction the derived delete requires.
 */
package de.u2d.vos.server.business.actionbutton;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ActionButtonService {

    @Autowired
    ActionButtonRepo actionButtonRp;

    public void deleteActionButtonsToEvent(Event event) {
        actionButtonRp.deleteByEvent(event);
    }
}
