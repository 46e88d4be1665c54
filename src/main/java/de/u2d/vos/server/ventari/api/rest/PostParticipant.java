/*
 * Carries an event id, an optional participant id and the field values; the values start empty and
 * only grow.
 */
package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.ventari.dto.TokenValueList;

/**
 * Body of a participant create or update.
 */
public class PostParticipant {

	private int eventId;
	/**
	 * Boxed so it can stay null, unlike eventId, which is 0 until set.
	 */
	private Integer participantId;
	private TokenValueList values = new TokenValueList();

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public Integer getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Integer participantId) {
		this.participantId = participantId;
	}

	public TokenValueList getValues() {
		return values;
	}

	/**
	 * Appends rather than replaces, so calling twice with the same token adds it twice.
	 */
	public void addValues(TokenValueList values) {
		this.values.addAll(values);
	}
}
