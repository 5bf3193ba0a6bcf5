/*
 * Builds a fixed-height button bar that shows status views and command buttons for a switch.
 * jbInit adds the buttons to a flow-laid panel in a set order. The fan, temperature and power
 * buttons, the AD admin button and the logout button are each added only when its condition holds.
 * updateButtonStatus later shows or hides the FCR or iSCSI button while keeping the bar's last
 * component at the end.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class CylonInfoPanel extends SwitchInfoPanel {

  private static Logger logger = WTLoggerFactory.getLogger(CylonInfoPanel.class);

  /**
   * Exceptions from jbInit are logged and not rethrown, so the panel can be left partly built.
   */
  public CylonInfoPanel(URL codebase, int switchType) {
    super(codebase, switchType);

    try {
      jbInit();
    } catch (Exception e) {
			logger.error("Error Occurred:",e);
    }

  }

  private void jbInit() throws Exception {
    Dimension dim;
    int h = 52;

    dim = this.getSize();
    // Only the height is forced to 52. The width stays at whatever getSize reports at this point,
    // and the same size is used for the maximum, minimum and preferred sizes.
    dim.setSize(dim.width, h);
    setMaximumSize(dim);
    setMinimumSize(dim);
    setPreferredSize(dim);

    int w = dim.width;

    this.setBackground(SystemColor.control);
    this.setBorder(BorderFactory.createRaisedBevelBorder());

    createSwitchViewsAndButtons();
    createCPViewsAndButtons(false);

    this.setLayout(this.borderLayout1);
    this.add(this.jpnlButtons, "Center");

    jpnlButtons.setBackground(SystemColor.control);
    jpnlButtons.setPreferredSize(new Dimension(w, h));
    jpnlButtons.setLayout(this.flowLayout1);
    // If getting the wrapper or any check throws, the buttons after that point are not added, but
    // the button views below are still created.
    try {
      HardwareCapWrapper wrapper = SwitchHAMonitor.getHardwareCapWrapper();

      // The order of these add calls is the left-to-right order of the buttons in the flow layout.
      jpnlButtons.add(this.jStatusView,null);
      jpnlButtons.add(this.jbtnEvents, null);
      jpnlButtons.add(this.jbtnAdmin, null);
      jpnlButtons.add(this.jbtnTelnet, null);
      jpnlButtons.add(this.jbtnPerf, null);
      jpnlButtons.add(this.jWatchView, null);
      jpnlButtons.add(this.jBeaconView, null);

      // hide-show error/environment button based on HW capabilities
      if (wrapper.hasEnvMonitor(EnvType.FAN)) {
        jpnlButtons.add(this.jFanView, null);
      }
      if (wrapper.hasEnvMonitor(EnvType.TEMPERATURE)) {
        jpnlButtons.add(this.jTempView, null);
      }

      if (wrapper.hasEnvMonitor(EnvType.POWERSUPPLY)) {
        jpnlButtons.add(this.jPowerView, null);
      }
      if (isADCapable()) {
        jpnlButtons.add(this.jbtnADAdmin, null);
      }
      // Add the Logout button if needed
      if (SecureSANManager.getInstance().isUpfrontLogin()) {
        jpnlButtons.add(this.jbtnLogOut, null);
      }
    } catch (Exception e) {
    	logger.error("Error Occurred:",e);
    }

    this.createSwitchButtonViews(urlCodeBase);
    this.createCPButtonViews(urlCodeBase);
  }

  public void updateButtonStatus(boolean isVisible, int swType) {
    // A swType of 0 selects the FCR button, and any other value selects the iSCSI button.
    JButton btn = (swType == 0) ? jbtnFCR : jbtniSCSI;
    int lastBtnIndex = jpnlButtons.getComponentCount() - 1;
    Component lastComp = jpnlButtons.getComponent(lastBtnIndex);

    // Nothing happens when the requested visibility already matches, so repeated calls don't add
    // the button twice.
    if (isVisible == btn.isVisible()) {
      return;
    }

    if (!isVisible) {
      jpnlButtons.remove(btn);
    } else {
      // The last component is taken off and added back after btn, so btn ends up second-to-last.
      // For example, [Events, Admin, LogOut] becomes [Events, Admin, btn, LogOut].
      jpnlButtons.remove(lastComp);
      jpnlButtons.add(btn);
      jpnlButtons.add(lastComp);
    }

    btn.setVisible(isVisible);
    // validate lays out the panel again so the added or removed button takes effect at once.
    this.validate();
  }
}
