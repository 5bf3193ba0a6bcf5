package com.obroren.web.switchexplorer.model;

/**
 * Listeners of this interface will be updated when the state of the model changes
 *
 */

public interface FabricModelListener {

	/**
	 * Called once per switch added during an update.
	 */
	void switchAdded(SwitchInfo si);
	void switchRemoved(SwitchInfo si);
	/**
	 * Called once at the end of every applied update.
	 */
	void fabricModelChanged(FabricModel fabricModel);
}
