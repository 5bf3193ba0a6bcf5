/*
 * Implemented to hear connection changes from SwitchAlertModel, as SwitchModel does.
 */
package com.obroren.pm.switchview2;

import java.util.EventListener;

public interface SwitchAlertListener extends java.util.EventListener {

    public void modelChanged(SwitchAlertEvent evt);
}
