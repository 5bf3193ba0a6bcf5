/*
 * Tabbed pane for port-level zoning that builds its pages with localized titles and shows a subset
 * of them as tabs. The constructor sets the title keys before calling addComponent, which turns
 * off child display for all port members through ZonePortFactory, creates all five pages in the
 * pages array and then adds the tabs.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

public class PortLevelZoningPane extends ZoningTabbedPane {

    /**
     * Resource keys, not display text; each is looked up by the ALIAS, ZONE, QL, FA or CONFIG
     * index, so its position decides which page it titles.
     */
    private static final String[] titles = new String[]{
            "PORT_ALIAS",
            "PORT_ZONE",
            "QUICK_LOOP",
            "PORT_FABRIC_ASSIST",
            "PORT_CONFIG"
    };

    public PortLevelZoningPane(ZoneAdminViewer vw) {
        super(vw);
        // Assigned before addComponent, which reads tabTitles.
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {
        ZonePortFactory.getInstance().setShowChildrenForAll(false);
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        pages[ALIAS] = new PortAliasPanel(res.getString(tabTitles[ALIAS]));
        pages[ZONE] = new PortZonePanel(res.getString(tabTitles[ZONE]));
        // The quick loop and fabric assist pages are built and stored in pages even though no tab
        // is added for them.
        pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
        pages[FA] = new PortFAPanel(res.getString(tabTitles[FA]));
        pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));
        // only the alias, zone and config pages are shown as tabs
        addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
        addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
        addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);

    }
}
