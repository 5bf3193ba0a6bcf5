/*
 * Keeps listeners in sets grouped under caller-chosen keys, and passes events to them through a
 * hook that subclasses implement. addListener and removeListener edit one key's set, and
 * fireModelChanged hands each listener of every set to fireEvent. The methods that change or walk
 * the map synchronize on the model instance, so registration and delivery from different threads
 * do not interleave.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public abstract class SwitchViewModel {

    /**
     * The Logger Object to Debug and Error
     */
    private static Logger logger =  WTLoggerFactory.getLogger(SwitchViewModel.class);


    /**
     * This is a list of listener objects
     */
    private HashMap m_listeners = new HashMap();

    protected SwitchViewModel() {

    }

    // Listener methods.

    /**
     * Adds the given listener, replacing a port listener registered for the
     * same blade and port number.
     */
    public synchronized void addListener(EventListener listener, Object key) {
		
		// A rejected listener throws before the map is touched, so no empty set is left behind for
		// it; the base isValidListener accepts everything.
		validateListener(listener);
		
        if(!m_listeners.containsKey(key))
            m_listeners.put(key,new HashSet());

        // Replacement happens only when both the stored listener and the new one are
        // PortStatusModel with equal blade and port numbers. Example: a stored blade 1, port 3
        // listener plus a new blade 1, port 3 listener leaves one entry, the new one. With no
        // match, tempListener stays null and nothing is removed unless a null was itself stored.
        Object tempListener = null;
        HashSet set = (HashSet) m_listeners.get(key);

        for(Object obj : set){
            if(obj instanceof PortStatusModel){
                PortStatusModel sourceObj = (PortStatusModel)obj;
                PortStatusModel destObj = null;
                if(listener instanceof PortStatusModel){
                    destObj = (PortStatusModel)listener;
                }
                if(destObj!= null){
                    if((sourceObj.getBladeNumber() == destObj.getBladeNumber()) &&
                            (sourceObj.getPortNumber() == destObj.getPortNumber())){
                        tempListener = obj;
                    }
                }
            }
        }

        if(set.contains(tempListener)){
            set.remove(tempListener);
        }

        set.add(listener);
    }

    /**
     * Removes the given listener.
     */
    public synchronized void removeListener(EventListener listener, Object key) {
		
		validateListener(listener);
		
        // An unknown key is ignored; a set left empty loses its key, which lets isListenerEmpty
        // become true again.
        HashSet set = (HashSet) m_listeners.get(key);
		
        if(set != null) {
            set.remove(listener);
            if(set.isEmpty())
                m_listeners.remove(key);
        }
    }

    protected synchronized void clean(Object key) {
        m_listeners.remove(key);
    }

    protected synchronized void clearAll() {

        Object[] keys = m_listeners.keySet().toArray();
        for(int i=0; i<keys.length; i++)
            ((HashSet) m_listeners.get(keys[i])).clear();
        m_listeners.clear();
    }

    /**
     * Fires the given event to all listeners.
     */
    protected synchronized void fireModelChanged(EventObject event){
		
        // Keys and listeners are visited in HashMap and HashSet order, which is unspecified, and a
        // listener registered under two keys receives the event twice.
        Iterator iterator = m_listeners.values().iterator();

        while(iterator.hasNext()) {
            try {
                Iterator it = ((HashSet) iterator.next()).iterator();

                while(it.hasNext()) {
                    // The inner try lets the remaining listeners still run when one fireEvent
                    // throws.
                    try {
                        fireEvent((EventListener)it.next(), event);
                    } catch(Exception e) {
                        logger.error( "Error Occurred:", e, new Object[0]);
                    }
                }
            } catch (Exception e) {
                logger.error( "Error Occurred:", e, new Object[0]);
            }
        }
    }

    /**
     * Called with the model lock held; an implementation that adds or removes listeners of this
     * model changes the set that fireModelChanged is walking.
     */
    protected abstract void fireEvent(EventListener listener, EventObject event);
    
    /**
     * Returns the name of this model.
     */
    protected abstract String getName();

    private void validateListener(EventListener listener) {
        if(!isValidListener(listener))
            throw new IllegalArgumentException("");
    }
    
    protected boolean isValidListener(EventListener listener) {
        return true;
    }
    
    protected boolean isListenerEmpty(){
    	if(m_listeners.isEmpty()){
    		return true;
    	}else{
    		return false;
    	}
    }
}
