package de.u2d.vos.server.ventari.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Participants found by a search; limited tells that the list was cut to the asked-for limit.
 */
public class ParticipantSearch {

    private List<Participant> participants = new ArrayList<>();
    private boolean limited;

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }
}
