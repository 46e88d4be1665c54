package de.u2d.vos.server.business.event;

import java.util.Comparator;

/**
 * Orders events by name; events not yet read from Ventari have none and come first.
 */
public class EventSort implements Comparator<Event> {

    @Override
    public int compare(Event o1, Event o2) {
        return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(o1.getName(), o2.getName());
    }
}
