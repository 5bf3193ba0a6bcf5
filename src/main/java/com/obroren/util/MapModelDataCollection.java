package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.fabric.PollingStatusSource;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * One poll of a switch's data page: each key of the model whose name (the name of a component,
 * the key of a MapModelElement) is among the page's properties gets the page's value, and the
 * poll's outcome goes to the status source.
 */
public class MapModelDataCollection implements Runnable
{
	private static Logger logger = WTLoggerFactory.getLogger(MapModelDataCollection.class);

	private final MapModel m_model;
	private final URL m_url;
	private final PollingStatusSource m_status;

	/**
	 * Time of the last successful poll, reported with a failed one.
	 */
	private Date m_lastSuccess = new Date();

	public MapModelDataCollection(MapModel model, URL url, PollingStatusSource status)
	{
		m_model = model;
		m_url = url;
		m_status = status;
	}

	/**
	 * A page the switch answers without usable data (no license) counts as a failed poll of a
	 * switch that was contacted; no answer at all, as a switch that is down.
	 */
	public void run()
	{
		try
		{
			PropertiesParser parser = new PropertiesParser(m_url);
			// No properties were read, so no key changes and the time of the last success stays as
			// it was.
			if (parser.getErrorState() != PropertiesParser.NO_ERROR)
			{
				m_status.setStatus(false, PollingStatusSource.SWITCH_CONTACTED_MSG, m_lastSuccess);
				return;
			}
			for (Iterator it = parser.iterator(); it.hasNext();)
			{
				Properties props = (Properties) it.next();
				// A snapshot of the keys, so the loop does not walk the model's live key set while
				// putting into it.
				for (Iterator keys = new ArrayList(m_model.keySet()).iterator(); keys.hasNext();)
				{
					Object key = keys.next();
					String name = getName(key);
					if (name != null && props.containsKey(name))
					{
						// A later properties set with the same name overwrites an earlier one; an
						// equal value sends no event.
						m_model.put(key, props.getProperty(name));
					}
				}
			}
			// Stamped only when the whole page was read without an IOException.
			m_lastSuccess = new Date();
			m_status.setStatus(true, PollingStatusSource.SWITCH_CONTACTED_MSG, m_lastSuccess);
		}
		catch (IOException e)
		{
			logger.error("Error Occurred:", e);
			// The time reported is the last success, not the time of this failure.
			m_status.setStatus(false, PollingStatusSource.SWITCH_DOWN_MSG, m_lastSuccess);
		}
	}

	/**
	 * Keys that are neither elements nor components, or that have a null name, are never filled.
	 */
	private static String getName(Object key)
	{
		if (key instanceof MapModelElement)
		{
			return ((MapModelElement) key).getKey();
		}
		if (key instanceof Component)
		{
			return ((Component) key).getName();
		}
		return null;
	}
}
