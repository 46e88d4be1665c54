/*
 * JPA entity holding a theme's style text, navbar expansion, container mode and assets, with an id
 * the database assigns on insert. Single fields change through setters, while assets change
 * through the list that getAssets returns.
 */
package de.u2d.vos.server.business.theme;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

@Entity
public class Theme {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Lob
    private String style;

    /**
     * Stored by constant name, so reordering NavbarExpand keeps rows readable but renaming a
     * constant does not.
     */
    @Enumerated(EnumType.STRING)
    private NavbarExpand navbarExpand;

    @Enumerated(EnumType.STRING)
    private Container container;

    /**
     * A one-to-many with no mappedBy or join column, so by JPA default the links sit in a join
     * table.
     */
    @OneToMany
    private List<ThemeAsset> assets = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public NavbarExpand getNavbarExpand() {
        return navbarExpand;
    }

    public void setNavbarExpand(NavbarExpand navbarExpand) {
        this.navbarExpand = navbarExpand;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * Returns the mapped list itself, so changing it changes this theme's assets.
     */
    public List<ThemeAsset> getAssets() {
        return assets;
    }
}
