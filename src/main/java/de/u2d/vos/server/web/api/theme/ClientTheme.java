/*
 * Turns a Theme into a client-facing copy. It builds the public asset path from meUri and the
 * theme id, and maps each asset name to its full URL. It then substitutes those URLs into the
 * theme style with ThemeTokenReplacer. Enum settings become lowercase names.
 */
package de.u2d.vos.server.web.api.theme;

import de.u2d.vos.server.business.theme.Container;
import de.u2d.vos.server.business.theme.Theme;
import de.u2d.vos.server.business.theme.ThemeTokenReplacer;

import java.util.HashMap;
import java.util.Map;

public class ClientTheme {
    private Integer id;
    private String style;
    private String navbarExpand;
    private String container;

    public ClientTheme() {
    }

    public ClientTheme(Theme theme, String meUri) {
        this();

        // For meUri "m" and theme id 5 the prefix is "m/api/public/theme/5/assets/", so asset
        // "logo.png" maps to "m/api/public/theme/5/assets/logo.png".
        StringBuilder assetURL = new StringBuilder().append(meUri).append("/")
                .append("api/public/theme").append("/")
                .append(theme.getId()).append("/assets/");

        Map<String, String> valuesByKey = new HashMap<>();
        theme.getAssets().forEach(a -> {
            // Assets with duplicate names overwrite earlier entries, so the last one wins.
            valuesByKey.put(a.getName(), assetURL.toString() + a.getName());
        });


        this.id = theme.getId();
        this.style = ThemeTokenReplacer.replace(theme.getStyle(), valuesByKey);
        // A null navbar expand value here throws NullPointerException.
        this.navbarExpand = theme.getNavbarExpand().name().toLowerCase();

        // Container stays null when the theme has none or uses AUTO.
        if (theme.getContainer() != null && !theme.getContainer().equals(Container.AUTO)) {
            this.container = theme.getContainer().name().toLowerCase();
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getNavbarExpand() {
        return navbarExpand;
    }

    public void setNavbarExpand(String navbarExpand) {
        this.navbarExpand = navbarExpand;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }
}
