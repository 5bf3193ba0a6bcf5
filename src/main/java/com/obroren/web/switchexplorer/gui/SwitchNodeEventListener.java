/*
 * Callback for a clicked SwitchNode that returns a boolean result to its caller.
 */
package com.obroren.web.switchexplorer.gui;

public interface SwitchNodeEventListener
{
	public boolean switchNodeClicked(SwitchNode switchNode);
}
