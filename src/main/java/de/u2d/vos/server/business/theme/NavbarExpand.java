/*
 * Navbar expansion sizes a theme can choose, stored by constant name in Theme.
 */
package de.u2d.vos.server.business.theme;

public enum NavbarExpand {
    SM, MD, LG, XL
}
