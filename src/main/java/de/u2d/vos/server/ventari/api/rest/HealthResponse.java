/*
 * Ventari reply whose data carries a single public health flag.
 */
package de.u2d.vos.server.ventari.api.rest;

public class HealthResponse extends Response<HealthResponse.HealthResponseData> {

	public static class HealthResponseData {
		public boolean health;
	}
}
