/*
 * The two outcomes a Ventari call can report: OK or error.
 */
package de.u2d.vos.server.ventari.api;

public enum VentariStatus {
	STATUS_OK, STATUS_ERROR
}
