/*
 * Spring Data repository for LeadManagement records keyed by Integer id; deleteByEvent is a
 * derived query that removes every record linked to the given event.
 */
package de.u2d.vos.server.business.leadmanagement;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LeadManagementRepo extends CrudRepository<LeadManagement, Integer> {

    void deleteByEvent(Event event);
}
