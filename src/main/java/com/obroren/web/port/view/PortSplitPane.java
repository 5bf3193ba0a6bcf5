/*
 * Holds one shared split pane that is built on first use, with "General" as the remembered tab, no
 * remembered tree object, and the divider at 150. It keeps the last selected tab and tree object
 * so callers can restore them later. After clearInstance, the next getInstance builds a new pane
 * with those defaults.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

public class PortSplitPane extends JSplitPane implements PortConstants {

    private static PortSplitPane m_instance = null;
    private String m_previousSelectedTab;
    private DomainObject prevTreeObject;
    private boolean basicMode;

    private PortSplitPane () {
    	super();
		m_previousSelectedTab = "General";
		prevTreeObject = null;
    	basicMode = true;
    	setOneTouchExpandable(true);
    }

    /**
     * The divider position is set only when the pane is created, so later calls keep any position
     * the user has set.
     */
    public static PortSplitPane getInstance () {
        if (m_instance == null) {
            m_instance = new PortSplitPane ();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

	public String getPrevSelectedTab() {
		return m_previousSelectedTab;
	}

	public void setPrevSelectedTab(String tabName) {
		m_previousSelectedTab = tabName;
	}

	public DomainObject getPrevTreeDomainObject() {
		return prevTreeObject;
	}

	public void setPrevTreeDomainObject(DomainObject treeObject) {
		prevTreeObject = treeObject;
	}

    public String toString() {
        return "FC Ports";
    }

    public static void clearInstance() {
    	m_instance = null;
    }
}
