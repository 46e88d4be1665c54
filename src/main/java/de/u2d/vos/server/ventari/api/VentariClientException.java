package de.u2d.vos.server.ventari.api;

import de.u2d.vos.server.ventari.api.rest.Response;

/**
 * A failed Ventari call, with the status code that Ventari or the connection gave.
 */
public class VentariClientException extends RuntimeException {

	private int statusCode;

	public VentariClientException(int statusCode) {
		super("ventari call failed with status " + statusCode);
		this.statusCode = statusCode;
	}

	public VentariClientException(Response<?> body) {
		super(body.getMessage());
		this.statusCode = body.getStatus();
	}

	public VentariClientException(String message) {
		super(message);
	}

	public VentariClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
