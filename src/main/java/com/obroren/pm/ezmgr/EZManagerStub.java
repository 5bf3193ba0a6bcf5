/*
 * Lets the applet run outside a browser by reporting one URL as both code base and document base,
 * and by answering parameters from a map filled through setParameter.
 */
package com.obroren.pm.ezmgr;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

class EZManagerStub implements AppletStub {
    URL base;
	HashMap<String, String> parameters;

	public EZManagerStub(String hostName) {
	    try {
	    	base = EZManager.getWebStartedCodeBase();
	    	if (base == null){
	    		base = new URL("http://" + hostName);
	    	}
	    } catch (MalformedURLException e) {
	        System.out.println("error ..." + e);
	    }

	    parameters = new HashMap<String, String>();

	}

	public void appletResize(int width, int height) {
	}

	public AppletContext getAppletContext() {
	    return null;
	}

	public URL getCodeBase() {
	    return base;
	}

	public URL getDocumentBase() {
	    return base;
	}

	public void setParameter( String key, String value ) {
	    parameters.put( key, value );
	}

	/**
	 * Keys never set return null, as do keys set to a null value.
	 */
	public String getParameter( String name ) {
	    return  parameters.get( name );
	}

	public boolean isActive() {
	    return false;
	}
}
