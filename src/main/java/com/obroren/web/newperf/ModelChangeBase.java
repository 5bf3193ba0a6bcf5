package com.obroren.web.newperf;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Listener registry using copy-on-write. Add and remove replace the Vector instead of changing it,
 * so an iteration already in progress in fireModelChanged keeps a stable snapshot.
 */
public class ModelChangeBase {
    private transient Vector listeners;

    /**
     * Removes a listener, returns if the listener was not currently
     * registered.
     */
    public synchronized void removeModelChangeListener(
            ModelChangeListener listener) {
        if (listeners == null || !listeners.contains(listener))
            return;

        Vector newListeners = (Vector) listeners.clone();
        newListeners.removeElement(listener);
        listeners = newListeners;
    }

    /**
     * Adds a listener, returns if the listener is currently registered.
     */
    public synchronized void addModelChangeListener(
            ModelChangeListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        Vector newListeners = (listeners == null) ? new Vector(2)
                : (Vector) listeners.clone();

        if (!newListeners.contains(listener)) {
            newListeners.addElement(listener);
            listeners = newListeners;
        }
    }

    /**
     * Fires a ModelChangeEvent notification to each of the registered
     * listeners.
     */
    protected void fireModelChanged(ModelChangeEvent event) {
        // This is not synchronized. It reads whatever Vector reference is current, and listeners
        // added during a firing are not called until the next event.
        if (listeners != null) {
            for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
                ModelChangeListener listener = (ModelChangeListener) e
                        .nextElement();
                listener.modelChanged(event);
            }
        }
    }

}
