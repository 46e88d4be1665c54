/*
 * Spring Data repository for Rule; the derived deleteByEvent removes every rule of the given
 * event.
 */
package de.u2d.vos.server.business.rule;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RuleRepo extends CrudRepository<Rule, Integer> {

    void deleteByEvent(Event event);
}
