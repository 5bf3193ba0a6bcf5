/*
 * Turns the switch or chassis beacon on or off when its toggle button or check-box menu item
 * fires, then re-reads the switch so the controls show its real state. actionPerformed sends the
 * source's selection to beaconctl.htm under a key chosen from the source's label, and checks the
 * reply's "retval=" line. refreshBeacon then reads beaconctl.htm into the BeaconModel shared with
 * the view, and updateButtons copies that state back onto the buttons.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchview.BeaconModel;
import com.obroren.web.switchview.BeaconView;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.web.switchview.SwitchViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

/**
 * This is used to implement the action listener for Beacon button in switch
 * explorer.
 */
public class BeaconActionHandler implements ActionListener, SwitchViewConstants {
  private static Logger logger = WTLoggerFactory.getLogger(BeaconActionHandler.class);

  // class data
  private SwitchExplorerApplet context = null;

  /**
   * Key names used both as the parameter sent to beaconctl.htm and as the key of the matching
   * key=value line in its reply.
   */
  private final String SWITCH_BEACON = "checkBeacon";
  private final String CHASSIS_BEACON = "chassisBeacon";

  private BeaconModel beaconModel = null;
  private BeaconView beaconView = null;

  /*
   * Public constructor for the beacon action
   * 
   * @param context the AppletContext for this applet
   * 
   * @param beaconView the Beacon Button or Menu Item which the action is
   * connected to
   */
  public BeaconActionHandler(SwitchExplorerApplet context, BeaconView beaconView) {
    this.context = context;
    this.beaconView = beaconView;
    // The model is read once from the view; a null view throws NullPointerException here.
    this.beaconModel = beaconView.getModel();
  }

  /*
   * Update beacon status
   * 
   * @param e the action event of the beacon button or menu item
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String strBeacon = "";
    Object b = null;

    // The source must be an AbstractButton, and its current selection is the value sent, so a
    // toggle that is now selected asks for the beacon to be on.
    String newBeaconStatus = ((AbstractButton) e.getSource()).getModel().isSelected() ? "true" : "false";
    String hostname = "beaconctl.htm";
    String retval;
    String beaconApi = "";
    // Only these two source types supply a label; any other leaves strBeacon empty, which selects
    // the chassis beacon below.
    if (e.getSource() instanceof JCheckBoxMenuItem)
      strBeacon = ((JCheckBoxMenuItem) e.getSource()).getText();
    else if (e.getSource() instanceof JToggleButton)
      strBeacon = ((JToggleButton) e.getSource()).getText();
    // A label equal to "Beacon", in any case, drives the switch beacon; any other label drives the
    // chassis beacon.
    if (strBeacon.equalsIgnoreCase("Beacon"))
      beaconApi = SWITCH_BEACON;
    else
      beaconApi = CHASSIS_BEACON;
    retval = SwitchViewUtil.doSet(context.getCodeBase(), hostname, beaconApi, newBeaconStatus);
    try {

      int result = 0;
      String CDATA = new String("retval=");

      b = null;
      // Only the first line starting with "retval=" is read: "retval=0" is success, and any other
      // number logs the next reply line as the reason. A non-numeric value or a missing next line
      // throws, is caught below, and also skips the refresh.
      StringTokenizer st = new StringTokenizer(retval, "\r\n");
      while (st.hasMoreTokens()) {
        b = st.nextToken();
        if (b.toString().startsWith(CDATA)) {
          String valueStr = b.toString().substring(CDATA.length());
          if (valueStr != null) {
            result = Integer.parseInt(valueStr);
            if (result != 0) {
              b = st.nextToken();
              logger.error("Could not commit changes to the switch:{0} ", b);
            }
          }
          break;
        }
      }
      // The refresh runs whatever the result, so the buttons end up matching what the switch
      // reports rather than what was requested.
      refreshBeacon();
      updateButtons();
    }
    catch (Exception x) {
      logger.error("Exception: Error! reading response for setConfigInfo ", x);
    }

  }

  // Beacon states: 0 = off, 1 = on
  private void refreshBeacon() {
    URL url = null;
    if (context != null) {
      url = context.getCodeBase();
    }

    String result = SwitchViewUtil.doGet(url, "beaconctl.htm");
    Object b = null;
    StringTokenizer st = new StringTokenizer(result, "\r\n");
    while (st.hasMoreTokens()) {
      b = st.nextToken();
      // Chassis lines count only when the model tracks the chassis beacon, while "check" lines
      // fall to the else branch for either beacon value; lines are applied in order, so the last
      // matching one sets the state.
      if (beaconModel.getBeaconVal().equalsIgnoreCase(CHASSIS_BEACON) && (b.toString()).startsWith("chassis")) {
        // Each matching line must hold key=value, for example "chassisBeacon=true"; values other
        // than exactly "true" or "false" leave the state unchanged.
        StringTokenizer valuePairs = new StringTokenizer(b.toString(), "=");
        String key = valuePairs.nextToken();
        String value = valuePairs.nextToken();

        if (key.equals(CHASSIS_BEACON) && beaconModel != null) {
          if (value.equals("false")) {
            beaconModel.setState(BeaconModel.STATE_OFF);
          }
          else if (value.equals("true")) {
            beaconModel.setState(BeaconModel.STATE_ON);
          }
        }
      }
      else if ((b.toString()).startsWith("check")) {
        StringTokenizer valuePairs = new StringTokenizer(b.toString(), "=");
        String key = valuePairs.nextToken();
        String value = valuePairs.nextToken();

        if (key.equals(SWITCH_BEACON) && beaconModel != null) {
          if (value.equals("false")) {
            beaconModel.setState(BeaconModel.STATE_OFF);
          }
          else if (value.equals("true")) {
            beaconModel.setState(BeaconModel.STATE_ON);
          }
        }
      }
    }

  }

  /**
   * Sets the main or chassis button to match the model state, changing a selection only when it
   * differs; states other than on and off change nothing. The chassis button is picked only when
   * the beacon value equals "ChassisBeacon" exactly, case included.
   */
  private void updateButtons() {

    // Turn the buttons on or off to match the beacon state
    int state = beaconModel.getState();
    if (state == BeaconModel.STATE_ON) {
      if (beaconModel.getBeaconVal().equals("ChassisBeacon")) {
        if (!beaconView.getChassisButton().isSelected())
          beaconView.getChassisButton().setSelected(true);
      }
      else {
        if (!beaconView.getButton().isSelected())
          beaconView.getButton().setSelected(true);
      }

    }
    else if (state == BeaconModel.STATE_OFF) {
      if (beaconModel.getBeaconVal().equals("ChassisBeacon")) {
        if (beaconView.getChassisButton().isSelected())
          beaconView.getChassisButton().setSelected(false);
      }
      else {
        if (beaconView.getButton().isSelected())
          beaconView.getButton().setSelected(false);
      }

    }

  }
}
