/*
 * OK/Cancel dialog that shows an admin domain's current name beside an editable field prefilled
 * with it; getNewName() returns whatever the field holds.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.ad.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;

public class ADRenameDialog extends BOkCancelDialog {
	private String currentName;
	private BTextField nameTextField;
	
	/**
	 * Instantiates a new AD rename dialog.
	 * 
	 * @param frame the owner frame
	 * @param name the current name for initialization
	 */
	public ADRenameDialog (Frame frame, String name) {
		super(frame, true, "Rename Admin Domain", 350, 150, false);
		currentName = name;
	}
	
	
	/* (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		JLabel currentNameLabel = new JLabel("Current Admin Domain Name");
		// A label with a gray line border that shows the current name in place of a field, so it
		// cannot be edited.
		JLabel currentNameTextField = new JLabel(currentName);
		currentNameTextField.setBorder(BorderFactory
		        .createLineBorder(Color.GRAY));
		mainPanel.add(currentNameLabel, BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(currentNameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		JLabel newNameLabel = new JLabel("Enter new name");
		nameTextField = new BTextField(20);		 
		// Same rule and 63-character limit as the wizard's name field: the text is either empty or
		// a letter followed by letters, digits or underscores.
		BBasicDocument nameDocument = new BBasicDocument(nameTextField) {
			public boolean isValid(String text) {
				boolean isValid = true;
				if (text != null && text.length() != 0) {
					isValid = Pattern.matches("[A-Za-z][A-Za-z0-9_]*", text);
				}
				return isValid;
			}
		};
		nameDocument.setLimit(63);
		nameTextField.setDocument(nameDocument);
		// setText runs after setDocument, so the current name goes into the custom document.
		// selectAll() then lets the first keystroke replace the whole name.
		nameTextField.setText(currentName);
		nameTextField.setHelpText(ResourceManager
				.getString("ADBasicInfoStep.AD_Name_Info_Text"));
		nameTextField.selectAll ();
		mainPanel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(newNameLabel, BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		return mainPanel;
	}
	
	/**
	 * Returns new AD name specified in the dialog
	 * @return new AD name
	 */
	public String getNewName () {
		// nameTextField is created in createMainPanel(), so this method needs that one to have run
		// first. It returns the field's text as is, which may be the unchanged current name.
		return nameTextField.getText();
	}
}
