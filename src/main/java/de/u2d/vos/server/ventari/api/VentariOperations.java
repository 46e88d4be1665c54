package de.u2d.vos.server.ventari.api;

import de.u2d.vos.server.ventari.dto.EventConfig;
import de.u2d.vos.server.ventari.dto.Participant;
import de.u2d.vos.server.ventari.dto.ParticipantSearch;
import de.u2d.vos.server.ventari.dto.TokenValueList;

/**
 * Supported operations for ventari
 */
public interface VentariOperations {

    /**
     * Check if ventari is available
     * @return {@link VentariStatus} status of ventari
     */
    VentariStatus checkVentari();

    /**
     * Load a participant with ID provided
     * @param participantId is id of participant in system
     * @return the specified participant
     */
    Participant loadParticipant(int participantId);

    /**
     * Create a new participant
     * @param values values to create for the participant
     * @return the created participant
     */
    Participant createParticipant(TokenValueList values);

    /**
     * Updates an existing participant
     * @param participantId is id of participant in system
     * @param values values to update for the participant
     * @return the updated participant
     */
    Participant updateParticipant(int participantId, TokenValueList values);

    /**
     * Searches participants matching the given token values; limit caps how many are returned.
     */
    ParticipantSearch searchParticipant(TokenValueList values, Integer limit);

    /**
     * Reads the field and status configuration of the client's event.
     */
    EventConfig readEventConfig();

}
