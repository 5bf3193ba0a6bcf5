/*
 * Listener interface receiving SwitchAlertEvent notifications through modelChanged.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface SwitchAlertListener extends EventListener {
	
	public void modelChanged(SwitchAlertEvent newEvent);
}
