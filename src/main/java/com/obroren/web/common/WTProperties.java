package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * WebTools properties loaded from switch firmware.  
 */
public class WTProperties
{
    private static Logger logger = WTLoggerFactory.getLogger(WTProperties.class);
    private static WTProperties s_instance = null;
    private URL m_codebase = null;
    private Properties  m_properties;
    private int m_errorcode = 0;
	private String m_errormsg;
    
	public static final String UIPROPERTIES = "UIProperties.html";

	// the response code looks like this:
	//--BEGIN GET_RESPONSE
	//ErrorCode=0
	//ErrorMessage=0
	//--END
	private static final String BEGINGETRESP = "--BEGIN GET_RESPONSE";
	private static final String BEGINPOSTRESP = "--BEGIN POST_RESPONSE";
	private static final String ENDRESP = "--END";
	private static final String ERRORCODE = "ErrorCode";
	private static final String ERRORMSG = "ErrorMessage";
	
    /**
     * Loads from the switch at construction. A non-200 reply leaves the properties empty rather
     * than failing.
     */
    protected WTProperties(URL codebase) 
    {
        m_codebase = codebase;
        m_properties = new Properties();
		this.load();
    }

    /*
     * For webtools built into switches. There is no codebase
     * for this one, because the webtools is running directly in the switch
     */
	protected WTProperties() 
	{
		m_properties = new Properties();

		/* There is no codebase for webtools running in the switch.
		 */
		m_codebase = null;
		loadFixedProperties();
  	}

  	/**
  	 * Initialize WebTools properties 
  	 * @param url codebase of current logged in switch
  	 */
  
  	public static void init(URL url)
  	{
  	   	// Locking on the constant string only serializes the two init methods. getInstance and the
  	   	// static accessors read the instance without the lock.
  	   	synchronized(UIPROPERTIES)
   		{
     		s_instance = new WTProperties(url);
   		}
  	}

	/**
	 * Initializes static data with the fixed properties
	 * so that this class can be used from the webtools.
	 */
	public static void init() 
	{
	    synchronized (UIPROPERTIES) 
    	{
			s_instance = new WTProperties();
		}
	}

  	/**
   	 * Get the instance of WT Properties
   	 * @return WT Properties instance
   	 */
 
  	public static WTProperties getInstance()
  	{
    	if(s_instance == null)
    	{
      		throw new IllegalStateException("WT Properties must be initialized before it can be used");
    	}

    	return s_instance;
  	}

	/**
	 * @param input the input key which will be used to look up the 
	 *		  WebTools properties.
	 * @return Get a UI property. 
	 */
	public String getProperty(String input) 
	{
		return m_properties.getProperty(input);
	}

	/**
	 * @param key key string about the value.
	 * @param defval value string.
	 * @return Get a UI property. If 'key' is not present, it is set to the default value 'defval'
	 *
	 */
	public String getProperty(String key, String defval)
	{
		// Missing keys are stored with the default value, so later one-argument lookups and the
		// writer see it too. A null default throws NullPointerException from Properties.
		if(!m_properties.containsKey(key))
		{
			m_properties.setProperty(key, defval);
		}
		return m_properties.getProperty(key);
	}

	/**
	 * Set a UI property.
	 * @param key key string about the value.
	 * @param val value string.
	 */
	public void setProperty(String key, String val) 
	{
		if(key != null) 
		{
			m_properties.setProperty(key, val);
		}
	}

  	/**
   	 * Get a UI property
   	 * @param key key string about the value
   	 * @return value string
   	 */

  	public static String getProp(String key)
  	{
    	return s_instance.getProperty(key);
  	}

	/**
	 * @param key key string about the value.
	 * @param defval value string.
	 * @return String.Get a UI property. 
	 */

	public static String getProp(String key, String defval)
	{
	    return s_instance.getProperty(key, defval);
	}

	/**
	 * @param key key string about the integer value
	 * @return int Get a UI property.
	 */

	public static int getPropInt(String key)
	{
		// Returns 0 for a missing key. Non-numeric text throws NumberFormatException.
		String val = s_instance.getProperty(key);
        	if(val == null)
        	{
            	return 0;
        	}
        	return Integer.parseInt(val);
    }

	/**
	 * @param key key string about the integer value
	 * @param defval default value.
	 * @return int Get a UI property.
	 */

	public static int getPropInt(String key, int defval) 
	{
		// Cannot be null after the default is stored, so the null branch is not reached. Stored
		// text that is not numeric still throws.
		String val = s_instance.getProperty(key, String.valueOf(defval));
	    if (val == null) 
		{
		  return defval;
        }
    	return Integer.parseInt(val);
	}

  	/**
   	 * Set a UI property
   	 * @param key key string about the value
   	 * @param val value string
   	 */

  	public static void setProp(String key, String val)
  	{
    	s_instance.setProperty(key, val);
  	}

	/**
	 * @return properties Get the properties.
	 */
	public Properties getProperties() 
	{
	    return m_properties;
	}

	/**
	 * @return URL Get Codebase of the switch.
	 */
	public URL getCodebase() 
	{
	    return m_codebase;
	}

	private void load()
	{
		// Send a request (GET method)
		Response response = new SecureRequest(UIPROPERTIES, null).sendWithRetry(m_codebase);

		// Assuming the request status 200 OK, 
		// otherwise just return without doing anything
		if (response.getStatus() != 200) 
		{
			return;
		}

		// Both parsers share one reader. The header must be consumed first so that parseProperties
		// starts reading after the "--END" line.
		String buff = response.getData();
		ByteArrayInputStream bais = new ByteArrayInputStream(buff.getBytes());
		BufferedReader reader = new BufferedReader(new InputStreamReader(bais));

		// The http response code comes back like this:
		//--BEGIN GET_RESPONSE
		//ErrorCode=0
		//ErrorMessage=0
		//--END
		parseResponseCode(reader);

		// Now we can parse the properties
		parseProperties(reader);
	}

    /**
     * Defaults used when there is no codebase to load from. Interval units differ between keys:
     * the datetime poll is in milliseconds, as its comment says.
     */
    private void loadFixedProperties()
	{
	    // This to set default SwitchPollingInterval for webtools
	    m_properties.put("SwitchView.Switch.PollingInterval",
			"15");
	    // This is to set default SwitchPollingInterval to fetch date/time data from the switch.
	    // In milliseconds
	    m_properties.put("SwitchAdmin.DatetimePolling.Interval",
			"60000");

	    /*
	     * Alarm Notification polling interval.
	     */
	    m_properties.put("FabricWatch.AlarmNotification.PollingInterval",
			"15000");

		// Custom thresholds commit status polling interval.
	    m_properties.put("FabricWatch.Commit.PollingInterval",
			"3000");

		// Name server data polling interval
    	m_properties.put("NameServer.NSDataPolling.Interval",
     			"15000");

     	 	// Commit status polling interval
		m_properties.put("ZoneAdmin.CommitStatusPolling.Interval", "10000");

		// Zoneing data polling interval
		m_properties.put("ZoneAdmin.ZoneDataPolling.Interval", "10000");


		//performance monitor
		m_properties.put("PerfMonitor.General.MaxCanvasLimit","20");

	    /* max number of graph panels per web page. */
	    m_properties.put("PerfMonitor.General.MaxGraphPanelLimit","8");

	    m_properties.put("PerfMonitor.PortThroughputGraph.PollingInterval","30");
	    m_properties.put("PerfMonitor.SwitchAggregateThroughputGraph.PollingInterval",
			"30");

		m_properties.put("PerfMonitor.SwitchThroughputUtilizationGraph.PollingInterval",
			"30");
	    m_properties.put("PerfMonitor.SidDidGraph.PollingInterval","30");
	    m_properties.put("PerfMonitor.PortErrorGraph.PollingInterval","30");
	    m_properties.put("PerfMonitor.SwitchPercentUtilizationGraph.PollingInterval",
			"30");

	    	m_properties.put("PerfMonitor.ScsiRWLunGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiIpGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.PortErrorSnapShotGraph.PollingInterval"
			,"30");
		m_properties.put("PerfMonitor.AlpaErrorGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiRLunGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiWLunGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiRWPortGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiRPortGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.ScsiWPortGraph.PollingInterval","30");
		m_properties.put("PerfMonitor.BladeAggregateThroughputGraph.PollingInterval",
			"30");

		//performance monitor close
	}


	/**
	 * Each line is split at the '=' after its key, and all the text after it is kept. A line with
	 * no '=' stores its key with "". Blank lines are skipped. Keys and values are trimmed.
	 */
	private void parseProperties(BufferedReader reader)
 	{

		String line = null;

		try 
		{
			while((line = reader.readLine()) != null) 
			{
				StringTokenizer tokenizer = new StringTokenizer(line, "=");
				if (tokenizer.hasMoreTokens())
				{
				    String key = tokenizer.nextToken().trim();
				    String value = "";
				    if (tokenizer.hasMoreTokens())
				        value = tokenizer.nextToken("").substring(1).trim();

				    if (key == null || value == null)
				    {
				        Debug.print("Null value detected in property list");
				        continue;
				    }

				    m_properties.setProperty(key, value);
				}
		    }
		 }
		 catch(IOException e)
		 {
		     logger.error("Failed to parse the webtools properties", e);
		 }

	}

	/**
	 * Reads the error code and error message from the response header block.
	 * @param reader reader object.
	 */
	private void parseResponseCode(BufferedReader reader)
	{
		String line = null;
		try
		{
			line = reader.readLine();
			while(line != null
				&& !line.startsWith(BEGINGETRESP) 
				&& !line.startsWith(BEGINPOSTRESP))
			{
				line = reader.readLine();
			}
			if(line != null)
			{
				line = reader.readLine();
				while(line != null && !line.startsWith(ENDRESP))
				{
					StringTokenizer tokenizer = new StringTokenizer(line, "=");
					if(tokenizer.hasMoreTokens())
					{
						String key = tokenizer.nextToken();
						if(tokenizer.hasMoreTokens())
						{
							String val = tokenizer.nextToken();
							if (key.equalsIgnoreCase(ERRORCODE))
							{
								m_errorcode = Integer.parseInt(val);
							}
							if (key.equalsIgnoreCase(ERRORMSG))
							{
								m_errormsg = val;
							}
						}
					}
					line = reader.readLine();
				}
			}
		}
		catch(IOException e)
		{
			logger.error("Failed to parse the response", e);
		}
	}
}
