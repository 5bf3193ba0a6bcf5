/*
 * Contract for a navigation bar that holds a NavBarModel, selects the entry for an activated
 * object and reports the current one.
 */
package com.obroren.pm.framework;

public interface NavBar {
    public void setNavBarModel(NavBarModel model);
    public NavBarModel getNavBarModel();

    public void activated(PageableObject pageableObject);
    public PageableObject getCurrent();
}
