/*
 * Routes Swing events from three kinds of container to FCIP tunnel work: the tunnel configuration
 * step, the tunnel dialog and the advanced tunnel dialog. The step can add, delete, edit and
 * verify tunnels. The tunnel dialog opens the advanced and local-port dialogs, keeps the local
 * port in line with the chosen tunnel ID and SAN connection, and shows tunnel parameters. The
 * advanced dialog checks compression, FastWrite, tape pipelining and IPSec choices with the
 * controller. actionPerformed branches first on the runtime type of the container given to the
 * constructor and then on the action command string. A rejected choice is reported through the
 * controller and switched back off or reset to -1.
 */
package com.obroren.web.fcip.controller;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.AdvFCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPPortCfgDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgStep;
import com.obroren.web.fcip.dialog.TunnelParametesDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements all four listener interfaces so one instance can serve one container; only action and
 * list-selection events do any work.
 */
public class FCIPTunnelActionHandler implements ActionListener, MouseListener, ListSelectionListener, KeyListener {

	private FCIPController controller;
	/**
	 * Its runtime type picks the branch in actionPerformed and valueChanged; method parameters
	 * named context shadow this field.
	 */
	private Container context;

	public FCIPTunnelActionHandler(Container aContext, FCIPController aController) {
		this.context = aContext;
		this.controller = aController;
	}

	/**
	 * Refuses when the controller reports any secure tunnel, because a secure tunnel allows no
	 * other tunnel on the same GigE port; otherwise opens an empty tunnel dialog.
	 */
	public void addFCIPTunnelAction(FCIPTunnelCfgStep context) {
		List secureTunnels = controller.getSecureTunnels();
		if (secureTunnels.size() > 0) {
			FCIPException exp = new FCIPException(context, 
					"There is a secure tunnel set on the GigE port.",
					"Secure tunnel does not allow other tunnel to set on the same GigE port.",
					"Users could turn off security to set extra tunnels.", null);
			controller.showException(context, "Cannot add a new tunnel.", exp);
			return;
		}
		
		
		// Clears the table selection before the new-tunnel dialog is shown.
		context.getTunnelTable().clearSelection();
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", controller);		
		dialog.pack();
		dialog.setVisible(true);
		// Runs after setVisible returns, so the button states are computed again once the dialog
		// call is over.
		context.setButtonsStatus();
	}
	
	/**
	 * Delegates straight to the step; nothing here validates the tunnel.
	 */
	public void addFCIPTunnelToStep(FCIPTunnelCfgStep context, FCIPTunnel tunnel) {
		context.addFCIPTunnel(tunnel);
	}

	/**
	 * Expects a selected tunnel, since its index is read for the prompt; the step deletes only
	 * when the user answers yes.
	 */
	public void deleteFCIPTunnelAction(FCIPTunnelCfgStep context) {
		FCIPTunnel tunnel = context.getSelectedFCIPTunnel();
		if (controller.showConfirmWithYes(context, null, "Currently selected FCIP tunnel is " + tunnel.getTunnelIndex()
				+ "\n\nDo you want to delete this selected FCIP Tunnel?")) {
			context.deleteFCIPTunnel();
		}
	}

	/**
	 * Edit and verify open the same dialog class with the selected tunnel and differ only in the
	 * Option passed.
	 */
	public void editFCIPTunnelAction(FCIPTunnelCfgStep context) {
		FCIPTunnel tunnel = context.getSelectedFCIPTunnel();
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Edit, controller, tunnel);
		dialog.pack();
		dialog.setVisible(true);
		context.setButtonsStatus();
	}

	public void verifyFCIPTunnelAction(FCIPTunnelCfgStep context) {
		FCIPTunnel tunnel = context.getSelectedFCIPTunnel();
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify, controller, tunnel);
		dialog.pack();
		dialog.setVisible(true);
		context.setButtonsStatus();
	}

	/**
	 * save the Tunnels and FCIP Ports to the switch together
	 */
	public void saveToSwitchAction(FCIPTunnelCfgStep context) {
		
			// Tunnels are saved before ports; if the tunnel save throws, the ports are not saved,
			// the buttons are not refreshed and the exception is shown instead.
			List fcipTunnelRows = context.getFCIPTunnelRows();
		
			List fcipPortRows = context.getFCIPPortRows();
		
			try {
				controller.saveChangesToSwitchFromTable(fcipTunnelRows);
				controller.saveChangesToSwitchFromTable(fcipPortRows);
				context.setButtonsStatus();
			} catch (Exception e) {
				FCIPController.showException(context, e);
			}
		
	}

	/**
	 * Makes the advanced dialog visible only when it is hidden, so repeated clicks leave an open
	 * one as it is.
	 */
	public void configAdvancedFCIPTunnelAction(FCIPTunnelCfgDialog dialog) {
		if (!dialog.getAdvanceConfigDialog().isVisible()) {
			dialog.getAdvanceConfigDialog().setVisible(true);
		}
	}
	
	/**
	 * The tunnel ID is copied into the port dialog first; a failure there is only logged, and the
	 * dialog still opens.
	 */
	public void configLocalPortAction(FCIPTunnelCfgDialog dialog) {
		try {
			dialog.getLocalPortConfigDialog().setTunnelID(dialog.getTunnelId());
		} catch (Exception e) {
			FCIPController.debug("", e);
		}
		if (!dialog.getLocalPortConfigDialog().isVisible()) {
			dialog.getLocalPortConfigDialog().setVisible(true);
		}
	}

	/**
	 * Only the exact label "FCR-Backbone Fabric (Connect to Edge)" locks the EX port; any other
	 * selection unlocks it, and errors are only logged.
	 */
	public void updateLocalPortTypeAction(FCIPTunnelCfgDialog dialog) {
		try {
			FCIPPortCfgDialog portDialog = dialog.getLocalPortConfigDialog();
			// now decide whether to lock the ex port or not
			if (dialog.getSelectedSANConnection().equals("FCR-Backbone Fabric (Connect to Edge)")) {
				portDialog.setExPortLocked(true);
			} else {
				portDialog.setExPortLocked(false);
			}
		} catch (Exception e) {
			FCIPController.debug("", e);
		}
	}

	/**
	 * Finds the FCIP port for the chosen tunnel ID, loads it into the local-port dialog and copies
	 * its EX-port lock into the tunnel dialog.
	 */
	public void updateLocalPortAction(FCIPTunnelCfgDialog dialog) {
		//synchronize the local port dialog with the port of the selected tunnel id
		int tunnelID = -1;
		try {
			//if the tunnel id < 0, ignore this event
			tunnelID = dialog.getTunnelId();
			// A negative ID means no tunnel is chosen, so the event is ignored.
			if (tunnelID < 0) {
				return;
			}
			
			FCIPPortCfgDialog portDialog = dialog.getLocalPortConfigDialog();
			FCIPPort port = null;
			// Without a wizard the port comes from the controller's selected GigE port; inside the
			// wizard it comes from the tunnel step, so unsaved wizard data is used.
			if (controller.getWizard() == null) {
				port = controller.getFCIPPortOfGigEPort(controller.getSelectedGigEPort(), tunnelID);
			} else {
				FCIPTunnelCfgStep step = controller.getWizard().getFCIPTunnelStep();
				port = step.getFCIPPortForSelectedTunnel(tunnelID);
			}
			// The port dialog is reset only when it has no port or a different port number; a
			// matching selection is left as it is.
			if (portDialog.getSelectedFCIPPort() == null || 
					port.getPortNumber() != portDialog.getSelectedFCIPPort().getPortNumber()) {
				portDialog.setTunnelID(tunnelID);
				portDialog.setSelectedFCIPPort(port);
			}
			
			//set the type of the port
			dialog.setPortType(port.isExPortLocked());
			
			port.getExPortProperties(false);
		} catch (FCIPException e) {
			// Any FCIPException is replaced with a message naming the tunnel ID, which reads -1 if
			// getTunnelId itself threw.
			FCIPController.showException(dialog, new Exception("Cannot get the local port from the selected tunnel id: " + tunnelID));
		}
	}

	/**
	 * Collects the tunnel, local port, policies and SAN connection from the dialog and shows them
	 * in a TunnelParametesDialog.
	 */
	public void showTunnelParamsAction(FCIPTunnelCfgDialog diag) {
		try {
			FCIPTunnel tunnel = diag.getFCIPTunnel();
			
			FCIPPort localPort = diag.getFCIPPort();
			
			int ikeNo = diag.getIKEPolicyNumber();
			int ipsecNo = diag.getIPSecPolicyNumber();
			String sanConnection = diag.getSelectedSANConnection();
			IKEPolicy ikePolicy = null;
			IPSecPolicy ipsecPolicy = null;
			//only set the policy for turning on security option
			if (ikeNo > 0) {
				ikePolicy = (IKEPolicy)diag.getSelectedIKEPolicy();
			}
			if (ipsecNo > 0) {
				ipsecPolicy = (IPSecPolicy)diag.getSelectedIPSecPolicy();
			}
			TunnelParametesDialog dialog = new TunnelParametesDialog(diag, tunnel, localPort, 
					ikePolicy, ipsecPolicy, sanConnection);
			dialog.pack();
			dialog.setVisible(true);
			
		} catch (FCIPException e) {
			FCIPController.showException(diag, e);
		}
	}

	
	/**
	 * Unknown commands throw for the step branch only; the two dialog branches ignore them, and
	 * any other container type throws.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		controller.debug("AdvFCIP Dialog Action:" + cmd);
		
		if (context instanceof FCIPTunnelCfgStep) {
			FCIPTunnelCfgStep fcipStep = (FCIPTunnelCfgStep)context;
			if ("AddFCIPTunnel".equals(cmd)) {
				addFCIPTunnelAction(fcipStep);
	        } else  if ("DeleteFCIPTunnel".equals(cmd)) {
				deleteFCIPTunnelAction(fcipStep);
	        } else  if ("EditFCIPTunnel".equals(cmd)) {
				editFCIPTunnelAction(fcipStep);
	        } else  if ("VerifyFCIPTunnel".equals(cmd)) {
				verifyFCIPTunnelAction(fcipStep);
	        } else {
	        	throw new IllegalArgumentException("FCIPTunnelCfgStep - " + cmd);
	        }
		} else if (context instanceof FCIPTunnelCfgDialog) {
			
			FCIPTunnelCfgDialog fcipDiag = (FCIPTunnelCfgDialog)context;
	        //configure advanced fcip config dialog
			if ("ConfigAdvTunnel".equals(cmd)) {
				configAdvancedFCIPTunnelAction(fcipDiag);
			} else if ("ConfigLocalPort".equals(cmd)) {
				// The EX-port lock is refreshed before the port dialog opens, so it shows the
				// current SAN connection choice.
				updateLocalPortTypeAction(fcipDiag);
				configLocalPortAction(fcipDiag);
			} else if ("ShowTunnelParamCmd".equals(cmd)) {
				showTunnelParamsAction(fcipDiag);
			} else if ("SelectTunnelId".equals(cmd)) {
				updateLocalPortAction(fcipDiag);
			} else if ("SelectSANConn".equals(cmd)) {
				updateLocalPortTypeAction(fcipDiag);
				//if fcr connection type is selected, and fcr of switch is not ready, show a warnning msg
				if (!this.controller.allowFCROfSwitch() && //fcr of switch is not available
						fcipDiag.getSelectedSANConnection().equals("FCR-Backbone Fabric (Connect to Edge)")) {
					if (fcipDiag.isVisible()) {
						this.controller.showMessage(fcipDiag, "Warning", 
							"FCR capability is not enabled on this switch. Local port will be configured as VEX, but it cannot come online until you enable FCR. You can perform this operation from the FCR module" , JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		 } else if (context instanceof AdvFCIPTunnelCfgDialog) {
		        AdvFCIPTunnelCfgDialog tunnelDialog = (AdvFCIPTunnelCfgDialog)context;
				// Each advanced check runs only when the option has just been turned on; turning
				// it off needs no check.
				if ("SelectCompress".equals(cmd)) {
					//if compression is selected, is it allowed
					if (tunnelDialog.isCompression() && 
							!this.controller.isCompressionAllowed(tunnelDialog)) {
						controller.showException(tunnelDialog, new Exception("Cannot enable Compression"));
						tunnelDialog.setCompression(false);
					}
				} else if ("SelectFastwrite".equals(cmd)) {
					//if fastwrite is selected, is it allowed
					if (tunnelDialog.isFastwrite()) {
						if (!this.controller.isFastwriteAllowed(tunnelDialog)) {
							controller.showException(tunnelDialog, new Exception("Cannot enable FastWrite"));
							tunnelDialog.setFastwrite(false);
						} else {
							this.controller.showMessage(tunnelDialog, "Warning", 
									"The FastWrite feature is incompatible with multiple equal cost paths.\n\nUsers need to ensure that there are no multiple equal cost paths in your fabric before continuing.", JOptionPane.WARNING_MESSAGE);
						}
					}
				} else if ("SelectTapePipe".equals(cmd)) {
					//if tapepipelining is selected, is it allowed
					controller.debug("Check tapepipe dialog ->" + tunnelDialog.isTapepipelining());
					controller.debug("Check tapepipe allow ->" + this.controller.isTapepipeAllowed(tunnelDialog));
					// The error text ties tape pipelining to FastWrite; when allowed, the same
					// equal-cost-path warning is shown.
					if (tunnelDialog.isTapepipelining()) {
						if (!this.controller.isTapepipeAllowed(tunnelDialog)) {
							controller.showException(tunnelDialog, new Exception("Cannot enable Tape Pipelining when FastWrite is disabled"));
							tunnelDialog.setTapepipelining(false);
						} else {
							this.controller.showMessage(tunnelDialog, "Warning", 
									"The Tape Pipelining feature is incompatible with multiple equal cost paths.\n\nUsers need to ensure that there are no multiple equal cost paths in your fabric before continuing.", JOptionPane.WARNING_MESSAGE);
						}
					
					}
				} else if ("SelectIKE".equals(cmd)) {
					//if an IKE policy is selected, is it allowed
					controller.debug("Check IKE dialog ->" + tunnelDialog.getIKEPolicyNumber());
					// Policy numbers below 1 mean no policy, so nothing is checked; a rejected
					// policy is reset to -1.
					if (tunnelDialog.getIKEPolicyNumber() >= 1) {
						try {
							//check it for the FCIP tunnel restrictions
							handleIPSecCheck(tunnelDialog);
						} catch (FCIPException ex) {
							//show the error and reset the selection
							controller.showException(tunnelDialog, ex);
							tunnelDialog.setIKEPolicyNumber(-1);
						}
					}
				} else if ("SelectIPSec".equals(cmd)) {
					//if a IPSec policy is selected, is it allowed
					controller.debug("Check IPSec dialog ->" + tunnelDialog.getIPSecPolicyNumber());
					if (tunnelDialog.getIPSecPolicyNumber() >= 1) {
						try {
							//check it for the FCIP tunnels restrictions
							handleIPSecCheck(tunnelDialog);
						} catch (FCIPException ex) {
							//show the error and reset the selection
							controller.showException(tunnelDialog, ex);
							tunnelDialog.setIPSecPolicyNumber(-1);
						}
					}
				} else if ("InputSharedKey".equals(cmd)) {
					//a new PSK is inputed, check the IPSec settings
					try {
						//check it for the FCIP tunnels restrictions
						String psk = tunnelDialog.getPresharedKey();
						// An empty key skips the check; a rejected key is reported but left in the
						// field.
						if (psk.length() > 0) {
							handleIPSecCheck(tunnelDialog);
						}
					} catch (FCIPException ex) {
						//show the error
						controller.showException(tunnelDialog, ex);						
					}
				}
			} else {
				// Any other container type is rejected with its class name and the command.
				throw new IllegalArgumentException(context.getClass() + "-" + cmd);
			}
	}

	/**
	 * The mouse and key callbacks are empty; they exist only to satisfy the listener interfaces.
	 */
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
	 * Only a tunnel step reacts to selection changes, by recomputing which buttons are enabled.
	 */
	public void valueChanged(ListSelectionEvent e) {
		//select the tunnel
		if (context instanceof FCIPTunnelCfgStep) {
			((FCIPTunnelCfgStep) context).setButtonsStatus();
		}
	}

	public void keyTyped(KeyEvent e) {
	
		
	}

	public void keyPressed(KeyEvent e) {
	
		
	}

	public void keyReleased(KeyEvent e) {
	
		
	}

	/**
	 * Lets the controller fill a list of reasons; if IPSec is not allowed, they are joined one per
	 * line, so reasons "a" and "b" give "Reasons:\na\nb\n" as the exception detail.
	 */
	public void handleIPSecCheck(AdvFCIPTunnelCfgDialog tunnelDialog) throws FCIPException {
		List reasons = new ArrayList();
		
		if (!controller.isIPSecAllowed(tunnelDialog, reasons)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Reasons:\n");
			for (Iterator iterator = reasons.iterator(); iterator.hasNext();) {
				String reason = (String) iterator.next();
				buffer.append(reason + "\n");
			}
			throw new FCIPException(tunnelDialog, "Cannot set FCIP transportation security parameters.", 
					buffer.toString(), 
					"Change configurations to fit the security parameter restrictions.",
					null);
		}
	}

}
