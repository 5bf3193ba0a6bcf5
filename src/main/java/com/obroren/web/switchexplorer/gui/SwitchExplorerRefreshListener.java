package com.obroren.web.switchexplorer.gui;

/**
 * This interface is used for Switch Explorer Refresh
 */

public interface SwitchExplorerRefreshListener
{

	/**
	 * Stops refresh
	 */
	public void stopRefresh();

	/**
	 * Update refresh
	 */
	public void updateRefresh();
	
	/**
	 * Hold refresh
	 */
	public void holdRefresh();
}
