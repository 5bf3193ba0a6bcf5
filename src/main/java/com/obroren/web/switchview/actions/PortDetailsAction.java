/*
 * Shows a details dialog for one port when the action fires. It first creates a fabric instance
 * for the base URL and asks it to load zone information, then opens a PortDetailsDialog for the
 * current port status model on the frame holding the context component. A zone-loading failure is
 * only logged, while any other failure is logged and also shown in an error dialog.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.PortDetailsDialog;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Port Details action.
 * 
 */
public class PortDetailsAction extends PortAction {

	/**
	 * Logger
	 */
	private static Logger logger = WTLoggerFactory.getLogger(PortDetailsAction.class);

	/**
	 * Replaced by a new instance from FabricFactory each time the action fires, so it holds the
	 * fabric from the latest call.
	 */
	Fabric fabric = null;

	/**
	 * Set only through setParentApplet.
	 */
	SwitchExplorerApplet applet = null;

	/**
	 * Constructor.
	 * 
	 * @param baseUrl
	 *          URL for posts.
	 * @param portStatusModel
	 *          Port status
	 * @param context
	 *          context in which the action is created
	 */
	public PortDetailsAction(URL baseUrl, PortStatusModel portStatusModel, Component context) {
		super(baseUrl, portStatusModel, context);
		// The name and the E mnemonic are what menus and buttons built from this action display.
		putValue(Action.NAME, "Port Details");
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
	}

	public void setParentApplet(SwitchExplorerApplet applet) {
		this.applet = applet;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.switchview.actions.PortAction#actionPerformed(java.awt .event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			fabric = FabricFactory.createFabricInstance(baseURL);
			// The inner try lets the dialog open even when zone loading fails; only a failure to
			// create the fabric or the dialog reaches the outer handler.
			try {
				// The flag is set before loadZoneInfo so the load runs as a request from the
				// switch explorer applet.
				fabric.setRequestFromSwitchExplorerApplet(true);
				fabric.loadZoneInfo();
			} catch (Exception ex) {
				logger.error("Error Occurred:", ex);
			}
			new PortDetailsDialog(AwtUtil.getParentFrame(context), portStatusModel).setVisible(true);
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
			JOptionPane.showMessageDialog(context, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
