/*
 * Spring Data repository for MailMergeConfig; deleteByEvent is derived from its name and removes
 * every config of that event.
 */
package de.u2d.vos.server.business.mailmerge;

import de.u2d.vos.server.business.event.Event;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MailMergeConfigRepo extends CrudRepository<MailMergeConfig, Integer> {

    void deleteByEvent(Event event);
}
