/*
 * Flips Debug.debug, either directly or on a mouse click with Alt and Control held.
 */
package com.obroren.web.common;

import java.awt.event.MouseEvent;

public class DebugHelper
{
    private static DebugHelper s_instance = new DebugHelper();
    
    /**
     * Synchronized so concurrent toggles cannot read the same old value.
     */
    public static synchronized void toggle()
    {
        Debug.setDebug(!Debug.debug);
    }
    public static DebugHelper getInstance()
    {
        return s_instance;
    }
    
    public static void triggerDebug(MouseEvent evt)
    {
        if (evt.getID() == MouseEvent.MOUSE_CLICKED && evt.isAltDown() && evt.isControlDown())
        {
            toggle();            
        }
    }
}
