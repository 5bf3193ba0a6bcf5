/*
 * Passes clicks, enters and exits unchanged to the SwitchView given at construction. Presses,
 * releases and other mouse events keep MouseAdapter's empty handlers.
 */
package com.obroren.pm.switchview2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse events on the module views to the SwitchView.
 */
class SwitchMouseAdapter extends java.awt.event.MouseAdapter {

    private SwitchView switchView = null;

/**
 * A null view would throw on the first forwarded event.
 */
public SwitchMouseAdapter(SwitchView panel) {
    super();
    this.switchView = panel;
}

public void mouseClicked(MouseEvent event) {
    switchView.moduleViews_mouseClicked(event);
 }

public void mouseEntered(MouseEvent event) {

    switchView.moduleViews_mouseEntered(event);
    
 } 

public void mouseExited(MouseEvent event) {

    switchView.moduleViews_mouseExited(event);
    
 } 
}
