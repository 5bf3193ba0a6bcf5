/*
 * Keeps per-switch display capabilities in a static table keyed by switch IP: minimum JVM version,
 * proxy support, icon name and right-frame support. It also checks a web license flag. Callers
 * register switches with addSwitchInfo, then pollMetaInfo fetches one combined response for all
 * registered IPs through the redirect page of a given host. That response is split into per-IP
 * sections with Pages, and update parses each section as Java properties. createMetaInfo stores an
 * entry only for an IP not yet in the table, and getInstance and isMetaInfoAvailable look entries
 * up by the host part of a URL.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.PropertiesParser;
import com.obroren.web.switchexplorer.job.DataUnavailableException;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class MetaInfo 
{
	// Logging
	private static Logger logger = WTLoggerFactory.getLogger(MetaInfo.class);

	// Properties
	private static final String SUPPORTEDMINJVMVERSION = "supportedMinJVMVersion";
	private static final String SUPPORTSPROXY = "supportsProxy";
	private static final String SWITCHICONNAME = "switchIconName";
	private static final String SUPPORTSRIGHTFRAME = "supportsRightFrame";	
	private static final String FIRMWAREVERSION = "firmwareVersion";
		
	// License Check
	private static final String WEBLICENSE = "checkWebLicense"; 
	private static final String ISEXCEEDED = "isExceeded";
	private static final String EXPIREDMSG = "WEBTOOLS HAS BEEN DISABLED."; 
				
	// Shared structures 
	private static Hashtable metaInfos = new Hashtable(); // IP -> MetaInfo
	/**
	 * Keeps registration order, and the same IP can appear more than once because addSwitchInfo
	 * does not check for duplicates.
	 */
	private static ArrayList IPs = new ArrayList(); //List of IPs
	private static boolean infoAvailable = false;
	/**
     * MetaInfo for a switch
     */
	private String supportedMinJVMVersion;
	private boolean supportsProxy;
	private String switchIconName;
	private boolean supportsRightFrame;

    /** Constructor
     * Hidden Constructor
     */
	protected MetaInfo(	String supportedMinJVMVersion,
						boolean supportsProxy,
						String switchIconName,
						boolean supportsRightFrame)
    {	
		this.supportedMinJVMVersion = supportedMinJVMVersion;
		this.supportsProxy = supportsProxy;
		this.switchIconName = switchIconName;
		this.supportsRightFrame = supportsRightFrame;
    }    
                
    //=======================================================================
    // public - Accessors 
    //=======================================================================        
    public static synchronized void addSwitchInfo(SwitchInfo aSwitch)
	{
    	// Only the connection IP is kept; it becomes one entry of the HOST_IP list and the key for
    	// the parsed metadata.
    	IPs.add(aSwitch.getConnectionIP());	    	
	}

	public static boolean isInfoAvailable()
	{
	    return infoAvailable;
	}
	
    /**
     * Any exception during fetch or parse is logged and swallowed, so a switch that failed simply
     * has no entry and isMetaInfoAvailable stays false for it.
     */
    public static void pollMetaInfo(URL switchURL)
	{
    	StringBuffer ipString = new StringBuffer();  
        for ( int i = 0; i < IPs.size() ; i++ ) 
        {	        	        	
        	String ip = (String) IPs.get(i);
        	if ( i != 0 ) ipString.append(",");
        	ipString.append(ip);
        }

        // With no registered switches no request is sent.
        if ( IPs.size() == 0 ) return;
        
        try
        {
        	long startTime = (new Date()).getTime();
        	
            // get a URL
        	URL url = new URL( "http://" + switchURL.getHost() + "/redirect.html"
        		+ "?HOST_IP=" + ipString.toString()
        		+ "&PAGE=" + "metaInfo.html");
            logger.debug("Polling page :{0} ", new Object[] { url } );
                    
            // get the network input stream
            URLConnection urlConnection = url.openConnection();
            urlConnection.setRequestProperty("cookie","dummy");
            InputStream stream = urlConnection.getInputStream();

            // add pages to hash map of pages
            InputStreamReader streamReader = new InputStreamReader(stream);
            // Pages reads the whole response and indexes each "--BEGIN PAGE <ip> <name>" section
            // by its IP token, so the lookup below must match the exact IP string sent.
            Pages pages  = new Pages(streamReader);
            
            long fetchTime = (new Date()).getTime() - startTime;

            // update the meta info for each IP
            for ( int i = 0; i < IPs.size() ; i++ )
            {	        	
            	String ip = (String) IPs.get(i);
            	// Null means the response had no section for this IP.
            	StringBuffer buffer = pages.getPage( ip );
            	if(buffer != null)
            	{
            		// set the metaInfo data			    
            		update(ip, new ByteArrayInputStream(buffer.toString().getBytes()) );
            	}
            	else
            		logger.error("Page null for IP in GroupSwitchModelPoller:{0} ", new Object[] { ip } );
            }                        
        } 
        catch ( Exception e)
        {
        	logger.error("Error in polling metainfo", e, new Object[] { });
        }
	}	
    
	public static synchronized MetaInfo getInstance(URL url) 
	{
		// Returns null when no entry exists; the URL host must be the same IP string that was
		// registered, as no name resolution happens here.
		return (MetaInfo) metaInfos.get(url.getHost()); 
	}

	public static synchronized boolean isMetaInfoAvailable(URL url)
	{
		if(metaInfos.containsKey(url.getHost()))
			return true;
		
		return false;
	}
	
	//=======================================================================
    // private Mutators 
    //=======================================================================
	private static void update(String ip, InputStream stream)
	{
		Properties properties = new Properties();
		try
		{
			properties.load(stream);		
			
			String supportedMinJRE = properties.getProperty(SUPPORTEDMINJVMVERSION);
						
			boolean supportsProxy = false;
			//check the value
			String aValue = properties.getProperty(SUPPORTSPROXY);
			if (aValue != null) 
			{
				// Only a case-insensitive "true" enables the flag; a missing key or any other
				// value leaves it false.
				if(aValue.equalsIgnoreCase("true"))
				{
					supportsProxy = true;
				}	
			}
			
			String switchIconName = properties.getProperty(SWITCHICONNAME);
			
			boolean supportsRightFrame = false;
			aValue = properties.getProperty(SUPPORTSRIGHTFRAME);
			if (aValue != null) 
			{				                            
				if(aValue.equalsIgnoreCase("true"))
				{
					supportsRightFrame = true;
				}	
			}
			// Without a minimum JVM version nothing is stored for this IP, even when the other
			// keys are present; a missing icon name is stored as null.
			if(supportedMinJRE == null)
				return;
			
			createMetaInfo(ip, supportedMinJRE, supportsProxy, switchIconName, supportsRightFrame);					
		} 
		catch (IOException e)
		{
			logger.error("Failed to update....", e, new Object[] { });
		}	
	}
		
	private static synchronized void createMetaInfo(String ip, String supportedMinJRE, boolean supportsProxy, 
													String switchIconName, boolean supportsRightFrame)
	{	
		MetaInfo metainfo = new MetaInfo(supportedMinJRE, supportsProxy, switchIconName, supportsRightFrame);				
		// An existing entry is never replaced, so later polls do not refresh data already stored
		// for an IP.
		if(!metaInfos.containsKey(ip))
			metaInfos.put(ip, metainfo);	
	}
	
    //=======================================================================
    // public Accessors 
    //=======================================================================    
	public String getSupportedMinJVMVersion() 
	{
		return supportedMinJVMVersion;
	}

	public boolean getSupportsProxy() 
	{
		return supportsProxy;
	}

	public String getSwitchIconName() 
	{
		return switchIconName;
	}

	public boolean getSupportsRightFrame() 
	{
		return supportsRightFrame;
	}
	
	/**
	 * Reads the first properties block from the URL and returns true only when checkWebLicense is
	 * "true" in any case and the upper-cased isExceeded value does not contain EXPIREDMSG. Missing
	 * keys default to "false". DataUnavailableException reaches the caller, while an empty
	 * response or any other failure yields false.
	 */
	public static boolean isLicensePresent(URL url) throws DataUnavailableException
	{
		boolean licenseAvailable = false;
		try 
		{
			InputStream is = NetAdapter.getInputStream(url);
			PropertiesParser pp = new PropertiesParser(is);
			Iterator iter = pp.iterator();
			if(iter.hasNext()) {
				Properties props = (Properties) iter.next();
				String checkWebLicense = props.getProperty(WEBLICENSE, "false");
				String licenseString = props.getProperty(ISEXCEEDED, "false");
				licenseAvailable = checkWebLicense.equalsIgnoreCase("true") &&  
					(licenseString.toUpperCase().indexOf(EXPIREDMSG) == -1) ;
			}		
		} catch (DataUnavailableException due) {
			throw due;
		} catch (Exception e) {
			// any other failure means no license
		}
		
		return licenseAvailable;
	}
}
