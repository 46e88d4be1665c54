/*
 * Spring Data repository for CardPrintConfig; the derived deleteByEvent removes every config whose
 * event is the given one.
 */
package de.u2d.vos.server.business.print;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CardPrintConfigRepo extends CrudRepository<CardPrintConfig, Integer> {

    void deleteByEvent(Event event);
}
