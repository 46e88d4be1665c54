/*
 * JPA entity for an event that belongs to one VentariSystem, with a local generated id and a
 * separate Ventari number; the per-event entities in the other packages link to it many-to-one.
 */
package de.u2d.vos.server.business.event;

import de.u2d.vos.server.business.system.VentariSystem;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Event {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Number of the event on the Ventari side, matched by EventRepo.findByVentariId; being a
     * primitive it is 0 until set.
     */
    private int ventariId;

    private String name;

    @ManyToOne
    private VentariSystem system;

    public Integer getId() {
        return id;
    }

    public int getVentariId() {
        return ventariId;
    }

    public void setVentariId(int ventariId) {
        this.ventariId = ventariId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VentariSystem getSystem() {
        return system;
    }

    public void setSystem(VentariSystem system) {
        this.system = system;
    }
}
