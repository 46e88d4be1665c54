/*
 * Width modes a theme's container can take, stored by constant name in Theme.
 */
package de.u2d.vos.server.business.theme;

public enum Container {
    AUTO, FLUID
}
