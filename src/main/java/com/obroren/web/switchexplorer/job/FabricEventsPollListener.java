package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Listener class that is notified whenever a switchmodel is successfully
 * polled for status data.
 */

public interface FabricEventsPollListener {
	
	/**
	 * This callback method is called whenever FabricEventsModel is updated.
	 */
	public void update();
	
	/**
	 * This callback method is called whenever a certain SwitchModel is polled.
	 */
	public void switchPolled(SwitchModel model);
}
