/*
 * Three outcomes: success, or an error tied to the config or to the mail merges.
 */
package de.u2d.vos.server.business.event;

public enum VentariEventReaderResult {
    SUCCESS, ERROR_CONFIG, ERROR_MAILMERGE
}
