package com.obroren.pm.switchview2;

import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 
 * Implement methods to manage listeners (<b>ModelListeners </b>), allow
 * listeners to register on a specific object, and call these listeners whenever
 * an event occurred causing the model to change value.
 */

public abstract class SwitchViewModel {
    
    // HashSet of model ModelListener, Indexed by EventHandlerId
    private HashMap m_listeners = new HashMap();

    protected SwitchViewModel() {
    }

    /*
     * Registers the listener for the specified event handler id
     */
    public synchronized void addListener(EventListener l, Object eHandlerId) {
        // The validator runs before the map is touched, so a rejected listener throws
        // IllegalArgumentException and leaves the map unchanged.
        validateListener(l);

        // Listeners are grouped in a set per handler id, so adding the same listener twice under
        // one id keeps only one entry.
        if (!m_listeners.containsKey(eHandlerId))
            m_listeners.put(eHandlerId, new HashSet());

        ((HashSet) m_listeners.get(eHandlerId)).add(l);
    }

    /**
     * remove the specified listener from the list of listeners
     */
    public synchronized void removeListener(EventListener l, Object eHandlerId) {
        validateListener(l);

        // First, try to find an existing set of
        // listeners for the specified data source
        HashSet listeners = (HashSet) m_listeners.get(eHandlerId);
        if (listeners != null) {
            // When the last listener is removed, the whole id entry is dropped, so isListenerEmpty
            // reflects only ids that still have listeners.
            listeners.remove(l);

            // Remove the set of listeners if there are no more listeners
            // left
            if (listeners.isEmpty())
                m_listeners.remove(eHandlerId);
        }
    }

    /**
     * This drops every listener registered under the id at once.
     */
    protected synchronized void clean(Object o) {
        m_listeners.remove(o);
    }

    /**
     * Sends an event to all registered listeners
     * 
     * @param evt
     *            The event to fire
     * 
     */
    protected synchronized void fireModelChanged(EventObject evt) {
        // Each listener is wrapped in its own try block, so an exception from one does not stop
        // the rest from being notified.
        for (Iterator listenersIter = m_listeners.values().iterator(); listenersIter.hasNext();) {
            try {
                HashSet listeners = (HashSet) listenersIter.next();

                // Iterate through all of the listeners for the given
                // data source
                for (Iterator listenerIter = listeners.iterator(); listenerIter.hasNext();) {
                    // Notify this listener of the change in the data
                    // source
                    try {
                        // fireEvent is called while the model lock is held, so a listener that
                        // adds or removes listeners from another thread will block until this
                        // finishes.
                        fireEvent((EventListener) listenerIter.next(), evt);
                    }

                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /** Validate the specified listener */
    private void validateListener(EventListener l) {
        // Check for a valid listener
        if (!isValidListener(l))
            throw new IllegalArgumentException("");
    }

    /**
     * Returns true if the specified event listener is valid. Accepts every
     * listener; subclasses may override to restrict them.
     * 
     * @param Listener
     *            The listener to validate
     * @return Whether the specified listener is valid
     */
    protected boolean isValidListener(EventListener listener) {
        // The default accepts every listener, so the exception in validateListener is raised only
        // when a subclass overrides this.
        return true;
    }

    /**
     * Sends the specified event to the specified listener.
     * 
     * @param l
     *            The listener that should receive the specified event
     * @param evt
     *            The event to fire
     */
    protected abstract void fireEvent(EventListener l, EventObject evt);

    protected abstract String getName();

    protected boolean isListenerEmpty() {
        return m_listeners.isEmpty();
    }

}
