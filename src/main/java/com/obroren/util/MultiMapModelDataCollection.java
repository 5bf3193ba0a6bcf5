package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.fabric.FabricWideApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class correlates information from the multimap. It is to provide a
 * trigger mechanism for the top-level map in a Fabric Wide Status Display.
 */
public class MultiMapModelDataCollection
	implements Runnable, MapElementListener
{
    private static Logger logger =
        WTLoggerFactory.getLogger(MultiMapModelDataCollection.class);

	/**
	 * These maps are used to hold reverse ("high-to-low") mappings for the
	 * components. We then use this map to get the corresponding component
	 * from the 0 level data structure. They are rebuilt on every run.
	 */
	private HashMap m_reverseMap;
	private Map m_fabricMap;

	private URL m_url;

	private Object m_outerKey;
	private MapListener m_fabricListener;
	private FabricWideApplet m_owner;

	/**
     *
     *
     * @param url the url that provides the server data
     * @param outerKey the outer Key. this is used to merge the inner maps with
     *        the outer map. the outer value will be used as a key of the inner
     *        map. e.g. outermap.key=wwn; fabricMap.key=wwn, value=ComponentMap
	 * key = the Component, value=the value of the tuple
     * @param fabricListener the Map Listener to get events
     */
	public MultiMapModelDataCollection(URL url, Object outerKey,
									   FabricWideApplet fabricListener)
	{
		m_url = url;
		m_outerKey = outerKey;
		m_fabricListener = fabricListener;
		this.m_owner = fabricListener;
	}

	/**
	 * Runs one collation pass: rebuilds the reverse maps, fetches fresh property sets from the URL
	 * and copies each value into the component it names. Exactly one event is sent per pass unless
	 * the license loop is entered: a frozen event, an add or change event, or null for "nothing
	 * changed".
	 */
	public void run()
	{
		try
		{
			m_fabricMap = m_owner.getFabricMap();

			// An empty fabric map ends the pass before any request is sent, so no listener is
			// notified at all.
			if (m_fabricMap.size() <= 0)
			{
				return;
			}

			// Must run before parsing, since the collation loop looks each wwn up in the fresh
			// reverse map and also re-registers this object as listener on every MapModel.
			createReverseMappings();
			// Reset per pass so that at most one add or change event is sent per run; mapChanged
			// may set it again and, through m_frozenStatus, keep it set.
			m_statusChanged = false;
			PropertiesParser parser = new PropertiesParser(m_url);

			Iterator it = parser.iterator();

			if(parser.getErrorState() == parser.NO_LICENSE) {
				//no license error
				int weblicense_stat = parser.NO_LICENSE;
				URLConnection conn;

			   try{
				   // Blocks this thread until checkWebLicense returns something other than 1 or 3,
				   // polling about once a second; a return of 2 also ends the loop after asking
				   // the browser to close the window.
				   while (weblicense_stat == parser.NO_LICENSE) {
					   conn = m_url.openConnection();

					   System.out.println("Checking for licenses");
					   // The same placeholder cookie header is sent by PropertiesParser when it
					   // opens the URL.
					   conn.setRequestProperty("cookie", "dummy");

					   weblicense_stat = WebLicenseCtrl.checkWebLicense(conn, m_owner, "Fabric View");
					   switch (weblicense_stat) {
						   case 1:
						   case 3:
						   {
							   // keep polling the license
							   weblicense_stat = parser.NO_LICENSE;
							   try {
								   System.out.println("Waiting...");
								   Thread.currentThread().sleep(1000);
							   }
							   catch (Exception ex) {
							   }
							   break;
						   }

						   case 2:
						   {
							   // close the current Fabric View
							   try {
							   System.out.println("Closing...");
							   URL base_doc=new URL(m_owner.getDocumentBase(),"closewin.html");
							   m_owner.getAppletContext().showDocument(base_doc);
							   }
							   catch (Exception ex) {
							   }
							   break;
						   }
						   default:
						   {

						   }
					   }

					   System.out.println("License present...");

				   }
			   }//ends try of the loop
			   catch (Exception ex) {
				   System.out.println("Error: exception in checking license of : " + m_url.toString() + "." + ex.toString());

			   }
			} else {
				while (it.hasNext())
				{
					Properties props = (Properties)it.next();
					Iterator keysIt = props.keySet().iterator();

					Object value = props.get(m_outerKey);

					// a set without the outer key cannot be collated
					if (value != null)
					{
						// collate here
						Map componentMap = (Map)m_reverseMap.get(value);
						// A wwn that is not yet in the fabric map means a switch has joined; only
						// the first such switch per pass raises an ADD event.
						if (componentMap != null) {

						   while (keysIt.hasNext())
						   {
							   String key = (String)keysIt.next();

							   // this is a valid key?
							   if (componentMap.containsKey(key))
							   {
									Map trueMap = (Map) m_fabricMap.get(value);
									
									// Writes into the live inner map of the fabric map, keyed by
									// the Component object rather than by its name.
									trueMap.put(componentMap.get(key), props.get(key));

							   }
							}
						}
						else {
							// new Switch before we can collate
							if (!m_statusChanged) {
								Debug.log.println("New Switch=>" + props.getProperty(
									"switchname") + " wwn:" + value);
								sendMapChangedEvent(new MapChangedEvent(Collections.
									unmodifiableMap(m_fabricMap)
													, m_outerKey,
													props,
													null, ModType.ADD, "put"));
								m_statusChanged = true;
							}
						}
					}
				}
							// Fewer keyed property sets than known switches is read as a switch
							// having left. Duplicate BEGIN keys collapse in the parser map and can
							// also lower size().
							if (parser.size() < m_reverseMap.size() &&
								!m_statusChanged) {
								Debug.log.println(
									"One or more switches have left the fabric");
								sendMapChangedEvent(new MapChangedEvent(Collections.
									unmodifiableMap(m_fabricMap)
													,
													"bogus", "bogus", "bogus",
													ModType.CHANGE, "bogus"));
								m_statusChanged = true;
							}


						   // Once a frozen event exists, it is re-sent on every later pass, in
						   // addition to any event sent earlier in the same pass.
						   if (m_frozenStatus)
				   {
					   sendMapChangedEvent(m_frozenEvent);
				   }
				   // nothing has changed, so notify without an event
				   else if (!m_statusChanged)
				   {
					   sendMapChangedEvent(null);
				   }
			}
		}
		catch (Throwable t)
		{
		  logger.error("Error Occurred:", t);
		}
	}

	public void mapChanged(MapChangedEvent e)
	{
		// Events whose previous value is "****" are ignored, and after the first accepted event
		// every later one is dropped because m_frozenStatus is never cleared.
		if (e.getPreviousValue().equals("****") || m_frozenStatus )
		{
			return;
		}
		Debug.log.println("Switch changed. Key:"+e.getKey()+" value:"+e.getValue()+" prev:"+e.getPreviousValue());

		m_frozenEvent = e;
		// lets set these two flags to true here, and keep them that way
		m_statusChanged = true;
		// Both flags stay true for the life of this object, so later runs keep resending
		// m_frozenEvent.
		m_frozenStatus = true;
		sendMapChangedEvent(e);
	}

	private void sendMapChangedEvent(MapChangedEvent event)
	{
		m_fabricListener.mapChanged(event);
	}

	private void createReverseMappings()
	{

		m_reverseMap = new HashMap();
		for ( Object wwn : m_fabricMap.keySet()  ) {
			// create the reverse map for each wwn
			HashMap<String, Component> hm = new HashMap<String,Component>();
			m_reverseMap.put(wwn, hm);
			MapModel mm = (MapModel)m_fabricMap.get(wwn);

			// Room for exactly two IP components; a third component named switchetherIP or
			// switchfcIP would throw ArrayIndexOutOfBoundsException.
			Object[] keys = new Object[2];
			int keyIndex = 0;

			for ( Object li: mm.keySet() ) {
				if ( li instanceof Component ) {
					Component component = (Component)li;
					// get the name of the component
					String lookupName = component.getName();
					if ( lookupName != null && !lookupName.equals("")) {
						// Components with a null or empty name cannot be looked up by property
						// name and are skipped.
						hm.put(lookupName, component);
						// the IP address components are the ones listened to
						if (lookupName.equals("switchetherIP") ||
							lookupName.equals("switchfcIP")) {
								keys[keyIndex++] = component;
						}
					}
				}
			}
			// setup the listener
			mm.addListener(this, keys);
		}
	}

	/**
	 * Compares two fabric maps by key sets only, the wwns and then each wwn's inner keys; values
	 * are not compared. Two nulls are equal.
	 */
	private boolean fabricEquality(Map a, Map b) {
		if ( a == null ) {
			if ( b==null ) {
				return true;
			}
			else
			{
				return false;
			}
		} else if ( b == null )
		{
			return false;
		}
		// check at the first level
		Set aKeySet = a.keySet();

		if ( !aKeySet.equals(b.keySet()) ) {
			return false;
		}

		// if we get here we pass level 1
		for ( Object wwn:aKeySet  ) {
			Map aElement = (Map)a.get(wwn);
			Map bElement = (Map)b.get(wwn);

			if ( !aElement.keySet().equals(bElement.keySet()) ) {
				return false;
			}
		}

		// we pass level two
		return true;
	}
	/**
	 * A Debug function to dump out the current index keys (first level) of the
	 * fabric map
	 *
	 * @param map Map
	 */
	private void mapDump(Map map)
	{
		Debug.log.println("********Current Fabric************{");
		for ( Object key : map.keySet() )
		{
			Debug.log.println(key);
		}
		Debug.log.println("}********End Fabric**************");
	}

	private boolean m_statusChanged = false;
	private boolean m_frozenStatus = false;
	private MapChangedEvent m_frozenEvent = null;

	private final int FABRIC_STABLE_COUNT = 4;
}
