/*
 * Forwards changes to two event models, one for switch events and one for fabric events. Adds go
 * to both, with the fabric call made while holding the fabric model's monitor; clear and remove
 * reach only the switch model, and remove reports the switch model's result. replace updates the
 * fabric model only after the switch model reports a change.
 */
package com.obroren.web.eventview;

import java.util.ArrayList;

public class EventModelFacade implements EventModelAdmin {
    private EventModelAdmin m_switchEvents;
    private EventModelAdmin m_fabricEvents;

    public EventModelFacade(EventModelAdmin switchEvents,
        EventModelAdmin fabricEvents) {
        m_switchEvents = switchEvents;
        m_fabricEvents = fabricEvents;
    }

    public void addRow(ArrayList al) {
        m_switchEvents.addRow(al);
        synchronized (m_fabricEvents) {
            m_fabricEvents.addRow(al);
        }
    }

    public void clear() {
        m_switchEvents.clear();
    }

    public boolean remove(Object column, Object value) {
        boolean retval2 = false;
        boolean retval1 = m_switchEvents.remove(column, value);
        Debug.print("WARNING IconApplet.remove() not fully implemented.");
        return (retval1 || retval2);
    }

    public boolean replace(Object column, Object value, ArrayList newRows) {
        boolean modelChanged = false;

        modelChanged = m_switchEvents.replace(column, value, newRows);

        // When the switch model reports no change, the fabric model is left untouched.
        if (!modelChanged) {
            return false;
        }

        synchronized (m_fabricEvents) {
            m_fabricEvents.replace(column, value, newRows);
        }

        return modelChanged;
    }
}
