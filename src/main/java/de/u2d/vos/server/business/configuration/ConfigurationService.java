/*
 * Removes every configuration of an event through ConfigurationRepo; the class-level transaction
 * gives the derived delete the transaction it needs to run.
 */
package de.u2d.vos.server.business.configuration;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ConfigurationService {

    @Autowired
    ConfigurationRepo configurationRp;

    public void deleteConfigurationsToEvent(Event event) {
        configurationRp.deleteByEvent(event);
    }
}
