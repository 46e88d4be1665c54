/*
 * Subclasses fix T to their data type; VentariClientException takes its message and status code
 * from a Response.
 */
package de.u2d.vos.server.ventari.api.rest;

/**
 * Envelope of every Ventari reply: {"status": int, "message": text, "data": ...}.
 */
public class Response<T> {

	private int status;
	private String message;
	/**
	 * Typed by the subclass, for example VentariAuthToken in TokenResponse.
	 */
	private T data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
