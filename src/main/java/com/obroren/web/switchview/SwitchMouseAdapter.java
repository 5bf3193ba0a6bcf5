package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The SwitchMouseAdapter. Handles all mouse events specific to port selection
 * only.
 * 
 */
class SwitchMouseAdapter extends MouseAdapter {
    private SwitchView switchView = null;

    /**
     * Constructs the <code>SwitchMouseAdapter</code>
     * 
     * @param switchView - The switchview where the mouse event happened.
     */
    public SwitchMouseAdapter(SwitchView switchView) {
        this.switchView = switchView;
    }

    /**
     * Returns true only for a port module whose port type contains "GigE-Port" while the switch
     * reports FC fast write mode enabled; every other source, including non-module sources and
     * modules without a status model, yields false.
     */
    public boolean isGigEwithFCFW(MouseEvent e) {
        if (e.getSource() instanceof PortModuleView) {
            PortModuleView moduleView = (PortModuleView) e.getSource();
            if (moduleView == null) {
                return false;
            }
            PortStatusModel portStatusModel = moduleView.getPortStatusModel();
            if (portStatusModel == null) {
                return false;
            }
            if (portStatusModel.getPortType().indexOf("GigE-Port") >= 0) {
                return AdvSwitchFactory.getInstance().getSwitch(false).isFcFastWriteModeEnabled();
            }
        }
        return false;
    }

    /**
     * Overrides the mouseClicked event in the <code>MouseListener</code>
     * Interface
     * 
     * @param e The MouseEvent to be handled.
     */
    public void mouseClicked(MouseEvent e) {
        // Clicks on a GigE port in FC fast write mode are ignored entirely, so neither selection
        // nor the right-click menu happens.
        if (isGigEwithFCFW(e)) {
            return;
        }
        PortStatusModel portModel = null;
        if (e.getButton() == MouseEvent.BUTTON1) {
            // This flag is set on a left click, not on a right click.
            SwitchView.isRightClickAction = true;
            switchView.moduleViews_mouseClicked(e);
        } else if (e.getButton() == MouseEvent.BUTTON3) {
            Object source = e.getSource();
            if (source instanceof PortModuleView) {
                portModel = ((PortModuleView) source).getPortStatusModel();
            }
            // The port model stays null when the source is not a port module, and the switch view
            // still receives the call.
            switchView.portModuleViews_mouse_Right_Clicked(e, portModel);
        }
    }

    /**
     * Overrides the mouseEntered event in the <code>MouseListener</code>
     * Interface
     * 
     * @param e The MouseEvent to be handled.
     */
    public void mouseEntered(MouseEvent e) {
        if (isGigEwithFCFW(e)) {
            // Entering a blocked GigE port is treated as an exit so that no hover state is shown
            // for it.
            switchView.moduleViews_mouseExited(e);
        } else {
            switchView.moduleViews_mouseEntered(e);
        }
    }

    /**
     * Overrides the mouseExited event in the <code>MouseListener</code>
     * Interface
     * 
     * @param e The MouseEvent to be handled.
     */
    public void mouseExited(MouseEvent e) {
        switchView.moduleViews_mouseExited(e);
    }
}
