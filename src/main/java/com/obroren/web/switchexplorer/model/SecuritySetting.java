/*
 * Builds URLs to switches through one process-wide instance, created by initialize from the launch
 * URL and the WWN of the local switch. A path for the local switch is resolved against the launch
 * URL. For another switch the current protocol is tried first and then the other one, each only if
 * enabled, with port and host taken from per-switch FabricConfiguration properties or defaults.
 * initialize must run before getInstance or the static getURL methods, and setFabricModel
 * optionally supplies firmware versions used to refuse HTTPS.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.MalformedURLException;
import java.net.URL;

public class SecuritySetting
{
	// Logging
	private static Logger logger = WTLoggerFactory.getLogger(SecuritySetting.class);

	// Ipmlementation
	private static SecuritySetting s_instance = null;

	// Shared with multiple switches/browsers
	// local switch specific i.e Ethernet
	private URL m_launchURL;
	private String m_localwwn;
	/**
	 * While null, the firmware check in isProtocolEnabled is skipped.
	 */
	private FabricModel fabricModel = null;

	// Switch Properties
	private static final String 	HTTP      			= "http";
	private static final String 	HTTPS     			= "https";
	private static final String		HTTPCAP	  			= "http.enabled";
	private static final String		HTTPSCAP  			= "http.ssl.enabled";
	private static final String		HTTPPORT  			= "http.port";
	private static final String		HTTPSPORT 			= "http.ssl.port";
	private static final String		HTTPNAME  			= "http.lookupName";
	/**
	 * Enable flags count as on only for exactly "1".
	 */
	private static final String 	ENABLED   			= "1";

	// Defaults
	private static final boolean DEFAULT_HTTP_CAPABILITY  = true;
	private static final boolean DEFAULT_HTTPS_CAPABILITY = false;
	private static final int 	 DEFAULT_HTTP_PORT		  = 80;
	private static final int	 DEFAULT_HTTPS_PORT		  = 443;

	private SecuritySetting(URL url, String localwwn){
		m_launchURL = url;
		m_localwwn = localwwn;			
	}

	public static SecuritySetting getInstance(){		
		return s_instance;
	}

	public static synchronized void initialize(URL url, String localwwn) 
	{			
		s_instance = new SecuritySetting(url, localwwn);					
	}

	/**
	 * The null WWN makes getTargetURL treat the target as the local switch.
	 */
	public static URL getURL(String path){
		return s_instance.getTargetURL(null, null, path);
	}

	public static URL getURL(String wwn, String switchIP, String path){		
		return s_instance.getTargetURL(wwn, switchIP, path);
	}

	public URL getTargetURL(String wwn, String switchIP, String path){
		URL targetURL = null;
		try {
			String pathname = path;
			// Adds a missing leading slash, e.g. "switch.html" becomes "/switch.html", so the path
			// resolves from the root of the launch URL.
			if(pathname.indexOf('/') != 0)
				pathname = "/" + pathname;
			// A null or local WWN reuses the launch URL's protocol, host and port unchanged.
			if(wwn == null || wwn.equals(m_localwwn) ){
				targetURL = new URL(m_launchURL, pathname);
				logger.debug("getURL for local :{0} ", new Object[] { targetURL } );
			} else {
				String currP = m_launchURL.getProtocol();
                targetURL = getURLProtocol(wwn, currP, switchIP, pathname);
			    // If neither protocol is enabled for the switch, the result stays null.
			    if(targetURL == null) {
                   targetURL = getURLProtocol(wwn, toggleProtocol(currP), switchIP, pathname);
			}
				logger.debug("getURL : {0}", new Object[] { targetURL } );
			}
		} catch (MalformedURLException e) {
			logger.error("Unable to construct URL:{0} ", new Object[] { e.getMessage() });
			targetURL = null;
		}
		return targetURL;
	}
	
	private URL getURLProtocol(String wwn, String currP, String switchIP, String path)
			throws MalformedURLException
	{
		URL tURL = null;

		if(isProtocolEnabled(wwn, currP)){
			int port = getPort(wwn, currP);
			if(isDefaultPort(currP, port))
				tURL = new URL(currP, getHost(wwn, switchIP), path);
			else
				tURL = new URL(currP, getHost(wwn, switchIP), port, path);
		}	

		return tURL;
	}
	
	public boolean isCurrentProtocolHTTP(){
		return isCurrentProtocol(HTTP);
	}

	public boolean isCurrentProtocolHTTPS(){
		return isCurrentProtocol(HTTPS);
	}

	public boolean isCurrentProtocol(String protocol){
		return m_launchURL.getProtocol().equalsIgnoreCase(protocol); 
	}

	/**
	 * Any protocol other than http maps to http.
	 */
	private String toggleProtocol(String protocol){
		String newProtocol = HTTP;
		if(protocol.equalsIgnoreCase(HTTP))
			newProtocol = HTTPS;		
		return newProtocol;
	}

	private boolean isDefaultPort(String protocol , int port){
		boolean isDefault = true;
		// Any protocol other than https is compared against port 80.
		if(protocol.equalsIgnoreCase(HTTPS)){
			if(port != DEFAULT_HTTPS_PORT)
				isDefault = false;
		} else if(port != DEFAULT_HTTP_PORT){
			isDefault = false;
		}				
		return isDefault;
	}

	private boolean isProtocolEnabled(String wwn, String protocol){
		boolean isEnabled = false;
		SwitchInfo targetSwitch = null;
		if(fabricModel != null)
			targetSwitch = fabricModel.getSwitchInfo(wwn);
		// Protocols other than http and https count as disabled.
		if(protocol.equalsIgnoreCase(HTTP)){
			isEnabled = isHTTPenabled(wwn);			
		} else if (HTTPS.equalsIgnoreCase(protocol)){
			// For a switch known to the fabric model, these firmware prefixes refuse HTTPS
			// whatever the configuration says. For example, "v4.1.0" yields false, while "v4.4.0"
			// goes on to the configuration check.
			if(targetSwitch != null && (targetSwitch.getFWVersion().startsWith("v2")
					|| targetSwitch.getFWVersion().startsWith("v3")
					|| targetSwitch.getFWVersion().startsWith("v4.0")
					|| targetSwitch.getFWVersion().startsWith("v4.1")
					|| targetSwitch.getFWVersion().startsWith("v4.2"))){
				return false;
			}
			isEnabled = isHTTPSenabled(wwn);
		}		
		return isEnabled;
	}

	public int getPort(String wwn, String protocol){
		int port = DEFAULT_HTTP_PORT;
        // Any protocol that is not http takes the HTTPS port.
        if(protocol.equalsIgnoreCase(HTTP))
        	port = getHTTPPort(wwn);
		else
			port = getHTTPSPort(wwn);		
		return port;
	}

	public String getHost(String wwn, String switchIP){
		// The given switch IP is returned whenever any condition below fails.
		String host = switchIP;
		// Use the lookup name (http.lookupName) as host when launched over HTTPS,
		// HTTPS is enabled for the switch and the name resolves to the switch IP
		if(isCurrentProtocolHTTPS()){
			if(isHTTPSenabled(wwn)){
				String name = FabricConfiguration.getProperty(wwn, HTTPNAME);
				if(name != null){
					String resolveIP = NetAdapter.getHostIP(name);
					if(switchIP.equals(resolveIP))
						host = name;
				}
			}
		}
		return host;
	}

	public boolean isHTTPenabled(String wwn){
		boolean valid = DEFAULT_HTTP_CAPABILITY;
		String  value = FabricConfiguration.getProperty(wwn,HTTPCAP);
		// Only a missing property falls back to enabled; "0" or "true" disable HTTP.
		if(value != null )
			valid = value.equals(ENABLED);
		return valid;
	}

	public boolean isHTTPSenabled(String wwn){
		boolean valid = DEFAULT_HTTPS_CAPABILITY;
		
		/*
		 * If the WebTools launch url is https and switch doesn't exist 
		 * in configuration, assume https is enabled
		 */
		if(m_launchURL.getProtocol().equalsIgnoreCase(HTTPS)) {
			valid = true;
		}
		
		// A configured value overrides the launch-protocol default in either direction.
		String  value = FabricConfiguration.getProperty(wwn,HTTPSCAP);
		if(value != null )
			valid = value.equals(ENABLED);
		return valid;
	}

	public int getHTTPPort(String wwn){
		return parseInt(FabricConfiguration.getProperty(wwn,HTTPPORT), DEFAULT_HTTP_PORT);
	}

	public int getHTTPSPort(String wwn){
		return parseInt(FabricConfiguration.getProperty(wwn,HTTPSPORT), DEFAULT_HTTPS_PORT);
	}

	/**
	 * A null or non-numeric value returns the default, e.g. "abc" for http.port gives 80 and logs
	 * the error.
	 */
	private int parseInt(String value, int defaultValue){
		int val = defaultValue;
		try {
			if(value != null)
				val = Integer.parseInt(value);
		} catch (NumberFormatException nfe){
			logger.error("Exception:{0}", new Object[] { nfe.getMessage() });
			val = defaultValue;
		}
		return val;
	}        

	public void setFabricModel(FabricModel fabricModel) {
		this.fabricModel = fabricModel;
	}

	public FabricModel getFabricModel() {
		return fabricModel;
	}
}
