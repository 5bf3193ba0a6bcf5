/*
 * Tabbed pane for mixed-level zoning. It builds alias, zone, quick loop, fabric assist and
 * configuration pages, and adds only the alias, zone and configuration pages as tabs. The
 * constructor assigns tabTitles before addComponent because the page titles are resource keys read
 * through that array.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

public class MixLevelZoningPane extends ZoningTabbedPane
{
	public MixLevelZoningPane(ZoneAdminViewer distributor)
	{
		super (distributor);
		tabTitles = titles;
		addComponent();
	}

	protected void addComponent()
	{
		// Set before any page is constructed, so the panels are built with this setting already in
		// place.
		ZonePortFactory.getInstance().setShowChildrenForAll(true);

		ResourceBundle res = ZoneAdministration.getInstance().getResource();

		setProgress("Processing aliases ...");
		// Each page is titled with the resource string looked up from its key in tabTitles.
		pages[ALIAS] = new MixedAliasPanel(res.getString(tabTitles[ALIAS]));
		setProgress("Processing zones ...");
		pages[ZONE] = new MixedZonePanel(res.getString(tabTitles[ZONE]));
		pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
		pages[FA] = new MixedFAPanel(res.getString(tabTitles[FA]));
		setProgress("Processing zone configurations ...");
		pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));

		// quick loop and fabric assist pages are built but not shown as tabs
		addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
		addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
		addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
	}
	/**
	 * Each entry is a resource key, read as tabTitles[ALIAS], tabTitles[ZONE] and so on by the
	 * page indices.
	 */
	private static final String[] titles =
	{
		"ALIAS",
		"ZONE",
		"QUICK_LOOP",
		"FABRIC_ASSIST",
		"CONFIG" };
}
