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
        pages[0] = new DeviceAliasPanel(resource.getString(tabTitles[0]));
        pages[1] = new DeviceZonePanel(resource.getString(tabTitles[1]));
        pages[2] = new QuickLoopPanel(resource.getString(tabTitles[2]));
        pages[3] = new FAPanel(resource.getString(tabTitles[3]));
        pages[4] = new CfgPanel(resource.getString(tabTitles[4]));

        // Quick Loop and Fabric Assist panels are created but not shown as tabs
        addTab(resource.getString(tabTitles[0]), null, pages[0], null);
        addTab(resource.getString(tabTitles[1]), null, pages[1], null);
        // Tab order is alias, zone, config; pages[2] and pages[3] have no tab.
        addTab(resource.getString(tabTitles[4]), null, pages[4], null);
    }
    
}
