/*
 * Removes every rule of an event through RuleRepo, inside the class-level transaction that the
 * derived delete requires.
 */
package de.u2d.vos.server.business.rule;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RuleService {

    @Autowired
    RuleRepo ruleRp;

    public void deleteRulesToEvent(Event event) {
        ruleRp.deleteByEvent(event);
    }
}
