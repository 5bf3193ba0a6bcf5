/*
 * Opens one fan window per handler when its action fires, or restores and raises the window if it
 * is already open. For switches that are not chassis based, the window is also registered as a
 * listener on the SwitchModel. Closing the window removes that listener and clears fanWindow, so
 * the next action builds a new window; destroyFanWindow closes the window from outside.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.FanModel;
import com.obroren.web.switchview.FanWindow;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Opens the fan window.
 */
public class FanActionHandler implements ActionListener {

  /*
   * Class Data
   */
  private HardwareCapWrapper wrapper = null;

  private String chassisName = null;
  private URL codeBase = null;
  private SwitchModel switchModel = null;
  private FanModel fanModel = null;

  /**
   * Null while no window is open; actionPerformed uses it to choose between building a window and
   * restoring one.
   */
  private FanWindow fanWindow = null;
  private Window parent;

  public FanActionHandler(HardwareCapWrapper wrapper,
      String chassisName,
      URL codeBase,
      SwitchModel switchModel,
      FanModel fanModel,
      Window parent) {
    this.wrapper = wrapper;
    this.chassisName = chassisName;
    this.codeBase = codeBase;
    this.switchModel = switchModel;
    this.fanModel = fanModel;
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    if (fanWindow == null) {
      fanWindow = new FanWindow(chassisName, codeBase, fanModel, wrapper.getSwType().getType());
      // fanWindow should open near its parent.
      Point p = parent.getLocation();
      // Placed 15 pixels right of and below the parent at a 540 by 275 size, which restoreGeometry
      // may then replace with the saved "fan" geometry.
      fanWindow.setLocation(p.x + 15, p.y + 15);
      fanWindow.setSize(540, 275);
      WTPreferences.getInstance().restoreGeometry(fanWindow, "fan");
      fanWindow.setVisible(true);
      if (!wrapper.isChassisBased()) {
        switchModel.addSwitchListener(fanWindow);
      }
      fanWindow.addWindowListener(new WindowAdapter() {

        @Override
        public void windowClosing(WindowEvent ev) {
          // Mirrors the registration above, since the window was added as a listener only for
          // non-chassis switches.
          if (!wrapper.isChassisBased()) {
            switchModel.removeSwitchListener(fanWindow);
          }
          fanWindow.setVisible(false);
          fanWindow.dispose();
          fanWindow = null;
        }

        @Override
        public void windowDeiconified(WindowEvent ev) {

        }
      });
    }
    else {
      // restore the window if it is iconified
      if (fanWindow.getState() == FanWindow.ICONIFIED) {
        fanWindow.setState(FanWindow.NORMAL);
      }
    }
    fanWindow.toFront();
  }

  // closes the fan window
  public void destroyFanWindow() {
    // Hides and disposes the window and clears the field, so the next action builds a new one.
    if (fanWindow != null) {
      fanWindow.setVisible(false);
      fanWindow.dispose();
      fanWindow = null;
    }
  }
}
