/*
 * Deletes all card templates of an event through CardTemplateRepo; each call runs in the
 * class-level transaction the derived delete needs.
 */
package de.u2d.vos.server.business.cardtemplate;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CardTemplateService {

    @Autowired
    CardTemplateRepo cardTemplateRp;

    public void deleteTemplatesToEvent(Event event) {
        cardTemplateRp.deleteByEvent(event);
    }
}
