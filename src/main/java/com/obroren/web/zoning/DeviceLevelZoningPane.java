package com.obroren.web.zoning;

import java.util.ResourceBundle;

/**
 * 
 * The DeviceLevelZoningPane is a container of several device level panels in a TabbedPane. 
 * It creates panels for aliases, zones, Quick Loops, Fabric Assist zones, and
 * configurations.
 */

public class DeviceLevelZoningPane extends ZoningTabbedPane {

    
    /**
     * Order matters: indexes here match the pages array built in addComponent().
     */
    private static final String[] titles =
        new String[] {
            "DEVICE_ALIAS",
            "DEVICE_ZONE",
            "QUICK_LOOP",
            "DEVICE_FABRIC_ASSIST",
            "DEVICE_CONFIG"};

    /**
     * 
     * Constructor of the DeviceLevelZoningPane class. It takes the reference
     * of the <code>ZoneAdminViewer</code> parent.
     * 
     * @param parent The reference of the <code>ZoneAdminViewer</code>.
     */
    public DeviceLevelZoningPane(ZoneAdminViewer parent) {
        super(parent);
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {
        ResourceBundle resource = ZoneAdministration.getInstance().getResource();

        // All five pages are built so pages[] is fully populated, even for pages not added as
        // tabs.
        pages[ALIAS] = new DeviceAliasPanel(resource.getString(tabTitles[ALIAS]));
        pages[ZONE] = new DeviceZonePanel(resource.getString(tabTitles[ZONE]));
        pages[QL] = new QuickLoopPanel(resource.getString(tabTitles[QL]));
        pages[FA] = new FAPanel(resource.getString(tabTitles[FA]));
        pages[CONFIG] = new CfgPanel(resource.getString(tabTitles[CONFIG]));

        // Quick Loop and Fabric Assist panels are created but not shown as tabs
        addTab(resource.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
        addTab(resource.getString(tabTitles[ZONE]), null, pages[ZONE], null);
        // Tab order is alias, zone, config; pages[QL] and pages[FA] have no tab.
        addTab(resource.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
    }
    
}
