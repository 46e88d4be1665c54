/*
 * Ventari reply whose data is a VentariAuthToken holding the access token.
 */
package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.ventari.dto.VentariAuthToken;

public class TokenResponse extends Response<VentariAuthToken> {
}
