package com.obroren.web.zoning;

import java.util.ResourceBundle;

public class WWNLevelZoningPane extends ZoningTabbedPane
{
  private static final String[] titles = 
    {
	   "WWN_ALIAS", 
	   "WWN_ZONE", 
	   "QUICK_LOOP",
	   "WWN_FABRIC_ASSIST",
	   "WWN_CONFIG"
    };

  public WWNLevelZoningPane(ZoneAdminViewer zoneAdminViewer) {
    super(zoneAdminViewer);

    tabTitles = titles;
    addComponent();
  }

  protected void addComponent() {
    ResourceBundle res = ZoneAdministration.getInstance().getResource();

    String msg = "Processing aliases ...";
    setProgress(msg);
    // Page indexes match the entries in titles, so both arrays must keep the same order.
    pages[0] = new WWNAliasPanel(res.getString(tabTitles[0]));
    msg = "Processing zones ...";
    setProgress(msg);
    pages[1] = new WWNZonePanel(res.getString(tabTitles[1]));
    pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
    pages[3] = new WWNFAPanel(res.getString(tabTitles[3]));
    msg = "Processing zoen configurations ...";
    setProgress(msg);
    pages[4] = new CfgPanel(res.getString(tabTitles[4]));

    // Only the alias, zone and configuration pages get tabs; the QuickLoop and fabric-assist pages
    // are built but not added.
    addTab(res.getString(tabTitles[0]), null, pages[0], null); // WWN Aliases
    addTab(res.getString(tabTitles[1]), null, pages[1], null); // WWN Zones
    addTab(res.getString(tabTitles[4]), null, pages[4], null); // Zone Configuration
  }
}
