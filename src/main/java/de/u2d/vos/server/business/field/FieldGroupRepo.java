/*
 * Finds or deletes the field groups of one event; the derived delete removes each group together
 * with its field map.
 */
package de.u2d.vos.server.business.field;

import de.u2d.vos.server.business.event.Event;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FieldGroupRepo extends CrudRepository<FieldGroup, Integer> {

    List<FieldGroup> findByEvent(Event event);

    void deleteByEvent(Event event);
}
