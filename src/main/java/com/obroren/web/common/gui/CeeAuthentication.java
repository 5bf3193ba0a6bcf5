/*
 * Shows a password prompt built on BOkCancelDialog and reports the outcome through two flags. The
 * constructor builds, sizes, shows and positions the dialog in one go. createMainPanel supplies
 * the labels and the password field, and okButtonHandler hands the typed text to
 * CEEController.setPasswordSet. The instance flag correctPassword records whether this prompt
 * succeeded. The static passwordSet is shared by all instances and within this class is written
 * only by okButtonHandler.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class CeeAuthentication extends BOkCancelDialog implements
		DCBConstants {

	private static Logger logger = WTLoggerFactory
			.getLogger(CeeAuthentication.class);
	/**
	 * Created in createMainPanel and read by okButtonHandler, so it stays null if panel creation
	 * never ran.
	 */
	private JPasswordField passwordText = null;
	private Frame m_parent;
	/**
	 * Starts true and is cleared by a failure while building or showing the dialog, by Cancel, or
	 * by a DaoException on OK; only a successful OK sets it back to true.
	 */
	public boolean correctPassword = true;
	/**
	 * Static, so the result of the last OK outlives this dialog and can be read through the class
	 * itself.
	 */
	public static boolean passwordSet = false;

	public CeeAuthentication(Frame parent) {
		super(parent, true, "DCB Authentication", false);

		this.m_parent = parent;

		Debug.setDebug(false);

		// Any exception from initializeAndLaunch is logged and turns into correctPassword = false
		// instead of escaping the constructor.
		try {
			initializeAndLaunch();
		} catch (Exception ex) {
			correctPassword = false;
			logger.error("Error Occurred:",ex);
		}

	}
	private void initializeAndLaunch() {
		try {
			initialize();

			// The fixed 320 by 180 size matters for placement, because setDialogLocation centres
			// the dialog using getSize.
			setSize(320, 180);

			setVisible(true);

			setDialogLocation();
		} catch (Exception ex) {
			correctPassword = false;
			logger.error("Error Occurred:",ex);
		}
	}

	/**
	 * set the dialog's location
	 * 
	 */
	private void setDialogLocation() {

		if (m_parent != null) {
			setLocationRelativeTo(m_parent);
		} else {
			// No parent: center the dialog on the screen
			Dimension d = getSize();

			// With a (0, 0) offset the final location is just the centred point p.
			Point p0 = new Point(0, 0);


			int offsetX = 0;
			int offsetY = 0;

			int offset = (offsetX + 10) % d.width;
			int cascadeX = offset;
			offset = (offsetY + 10) % d.height;
			int cascadeY = offset;

			Dimension dd = this.getToolkit().getScreenSize();
			// Centres by subtracting half the dialog from half the screen: on a 1920 by 1080
			// screen, a 320 by 180 dialog lands at (800, 450).
			Point p = new Point(dd.width / 2 - d.width / 2, dd.height / 2 - d.height
					/ 2);

			setLocation(p0.x + p.x, p0.y + p.y);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() {

		BPanel panel = null;
		try {
			panel = super.createMainPanel();
		} catch (Exception e1) {
			
			logger.error("Error Occurred:",e1);
		}

		GridBagLayout gbl = new GridBagLayout();

		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);

		JLabel authLbl = new JLabel(
				"Switch is configured with secret password to make any");
		JLabel conformLbl = new JLabel(
				"changes to DCB configuration.Please enter the password");

		gbc.gridx = 0;
		gbc.gridy = 0;
		// Both text lines span two grid columns so they sit above the label and field pair.
		gbc.gridwidth = 2;

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(authLbl, gbc);
		gbc.gridy = 1;
		gbl.setConstraints(conformLbl, gbc);
		panel.add(authLbl);
		panel.add(conformLbl);

		JLabel passwordlabel = new JLabel("Password");

		// The label is the last in its row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// The constraints object is reused, so this REMAINDER width also stays in force for the
		// field added next; the 20-pixel top inset separates the password row from the text above.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(20, 0, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(passwordlabel, gbc);
		
		panel.add(passwordlabel);
		
		
		passwordText = new JPasswordField(20);
		gbc.gridx = 1;
		gbc.gridy = 2;
		
		gbc.anchor = GridBagConstraints.CENTER;
		// Keeps the 20-pixel top inset so the field lines up with its label, and adds a 50-pixel
		// gap on the left.
		gbc.insets = new Insets(20, 50, 0, 0);
		gbl.setConstraints(passwordText, gbc);

		panel.add(passwordText);
		return panel;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
	 */
	protected void okButtonHandler() {
		try {
			// An empty field yields an empty array, so an empty string is still passed to
			// setPasswordSet.
			char[] password = passwordText.getPassword();

			if (password != null) {
				CEEController.setPasswordSet(String.valueOf(password));
				passwordSet = true;
				correctPassword = true;
				// Closes this dialog.
				dispose();
			}
		} catch (DaoException e) {

			// On failure the dialog is not disposed, so the user can try again; the DAO message is
			// shown as given and both flags are cleared.
			JOptionPane.showMessageDialog(this,e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			passwordSet = false;
			correctPassword = false;

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
	 */
	protected void cancelButtonHandler() throws Exception {
		// Only marks this prompt as failed; passwordSet keeps whatever an earlier OK left in it.
		correctPassword = false;
	}
	
}
