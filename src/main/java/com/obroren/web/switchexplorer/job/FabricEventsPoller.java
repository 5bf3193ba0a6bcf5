/*
 * Keeps one poller per fabric version key and splits the switches it is given into groups of at
 * most twelve. Each group is an EventsGroupPoller with its own thread in a shared ThreadGroup. All
 * groups write into one EventModel and one EventExceptionModel held here, and call back update and
 * switchPolled, which are fanned out to the registered listeners. setProxy must be called before
 * switches are added, because a group takes the proxy only when it is created. Filter changes are
 * applied to the shared EventModel.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Class used to poll each switch specified in the Collection  of 
 * SwitchEventModels.
 * 
 */
public class FabricEventsPoller  implements FilterChangeListener {

    public static Logger logger = WTLoggerFactory.getLogger(FabricEventsPoller.class);

    
    /**
     * Maps each fabric version to its poller; destroy sets it to null once empty, and getInstance
     * recreates it.
     */
    private static Hashtable instances = new Hashtable();

    private static final String EVENTS_PAGE = "events.html?format=1";

    private static int GROUP_SIZE = 12;

    private URL proxy = null;

    private ArrayList groupPollers = new ArrayList();

    private EventsGroupPoller lastGroupPoller = null;

    private int pollerGroupId = 0;

    private EventModel eventModel = new EventModel();

    private EventExceptionModel eventExceptionModel = new EventExceptionModel();
    
    private List pollListeners = new ArrayList();

    private ThreadGroup threadGroup = null;
    
    private String eventQuery = EVENTS_PAGE;
    
    /**
     * Group pollers synchronize on this while fetching and notifying; as an interned string
     * literal it is the same object for every instance.
     */
    public String CHANGE_LOCK = "isChanging";
    
    private boolean stop = false;

    private FabricEventsPoller(String fabricVersion) {

		threadGroup = new ThreadGroup("FabricEventsPoller_" + fabricVersion);

    }

	public void addPollListener(FabricEventsPollListener listener) {
		pollListeners.add(listener);
	}

	public void removePollListener(FabricEventsPollListener listener) {
		pollListeners.remove(listener);
	}

	public synchronized void update() {

        // Called from a group's poll thread while it holds this monitor, so listeners run on that
        // thread.
        for (final Iterator i = pollListeners.iterator(); i.hasNext();) {
            ((FabricEventsPollListener) i.next()).update();
        }
    }

	public synchronized void switchPolled(SwitchModel switchModel) {

		for (final Iterator i = pollListeners.iterator(); i.hasNext();) {
            ((FabricEventsPollListener) i.next()).switchPolled(switchModel);
        }
    }

	public static synchronized FabricEventsPoller getInstance(String fabricVersion) {

		FabricEventsPoller instance = null;

		if (instances == null)
			instances = new Hashtable();

		// Repeated calls with the same key return the same instance, whose thread group name
		// carries that key.
		if (instances.containsKey(fabricVersion))
			return (FabricEventsPoller) instances.get(fabricVersion);

		instance = new FabricEventsPoller(fabricVersion);

		instances.put(fabricVersion, instance);

		return instance;
	}

	public static synchronized void destroy(String fabricVersion) {		
		if (instances == null)
			return;

		if (instances.containsKey(fabricVersion)) {
		    logger.debug("before destroy instances size :{0}", new Object[] {instances.size()});
		    
            FabricEventsPoller instance = (FabricEventsPoller) instances.remove(fabricVersion);
            // stopPoll only sets flags, so a running cycle ends at its next check rather than at
            // once.
            instance.stopPoll();			
			
			logger.debug("after destroy instances size :{0}", new Object[] {instances.size()});
		}

		if (instances.isEmpty()) {
		    logger.debug("Releasing all instances of FabricEventsPoller", new Object[] {});
            instances = null;								
		}		
	}

    /**
     * Sets the proxy URL used to poll status data from specified fosbs.
     * 
     * @param proxy the URL connection to fosbs
     * 
     */
    public void setProxy(URL proxy) {
        this.proxy = proxy;
    }

    /**
     * Gets the eventModel.
     * 
     * @return: the EventModel object
     */
    public EventModel getEventModel() {
        return eventModel;
    }

    public EventExceptionModel getEventExceptionModel() {
		return eventExceptionModel;
	}

    /**
     * Add the specifiedswitchEventModel to be polled by an EventGroupPoller.
     * 
     * @param switchEventModel: SwitchEventModel which contains information about the SwitchModel
     * 
     */
    public synchronized void addSwitchEventModel(SwitchEventModel switchEventModel) {
        String ip = switchEventModel.getConnectionIP();
        
        if(switchEventModel.getSwitchModel().getSwitchType() == 99)
            return;
            
        if (ip == null || ip.trim().length() == 0) // switch is not polled
            return;
        
        if (ip.equals("0.0.0.0")) // switch is not polled
            return;
            
        // Only the newest group is filled. Example: 25 switches give groups 0, 1 and 2 holding 12,
        // 12 and 1, and a switch removed from group 0 frees no place for later additions.
        if (lastGroupPoller == null || lastGroupPoller.size() == GROUP_SIZE) {
            logger.debug("Last GroupPoller has GROUP_SIZE models. Creating new GroupPoller", new Object[] {});
            lastGroupPoller = new EventsGroupPoller(pollerGroupId++, threadGroup, eventModel, this, eventExceptionModel);
            groupPollers.add(lastGroupPoller);

            lastGroupPoller.setProxy(proxy);
        }
        lastGroupPoller.addSwitchEventModel(switchEventModel);
    }

    /**
     * Remove the specified switchEventModel to be polled.
     * 
     * @param switchEventModel
     * 
     */
    public synchronized void removeSwitchEventModel(SwitchEventModel switchEventModel) {
        for (int i = 0; i < groupPollers.size(); i++) {
            ((EventsGroupPoller) groupPollers.get(i)).removeSwitchEventModel(switchEventModel);
        }
    }

    /**
     * Drives FabricEventsPoller to poll for event and populate events into FabricEventModel.
     * 
     */
    public synchronized void poll() {
        
        stop = false;

        // Each group starts its own thread; the threads then run their cycles one at a time
        // because each one holds this object's monitor.
        for (int i = 0; i < groupPollers.size(); i++) {
            ((EventsGroupPoller) groupPollers.get(i)).poll();
        }
    }

    /**
     * Stop Polling.
     * 
     */
    public void stopPoll() {

        stop = false;

        for (int i = 0; i < groupPollers.size(); i++) {
            ((EventsGroupPoller) groupPollers.get(i)).stopPoll();
        }
    }
    
    public void filterChanged(FilterChangeEvent event) {
            EventFilterSettings settings = (EventFilterSettings) event.getNewValue();
            eventModel.setEventFilter(settings);
     }

    public String getEventQuery() {
    	return eventQuery;
    }
   
}
