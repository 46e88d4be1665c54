/*
 * Ventari reply whose data holds an event's field groups, bound straight into the business
 * FieldGroup type.
 */
package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.business.field.FieldGroup;

import java.util.List;

public class FieldsResponse extends Response<FieldsResponse.FieldsResponseData> {

	public static class FieldsResponseData {
		private List<FieldGroup> groups;

		public List<FieldGroup> getGroups() {
			return groups;
		}

		public void setGroups(List<FieldGroup> groups) {
			this.groups = groups;
		}
	}
}
