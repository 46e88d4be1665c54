/*
 * Spring Data repository for ActionButton; the derived deleteByEvent removes every button whose
 * event is the given one.
 */
package de.u2d.vos.server.business.actionbutton;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActionButtonRepo extends CrudRepository<ActionButton, Integer> {

    void deleteByEvent(Event event);
}
