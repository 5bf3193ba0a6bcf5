/*
 * Listener through which switch model changes are passed to panels.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface SwitchListener extends EventListener {

    public void modelChanged(SwitchEvent event);

}
