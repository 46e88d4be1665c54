/*
 * Lists or deletes the mail merges linked to one event, through queries derived from the event
 * property.
 */
package de.u2d.vos.server.business.mailmerge;

import de.u2d.vos.server.business.event.Event;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MailMergeRepo extends CrudRepository<MailMerge, Integer> {

    List<MailMerge> findByEvent(Event event);

    void deleteByEvent(Event event);
}
