/*
 * Caches objects fetched by integer type through a Transport and tells registered DMEventListeners
 * when cached data may have changed. getObject serves a type from the Hashtable or fetches and
 * stores it; clearAllCache, clearPartialCache and checkSwitchChange evict entries so the next
 * getObject fetches again. processEvents, doManualRefresh, updateNewEvents and any
 * checkSwitchChange that finds a difference call updateGUIListeners, which passes 0 to every
 * listener's handleEvent. A DMEventThread built at construction holds switch time listeners and is
 * started and stopped by the polling methods.
 */
package com.obroren.som;

import com.obroren.som.common.WrapSwitchChange;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.som.eventmgmt.DMEventThread;
import com.obroren.som.eventmgmt.DMEventType;
import com.obroren.som.events.Event;
import com.obroren.som.events.WrapEvents;
import com.obroren.som.listeners.SwitchTimeListener;
import com.obroren.tm.ObjectType;
import com.obroren.tm.Transport;
import com.obroren.tm.TransportFactory;

import java.util.Hashtable;
import java.util.Vector;

public class Workspace implements ObjectType {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Workspace m_instance = null;
	private Transport transport = null;
	private Hashtable m_objectsCache = null;
	private Vector m_allEventsListeners = null;
	private DMEventThread m_eventThread = null;
	private WrapSwitchChange m_change = null;
	
	public static Workspace getInstance() {
		if (m_instance == null) {
			m_instance = new Workspace();
		}
		return m_instance;
	}
	
	private Workspace() {
		m_objectsCache=new Hashtable();
		m_allEventsListeners=new Vector();
		// Transport 0 is fixed at construction; every fetch, cached or not, goes through it.
		transport = TransportFactory.getInstance().getTransport(0);
		// A listener added before startEventPolling goes to this thread, which startEventPolling
		// then starts.
		m_eventThread = new DMEventThread();
	}
	
	public synchronized void addSwitchTimeListener(SwitchTimeListener switchTimeListener) {	
		m_eventThread.addSwitchTimeListener(switchTimeListener);
	}
	
	/**
	 * Builds a fresh thread if stopEventPolling cleared the field, so polling can be started
	 * again.
	 */
	public void startEventPolling() {
		if (m_eventThread == null) {
			m_eventThread = new DMEventThread();
		}
		m_eventThread.startPolling();
	}
	
	public void stopEventPolling() {
		m_eventThread.stopPolling();
		m_eventThread = null;
	}
	
	public synchronized void processEvents(Event eventparams[]) {
		for (int i = 0; i < eventparams.length; i++) {
			DMEventType.decodeType(eventparams[i].getCategory());
		}
		
		// Listeners are notified once after the whole array is walked, and also when the array is
		// empty.
		updateGUIListeners();
	}
	
	public synchronized void doManualRefresh() {
		clearAllCache();
		updateGUIListeners();
	}
	
	public synchronized void registerForEvents(DMEventListener dmEventListener) {
		// A listener registered twice is stored once, so it gets one handleEvent call per update.
		if (m_allEventsListeners.contains(dmEventListener) == false ){
			m_allEventsListeners.add(dmEventListener);
		}
	}
	
	public synchronized void preLoadMainObjects() throws Exception {		
		// Fills the cache for types 1, 7 and 0 in that order; any transport failure is passed on
		// to the caller.
		getObject(1);
		getObject(7);
		getObject(0);
	}
	
	public synchronized void preLoadObject(int objectType) throws Exception {		
		getObject(objectType);
	}

	public synchronized void clearAllCache() {
		m_objectsCache.clear();		
	}

	public synchronized void clearPartialCache(int type) {
		m_objectsCache.remove(new Integer(type));
	}
	
	public synchronized Object getObject(int type) throws Exception {
		Object ret = m_objectsCache.get(new Integer(type));
		// A null result is not cached, so a type whose transport returns null is fetched again on
		// every call.
		if ( ret == null) {
		 	ret = getObjectBypassCache(type);
			if ( ret != null) {
				m_objectsCache.put(new Integer(type), ret);
			}
		}
		return ret;
	}

	/**
	 * Never reads or writes the cache, so the result does not replace a cached entry.
	 */
	public synchronized Object getObjectBypassCache(int type,String param) throws Exception {
		return transport.getObject(type, param);
	}
	
	public synchronized Object getObjectBypassCache(int type) throws Exception {
		return transport.getObject(type);
	}

	public void updateNewEvents(WrapEvents wr) {
		// Replaces any cached type 2 entry with the given events, then notifies listeners.
		m_objectsCache.remove(new Integer(2));
		m_objectsCache.put(new Integer(2), wr);
		updateGUIListeners();
	}
	
	public void checkSwitchChange(WrapSwitchChange wsc) {
		// compare the change timestamps and drop the cached objects that are out of date
		boolean didUpdate = false;
		// The first call only records wsc as the baseline, with no eviction or notification. Later
		// calls compare each timestamp; for example, if only the zoning timestamp differs, only
		// type 6 is evicted and listeners are notified once.
		if (m_change != null) {
		if (m_change.getLastFCNameServerChangeTimestamp() != wsc.getLastFCNameServerChangeTimestamp()) {
			clearPartialCache(3);
			didUpdate = true;
		}
		if (m_change.getLastZoningChangeTimestamp() != wsc.getLastZoningChangeTimestamp()) {
			clearPartialCache(6);
			didUpdate = true;
		}
		if (m_change.getLastAreaChangeTimestamp() != wsc.getLastAreaChangeTimestamp()) {
			clearPartialCache(0);
			clearPartialCache(1);
			didUpdate = true;
		}
		if (m_change.getLastDomainCountChangeTimestamp() != wsc.getLastDomainCountChangeTimestamp()) {
			clearPartialCache(0);
			clearPartialCache(1);			
			didUpdate = true;
		}
		if (m_change.getLastEventTimestamp() != wsc.getLastEventTimestamp()) {
			clearPartialCache(2);
			didUpdate = true;
		}
		if (m_change.getLastFlexPortChangeTimestamp() != wsc.getLastFlexPortChangeTimestamp()) {
			clearPartialCache(7);
			didUpdate = true;
		}
		if (m_change.getLastHAChangeTimestamp() != wsc.getLastHAChangeTimestamp()) {
			clearPartialCache(7);
			clearPartialCache(1);
			didUpdate = true;
		}
		if (m_change.getLastPortModuleChangeTimestamp() != wsc.getLastPortModuleChangeTimestamp()) {
			clearPartialCache(7);
			didUpdate = true;
		}
		}
		if (didUpdate == true) {
			updateGUIListeners();
		}
		// Stored whether or not anything changed, so the next call compares against this snapshot.
		m_change = wsc;
	}
	
	private void updateGUIListeners() {
		
		// Walks a copy, so a listener that registers another listener during handleEvent does not
		// change the list being iterated.
		Vector listeners=new Vector(m_allEventsListeners);
		for (int i=0; i<listeners.size();i++) {
			((DMEventListener)listeners.get(i)).handleEvent(0);
		}
	}
}
