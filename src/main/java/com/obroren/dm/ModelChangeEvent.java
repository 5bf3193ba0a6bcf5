package com.obroren.dm;

import java.util.Collection;

/**
 * This class is sent when a model changes.
 */
public class ModelChangeEvent
{
	/**
	 * These are not final, so any code can reassign them; listeners comparing change types against
	 * them would then see different numbers.
	 */
	public static int EVENT_TYPE_ADD = 1;
	public static int EVENT_TYPE_REMOVE = 2;
	public static int EVENT_TYPE_CHANGED = 3;
	public static int EVENT_TYPE_ACCESS_CHANGED = 4;
    public static int EVENT_TYPE_ERROR = 5;
    
	private int m_changeType;
	private ModelChangeEventSource m_model;
	private String m_childClassName;
	/**
	 * Null for attribute-change events built with the two-argument constructor.
	 */
	private Collection m_childModelKeys;

	/**
	 * Creates a ModelChangeEvent that is sent when a child is added
	 * or removed from the container model.
	 * @param model The model that originated the event.
	 * @param changeType The event type
	 * @param childClassName The class the child has added or removed.
	 * @param childModelKeys The keys of the child models added or removed.
	 */
	public ModelChangeEvent(ModelChangeEventSource model, int changeType,
							String childClassName, Collection childModelKeys)
	{
		m_model = model;
		m_changeType = changeType;
		m_childClassName = childClassName;
		// The collection is stored by reference, so later changes by the caller show through
		// getChildModelKeys.
		m_childModelKeys = childModelKeys;
	}

	/**
	 * Creates a ModelChangeEvent that is sent when a model attribute
	 * is changed.
	 * @param model The model that originated the event.
	 * @param changeType The event type.
	 */
	public ModelChangeEvent(ModelChangeEventSource model, int changeType)
	{
		m_model = model;
		m_changeType = changeType;
		m_childClassName = null;
		m_childModelKeys = null;
	}

	/**
	 * The model that originated the event.
	 * @return The model that originated the event.
	 */
	public ModelChangeEventSource getModel()
	{
		return m_model;
	}

	/**
	 * The event type.
	 * @return The event type.
	 */
	public int getChangeType()
	{
		return m_changeType;
	}

	/**
	 * The class the child has added or removed if not null.
	 * @return The class the child has added or removed.
	 */
	public String getChildClassName()
	{
		return m_childClassName;
	}

	/**
	 * The keys of the child models added or removed if not null.
	 * @return The keys of the child models added or removed.
	 */
	public Collection getChildModelKeys()
	{
		return m_childModelKeys;
	}

	/**
	 * Describes the source model, event type and affected children.
	 */
	public String toString()
	{
		// Assumes the source is also a DomainObjectI; any other ModelChangeEventSource throws
		// ClassCastException here.
		return new StringBuffer()
							.append("ModelChangeEventSource = ")
							.append(m_model.getClass().getName())
							.append(": ")
							.append(((DomainObjectI)m_model).getKey())
							.append(", EventType = ")
							.append(m_changeType)
							.append(", childClassName = ")
							.append(m_childClassName)
							.append(", childModelKeys = ")
							.append(m_childModelKeys)
							.toString();
	}
}
