/*
 * Receives a SwitchEvent each time a SwitchModel posts a change.
 */
package com.obroren.pm.switchview2;

import java.util.EventListener;

public interface SwitchListener extends java.util.EventListener {

    public void modelChanged(SwitchEvent evt);

}
