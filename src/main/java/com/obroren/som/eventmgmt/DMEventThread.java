/*
 * Runs a background loop that polls the workspace every 15 seconds until it is stopped. In
 * event-driven mode it fetches the event list and finds the events newer than the last seen event
 * number. It hands those events to the Swing event thread and the fetched data to the workspace,
 * then sends the switch time to each non-null listener. In the other mode it passes a fetched
 * switch-change object to checkSwitchChange.
 */
package com.obroren.som.eventmgmt;

import com.obroren.som.Workspace;
import com.obroren.som.common.WrapSwitchChange;
import com.obroren.som.events.Event;
import com.obroren.som.events.WrapEvents;
import com.obroren.som.listeners.SwitchTimeListener;

import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class is a thread for handling regular UT/KT processing
 */

public class DMEventThread implements Runnable
{
	private boolean polling = false;
	
	private Thread thread;
	private final static int POLL_INTERVAL = 15000;
	/**
	 * A value of -1 means no event has been seen yet, so the first event-driven poll only records
	 * the newest number and dispatches nothing.
	 */
	private long lastEventNum = -1;
	private Vector	m_timeListeners = new Vector();
	private boolean m_eventDriven = false;
	
	public DMEventThread()
	{
		thread = new Thread(this);
	}
	
	public void addSwitchTimeListener(SwitchTimeListener listener)
	{
		m_timeListeners.add(listener);
	}
	
	public void removeSwitchTimeListener( SwitchTimeListener listener)
	{
		m_timeListeners.remove(listener);
	}
	
	/**
	 * Thread.start throws if it is called twice, so this works only once per instance, even after
	 * stopPolling.
	 */
	public void startPolling()
	{
		polling = true;
		thread.start();
	}
	
	public void stopPolling()
	{
		// The loop checks this only between polls, so it can run up to one more interval after
		// this call.
		polling = false;
	}
	
	public void run()
	{
		WrapEvents data = null;
		Workspace workspace = Workspace.getInstance();
		while(polling)
		{
			try {
				
				if(m_eventDriven)
				{
					data = (WrapEvents)workspace.getObjectBypassCache(2);
					// An empty event list makes the index below -1; the exception is caught and
					// the poll retried.
					Object [] eventsArray = data.getData().getEventList().toArray();
					Event lastEvent = (Event)eventsArray[eventsArray.length - 1];
					
					if(lastEventNum == -1)
					{
						// initial state
						lastEventNum = lastEvent.getNumber();
					}
					else if(lastEvent.getNumber() != lastEventNum)
					{

						// extract new events

						Vector newEvents = new Vector();

						// Walks from the newest event back towards the last seen number. For
						// example, numbers 10,11,12,13 with lastEventNum 11 yield [13,12], newest
						// first.
						for (int i = eventsArray.length - 1; i > 0; i--)
						{
							Event event = (Event)eventsArray[i];
							if(event.getNumber() == lastEventNum)
							{
								break;
							}

							newEvents.add(event);

						}

						// update pointer
						lastEventNum = lastEvent.getNumber();
						Event [] evs = new Event[newEvents.size()];
						newEvents.toArray(evs);


						// Workspace.processEvents runs on the Swing event thread through
						// DMEventDispatcher, while this thread keeps polling.
						SwingUtilities.invokeLater(new DMEventDispatcher(evs));

						workspace.updateNewEvents(data);

					}

					Date switchTime = WrapEvents.formatEventTime(data.getData().getSwitchTime());
					for (int i = 0; i < m_timeListeners.size(); ++i)
					{
						SwitchTimeListener l = (SwitchTimeListener)m_timeListeners.get(i);

						if(l != null)
						{
							l.switchTimeChanged(switchTime);
						}
					}
				}
				else
				{
					WrapSwitchChange swchChg = (WrapSwitchChange)workspace.getObjectBypassCache(8);
					
					workspace.checkSwitchChange(swchChg);
				}
					
				
				// An exception thrown earlier skips this sleep; the handler below waits instead.
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException ie) {
				// Restores the interrupt flag and leaves the loop, so an interrupt ends polling
				// for good.
				Thread.currentThread().interrupt();
				break;
			} catch (Exception exc) {
				exc.printStackTrace();
				try {
					Thread.sleep(POLL_INTERVAL);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					break;
				}
			}
				
		}
	}
}
