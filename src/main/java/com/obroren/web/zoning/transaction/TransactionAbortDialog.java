/*
 * Shows a confirmation with an information icon and two wrapped messages about leaving the
 * transaction abort wizard while the local database is not yet reconciled with the switch. The
 * owner wizard is kept so that the OK and Cancel handlers can record the user's answer through
 * setCanCancel before the dialog is disposed: OK stores true and Cancel stores false.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class TransactionAbortDialog extends BOkCancelDialog {
	private static final String MSG_1 = "You have chosen to exit from the \"Transaction Abort\" wizard. "
			+ "Please note that the local database has not yet been reconciled "
			+ "with the latest switch database and you may lose some changes.";

	private static final String MSG_2 = "To discard all your changes in the current session, "
			+ "sync your local zone database with the latest switch database. "
			+ "You can sync the zone databases by choosing the \"Refresh Zoning\" option "
			+ "in the \"View\" menu or clicking the \"Refresh Zone\" icon.";

	private ZoningTransactionWizard	wizard;

	public TransactionAbortDialog(ZoningTransactionWizard wizard) throws Exception {
		super(wizard, true, false);
		this.wizard = wizard;
		initialize();
		setTitle("Transaction Abort");
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel panel = new BPanel();
		// Both messages come from getTextArea, so they share the same read-only, label-like
		// styling.
		JTextArea msgOne = getTextArea(MSG_1);
		JTextArea msgTwo = getTextArea(MSG_2);

		JLabel theIcon = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;

		// Row 1 puts the icon in a narrow column (weight 0.2, 20 pixel right inset) and the first
		// message in the wide column (0.8). The message is stretched horizontally so its word wrap
		// follows the dialog width.
		constraints.gridy = 1;
		constraints.insets = new Insets(5, 0, 5, 20);
		constraints.weightx = 0.2;
		panel.add(theIcon, constraints);

		constraints.weightx = 0.8;
		constraints.insets = new Insets(5, 0, 5, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(msgOne, constraints);

		constraints.gridy++;
		constraints.weightx = 0.2;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5, 0, 5, 20);
		// An empty label fills the icon column on row 2, so the second message lines up under the
		// first one instead of starting at the left edge.
		panel.add(new JLabel(""), constraints);

		constraints.weightx = 0.8;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 0, 5, 5);
		panel.add(msgTwo, constraints);

		return panel;
	}

	/**
	 * Builds a text area that can't be edited or focused, wraps at word boundaries and uses the
	 * label background, so it reads like a multi-line label.
	 */
	private JTextArea getTextArea(String text) {
		JTextArea msgOne = new JTextArea();
		msgOne.setEditable(false);
		msgOne.setLineWrap(true);
		msgOne.setWrapStyleWord(true);
		msgOne.setFocusable(false);
		msgOne.setText(text);
		msgOne.setBackground(UIManager.getColor("Label.background"));
		msgOne.setFont(new Font("Serif", Font.PLAIN, 13));
		return msgOne;
	}

	/**
	 * OK confirms leaving, so the wizard is told that cancelling is allowed before the dialog
	 * closes.
	 */
	protected void okButtonHandler() throws Exception {
		wizard.setCanCancel(true);
		dispose();
	}

	/**
	 * Cancel records false on the wizard and then disposes the dialog in the same way.
	 */
	protected void cancelButtonHandler() throws Exception {
		wizard.setCanCancel(false);
		dispose();
	}

}
