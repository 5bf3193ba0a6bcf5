package com.obroren.web.port.view;

import com.obroren.web.admin.DCBConstants;

import javax.swing.JSplitPane;

/**
 * @description The Singleton split pane holding the DCB interface views.
 *              
 */
public final class CEEInterfaceSplitPane extends JSplitPane implements DCBConstants
{

	private static CEEInterfaceSplitPane m_instance = null;

	private String m_previousSelectedTab = "";
		
	/**
	 * Constructor. Initialize the SplitPane as one-touch expandable
	 */
	private CEEInterfaceSplitPane()   {
		this.setOneTouchExpandable(true);
	}

	/**
	 * Returns the instance of CEEInterfaceSplitPane
	 * 
	 * @return a SplitPane
	 * 
	 */
	public static CEEInterfaceSplitPane getInstance() {
		// Provides the instance of the class
		if (null == m_instance) {
			m_instance = new CEEInterfaceSplitPane();
			// The divider is placed only when the instance is created, so a later getInstance call
			// keeps the position the user chose.
			m_instance.setDividerLocation(150);
		}
		return m_instance;
	}

	/**
	 * Returns the component name of the SplitPane.
	 * @return Component name string
	 * 
	 */
	public String toString() {
		// Returns the component name
		return "DCB Interfaces";
	}
	
	/**
	 * Sets the instance to null
	 * 
	 * 
 	 */
	public static void clearInstance() {
		// After this, the next getInstance call builds a new pane with the default divider
		// location.
		m_instance = null;
	}

	public String getPrevSelectedTab() {
		return m_previousSelectedTab;
	}

	public void setPrevSelectedTab(String prevSelectedTab) {
		m_previousSelectedTab = prevSelectedTab;
	}

}
