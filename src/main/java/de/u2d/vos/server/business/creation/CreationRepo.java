/*
 * Spring Data repository for Creation; the derived deleteByEvent removes every creation whose
 * event is the given one.
 */
package de.u2d.vos.server.business.creation;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CreationRepo extends CrudRepository<Creation, Integer> {

    void deleteByEvent(Event event);
}
