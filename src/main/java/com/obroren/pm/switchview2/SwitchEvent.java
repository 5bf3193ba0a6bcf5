/*
 * Event that a SwitchModel passes to SwitchListeners, with the changed model as its source.
 */
package com.obroren.pm.switchview2;

import java.util.EventObject;

public class SwitchEvent extends java.util.EventObject {

    public SwitchEvent(Object source) {
        super(source);
    }

}
