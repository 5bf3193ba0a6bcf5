/*
 * Panel page that holds a scrollable ZoningTab for one PageableObject. The activated and
 * deactivated calls set the local active flag and forward to the tab. pageClosed clears the flag
 * without telling the tab.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ZoningPage extends JPanel implements Page
{

	
	private PageableObject	object;

	private ZoningTab		zoningTab;

	private boolean			active	= false;

	public ZoningPage(PageableObject obj)
	{

		object = obj;
		setup();
	}

	private void setup()
	{
		setLayout(new BorderLayout());
		zoningTab = new ZoningTab(this, false);
		zoningTab.addScrollBar();
		add(zoningTab, BorderLayout.CENTER);

	}

	public String getHelpId()
	{
		return zoningTab.getHelpId();
	}

	public void activated()
	{
		active = true;
		zoningTab.activated();
	}

	public void deactivated()
	{
		active = false;
		zoningTab.deactivated();
	}

	/**
	 * This overloads rather than overrides Object.equals, so it is used only when the argument's
	 * static type is Page. Two pages are equal when their pageable objects are equal, and a null
	 * page gives false.
	 */
	public boolean equals(Page page)
	{

		boolean result = false;

		if (page != null)
		{

			PageableObject myObj = getPageableObject();
			PageableObject otherObj = page.getPageableObject();
			if (myObj.equals(otherObj) == true)
			{

				result = true;
			}
		}

		return result;
	}

	public JComponent getComponent()
	{
		return this;
	}

	public PageableObject getPageableObject()
	{
		return object;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Only the flag is cleared here; the tab gets no deactivated call.
	 */
	public void pageClosed()
	{
		active = false;
	}

}
