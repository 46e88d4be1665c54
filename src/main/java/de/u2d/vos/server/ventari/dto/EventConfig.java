/*
 * Plain holder filled by setters. VentariService copies its name onto the event and passes it to
 * FieldService, which replaces the event's field groups.
 */
package de.u2d.vos.server.ventari.dto;

import de.u2d.vos.server.business.field.FieldGroup;

import java.util.List;

/**
 * Configuration of a Ventari event: its name, field groups and participant statuses.
 */
public class EventConfig {

    private String name;
    private List<FieldGroup> groups;
    /**
     * A singular name for a list of statuses, as in StatusResponseData.
     */
    private List<ParticipantStatus> status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FieldGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FieldGroup> groups) {
        this.groups = groups;
    }

    public List<ParticipantStatus> getStatus() {
        return status;
    }

    public void setStatus(List<ParticipantStatus> status) {
        this.status = status;
    }
}
