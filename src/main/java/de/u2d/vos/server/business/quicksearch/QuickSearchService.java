/*
 * Deletes all quick searches of an event through QuickSearchRepo; each call runs in the
 * class-level transaction the derived delete needs.
 */
package de.u2d.vos.server.business.quicksearch;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class QuickSearchService {

    @Autowired
    QuickSearchRepo quickSearchRp;

    public void deleteSearchesToEvent(Event event) {
        quickSearchRp.deleteByEvent(event);
    }
}
