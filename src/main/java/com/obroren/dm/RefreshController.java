package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages the refreshers that periodically get the latest data
 * from a device that we're monitoring.
 *
 */
public class RefreshController {
	
	private static Logger logger;

    static
    {
        logger = WTLoggerFactory.getLogger(RefreshController.class);
    }
    
    /**
     * Keyed by refresher class name, so there is at most one refresher per class. Not
     * synchronized.
     */
    private HashMap m_refreshers;

    /**
     * Constructor.
     */
    public RefreshController()
    {
       super();
       m_refreshers =  new HashMap();
    }

    /**
     * Returns the refresher (if any) registered for
     * this class name.
     * @param className The name of the class.
     * @return The refresher registered for the given class
     * or null if not registered a refreher for this class.
     */
    public RefresherI getRefresher(String className)
    {
        return (RefresherI)m_refreshers.get(className);
    }

    /**
     * Returns all refreshers
     * @return A Map where the class name is the key
     *         and the value is the Refresher
     */
    public HashMap getAllRefreshers()
    {
        // Returns the live map, not a copy.
        return m_refreshers;
    }

    /**
     * Registers a change event generator for a model class.
     * @param className The name of the class.
     * @param model The domain object to refresh
     * @param runImmediately Determines if the refresher will refresh only once
     */
    private void addOrUpdateRefresher(String className,
                                      Object model,
                                      boolean runImmediately) {

		AbstractRefresher refresher = null;
		boolean isNewRefresher = false;

		// An existing refresher is reused; only a newly created one gets the start call. It polls at
		// the main window's Auto Refresh Interval until a period of its own is set.
		refresher = (AbstractRefresher) m_refreshers.get(className);
		try {
			if (refresher == null) {
				isNewRefresher = true;
				// The class must have a public no-argument constructor and extend
				// AbstractRefresher, or the exception is only logged and nothing is registered.
				refresher = (AbstractRefresher) (Class.forName(className).newInstance());
				m_refreshers.put(className, refresher);

				if (runImmediately) {
					refresher.setRunImmediately(true); // this must be set before polling is started
					// A new run-once refresher is stopped before start() so it runs once instead
					// of entering periodic polling.
					refresher.stopPolling();
				}
			}

			//Existing refreshers get the current domain object instance
			refresher.setDomainObject(model);

			// New refreshers start their thread; existing ones either resume polling or run once,
			// depending on runImmediately.
			if (isNewRefresher) {
				//sw has not been added before
				refresher.start();
			} else if (!runImmediately) {
				//restart polling sw
				refresher.startPolling();
			} else {
				refresher.runImmediately();
			}
		} catch (Exception e) {
			// Any failure, including a bad class name, is swallowed here, so callers get no
			// signal.
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}
    /**
     * Registers a change event generator for a model class.
     * @param className The name of the class.
     * @param model The domain object to refresh
     */
    public void addOrUpdateRefresher(String className, Object model)
    {
        addOrUpdateRefresher(className, model, false);
    }

    /**
     * Stops all the refreshers not in the given list of class
     * names.
     * @param classNames collection of class names.
     */
    public void stopRefreshersNotInList(Collection classNames)
    {
        if (m_refreshers != null && m_refreshers.size() != 0)
        {
            Collection refreshers = m_refreshers.values();
            Iterator refresherIterator = refreshers.iterator();
            while(refresherIterator.hasNext())
            {
                RefresherI refresher = (RefresherI)refresherIterator.next();
                // Matches by the refresher's own class name, which equals the map key only when
                // the name passed in was the refresher class name.
                if (!classNames.contains(refresher.getClass().getName()))
                {
                    refresher.stopPolling();
                }
            }
        }
    }

    /**
     * Stops all the refreshers polling.
     */
    public void stopAllRefreshers()
    {
        stopAllRefreshers(false);
    }

    /**
     * Stops all the refreshers polling and destroys all.
     * WARNING! This should be use carefully and only when
     * Refresher controller going to pass away.
     */
    public void stopAndDestroyAllRefreshers()
    {
        stopAllRefreshers(true);
        // Cleared after destroy, so a later add creates fresh refresher instances.
        m_refreshers.clear();
    }

    public void stopAllRefreshers(boolean destroy)
    {
        Collection refreshers = m_refreshers.values();
        Iterator refresherIterator = refreshers.iterator();
        while(refresherIterator.hasNext())
        {
            AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
            refresher.stopPolling();
            if(destroy)
                refresher.destroy();
        }
    }

    /**
     * Starts all the refreshers polling.
     */
    public void startAllRefreshers()
    {
        Collection refreshers = m_refreshers.values();
        Iterator refresherIterator = refreshers.iterator();
        while(refresherIterator.hasNext())
        {
            AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
            refresher.startPolling();
        }
    }

    /**
     * Runs all the refreshers immediately.
     */
    public void refreshAllRefreshers()
    {
        Collection refreshers = m_refreshers.values();
        Iterator refresherIterator = refreshers.iterator();
        while(refresherIterator.hasNext())
        {
            AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
            refresher.runImmediately();
        }
    }

    public void setPollingInterval(long delay)
    {
       Collection refreshers = m_refreshers.values();
       Iterator refresherIterator = refreshers.iterator();
       while(refresherIterator.hasNext())
       {
           AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
           refresher.setPollingPeriod(delay);
       }
    }

    /**
     * Registers a change event generator for a model class.
     * This refresher will be run immediately even though
     * polling is in effect for other refreshers.
     *
     * @param className The name of the class.
     * @param model The domain object to refresh
     */
    public void runImmediately(String className, Object model)
    {
        addOrUpdateRefresher(className, model, true);
    }

    public void restartAllRefreshers()
    {
      Collection refreshers = m_refreshers.values();
      Iterator refresherIterator = refreshers.iterator();
      while(refresherIterator.hasNext())
      {
          AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
          refresher.restart();
      }
    }

    public void holdAllRefreshers()
    {
      Collection refreshers = m_refreshers.values();
      Iterator refresherIterator = refreshers.iterator();
      while(refresherIterator.hasNext())
      {
          AbstractRefresher refresher = (AbstractRefresher)refresherIterator.next();
          refresher.holdThread();
      }
    }

}
