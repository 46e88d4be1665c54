/*
 * Removes every BCRConfig of an event through BCRConfigRepo, inside the class-level transaction
 * that the derived delete requires.
 */
package de.u2d.vos.server.business.bcr;

import de.u2d.vos.server.business.event.Event;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class BCRConfigService {

	@Autowired
	BCRConfigRepo bcrConfigRp;

	public void deleteBCRConfigsToEvent(Event event) {
		bcrConfigRp.deleteByEvent(event);
	}
}
