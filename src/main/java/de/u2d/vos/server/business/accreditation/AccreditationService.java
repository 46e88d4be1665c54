/*
 * Deletes all accreditations of an event through AccreditationRepo; the class-level transaction
 * gives the derived delete the transaction it needs to run.
 */
package de.u2d.vos.server.business.accreditation;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AccreditationService {

    @Autowired
    AccreditationRepo accreditationRp;

    public void deleteAccreditationsToEvent(Event event) {
        accreditationRp.deleteByEvent(event);
    }
}
