/*
 * Spring Data repository for PhoneConfig; the derived deleteByEvent removes every config whose
 * event is the given one.
 */
package de.u2d.vos.server.business.phone;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PhoneConfigRepo extends CrudRepository<PhoneConfig, Integer> {

    void deleteByEvent(Event event);
}
