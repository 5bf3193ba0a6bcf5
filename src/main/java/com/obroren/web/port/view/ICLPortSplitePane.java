/*
 * Keeps one shared split pane, created lazily with a one-touch divider at 150 pixels, that also
 * stores the last selected tab name, initially General, and the last tree domain object for
 * callers to read back.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

public class ICLPortSplitePane extends JSplitPane implements PortConstants {
	
	private static ICLPortSplitePane m_instance = null;	
	private String m_previousSelectedTab = "General";
	private DomainObject prevTreeObject = null;
	
	private ICLPortSplitePane()
	{
		setOneTouchExpandable(true);
	}
	
	public static ICLPortSplitePane getInstance()
	{		
		if (m_instance==null)
		{
			m_instance = new ICLPortSplitePane();
			// Set only at first creation, so later getInstance calls keep the divider where it is.
			m_instance.setDividerLocation(150);
		}
		
		return m_instance;
	}
	
	/**
	 * @return Returns the m_previousSelectedTab.
	 */
	public String getPrevSelectedTab() {
		return m_previousSelectedTab;
	}
	
	

	/**
	 * @param selectedTab Previously Selected Tab.
	 */
	public void setPrevSelectedTab(String selectedTab) {
		m_previousSelectedTab = selectedTab;
	}


	public DomainObject getPrevTreeDomainObject(){
		return prevTreeObject;
		}

	public void setPrevTreeDomainObject(DomainObject dObject){
		prevTreeObject = dObject;
	}

	
	public String toString() {		
		return "ICL Ports";
	}
	
	/**
	 * After this, getInstance builds a fresh pane with the default tab and no stored tree object.
	 */
	public static void clearInstance() {
		m_instance = null;
	}

}
