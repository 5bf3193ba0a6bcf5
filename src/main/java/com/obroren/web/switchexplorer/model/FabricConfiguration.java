/*
 * Loads per-switch property blocks from a page fetched relative to a launch URL and serves them by
 * switch key. initialize creates the shared instance. update compares the fabric's last-change
 * stamp with the stored one and, when they differ, starts a background thread that downloads the
 * page and parses each --BEGIN/--END block into Properties keyed by its SWITCH value. getProperty
 * and the loading thread both lock the shared instance, so a read waits while a load is parsing.
 * initialize must run before getInstance or getProperty return anything usable.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Holds per-switch properties loaded from FabricConfiguration.html.
 * This class functions as a singleton but is not a pure singleton because it can be
 * re-initialized and reloads its data when the fabric changes.
 */
public class FabricConfiguration 
{
	private static Logger logger = WTLoggerFactory.getLogger(FabricConfiguration.class);
	
    private static FabricConfiguration s_instance = null;
	

    /**
     * Maps each SWITCH value to its SwitchProperty. Entries are only added or updated, never
     * removed, so a switch that disappears from the page keeps its old values.
     */
    private Hashtable m_switchProperties = new Hashtable();
    
	private URL m_launchURL;

	/**
	 * Page name resolved against m_launchURL on each load.
	 */
	private static final String SECPOLICY = "FabricConfiguration.html";
	// This is used to differentiate the parsing results.	
	private static final String BEGIN 	= "--BEGIN";
	private static final String END 	= "--END";
	/**
	 * Key inside each block whose value identifies the switch; a block without it is stored under
	 * "Unknown".
	 */
	private static final String WWN 	= "SWITCH";
	
	
    private FabricConfiguration( URL url ) 
    {    
    	this.m_launchURL = url;
    }

    public static FabricConfiguration getInstance() { return s_instance; }
    
    /**
     * Replaces any previous instance, which discards the loaded properties and the stamp, so the
     * next update reloads.
     */
    public  static synchronized void initialize( URL url )
	{
		s_instance = new FabricConfiguration( url );
	}
    
    /**
     * Locking on s_instance throws NullPointerException if initialize has not run.
     */
    public static String getProperty(String WWN, String property) 
    {
    	synchronized (s_instance) {
    		return s_instance.getProp(WWN, property);
    	}
    }
    /**
     * 
     * @param WWN the switch key
     * @param property the property name
     * @return the property value, or null if the switch is unknown
     */
    protected String getProp(String WWN, String property) 
    {
    	String propVal = null;
    	if (m_switchProperties.containsKey(WWN)) {
    		SwitchProperty p = (SwitchProperty)m_switchProperties.get(WWN); 
    		propVal = p.getSwitchProperty(property);    		
    	}
    	return propVal;
    }

    public void update( FabricModel fabric )
    {
    	// While the fabric is reconfiguring, the stamp is left unchanged, so the reload waits for
    	// a later update.
    	if( fabric.isFabricReconfiguring() )
    		return;    	    	    
    	
    	String fabricModTime = fabric.getLastFabricChanged();
    	
    	// fabricTimeStamp starts empty, so the first update with a non-empty stamp triggers a
    	// load.
    	if( !fabricTimeStamp.equals( fabricModTime )  )
    	{
    		loadProperties( this.m_launchURL );
    	}
    	
    	// The stamp is stored as soon as the load starts, not when it finishes, so a load that
    	// fails is not tried again until the fabric stamp changes.
    	fabricTimeStamp = fabricModTime;    	
    }
    
    public String getFabricTimeStamp()
    {
    	return fabricTimeStamp;
    }
    
  /**
   * Starts a background load of the switch properties.
   * 
   * @param url
   */
    private void loadProperties( URL url ) 
    {
    	// Each call starts a new thread, so update returns before the data is in place.
    	FabricConfigurationPoller poller = new FabricConfigurationPoller(url);
    	poller.start();
    }
  
    public void list() {
    	logger.debug( "Printing keys:" );
    	Enumeration keys = m_switchProperties.keys();
    	while(keys.hasMoreElements()) {
    		String key = (String)keys.nextElement();
    		logger.debug( key );
    	}
    	logger.debug( "Printing values:");
    	Collection values =  m_switchProperties.values();
    	Iterator it = values.iterator();
    	while(it.hasNext()) {
    		SwitchProperty p = (SwitchProperty)it.next();
    		p.printProperties();
    	}
    }
    
    private void parse(InputStream in)
    {
    	try {
    		InputStreamReader isr = new InputStreamReader(in);
    		BufferedReader br = new BufferedReader(isr);
    		StringBuffer buffer = null;
    		while( (buffer = getNextBuffer(br)) != null){
    			ByteArrayInputStream bis = new ByteArrayInputStream(buffer.toString().getBytes());    			
    			Properties p = new Properties();
    			p.load(bis);
    			String wwn = p.getProperty(WWN, "Unknown");
    			SwitchProperty sp = 
    				(SwitchProperty) m_switchProperties.get(wwn);
    			// A key seen before keeps its SwitchProperty object, and the new values are merged
    			// into it through update.
    			if (sp == null) {
    				sp = new SwitchProperty(wwn);
    				m_switchProperties.put(wwn, sp);
    			}
    			sp.update(p);	
    		}
    	} catch (IOException ioe) {
    		logger.error( "IOException : {0}" , ioe.getMessage() );
		}
    }
  
    private StringBuffer getNextBuffer(BufferedReader br) 
    {
    	StringBuffer b = null;
    	try {
    		String line = null;
    		while( (line = br.readLine()) != null) {
    			if (line != null && line.startsWith(BEGIN)) {
    				b = new StringBuffer();
    				// Skips the marker and one separator character, so "--BEGIN SWITCH=10" leaves
    				// "SWITCH=10", and the rest of the marker line becomes the block's first
    				// property line.
    				line = line.substring(BEGIN.length() + 1);
    				b.append( line + "\n" );
    				line = br.readLine();
    				// The END line itself is not kept, and a block with no END takes the rest of
    				// the stream.
    				while (line != null && !line.startsWith(END)) {
    					b.append(line + "\n");
    					line = br.readLine();
    				}
    				break;
    			}
    		}
    	} catch (Exception e) {
    		logger.error( "Exception:{0}" , e.getMessage() );
		}
    	// Returns null once no further BEGIN line is found, which ends the loop in parse.
    	return b;
    }

    private class FabricConfigurationPoller extends Thread
    {
    	private URL m_host;
    	
		public FabricConfigurationPoller( URL u )
    	{
    		this.m_host = u;
    	}
    	
		public void run() 
    	{
    		logger.debug( "Loading " + SECPOLICY + "......" );

    		// Holds the instance lock for the whole download and parse, so getProperty callers see
    		// the map only between loads.
    		synchronized (s_instance) 
    		{
    			try
    			{    	 
    				// Errors are caught and logged, and whatever blocks were already stored stay
    				// in the map.
    				InputStream in = NetAdapter.getInputStream(new URL(m_launchURL, SECPOLICY));
    				parse(in);
    				in.close();
    			}
    			catch( Exception e )
    			{
    				logger.error( "Exception :{0}" , e.getMessage() );
    				logger.error( "Unable to retrieve SecuritySetting.html" );    				
    			}    			
    		}
    		logger.debug( "End loading HTTP Properties" );
       	}   
    }
    
    //
    // Private Data Members
    //

	private String fabricTimeStamp = "";
}
