/*
 * Spring Data repository for QuickSearch; the derived deleteByEvent removes every quick search
 * whose event is the given one.
 */
package de.u2d.vos.server.business.quicksearch;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface QuickSearchRepo extends CrudRepository<QuickSearch, Integer> {

    void deleteByEvent(Event event);
}
