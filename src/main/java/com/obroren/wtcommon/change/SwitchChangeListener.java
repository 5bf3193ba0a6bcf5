package com.obroren.wtcommon.change;

import java.util.EventListener;

/**
 * This is the listener to respond to switch change event dispatched from
 * <code>SwitchChangeMonitor</code>.
 * 
 * 
 */
public interface SwitchChangeListener extends EventListener
{
    /**
     * Called when change(s) occur for this switch. Currently only three critical
     * parameters are monitored: WWN, Switch Type, Maximum number of ports
     * 
     * @param e The event to be processed, contain 'source' object:
     *          SwitchChangeMonitor who fires the event and monitors the change
     * 
     */
    void SwitchAttributesChanged(SwitchChangeEvent e);
}
