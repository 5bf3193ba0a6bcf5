/*
 * Handles the IP interface configuration step's add, delete, edit, verify and save buttons, and
 * refreshes the step's buttons when the table selection changes. Delete and edit are refused while
 * the selected row still has associated FCIP tunnels. Save runs the controller's table save in a
 * SwingWorker and then shows a report or the error. The controller is taken from the step on each
 * action event, not passed in the constructor.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgStep;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance serves one container; only action and list-selection events do any work.
 */
public class IPInterfaceActionHandler implements ActionListener, MouseListener, ListSelectionListener, KeyListener {

	/**
	 * Stays null until actionPerformed reads it from an IPInterfaceCfgStep, so the action methods
	 * depend on being reached through that dispatch.
	 */
	private FCIPController controller;
	private Container context;

	public IPInterfaceActionHandler(Container aContext) {
		this.context = aContext;
	}

	/**
	 * Opens an empty IP interface dialog and refreshes the step's buttons once setVisible returns.
	 */
	public void addIPInterfaceAction(IPInterfaceCfgStep context) {
		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface", controller);
		dialog.pack();
		dialog.setVisible(true);
		context.setButtonsStatus();
	}

	/**
	 * A null or empty tunnel list lets the delete go ahead; any associated tunnel blocks it with
	 * an error.
	 */
	public void deleteIPInterfaceAction(IPInterfaceCfgStep context) {
		//check whether this is used or not
		List tunnels = context.getAssociatedTunnelsOfRow(context.getSelectedRow());
		if (tunnels != null && tunnels.size() > 0) {
			controller.showException(context, 
					new Exception("Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first."));
			return;
		}
		IPInterface ip = context.getSelectedIPInterface();
		if (controller.showConfirmWithYes(context, null, "Currently selected IP Interface is " + ip.getIPAddressStr()
				+ "\n\nDo you want to delete this selected IP Interface?")) {
			controller.debug("Delete the IP from table");
			context.deleteIPInterface(context.getSelectedIPInterface());
		}
		// Runs whether or not the user confirmed, so the buttons always reflect the current
		// selection.
		context.setButtonsStatus();
	}

	/**
	 * Uses the same associated-tunnel check and message as delete before opening the edit dialog.
	 */
	public void editIPInterfaceAction(IPInterfaceCfgStep context) {
		//check whether this ip is used or not
		List tunnels = context.getAssociatedTunnelsOfRow(context.getSelectedRow());
		if (tunnels != null && tunnels.size() > 0) {
			//this ip address is used by tunnels
			controller.showException(context, 
					new Exception("Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first."));
			return;
		}
		IPInterface ip = context.getSelectedIPInterface();
		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface", BaseFCIPDialog.Option.Edit, controller, ip);
		dialog.pack();
		dialog.setVisible(true);
		context.setButtonsStatus();
	}

	/**
	 * Verify skips the tunnel check because the dialog opens in Verify mode.
	 */
	public void verifyIPInterfaceAction(IPInterfaceCfgStep context) {
		IPInterface ip = context.getSelectedIPInterface();
		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface", BaseFCIPDialog.Option.Verify, controller, ip);
		dialog.pack();
		dialog.setVisible(true);
		context.setButtonsStatus();
	}

	/**
	 * save the IP Interfaces of the table to the switch in the background and show a report
	 * 
	 */
	public void saveToSwitchAction(final IPInterfaceCfgStep src) {
			//first get each IP interface from the table
			final List list = src.getIPInterfaceRows();
			SwingWorker w = new SwingWorker() {
				// Runs the save off the event thread and returns either the step or the caught
				// exception; finished tells them apart by type.
				public Object construct() {
					try {
						controller.saveChangesToSwitchFromTable(list);
						return src;
					} catch (Exception e) {
						FCIPController.debug("Failed on saving IP Interfaces action", e);
						return e;
					}
				}
				
				public void finished() {
					super.finished();
					Object result = getValue();
					if (result instanceof Exception) {
						Exception e = (Exception)result;
						controller.showException(src, e);
					} else {
						// The report is built from the same row list that was saved, and the table
						// is reloaded only after a successful save.
						String report = controller.getFCIPReportString(list);
						OutputArea area = new OutputArea(false, false);
						area.setOutputLabel("Report Output");
						area.setText(report);
						
						JOptionPane.showMessageDialog(src, new JScrollPane(area), "Save result", JOptionPane.PLAIN_MESSAGE);
						src.updateTable();
						src.setButtonsStatus();
					}
				}
			};
			w.start();
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		
		if (context instanceof IPInterfaceCfgStep) {
			IPInterfaceCfgStep ipStep = (IPInterfaceCfgStep)context;
			// Refreshes the controller from the step before any action method uses it.
			controller = ipStep.getController();
			if ("AddIPInterface".equals(cmd)) {
				addIPInterfaceAction(ipStep);
	        } else  if ("DeleteIPInterface".equals(cmd)) {
				deleteIPInterfaceAction(ipStep);
	        } else  if ("EditIPInterface".equals(cmd)) {
				editIPInterfaceAction(ipStep);
	        } else  if ("VerifyIPInterface".equals(cmd)) {
				verifyIPInterfaceAction(ipStep);
	        } else  if ("SaveIPInterfaces".equals(cmd)) {
	        	saveToSwitchAction(ipStep);
	        } else {
	        	// Any other command on the step throws.
	        	throw new IllegalArgumentException();
	        }
			
		} else if (context instanceof IPInterfacesVA) {
			
			IPInterfacesVA va = (IPInterfacesVA)context;
		}
	}

	public void mouseClicked(MouseEvent e) {
	
	}

	public void mousePressed(MouseEvent e) {
	
		
	}

	public void mouseReleased(MouseEvent e) {
	
		
	}

	public void mouseEntered(MouseEvent e) {
	
		
	}

	public void mouseExited(MouseEvent e) {
	
		
	}

	/**
	 * Only an IPInterfaceCfgStep reacts to selection changes, by recomputing its button states.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (context instanceof IPInterfaceCfgStep) {
			((IPInterfaceCfgStep) context).setButtonsStatus();
		}
	}

	public void keyTyped(KeyEvent e) {
	
		
	}

	public void keyPressed(KeyEvent e) {
	
		
	}

	public void keyReleased(KeyEvent e) {
	
		
	}

}
