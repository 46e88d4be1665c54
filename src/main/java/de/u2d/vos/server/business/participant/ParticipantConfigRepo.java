/*
 * Spring Data repository for ParticipantConfig; deleteByEvent is derived from its name and removes
 * every config of that event.
 */
package de.u2d.vos.server.business.participant;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ParticipantConfigRepo extends CrudRepository<ParticipantConfig, Integer> {

    void deleteByEvent(Event event);
}
