/*
 * Spring Data repository for Search; the derived deleteByEvent removes every search whose event is
 * the given one.
 */
package de.u2d.vos.server.business.search;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SearchRepo extends CrudRepository<Search, Integer> {

    void deleteByEvent(Event event);
}
