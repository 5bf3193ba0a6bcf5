/*
 * A callback interface, tagged as an EventListener, that receives SwitchEvent objects.
 */
package com.obroren.web.common;

import java.util.EventListener;

public interface SwitchEventListener extends EventListener
{
    public void handleSwitchEvent(SwitchEvent e);
}
