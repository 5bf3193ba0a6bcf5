/*
 * Lets the user rename a port. A rename dialog opens preloaded with the current port name; when it
 * returns a non-null name, that name is sent as "portName=<name>" through doPost. The local model
 * is updated and its listeners told of the change only when doPost reports success.
 */
package com.obroren.web.switchview.actions;

import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.RenamePortDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Rename port action.
 * 
 */
public class RenamePortAction extends PortAction {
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
	public RenamePortAction(URL baseUrl, PortStatusModel portStatusModel, Component context) {
		super(baseUrl, portStatusModel, context);
		putValue(Action.NAME, "Rename");
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.switchview.actions.PortAction#actionPerformed(java.awt .event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			RenamePortDialog renameD = new RenamePortDialog(AwtUtil.getParentFrame(context),
					portStatusModel.getPortName());
			renameD.showModal();
			String newPortName = renameD.getPortName();
			// A null name skips the post entirely; a non-null name, including an empty one, is
			// posted.
			if (newPortName != null) {
				String data = "portName" + "=" + newPortName;
				// doPost shows its own error dialog and returns false when the switch reports a
				// negative error code or the request fails, so the model keeps its old name.
				if (doPost(data)) {
					portStatusModel.setPortName(newPortName);
					// Runs only after the new name is stored, so listeners that reread the model
					// see it.
					portStatusModel.dataChanged(new ParseEvent(this));
				}
			}
		} catch (Exception ex) {
			// Catches failures from building the dialog or updating the model; doPost handles its
			// own errors.
			JOptionPane.showMessageDialog(context, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
