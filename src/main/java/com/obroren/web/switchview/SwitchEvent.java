package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Event describing a change to a switch model.
 * 
 */
public class SwitchEvent extends EventObject {

    /**
     * default constructor
     * 
     * @param source
     *            Object that served as the source of the event.
     */
    public SwitchEvent(Object source) {
        super(source);
    }
}
