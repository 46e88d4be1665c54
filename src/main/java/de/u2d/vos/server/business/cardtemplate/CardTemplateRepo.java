/*
 * Spring Data repository for CardTemplate; the derived deleteByEvent removes every template whose
 * event is the given one.
 */
package de.u2d.vos.server.business.cardtemplate;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CardTemplateRepo extends CrudRepository<CardTemplate, Integer> {

    void deleteByEvent(Event event);
}
