/*
 * Tabbed pane for zoning by WWN. The constructor installs five resource keys as the tab titles,
 * then builds the pages, reporting progress before each group.
 */
package com.obroren.web.zoning;

import java.util.ResourceBundle;

public class WWNLevelZoningPane extends ZoningTabbedPane
{
  /**
   * Each entry is a resource-bundle key read through tabTitles with the inherited page index
   * constants.
   */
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

    // Must be set before addComponent, which reads the titles from tabTitles.
    tabTitles = titles;
    addComponent();
  }

  protected void addComponent() {
    ResourceBundle res = ZoneAdministration.getInstance().getResource();

    String msg = "Processing aliases ...";
    setProgress(msg);
    pages[ALIAS] = new WWNAliasPanel(res.getString(tabTitles[ALIAS]));
    msg = "Processing zones ...";
    setProgress(msg);
    pages[ZONE] = new WWNZonePanel(res.getString(tabTitles[ZONE]));
    pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
    pages[FA] = new WWNFAPanel(res.getString(tabTitles[FA]));
    msg = "Processing zoen configurations ...";
    setProgress(msg);
    pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));

    // Only the alias, zone and configuration pages become tabs; the quick-loop and fabric-assist
    // pages are built and kept in pages without a tab.
    addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null); // WWN Aliases
    addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null); // WWN Zones
    addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null); // Zone Configuration
  }
}
