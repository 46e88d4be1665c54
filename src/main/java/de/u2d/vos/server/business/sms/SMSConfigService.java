/*
 * Removes every SMS config of an event through SMSConfigRepo, inside the class-level transaction
 * that the derived delete requires.
 */
package de.u2d.vos.server.business.sms;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SMSConfigService {

    @Autowired
    SMSConfigRepo smsConfigRp;

    public void deleteSMSConfigsToEvent(Event event) {
        smsConfigRp.deleteByEvent(event);
    }
}
