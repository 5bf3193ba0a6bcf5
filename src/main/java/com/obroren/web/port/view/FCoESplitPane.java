/*
 * Provides one shared split pane, created by the first getInstance call with one-touch expansion
 * and a divider location of 150. It also remembers the name of the last selected FCoE tab, which
 * FCoEMainTabPanel reads each time it rebuilds its tabs. clearInstance drops the pane, so the next
 * getInstance builds a fresh one with an empty tab name.
 */
package com.obroren.web.port.view;

import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

public final class FCoESplitPane extends JSplitPane implements PortConstants {

    private static FCoESplitPane m_instance = null;
    private String m_previousSelectedTab ="";
    private FCoESplitPane() {
        setOneTouchExpandable(true);
    }

    public static FCoESplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new FCoESplitPane();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    public String toString(){
    	return "FCoE Ports";
    }

//  Drop the shared instance    
    public static void clearInstance() {
        m_instance = null; 
    }
    
    public String getPrevSelectedTab(){
    	return m_previousSelectedTab;
    }
    
    public void setPrevSelectedTab(String pt){
    	m_previousSelectedTab = pt;
    }
}
