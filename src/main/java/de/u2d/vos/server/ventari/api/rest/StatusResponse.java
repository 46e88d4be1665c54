/*
 * Ventari reply whose data lists participant statuses, each an id and a name; EventConfig holds
 * the same type.
 */
package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.ventari.dto.ParticipantStatus;

import java.util.List;

public class StatusResponse extends Response<StatusResponse.StatusResponseData> {

	public static class StatusResponseData {
		private List<ParticipantStatus> status;

		public List<ParticipantStatus> getStatus() {
			return status;
		}

		public void setStatus(List<ParticipantStatus> status) {
			this.status = status;
		}
	}
}
