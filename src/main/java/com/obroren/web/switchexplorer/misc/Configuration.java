/*
 * Holds process-wide display and proxy settings behind a lazily created singleton, and turns a
 * SwitchInfo into the label shown for a switch according to the chosen display mode. getInstance
 * creates the object on its first call. destroy drops it, so the next getInstance returns a fresh
 * object with the defaults: switch-name display, no proxy URL and isProxy4x false.
 */
package com.obroren.web.switchexplorer.misc;

import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.net.URL;

public class Configuration {

    public static final int DISPLAY_TYPE_WWN = 1;
    public static final int DISPLAY_TYPE_SWITCH_NAME = 2;
    public static final int DISPLAY_TYPE_IP = 3;

    public static final int DEFAULT_POLLING_INTERVAL = 5;   

    private static Configuration instance = null;
	
    /**
     * Holds exactly one of the three DISPLAY_TYPE values; each setter below overwrites it.
     */
    private int displayType = DISPLAY_TYPE_SWITCH_NAME;

    private URL proxyURL = null;
    
    private boolean isProxy4x = false;
    
    /**
     * Protected rather than private, so subclasses and classes in this package can create
     * instances outside getInstance.
     */
    protected Configuration() {
    }

    public static synchronized Configuration getInstance() {        
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }
    
    public static void destroy(){
    	instance=null;
	}

    public URL getProxyURL() {
		return proxyURL;
	}

	public void setProxyURL(URL proxyURL) {
		this.proxyURL = proxyURL;
	}
	
	public void setProxy4x(boolean isProxy4x){
		this.isProxy4x=isProxy4x;
	}
	
	public boolean isProxy4x(){
		return isProxy4x;
	}

	public String getSwitchDisplayLabel( SwitchInfo switchInfo )
    {
        if ( this.isDisplayTypeWWN() ) {
            return switchInfo.getMorphWorldName();
        }
        else if ( this.isDisplayTypeSwitchName() ) {
            return switchInfo.getSwitchName();
        }
        else {
        	// IP mode: when both addresses are empty the label is UnknownIP, and an empty or "::"
        	// IPv6 address falls back to the IPv4 string.
        	if ((switchInfo.getEthernetIP().length() == 0) && (switchInfo.getEthernetIPv6().length() == 0)) {
        		return "UnknownIP";
        	} else if ((switchInfo.getEthernetIPv6().length() == 0) || switchInfo.getEthernetIPv6().equals("::")) {
        		return switchInfo.getEthernetIP();
        	} else {
        		// strip the prefix length from the IPv6 address
        		String address = switchInfo.getEthernetIPv6();
        		// Drops the prefix length, so fe80::1/64 becomes fe80::1; an address without a
        		// slash is returned unchanged.
        		address = address.split("/")[0];
        		return address;
        	}
        }
    }

    public void setDisplayTypeWWN()
    {
        this.displayType = DISPLAY_TYPE_WWN;
    }

    public void setDisplayTypeSwitchName()
    {
        this.displayType = DISPLAY_TYPE_SWITCH_NAME;
    }

    public void setDisplayTypeIP()
    {
        this.displayType = DISPLAY_TYPE_IP;
    }
    
    public boolean isDisplayTypeWWN() 
    {
        return this.displayType == DISPLAY_TYPE_WWN;
    }
    
    public boolean isDisplayTypeSwitchName()
    {
        return this.displayType == DISPLAY_TYPE_SWITCH_NAME;
    }
    public boolean isDisplayTypeIP()
    {
        return this.displayType == DISPLAY_TYPE_IP;
    }
}
