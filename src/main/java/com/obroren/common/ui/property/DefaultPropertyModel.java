package com.obroren.common.ui.property;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The properties a BPropertyPanel shows, in the order they were added. Changes to the list or to
 * the properties are shown once fireModelChanged is called.
 */
public class DefaultPropertyModel {

    private List<Property> properties = new ArrayList<Property>();
    private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public synchronized void addProperty(Property property) {
        properties.add(property);
    }

    public synchronized void removeProperty(Property property) {
        properties.remove(property);
    }

    /**
     * Replaces all properties with those of the list.
     */
    public synchronized void setProperties(List list) {
        // Copies the list, so later changes to the caller's list do not reach the model.
        properties = new ArrayList<Property>(list);
    }

    public synchronized List<Property> getProperties() {
        // Returns a copy, so callers can iterate it while other threads add or remove properties.
        return new ArrayList<Property>(properties);
    }

    /**
     * The first property with the name, or null.
     */
    public Property getProperty(String name) {
        for (Property property : properties) {
            // Names are compared case-sensitively.
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * The first property with the name in the category, or null.
     */
    public Property getProperty(String name, String category) {
        for (Property property : properties) {
            // A null category matches only properties without a category.
            if (property.getName().equals(name) && equals(property.getCategory(), category)) {
                return property;
            }
        }
        return null;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners, such as the panels showing the model, that it changed.
     */
    public void fireModelChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // Iterates a copy, so a listener may add or remove listeners while being notified.
        // Listeners run on the calling thread; BPropertyPanel moves its own work to the event
        // thread.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }

    private static boolean equals(String s1, String s2) {
        return (s1 == null) ? s2 == null : s1.equals(s2);
    }
}
