/*
 * Spring Data repository for Accreditation; deleteByEvent is derived from its name and removes
 * every accreditation of that event.
 */
package de.u2d.vos.server.business.accreditation;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AccreditationRepo extends CrudRepository<Accreditation, Integer> {

    void deleteByEvent(Event event);
}
