/*
 * Keeps one shared list of refresh listeners and broadcasts stop, hold and update requests to it.
 * Callers get the handler from getInstance, register listeners, then call a notify method, which
 * runs the matching callback on each listener synchronously on the calling thread in registration
 * order. All instance methods lock the same handler.
 */
package com.obroren.web.switchexplorer.gui;

import java.util.List;
import java.util.Vector;

/**
 * Handles adding and removing SwitchExplorerRefreshListener and notifying the listeners about changes
 *
 */
public class SwitchExplorerRefreshListenerHandler
{
	/**
	 * Created lazily; the synchronized getInstance makes the null check and the creation atomic.
	 */
	private static SwitchExplorerRefreshListenerHandler explorerRefreshListenerHandler = null;

	/** List of listeners. */
	private List<SwitchExplorerRefreshListener> refreshListeners = null;

	private SwitchExplorerRefreshListenerHandler()
	{
	}

	/**
	 * @return <code>SwitchExplorerRefreshListenerHandler</code>
	 */
	public synchronized static SwitchExplorerRefreshListenerHandler getInstance()
	{
		if (explorerRefreshListenerHandler == null)
		{
			explorerRefreshListenerHandler = new SwitchExplorerRefreshListenerHandler();
		}
		return explorerRefreshListenerHandler;
	}

	/**
	 * @param switchExplorerRefreshListener
	 */
	public synchronized void addSwitchExplorerRefreshListener(SwitchExplorerRefreshListener switchExplorerRefreshListener)
	{
		// The list is null until the first add, hence the null checks in the other methods.
		if (refreshListeners == null)
		{
			refreshListeners = new Vector<SwitchExplorerRefreshListener>();
		}

		// Duplicates are kept, so a listener added twice is called twice per broadcast.
		refreshListeners.add(switchExplorerRefreshListener);
	}

	/**
	 * @param switchExplorerRefreshListener
	 */
	public synchronized void removeSwitchExplorerRefreshListener(SwitchExplorerRefreshListener switchExplorerRefreshListener)
	{
		if (refreshListeners != null && refreshListeners.contains(switchExplorerRefreshListener))
		{
			refreshListeners.remove(switchExplorerRefreshListener);
		}
	}

	/**
	 * Notifies the listeners to stop refreshing
	 */
	public synchronized void notifyToStopListeners()
	{
		if (refreshListeners != null)
		{
			// Callbacks must not add or remove listeners through this handler: the lock is
			// reentrant, and changing the Vector mid-loop makes its iterator throw
			// ConcurrentModificationException.
			for (SwitchExplorerRefreshListener switchExplorerRefreshListener : refreshListeners)
			{
				switchExplorerRefreshListener.stopRefresh();
			}
		}
	}

	/**
	 * Hold listener
	 */
	public synchronized void holdListener()
	{
		if (refreshListeners != null)
		{
			for (SwitchExplorerRefreshListener switchExplorerRefreshListener : refreshListeners)
			{
				switchExplorerRefreshListener.holdRefresh();
			}
		}
	}
	
	/**
	 * Notifies the listeners to update refreshing
	 */
	public synchronized void notifyToupdateRefresh()
	{
		if (refreshListeners != null)
		{
			for (SwitchExplorerRefreshListener switchExplorerRefreshListener : refreshListeners)
			{
				switchExplorerRefreshListener.updateRefresh();
			}
		}
	}

}
