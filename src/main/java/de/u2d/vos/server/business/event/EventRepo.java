/*
 * Looks up events by owning system or by Ventari number; findByVentariId gives empty when none
 * match and throws when several do.
 */
package de.u2d.vos.server.business.event;

import de.u2d.vos.server.business.system.VentariSystem;

import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EventRepo extends CrudRepository<Event, Integer> {

    List<Event> findBySystem(VentariSystem system);

    Optional<Event> findByVentariId(int ventariId);
}
