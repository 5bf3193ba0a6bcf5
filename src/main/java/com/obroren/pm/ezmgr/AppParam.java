package com.obroren.pm.ezmgr;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Properties;

import javax.swing.JApplet;

/**
 * Holds the host parameter and the applet for the process as a lazily created singleton;
 * getInstance is not synchronized, so callers are expected to use it from one thread.
 */
public class AppParam {
	// static instance
    private static AppParam m_instance = null;
	private static final String APPLET_NAME = ResManager.getString("AppParam.appletName.title");

	public static final String DEF_HOST = "HOST";
	// private member variables
	private String m_host = null;
	private JApplet m_applet = null;

    public static AppParam getInstance(){
        if(m_instance == null){
            m_instance = new AppParam();
        }
        return m_instance;
    }

    private AppParam(){
    }

    /**
     * After this the next getInstance call builds a fresh instance with a null host and applet, so
     * initParams must run again before getHost is used.
     */
    public static void deleteInstance() {
    	if (m_instance != null) {
    		m_instance = null;
    	}
    }

    /**
     * Initialize parameter processing process
     */
	public void initParams(JApplet applet) {
		this.m_applet = applet;
		// Get parameters
		m_host = applet.getParameter(AppParam.DEF_HOST);
		// Default the host to the code base host in case it is not specified in param.
		if (m_host == null) {
			// Falls back to the host the applet was loaded from, so the host is never null in
			// applet mode.
			m_host = applet.getCodeBase().getHost();
		}
	}

	public String getHost() {
		return m_host;
	}

	public void initParams(Properties prop){
		// Unlike the applet variant this has no fallback: a missing HOST key leaves the host null,
		// and the applet reference is left untouched.
		m_host = prop.getProperty(AppParam.DEF_HOST);		
	}

	public String getAppletName() {
		return APPLET_NAME;
	}

	public JApplet getApplet() {
		return m_applet;
	}

	public void setApplet(JApplet m_applet) {
		this.m_applet = m_applet;
	}

}
