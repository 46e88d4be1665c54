/*
 * Spring Data repository for Action; the derived deleteByEvent removes every action whose event is
 * the given one.
 */
package de.u2d.vos.server.business.action;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActionRepo extends CrudRepository<Action, Integer> {

    void deleteByEvent(Event event);
}
