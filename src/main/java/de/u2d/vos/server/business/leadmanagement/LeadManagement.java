/*
 * Persists a lead management record linked to one event through a many-to-one reference; the
 * database assigns its integer id on insert through an identity column.
 */
package de.u2d.vos.server.business.leadmanagement;

import de.u2d.vos.server.business.event.Event;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class LeadManagement {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    private Event event;
}
