package com.obroren.web.switchexplorer.model;

/**
 * Defines an interface for a receiving updates on a SwitchModel
 */
public interface SwitchModelListener
{
	/**
	 * Called on the thread that updated the model, while its listener list is locked.
	 */
	public void switchModelChanged( SwitchModel model );
}
