/*
 * Ventari reply whose data holds a list of events, each carrying only a name.
 */
package de.u2d.vos.server.ventari.api.rest;

import java.util.List;

public class EventsResponse extends Response<EventsResponse.EventsResponseData> {

	public static class EventsResponseData {
		private List<Event> events;

		public List<Event> getEvents() {
			return events;
		}

		public void setEvents(List<Event> events) {
			this.events = events;
		}
	}

	public static class Event {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
