/*
 * JPA entity for one named group of an event's fields, also read from the Ventari config;
 * FieldService sets each group's event before saving it.
 */
package de.u2d.vos.server.business.field;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.u2d.vos.server.business.event.Event;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A field group of an event as Ventari sends it: its name and its fields as token to field name.
 */
@Entity
public class FieldGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Ignored by JSON both ways, so a group read from Ventari arrives without an event and writing
     * one out does not pull the event in.
     */
    @JsonIgnore
    @ManyToOne
    private Event event;

    private String name;

    /**
     * Kept in its own collection table and loaded together with the group, so the map can be read
     * after the transaction ends.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<String, String> fields = new HashMap<>();

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }
}
