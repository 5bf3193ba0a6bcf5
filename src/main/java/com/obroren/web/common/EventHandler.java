/*
 * Polls the switch for change timestamps and turns each changed timestamp into a SwitchEvent
 * delivered to registered listeners. Listeners are registered per SwitchEventType. The first
 * registration starts one EventThread, and removing the last listener stops it. On every pass the
 * thread fetches the change-event page and compares each timestamp attribute with the value stored
 * from the previous pass. It then calls fireSwitchEvent for every type whose value changed. Event
 * types can be suppressed and released on the running thread, and polling ends by itself once the
 * session is no longer valid.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventHandler {
    private static Logger logger  = WTLoggerFactory.getLogger(EventHandler.class);

    private SessionContext sessionContext;
    /**
     * Keyed by SwitchEventType, each value a List of listeners in registration order. It is null
     * until the first addListener and is set back to null when the last listener is removed.
     */
    private HashMap listenerMap;
    /**
     * The single polling thread of this handler. It is created by the first addListener, replaced
     * by restartMonitoring() and cleared when the last listener is removed.
     */
    private EventThread thread;
    /**
     * Milliseconds between polls; each new EventThread copies this value when it is built.
     */
    private int pollingInterval = 30000; /* 30 seconds */

    public EventHandler(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * Called from the polling thread for each changed type. Each listener receives its own new
     * SwitchEvent, and a type with no listeners produces only the debug line.
     */
    public void fireSwitchEvent(SwitchEventType switchEventType) {
        List listeners = (List) listenerMap.get(switchEventType);
        logger.debug("Generating event " + switchEventType + " for " + listeners, new Object[0]);
        if (listeners == null) {
            return;
        }

        // Iterating over a copy lets a listener add or remove listeners from inside
        // handleSwitchEvent without disturbing this loop; such changes take effect from the next
        // event.
        Iterator it = (new ArrayList(listeners)).iterator();
        while (it.hasNext()) {
            SwitchEventListener listener = (SwitchEventListener) it.next();
            listener.handleSwitchEvent(new SwitchEvent(switchEventType));
        }
    }

    /**
     * Wraps the single type in a list so both overloads share one registration path and one lock.
     */
    public synchronized void addListener(SwitchEventListener listener, SwitchEventType eventType) {
        ArrayList list = new ArrayList();
        list.add(eventType);
        addListener(listener, list);
    }

    /**
     * No duplicate check is made. Adding the same listener twice for one type puts it in that list
     * twice, so it is called twice per event and needs two removals. An empty list registers
     * nothing but still starts the thread.
     */
    public synchronized void addListener(SwitchEventListener listener,
            List eventTypes) {
        if (listenerMap == null) {
            listenerMap = new HashMap();
        }

        /* reverse map */
        Iterator eventIt = eventTypes.iterator();
        while (eventIt.hasNext()) {
            SwitchEventType eventType = (SwitchEventType) eventIt.next();

            List listeners = (List) listenerMap.get(eventType);
            if (listeners == null) {
                listeners = new ArrayList();
                listenerMap.put(eventType, listeners);
            }
            listeners.add(listener);
        }

        // The thread is started only once per handler. Later registrations join the running
        // poller, and its stored timestamps and suppressions are left as they are.
        if (thread == null) {
            thread = new EventThread(this, pollingInterval);
            thread.start();
        }
    }

    /**
     * Removes the listener from the list of every type that SwitchEventType.getTypes() returns;
     * types where it is not registered are skipped.
     */
    public synchronized void removeListener(
            SwitchEventListener listener) {
        removeListener(listener, Arrays.asList(SwitchEventType.getTypes()));
    }

    public synchronized void removeListener(
            SwitchEventListener listener, SwitchEventType eventType) {
        ArrayList list = new ArrayList();
        list.add(eventType);
        removeListener(listener, list);
    }

    public synchronized void removeListener(
            SwitchEventListener listener, List eventTypes) {
        if (listenerMap == null) {
            return;
        }

        // Reverse map
        Iterator it = eventTypes.iterator();
        while (it.hasNext()) {
            SwitchEventType eventType = (SwitchEventType) it.next();
            List listeners = (List) listenerMap.get(eventType);
            if (listeners == null) {
                continue;
            }
            // List.remove drops only the first occurrence, so a listener added twice for this type
            // stays registered once. An emptied list is taken out of the map, so an empty map
            // means no listeners remain.
            listeners.remove(listener);
            if (listeners.size() == 0) {
                listenerMap.remove(eventType);
            }
        }

        // All listeners were removed
        if (listenerMap.size() == 0) {
            // With no listeners left, the map, the thread reference and polling are all reset. The
            // next addListener builds a fresh map and a fresh thread, which begins by taking a new
            // baseline.
            listenerMap = null;
            thread.stopPolling();
            thread = null;
        }
    }

    /**
     * Only raises the thread's stop flag. Listeners and the thread reference stay in place, so a
     * later addListener starts no new thread; restartMonitoring() is the way to resume polling.
     */
    public void stopMonitoring() {
        thread.stopPolling();
    }

    /**
     * Suppression is held by the current EventThread, so it lasts only as long as that thread.
     */
    public void stopMonitoring(SwitchEventType eventType) {
        List list = new ArrayList(1);
        list.add(eventType);
        stopMonitoring(list);
    }

    public void stopMonitoring(SwitchEventType[] events) {
        List list = Arrays.asList(events);
        stopMonitoring(list);
    }

    /**
     * Suppressed types stay in listenerMap but are skipped on each poll until restartMonitoring
     * releases them.
     */
    public void stopMonitoring(List eventTypes) {
        thread.stopMonitoring(eventTypes);
    }

    public void restartMonitoring() {
        // A started thread cannot be started again, so the current one is told to stop and a new
        // polling thread takes its place.
        thread.stopPolling();
        // The replacement starts with no stored timestamps and no suppressed types. Its first poll
        // only records a baseline, and earlier stopMonitoring calls no longer apply.
        thread = new EventThread(this, pollingInterval);
        thread.start();
    }

    public void restartMonitoring(SwitchEventType eventType) {
        List list = new ArrayList(1);
        list.add(eventType);
        restartMonitoring(list);
    }

    public void restartMonitoring(SwitchEventType[] events) {
        List list = Arrays.asList(events);
        restartMonitoring(list);
    }

    /**
     * Releases the types on the current thread only; polling itself is not restarted. A released
     * type's first poll afterwards records a baseline rather than firing.
     */
    public void restartMonitoring(List eventTypes) {
        thread.restartMonitoring(eventTypes);
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    /**
     * Without a thread the value is kept for the next one. The new interval applies from the next
     * sleep onward, because run() reads the field on every pass.
     */
    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
        if (thread != null) {
            thread.setPollingInterval(pollingInterval);
        }
    }

    /**
     * Polling thread owned by one EventHandler. It holds two inverse lookup tables between the
     * attribute names in the change-event reply and SwitchEventTypes. It also holds the timestamps
     * last seen and the list of suppressed types.
     */
    class EventThread extends PollingThread {
        /**
         * Checked once per loop pass. A stop requested during the sleep takes effect only after
         * the sleep ends and the session check in the finally block has run.
         */
        private boolean stop = false;
        private EventHandler handler;
        /**
         * A copy of the handler's interval, updated through setPollingInterval and read before
         * every sleep.
         */
        private int pollingInterval;
        /**
         * Maps each attribute name to the last timestamp string seen. It is null until the first
         * non-empty reply, and a key with a null value means the next poll records a baseline
         * instead of firing.
         */
        private Map timeStampMap;
        /**
         * Maps reply attribute names to the event types that run() fires.
         */
        private HashMap eventTypeMap;
        /**
         * Inverse of eventTypeMap, used by stopMonitoring to find which stored timestamp to clear.
         * Adding an event means adding the same pair to both maps.
         */
        private HashMap eventAttrMap;
        private SessionContext sessionContext;
        /**
         * Event types skipped by run(), created on the first stopMonitoring call. It may hold the
         * same type more than once, but removeAll in restartMonitoring clears every copy.
         */
        private ArrayList suppressEvents = null;

        private static final String ATTR_LAST_FABRIC_CHANGE_TIMESTAMP = "lastFabricChanged";
        private static final String ATTR_LAST_NS_CHANGE_TIMESTAMP = "lastNSChanged";
        private static final String ATTR_LAST_ZONE_CHANGE_TIMESTAMP = "lastZoneChanged";
        private static final String ATTR_LAST_HA_CHANGE_TIMESTAMP = "lastHAChanged";
        private static final String ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP = "lastISCSIAuthChanged";
        private static final String ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP = "lastISCSIDDChanged";
        private static final String ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP = "lastISCSIPortChanged";
        private static final String ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP = "lastISCSIDeviceChanged";
        private static final String ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP = "lastISCSITxnAborted";
        private static final String ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP = "lastISCSIFeatureEnabled";
        private static final String ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP = "lastISCSIFeatureDisabled";
        private static final String ATTR_LAST_FCR_CHANGE_TIMESTAMP = "lastFcrChanged";
        private static final String ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP = "lastDefinedADChanged";
        private static final String ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP = "lastEffectiveADChanged";
        private static final String ATTR_LAST_LOGICAL_SWITCH_CHANGE_TIMESTAMP = "lastLSChanged";
        private static final String ATTR_LAST_FCOE_TRUK_CHANGE_TIMESTAMP="lastFCoETrunkChanged";
        private static final String ATTR_LAST_CEE_INTERFACE_CHANGE_TIMESTAMP="lastDCEConfigChanged";
        /**
         * AD number that run() compares with the session's AD number to decide whether the
         * effective AD change event is watched.
         */
        private static final int PHYSICAL_FABRIC_ID =255;

        EventThread(EventHandler handler, int pollingInterval) {
            this.handler = handler;
            this.pollingInterval = pollingInterval;
            this.sessionContext = handler.getSessionContext();

            eventTypeMap = new HashMap();
            eventTypeMap.put(ATTR_LAST_FABRIC_CHANGE_TIMESTAMP,
                    SwitchEventType.FABRIC_EVENT);
            eventTypeMap.put(ATTR_LAST_NS_CHANGE_TIMESTAMP,
                    SwitchEventType.NAME_SERVER_EVENT);
            eventTypeMap.put(ATTR_LAST_ZONE_CHANGE_TIMESTAMP,
                    SwitchEventType.ZONE_EVENT);
            eventTypeMap.put(ATTR_LAST_HA_CHANGE_TIMESTAMP,
                    SwitchEventType.HA_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP,
                    SwitchEventType.ISCSI_AUTH_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP,
                    SwitchEventType.ISCSI_DD_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP,
                    SwitchEventType.ISCSI_PORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP,
                    SwitchEventType.ISCSI_DEVICE_EVENT);
            eventTypeMap.put(ATTR_LAST_FCR_CHANGE_TIMESTAMP,
                    SwitchEventType.FCR_EVENT);
            eventTypeMap.put(ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP,
                    SwitchEventType.AD_DEFINED_EVENT);
            eventTypeMap.put(ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP,
                    SwitchEventType.AD_EFFECTIVE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP,
                    SwitchEventType.ISCSI_TXNABORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP,
                    SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP,
                    SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT);
            eventTypeMap.put(ATTR_LAST_LOGICAL_SWITCH_CHANGE_TIMESTAMP,
                    SwitchEventType.LOGICAL_SWITCH_CHANGE_EVENT);
            eventTypeMap.put(ATTR_LAST_FCOE_TRUK_CHANGE_TIMESTAMP,
                    SwitchEventType.FCOE_EVENT);
            eventTypeMap.put(ATTR_LAST_CEE_INTERFACE_CHANGE_TIMESTAMP,
                    SwitchEventType.CEE_EVENT);


            eventAttrMap = new HashMap();
            eventAttrMap.put(SwitchEventType.FABRIC_EVENT,
                    ATTR_LAST_FABRIC_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.NAME_SERVER_EVENT,
                    ATTR_LAST_NS_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ZONE_EVENT,
                    ATTR_LAST_ZONE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.HA_EVENT,
                    ATTR_LAST_HA_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_AUTH_EVENT,
                    ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DD_EVENT,
                    ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_PORT_EVENT,
                    ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DEVICE_EVENT,
                    ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.FCR_EVENT,
                    ATTR_LAST_FCR_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.AD_DEFINED_EVENT,
                    ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.AD_EFFECTIVE_EVENT,
                    ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_TXNABORT_EVENT,
                    ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT,
                    ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT,
                    ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.LOGICAL_SWITCH_CHANGE_EVENT,
                    ATTR_LAST_LOGICAL_SWITCH_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.FCOE_EVENT,
                    ATTR_LAST_FCOE_TRUK_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.CEE_EVENT,
                    ATTR_LAST_CEE_INTERFACE_CHANGE_TIMESTAMP);

        }

        public void setPollingInterval(int pollingInterval) {
            this.pollingInterval = pollingInterval;
        }

        /**
         * Only sets the flag; a sleep in progress is not interrupted.
         */
        public void stopPolling() {
            stop = true;
        }

        public void startPolling() {
            super.start();
        }

        /**
         * Both this method and restartMonitoring lock this thread object, so calls to them are
         * serialized.
         */
        public synchronized void stopMonitoring(List eventTypes) {
            Iterator it;
            logger.debug("Suppressing events: " + eventTypes, new Object[0]);
            if (suppressEvents == null) {
                suppressEvents = new ArrayList();
            }

            it = eventTypes.iterator();
            while (it.hasNext()) {
                SwitchEventType event = (SwitchEventType) it.next();
                // Clearing the stored timestamp means that after restartMonitoring the next poll
                // only takes a fresh baseline. Changes made while the event was suppressed are
                // therefore never fired late. Before the first poll there is no timestamp to clear.
                if (timeStampMap != null) {
                    timeStampMap.put(eventAttrMap.get(event), null);
                }
            }
            logger.debug("timeStampMap=" + timeStampMap, new Object[0]);

            suppressEvents.addAll(eventTypes);
            logger.debug("List of suppressed events: " + suppressEvents, new Object[0]);
        }

        /**
         * removeAll removes every occurrence of each listed type, so one call releases a type
         * however many times it was suppressed. Types never suppressed are ignored.
         */
        public synchronized void restartMonitoring(List eventTypes) {
            logger.debug("Releasing events: " + eventTypes, new Object[0]);
            if (suppressEvents != null) {
                suppressEvents.removeAll(eventTypes);
            }
            logger.debug("New list of suppressed events: " + suppressEvents, new Object[0]);
        }

        /**
         * Each pass fetches the change-event page for the session's AD number and reads the first
         * row of the reply as attribute name to timestamp string. It then compares every watched
         * attribute with the stored value. The loop ends when stop is set or when the session is
         * found invalid after a pass.
         */
        public void run() {
            SecSANConnection secSANConnection = new SecSANConnection();
            SecureSANManager secSANManager = SecureSANManager.getInstance();
            // Every run begins without stored timestamps, so the first poll only sets baselines.
            timeStampMap = null;
            if (!secSANManager.isSessionValid()) {
                return;
            }

            while (!stop) {
                try {
                    logger.debug("old timeStampMap=" + timeStampMap, new Object[0]);
                    // The adID parameter is read from the session context on every pass and scopes
                    // the reply to that AD number.
                    List result = secSANConnection.doGet(true, HtmlPages.CHANGE_EVENT_PAGE + "?adID=" + sessionContext.getADNumber());
                    // A null or empty reply skips the comparison; continue still runs the finally
                    // block, which checks the session.
                    if (result == null || result.size() == 0) {
                        continue;
                    }
                    // Created lazily here, so the map exists only once a reply with data has
                    // arrived.
                    Map newTimeStamps = (Map) result.get(0);
                    if (timeStampMap == null) {
                        timeStampMap = new HashMap();
                    }
                    Iterator it = eventTypeMap.keySet().iterator();
                    while (it.hasNext()) {
                        String eventTimeStampKey = (String) it.next();
                    	// The defined AD change event is not watched; the effective AD change event is watched
                    	// except on the physical fabric
                    	if (eventTimeStampKey.equals(ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP)  ||
                    			(eventTimeStampKey.equals(ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP) && handler.sessionContext.getADNumber() == PHYSICAL_FABRIC_ID)) {
                    		continue;
                    	}	
                        String oldTimeStampString = (String) timeStampMap.get(eventTimeStampKey);
                        String newTimeStampString = (String) newTimeStamps
                                .get(eventTimeStampKey);
                        logger.debug("Event=" + eventTimeStampKey + ", old time stamp=" +
                                oldTimeStampString + ", new time stamp=" + newTimeStampString, new Object[0]);

                        SwitchEventType eventType = (SwitchEventType) eventTypeMap
                                .get(eventTimeStampKey);

                        // Should this event be suppressed?
                        if (suppressEvents != null && suppressEvents.contains(eventType)) {
                            continue;
                        }

                        // Example: the first pass gives lastZoneChanged "100", which is only
                        // stored. A later pass with "105" stores it and fires ZONE_EVENT once, and
                        // further passes returning "105" fire nothing. If the reply lacks the
                        // attribute, the new value is null. With an older value stored this counts
                        // as a change and fires, and the stored null makes the next pass a
                        // baseline.
                        if (oldTimeStampString == null) {
                            // Set the original timestamp and take no action
                            timeStampMap.put(eventTimeStampKey,
                                    newTimeStampString);
                        } else if (!oldTimeStampString
                                .equals(newTimeStampString)) {
                            // Time stamp has changed, event firing time;
                            timeStampMap.put(eventTimeStampKey,
                                    newTimeStampString);
                            logger.debug("Last AD Effective Changed Event" + eventType, new Object[0]);
                            // Listeners run on this polling thread, so a slow listener delays the
                            // next sleep and poll.
                            handler.fireSwitchEvent(eventType);
                        }
                    }
                    try {
                        // An interrupt only shortens this wait; the loop carries on.
                        Thread.sleep(pollingInterval);
                    } catch (InterruptedException ie) {
                        // Do nothing
                    }
                } catch (SecureSANException se) {
                    // A failed fetch is logged and the pass ends without comparing anything. The
                    // loop then goes on unless the session check below ends it.
                    logger.error("error to get WTLastEvent.html " + se.getMessage(), new Object[0]);
                } finally {
                    // Runs after every pass, failed or not. A valid session is refreshed, and the
                    // thread then exits if the status reports invalid, whether it already was or
                    // became so on refresh.
                    if (secSANManager.isSessionValid()) {
                        secSANManager.refreshSessionStatus();
                    }
                    if (!secSANManager.isSessionValid()) {
                        logger.info("In-valid session, thread is stopped.", new Object[0]);
                        break;
                    }
                }
            }
        }
    }
}
