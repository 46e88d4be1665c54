/*
 * Deletes all lead management records of an event through the repository. The class-level
 * @Transactional provides the transaction that the derived delete runs in; it loads and then
 * removes each matching record.
 */
package de.u2d.vos.server.business.leadmanagement;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class LeadManagementService {

    @Autowired
    LeadManagementRepo leadManagementRp;

    public void deleteLeadManagementsToEvent(Event event) {
        leadManagementRp.deleteByEvent(event);
    }
}
