/*
 * Called by SwitchNameChangeHandler with the new switch name whenever that handler notifies its
 * listeners.
 */
package com.obroren.web.common;

public interface SwitchNameChangeListener
{
    public void switchNameChanged(String switchName);
}
