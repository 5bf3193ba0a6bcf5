/*
 * Supplies the callbacks that AbstractFabricApplet needs for this applet. After the base setup it
 * shows the poll time and both mask fields as not available, the masks in italics, and it builds
 * switch URLs by appending the switch id directly to the switchURL parameter.
 */
package com.obroren.web.fabric;

import java.awt.Component;

public class DummyApplet extends AbstractFabricApplet {

   ////////////////////////////////////////////////////////////
   //
   //    Initialization -- see AbstractFabricApplet for more
   //

    public void init() {
	super.init();
	m_polltime.setText(NOTAVAILABLE_STRING);
	m_ethermask.setFont(m_italic); 
	m_ethermask.setText(NOTAVAILABLE_STRING);
	m_fcmask.setFont(m_italic); 
	m_fcmask.setText(NOTAVAILABLE_STRING);
    }
    
    public String getAppletInfo() {
	return APPLET_INFO;
    }

    ////////////////////////////////////////////////////////////
    //
    // Callbacks into AbstractFabricApplet
    //
    
    protected Component getDataPush() {
	return new True();
    }

    protected String getURL(String sw) {
	return getParameter("switchURL") + sw;
    }

    /**
     * FabricWideApplet.getFabricMap compares info strings exactly with this value to choose the
     * applets it reads, so changing it drops this applet from that map.
     */
    public static String APPLET_INFO =
	"DummyApplet. Copyright (c) 1999-2000 by Example Networks Corp. All rights reserved.";
}
