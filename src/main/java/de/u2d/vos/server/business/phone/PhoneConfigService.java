/*
 * Deletes all phone configs of an event through PhoneConfigRepo; each call runs in the class-level
 * transaction the derived delete needs.
 */
package de.u2d.vos.server.business.phone;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class PhoneConfigService {

    @Autowired
    PhoneConfigRepo phoneConfigRp;

    public void deletePhoneConfigsToEvent(Event event) {
        phoneConfigRp.deleteByEvent(event);
    }
}
