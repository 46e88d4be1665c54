/*
 * Base for Ventari clients that holds per-system connection settings: URL, timeout, certificate
 * check, password hashing, event id and credentials. The nested Builder collects a system, an
 * optional event and credentials, and build always returns a VentariRestClient, which copies these
 * values through the protected constructor. A system must be set before build, or reading its URL
 * fails.
 */
package de.u2d.vos.server.ventari.api;

import de.u2d.vos.server.business.event.Event;
import de.u2d.vos.server.business.system.VentariSystem;
import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.ventari.api.rest.VentariRestClient;

public abstract class VentariClient implements VentariOperations {

	protected String bearerToken;
	protected BasicAuth basicAuth;
	protected String systemUrl;
	protected int timeout;
	protected boolean certCheck;
	protected boolean hashPassword;
	/**
	 * Stays 0 unless forEvent was called.
	 */
	protected int eventId;

	public static final class Builder {

		private VentariSystem system;
		private String bearerToken;
		private BasicAuth basicAuth;
		private int eventId;

		public Builder() {
		}

		public Builder forSystem(VentariSystem system) {
			this.system = system;
			return this;
		}

		public Builder forEvent(Event event) {
			// forSystem and forEvent both set the system, so whichever is called last wins.
			this.system = event.getSystem();
			this.eventId = event.getVentariId();
			return this;
		}

		public Builder withAuth(String bearerToken) {
			this.bearerToken = bearerToken;
			return this;
		}

		public Builder withAuth(BasicAuth auth) {
			this.basicAuth = auth;
			return this;
		}

		public VentariRestClient build() {
			return new VentariRestClient(this);
		}
	}

	protected VentariClient() {
	}

	/**
	 * Both credential kinds are copied unchanged; choosing between them is left to the subclass.
	 */
	protected VentariClient(Builder builder) {
		this.bearerToken = builder.bearerToken;
		this.basicAuth = builder.basicAuth;
		this.setSystemUrl(builder.system.getUrl());
		this.timeout = builder.system.getClientTimeout();
		// Stored as the inverse of the system's disabled flag, so true means certificates are
		// verified.
		this.certCheck = !builder.system.isCertCheckDisabled();
		this.hashPassword = builder.system.isHashPassword();
		this.eventId = builder.eventId;
	}

	protected void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
		if (!systemUrl.endsWith("/")) {
			this.systemUrl = this.systemUrl + "/";
		}
	}

}
