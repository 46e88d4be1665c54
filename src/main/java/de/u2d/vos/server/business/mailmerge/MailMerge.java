/*
 * JPA entity storing one mail merge of an event by its Ventari id and name; MailMergeService
 * builds one per mail merge read from Ventari.
 */
package de.u2d.vos.server.business.mailmerge;

import de.u2d.vos.server.business.event.Event;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A mail merge of an event as read from Ventari.
 */
@Entity
public class MailMerge {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    private Event event;

    private int ventariId;

    private String name;

    /**
     * No-argument constructor for JPA; with no setters, the values are fixed by the other
     * constructor.
     */
    public MailMerge() {
    }

    public MailMerge(Event event, int ventariId, String name) {
        this.event = event;
        this.ventariId = ventariId;
        this.name = name;
    }

    public int getVentariId() {
        return ventariId;
    }

    public String getName() {
        return name;
    }
}
