/*
 * Deletes all searches of an event through SearchRepo, inside the class-level transaction that the
 * derived delete requires.
 */
package de.u2d.vos.server.business.search;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SearchService {

    @Autowired
    SearchRepo searchRp;

    public void deleteSearchsToEvent(Event event) {
        searchRp.deleteByEvent(event);
    }
}
