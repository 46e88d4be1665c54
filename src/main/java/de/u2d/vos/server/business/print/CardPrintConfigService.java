/*
 * Removes every card print config of an event through CardPrintConfigRepo; the class-level
 * transaction gives the derived delete the transaction it requires.
 */
package de.u2d.vos.server.business.print;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CardPrintConfigService {

    @Autowired
    CardPrintConfigRepo cardPrintConfigRp;

    public void deleteCardPrintConfigsToEvent(Event event) {
        cardPrintConfigRp.deleteByEvent(event);
    }
}
