/*
 * Event that SwitchAlertModel sends to its listeners when the connection state changes.
 */
package com.obroren.pm.switchview2;

import java.util.EventObject;

public class SwitchAlertEvent extends java.util.EventObject {

    public SwitchAlertEvent(Object source) {
        super(source);
    }

}
