/*
 * Menu action that enables or disables one port after a yes/no confirmation. TE ports are changed
 * through CEEController with a CEEPhysicalInterface. Every other type posts "state=1" or "state=0"
 * through the inherited doPost and, when that succeeds, records the new status in the shared
 * PortStatusModel and notifies its listeners.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPhysicalInterfaceImpl;
import com.obroren.web.port.CEEController;
import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class EnableDisablePortAction extends PortAction {

  /**
   * Fixed at construction; picks the label, mnemonic, posted body and dialog text.
   */
  private boolean enable;

  // Constructor
  public EnableDisablePortAction(
      URL url,
      PortStatusModel model,
      Component context,
      boolean enable) {
    super(url, model, context);

    this.enable = enable;
    if (this.enable) {
      putValue(Action.NAME, "Enable");
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    }
    else {
      putValue(Action.NAME, "Disable");
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
    }

  }

  // Overriding ActionListener.actionPerformed()
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Enables or disables the port after the user confirms.
    StringBuffer buf = new StringBuffer();
    StringBuffer str = new StringBuffer();
    String message = null;
    if (enable) {
      buf.append("state=1");
      str.append("You are about to enable port ");
      message = "Enable Port";
    }
    else {
      buf.append("state=0");
      str.append("You are about to disable port ");
      message = "Disable Port";
    }
    // Builds the port label shown in the dialog. GigE ports are numbered after the FC ports, so
    // with 16 FC ports port 18 shows as "ge2". On blade id 75, GigE ports 10 and 11 show as "xge0"
    // and "xge1". TE ports use the port name instead.
    int port = portStatusModel.getPortNumber();
    String portStr = null;
    if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
      port = port - portStatusModel.getFCPortCount();
      portStr = "ge" + port;

      if (portStatusModel.getBladeId() == 75) {
        if (port == 10 || port == 11) {
          portStr = "xge" + (port - 10);
        }
      }
    }
    else
      portStr = String.valueOf(port);
    if (portStatusModel.getPortType().equals("TE-Port")) {
      portStr = portStatusModel.getPortName();
    }
    str.append(portStr);
    str.append(".\nAre you sure you want to continue?");
    // Yes returns 0; No, or closing the dialog, returns another value and nothing is sent.
    int choice = JOptionPane.showConfirmDialog(
        context,
        str,
        message,
        JOptionPane.YES_NO_OPTION);

    // zero is 'Yes'
    if (choice == 0) {
      if (portStatusModel.getPortType().equals("TE-Port")) {
        CEEPhysicalInterface cee = new CEEPhysicalInterfaceImpl();
        // On blade 0, TE ports are numbered after the FC ports, so the FC count is taken off; on
        // other blades the port number is used as is.
        cee.setSlotNumber(portStatusModel.getBladeNumber());
        // get logical port
        if (portStatusModel.getBladeNumber() > 0)
          cee.setPortNumber(portStatusModel.getPortNumber());
        else
          cee.setPortNumber(portStatusModel.getPortNumber()
              - portStatusModel.getFCPortCount());

        cee.setStatus(enable);
        try {
          CEEController.getCEEController().enableDisableInterface(cee);
        }
        catch (DaoException e) {

          String error = e.getMessage();
          message = "Operation Failed";
          // The dialog shows "Operation Failed" with the exception message as its title, and
          // returning here skips everything else. The TE path never updates portStatusModel, even
          // on success.
          JOptionPane.showConfirmDialog(
              null,
              "Operation Failed",
              error,
              JOptionPane.YES_NO_OPTION,
              JOptionPane.ERROR_MESSAGE);
          return;
        }

      }

      else if (doPost(buf.toString())) {

        // Update model
        if (enable)
          portStatusModel.setStatus("Enabled");
        else
          portStatusModel.setStatus("Disabled");
        // Tells the model's listeners that the port changed, with this action as the event source.
        portStatusModel.dataChanged(new ParseEvent(EnableDisablePortAction.this));
      }
    }
  }
}
