package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * BladeMouseAdapter Mouse Adapter for BladeView for handling mouse clicks,
 * displaying of mouse tips depending on where the mouse is clicked or
 * entered on the blade.
 *
 */
class BladeMouseAdapter extends MouseAdapter {
  private BladeView bladeView = null;

  public BladeMouseAdapter(BladeView view) {
    bladeView = view;
  }

  /**
  * Checking if it is a GigE port with Fibre Channel Fast Write enabled.
  */
  public boolean isGigEwithFCFW(MouseEvent evt) {
    // A source that is not a PortModuleView, or one with no port model, returns false.
    if (evt.getSource() instanceof PortModuleView) {
    PortModuleView pmv = (PortModuleView) evt.getSource();
    if (pmv == null) {
      return false;
    }
    PortStatusModel psm = pmv.getPortStatusModel();
    if (psm == null) {
      return false;
    }
    if (psm.getPortType().indexOf("GigE-Port") >= 0) {
        // Only GigE ports look up their slot; a missing slot counts as FC Fast Write disabled.
        Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(psm.getBladeNumber());
        if (slot != null) {
          return slot.isFcFastWriteModeEnabled();
        }
    }
    }
    return false;
  }

  /**
   * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
   */
  public void mouseEntered(MouseEvent evt) {
    // GigE ports with FC Fast Write enabled are treated as an exit, so entering them shows no port
    // tip.
    if (isGigEwithFCFW(evt)) {
        bladeView.portModuleViews_mouseExited(evt);
    } else {
      bladeView.portModuleViews_mouseEntered(evt);
    }
  }

  /**
   * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
   */
  public void mouseExited(MouseEvent evt) {
    bladeView.portModuleViews_mouseExited(evt);
  }

  /**
   * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
   */
  public void mouseClicked(MouseEvent evt) {
    // Clicks on GigE ports with FC Fast Write enabled are ignored for every button.
    if (isGigEwithFCFW(evt)) {
        return;
    }

    PortStatusModel psm = null;
    // get the Model for which this action is clicked. This has all the static info of the port
    if (evt.getButton() == MouseEvent.BUTTON1) {
      // The flag is set on a left click, before the view handles that click.
      BladeView.isRightClickAction = true;
      bladeView.portModuleViews_mouseClicked(evt);
    } else if (evt.getButton() == MouseEvent.BUTTON3) {
      Object obj = evt.getSource();
      // A right click on a non-port source still reaches the view, with a null port model.
      if (obj instanceof PortModuleView)
      psm = ((PortModuleView) obj).getPortStatusModel();
      bladeView.portModuleViews_mouse_Right_Clicked(evt, psm);
    }
  }

}
