package com.obroren.web.switchexplorer.gui;

import java.applet.AppletContext;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>
 * Class to display JButton ToolTip's on the status bar of the web browser.
 * Needs to be used when this extension is running as an Applet
 * </p>
 */
class ToolTipDisplayer extends MouseAdapter
{
	/**
	 * Null when not running as an applet; both handlers then do nothing.
	 */
	private AppletContext appContext = null;
	private String toolTip = "";

	/**
	 * @param appContext
	 *            <code>AppletContext</code>
	 * @param toolTip
	 *            <code>String</code>
	 */
	public ToolTipDisplayer(AppletContext appContext, String toolTip)
	{
		super();
		this.appContext = appContext;
		this.toolTip = toolTip;
	}

	/**
	 * This method will display a tool tip on the status bar of the web browser
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent me)
	{
		if (appContext != null)
		{
			appContext.showStatus(toolTip);
		}
	}

	/**
	 * This method will remove a tool tip from the status bar of the web browser
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent me)
	{
		if (appContext != null)
		{
			// Clears the status bar on exit instead of restoring whatever text it held before.
			appContext.showStatus("");
		}
	}

	/**
	 * @param toolTip
	 *            <code>String</code>
	 */
	public void setToolTip(String toolTip)
	{
		this.toolTip = toolTip;
	}
}
