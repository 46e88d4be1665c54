/*
 * Spring Data repository for Configuration; deleteByEvent is derived from its name and removes
 * every configuration of that event.
 */
package de.u2d.vos.server.business.configuration;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigurationRepo extends CrudRepository<Configuration, Integer> {

    void deleteByEvent(Event event);
}
