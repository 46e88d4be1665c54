/*
 * Spring Data repository for BCRConfig; the derived deleteByEvent removes every config whose event
 * is the given one.
 */
package de.u2d.vos.server.business.bcr;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BCRConfigRepo extends CrudRepository<BCRConfig, Integer> {

	void deleteByEvent(Event event);
}
