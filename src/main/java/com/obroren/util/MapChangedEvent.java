package com.obroren.util;

import java.util.EventObject;
import java.util.Map;

/**
 * A change of one key of a map: its new and previous value and the kind of change. The source
 * is the changed map.
 */
public class MapChangedEvent extends EventObject
{
	private final Object m_key;
	private final Object m_value;
	private final Object m_previousValue;
	private final ModType m_type;

	/**
	 * @param method the map operation that made the change, such as "put"
	 */
	public MapChangedEvent(Map source, Object key, Object value, Object previousValue,
						   ModType type, String method)
	{
		// getSource returns this map. MapModel passes an unmodifiable view of itself, so listeners
		// cannot change the model through it.
		super(source);
		m_key = key;
		m_value = value;
		// From MapModel this is null for an ADD, and also for a CHANGE from null.
		m_previousValue = previousValue;
		m_type = type;
	}

	public Object getKey()
	{
		return m_key;
	}

	public Object getValue()
	{
		return m_value;
	}

	public Object getPreviousValue()
	{
		return m_previousValue;
	}

	public ModType getType()
	{
		return m_type;
	}
}
