package com.obroren.util;

import java.util.List;

/**
 * A runnable entity that actually sends out the event to each listener.
 */
public class NotifyMapListeners
	implements Runnable
{
	/**
	 * A list of all listeners
	 */
	private final List m_listeners;

	/**
	 * A single listener
	 */
	private final MapListener m_singleListener;

	/**
	 * the actual event to send, this entire class belongs to one event !
	 */
	private final MapChangedEvent m_event;

	/**
	 * Fans one event out to every element of the list that is a MapListener; other elements are
	 * skipped.
	 */
	public NotifyMapListeners(List listeners, MapChangedEvent event)
	{
		m_listeners = listeners;
		m_event = event;
		m_singleListener = null;

	}

	/**
	 * With a null listener, run does nothing.
	 */
	public NotifyMapListeners(MapListener listener, MapChangedEvent event)
	{
		m_singleListener = listener;
		m_event = event;
		m_listeners = null;
	}

	public void run()
	{
		if (m_listeners == null)
		{
			if (m_singleListener != null)
			{
				m_singleListener.mapChanged(m_event);
			}
		}
		else
		{
			for (Object m_listener : m_listeners)
			{
				if (m_listener instanceof MapListener)
				{
					((MapListener) m_listener).mapChanged(m_event);
				}
			}

		}
	}
}
