/*
 * Modal dialog that lets the user edit a login group's name and hands the new name to the table
 * panel. The constructor stores the group and panel, builds a label, a text field prefilled with
 * the current name and Ok/Cancel buttons, then shows itself. On Ok, actionPerformed checks the
 * entry and, when the name has changed, passes it to the panel and raises the panel's static
 * saveConfig flag.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.web.common.gui.StringDocument;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FCoELoginRenameDialog extends JDialog implements ActionListener {

	private JButton cancelButton;
	private GridBagConstraints gc = new GridBagConstraints();
	private JButton okButton;
	
	BTextField renameGroupTextField;

	BButton addPWWNButton = new BButton("Add");
	BButton removePWWNButton = new BButton("Remove");

	private FCoELoginGroup domainObj = null;
	private FCoELoginTablePanel fcoeTablePanel = null;

	public FCoELoginRenameDialog(FCoELoginGroup domainObject,
			FCoELoginTablePanel fcoeTablePanel, Frame parentFrame) {

		// Modal dialog owned by the parent frame
		super(parentFrame, true);

		this.domainObj = domainObject;

		this.fcoeTablePanel = fcoeTablePanel;

		String title = "Rename Login Group";

		setTitle(title);

		okButton = new JButton("Ok");
		okButton.setToolTipText("Ok");
		okButton.setMnemonic('O');
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');

		createDialog();

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
		});

		// Because the dialog is modal, setVisible does not return until Ok, Cancel or closing the
		// window disposes it.
		setModal(true);
		setBounds(300, 180, 300, 85);
		setResizable(false);
		setVisible(true);
		pack();

	}

	private void createDialog() {

		this.gc.gridx = 0;
		this.gc.gridy = 0;

		okButton.setSize(10, 5);
		this.gc.insets = new Insets(5, 200, 5, 0);
		this.gc.anchor = GridBagConstraints.WEST;
		okButton.addActionListener(this);
		okButton.setActionCommand("ok");

		BPanel buttonPanel = new BPanel();
		buttonPanel.add(okButton, this.gc);
		this.gc.gridx = 1;
		this.gc.insets = new Insets(5, 5, 5, 0);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");

		buttonPanel.add(cancelButton, this.gc);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(createGeneralPanel(), BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel);
	}

	/**
	 * Create the General panel.
	 * 
	 * @return general panel
	 */
	protected BPanel createGeneralPanel() {
		BPanel steppedSpeedSelectPanel = new BPanel();

		JLabel label = new JLabel("Rename Group");
		steppedSpeedSelectPanel.add(label, BPanel.LABEL_CONSTRAINTS);

		renameGroupTextField = new BTextField();
		// Input rules come from this StringDocument, built with 64 and a set of characters; Ok
		// makes no further character check.
		StringDocument doc = new StringDocument(64, " \t'\"^!?; < >&");
		renameGroupTextField.setDocument(doc);
		renameGroupTextField.setText(domainObj.getLoginName());
		steppedSpeedSelectPanel.add(renameGroupTextField,
				BPanel.TEXT_FILED_CONSTRAINTS);

		return steppedSpeedSelectPanel;

	}

	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("cancel")) {
			dispose();
		} else if (e.getActionCommand().equals("ok")) {
			// The checks run in order, and each rejection returns with the dialog still open.
			String input = renameGroupTextField.getText().trim();

			if (input.isEmpty()) {
				JOptionPane.showMessageDialog(this,
						"Rename Group  should not be empty", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			} else if (input.replace('*', ' ').trim().isEmpty()) {
				JOptionPane.showMessageDialog(this, "Invalid Rename Group",
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			} else if (renameGroupTextField.getText().compareToIgnoreCase(
					domainObj.getLoginName()) != 0) {
				// The untrimmed text is sent with an asterisk appended, so "newName" reaches the
				// panel as "newName*".
				fcoeTablePanel.addTableRenameLoginGroup(renameGroupTextField
						.getText() + "*");
				FCoELoginTablePanel.saveConfig = true;
			}
			dispose();
		}
	}

}
