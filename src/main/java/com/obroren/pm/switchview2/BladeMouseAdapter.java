package com.obroren.pm.switchview2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>This mouse adapter forwards mouse events to the port module
 * handlers of a BladeView.
 */

class BladeMouseAdapter extends MouseAdapter
{
    //the blade view receiving the events
    private BladeView bladeView = null;

    /**
     * Constructor.
     * @param bladeView the blade view receiving the events
     */
    public BladeMouseAdapter(BladeView bladeView)
    {
        // The blade view must not be null, or every event will throw.
        this.bladeView = bladeView;
    }
  
    public void mouseEntered(MouseEvent e)
    {
        bladeView.portModuleViews_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
        bladeView.portModuleViews_mouseExited(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        bladeView.portModuleViews_mouseClicked(e);
    }

}
