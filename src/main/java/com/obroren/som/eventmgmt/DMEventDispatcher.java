package com.obroren.som.eventmgmt;

import com.obroren.som.Workspace;
import com.obroren.som.events.Event;

/**
 * This class is for dispatching incoming events to Workspace
 */

class DMEventDispatcher implements Runnable
{
	
	/**
	 * Kept as given by the caller; a null array makes run throw on its length.
	 */
	private Event [] m_events = null;
	
	public DMEventDispatcher(Event [] events)
	{
		m_events = events;
	}
	
	/**
	 * Meant to run on the Swing event thread, queued there by DMEventThread through invokeLater.
	 */
	public void run()
	{
		System.out.println("Processing " + m_events.length + " new events");
		Workspace.getInstance().processEvents(m_events);
	}
}
