/*
 * Removes every participant config of an event through ParticipantConfigRepo; the class-level
 * transaction gives the derived delete the transaction it needs.
 */
package de.u2d.vos.server.business.participant;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ParticipantConfigService {

    @Autowired
    ParticipantConfigRepo participantConfigRp;

    public void deleteParticipantConfigsToEvent(Event event) {
        participantConfigRp.deleteByEvent(event);
    }
}
