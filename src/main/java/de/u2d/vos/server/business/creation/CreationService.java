/*
 * Deletes all creations of an event through CreationRepo, inside the class-level transaction that
 * the derived delete requires.
 */
package de.u2d.vos.server.business.creation;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CreationService {

    @Autowired
    CreationRepo creationRp;

    public void deleteCreationsToEvent(Event event) {
        creationRp.deleteByEvent(event);
    }
}
