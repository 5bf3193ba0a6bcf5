package com.obroren.wtcommon.access;

import java.util.EventObject;

/**
 * ContextEvent is an Event in ContextEvent-ContextListener event model. 
 * It describes a context change event. It will be delivered only to context 
 * change listeners which has addContext-ed to the context object
 * of this event. 
 */

public class ContextEvent extends EventObject {

    /**
     * source is the context that changed.
     */
    public ContextEvent(Object source) {
        super(source);
    }
}
