package com.obroren.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A map of display keys (labels, MapModelElements) to the switch's values, which tells its
 * listeners of each put that changes a value. The listeners given at construction hear of every
 * change; a listener added with addListener hears only of the changes of its keys. Listeners are
 * called on the event dispatch thread.
 */
public class MapModel extends HashMap
{
	private final List m_listeners;

	/**
	 * Each element listener with the keys it was added for.
	 */
	private final Map m_elementListeners = new HashMap();

	/**
	 * The map the model was made from; it sees each put too, as the callers' label adapters
	 * read it.
	 */
	private final Map m_data;

	public MapModel(Map data, List listeners)
	{
		// The entries are copied into this map, and each put afterwards writes to both maps.
		super(data);
		m_data = data;
		// A copy, so later changes to the caller's list neither add nor drop listeners.
		m_listeners = new ArrayList(listeners);
	}

	/**
	 * Adds a listener for the changes of the given keys. A key matches the changed key itself or,
	 * for a MapModelElement, the name it stands for.
	 */
	public synchronized void addListener(MapElementListener listener, Object[] keys)
	{
		// Adding the same listener again replaces its keys.
		m_elementListeners.put(listener, keys);
	}

	/**
	 * A put that leaves the value as it was sends no event.
	 */
	public synchronized Object put(Object key, Object value)
	{
		// Checked before the put, so a key already mapped to null counts as a CHANGE, not an ADD.
		boolean added = !containsKey(key);
		Object previous = super.put(key, value);
		m_data.put(key, value);
		// An event goes out only for a new key or for a value that differs by equals; putting an
		// equal value sends nothing.
		if (added || (value == null ? previous != null : !value.equals(previous)))
		{
			MapChangedEvent event = new MapChangedEvent(Collections.unmodifiableMap(this), key,
					value, previous, added ? ModType.ADD : ModType.CHANGE, "put");
			// Queued rather than called, so listeners run on the event dispatch thread even when a
			// polling thread puts. They also run after this lock is released.
			SwingUtilities.invokeLater(new NotifyMapListeners(m_listeners, event));
			for (Iterator it = m_elementListeners.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				if (matches((Object[]) entry.getValue(), key))
				{
					SwingUtilities.invokeLater(new NotifyMapListeners((MapListener) entry.getKey(), event));
				}
			}
		}
		return previous;
	}

	private static boolean matches(Object[] keys, Object key)
	{
		for (int i = 0; i < keys.length; i++)
		{
			// Null entries in keys never match.
			if (keys[i] != null && (keys[i].equals(key) || (key instanceof MapModelElement
					&& keys[i].equals(((MapModelElement) key).getKey()))))
			{
				return true;
			}
		}
		return false;
	}
}
