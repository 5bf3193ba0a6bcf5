package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

/**
 * Tabbed pane for port-level zoning. Five pages are built but only three are added as tabs.
 */
public class PortLevelZoningPane extends ZoningTabbedPane {

    private static final String[] titles = new String[]{
            "PORT_ALIAS",
            "PORT_ZONE",
            "QUICK_LOOP",
            "PORT_FABRIC_ASSIST",
            "PORT_CONFIG"
    };

    public PortLevelZoningPane(ZoneAdminViewer vw) {
        super(vw);
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {
        // Turns off child display for all ports before any page builds its tree.
        ZonePortFactory.getInstance().setShowChildrenForAll(false);
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        // Page slots follow the titles array; index 4, not 2, is the config page.
        pages[0] = new PortAliasPanel(res.getString(tabTitles[0]));
        pages[1] = new PortZonePanel(res.getString(tabTitles[1]));
        pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
        pages[3] = new PortFAPanel(res.getString(tabTitles[3]));
        pages[4] = new CfgPanel(res.getString(tabTitles[4]));
        // only the alias, zone and config pages are shown as tabs
        addTab(res.getString(tabTitles[0]), null, pages[0], null);
        addTab(res.getString(tabTitles[1]), null, pages[1], null);
        addTab(res.getString(tabTitles[4]), null, pages[4], null);

    }
}
