/*
 * Ventari reply whose data is a ParticipantSearch: participants plus the limited flag.
 */
package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.ventari.dto.ParticipantSearch;

public class ParticipantSearchResponse extends Response<ParticipantSearch> {
}
