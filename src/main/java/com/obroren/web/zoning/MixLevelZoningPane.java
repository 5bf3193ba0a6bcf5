package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

/**
 * Zoning tabs that allow port, WWN and AL_PA members mixed in the same alias, zone or
 * fabric-assist entry.
 */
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
		// Set before any page is built, so every member tree built afterwards shows children.
		ZonePortFactory.getInstance().setShowChildrenForAll(true);

		ResourceBundle res = ZoneAdministration.getInstance().getResource();

		setProgress("Processing aliases ...");
		// Page indices follow the titles array order; addComponent relies on pages having at least
		// five slots.
		pages[0] = new MixedAliasPanel(res.getString(tabTitles[0]));
		setProgress("Processing zones ...");
		pages[1] = new MixedZonePanel(res.getString(tabTitles[1]));
		pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
		pages[3] = new MixedFAPanel(res.getString(tabTitles[3]));
		setProgress("Processing zone configurations ...");
		pages[4] = new CfgPanel(res.getString(tabTitles[4]));

		// quick loop and fabric assist pages are built but not shown as tabs
		addTab(res.getString(tabTitles[0]), null, pages[0], null);
		addTab(res.getString(tabTitles[1]), null, pages[1], null);
		addTab(res.getString(tabTitles[4]), null, pages[4], null);
	}
	/**
	 * Resource keys, indexed to match the pages array.
	 */
	private static final String[] titles =
	{
		"ALIAS",
		"ZONE",
		"QUICK_LOOP",
		"FABRIC_ASSIST",
		"CONFIG" };
}
