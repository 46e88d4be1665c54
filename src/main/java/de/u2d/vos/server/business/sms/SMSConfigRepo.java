/*
 * Spring Data repository for SMSConfig; the derived deleteByEvent removes every config whose event
 * is the given one.
 */
package de.u2d.vos.server.business.sms;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SMSConfigRepo extends CrudRepository<SMSConfig, Integer> {

    void deleteByEvent(Event event);
}
