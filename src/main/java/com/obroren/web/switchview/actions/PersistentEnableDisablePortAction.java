/*
 * Menu action that persistently enables or disables a port after a yes/no confirmation. It posts
 * the setting through the inherited doPost and, on success, records it in the shared
 * PortStatusModel and notifies its listeners.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class PersistentEnableDisablePortAction extends PortAction {
  /**
   * Fixed at construction; picks the label, mnemonic, posted body and dialog text.
   */
  private boolean enable;

  // Constructor
  public PersistentEnableDisablePortAction(
      URL url,
      PortStatusModel model,
      Component context,
      boolean enable) {
    super(url, model, context);

    this.enable = enable;
    if (this.enable) {
      putValue(Action.NAME, "Persistent Enable");
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
    }
    else {
      putValue(Action.NAME, "Persistent Disable");
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
    }

  }

  // Overriding ActionListener.actionPerformed()
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Persistently enables or disables the port after the user confirms.
    StringBuffer buf = new StringBuffer();
    StringBuffer str = new StringBuffer();
    String message = null;
    if (enable) {
      // The posted field is the disable flag, so enabling sends 0 and disabling sends 1.
      buf.append("persistentDisable=0");
      str.append("You are about to persistent enable port ");
      message = "Persistent Enable Port";
    }
    else {
      buf.append("persistentDisable=1");
      str.append("You are about to persistent disable port ");
      message = "Persistent Disable Port";
    }

    int port = portStatusModel.getPortNumber();
    String portStr = null;

    // Same port label as the plain enable action: with 16 FC ports, GigE port 18 shows as "ge2",
    // and on blade id 75 GigE ports 10 and 11 show as "xge0" and "xge1". TE ports get no special
    // label here.
    if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
      port = port - portStatusModel.getFCPortCount();
      portStr = "ge" + port;

      if (portStatusModel.getBladeId() == 75) {
        if (port == 10 || port == 11) {
          portStr = "xge" + (port - 10);
        }
      }

    }

    else {
      portStr = String.valueOf(port);
    }

    str.append(portStr);
    str.append(".\nAre you sure you want to continue?");

    // Only Yes, which returns 0, sends the change.
    int choice = JOptionPane.showConfirmDialog(
        context,
        str,
        message,
        JOptionPane.YES_NO_OPTION);
    // zero is 'Yes'
    if (choice == 0) {
      // The model changes only when doPost reports success, and setPersistentDisable takes the
      // inverse of enable.
      if (doPost(buf.toString())) {

        // Update model
        if (enable)
          portStatusModel.setPersistentDisable(false);
        else
          portStatusModel.setPersistentDisable(true);
        portStatusModel.dataChanged(new ParseEvent(PersistentEnableDisablePortAction.this));
      }
    }
  }
}
