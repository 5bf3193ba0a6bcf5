/*
 * Wizard step that collects an admin domain's name, its numeric ID (1 to 254) and its active
 * state, where the name and the ID can each be auto-assigned or typed in. activated() loads the
 * shared adminDomain into the controls and attaches a document listener. On every edit, that
 * listener's updateGUI() re-checks both fields, moves the matching radio buttons, flags errors and
 * enables or disables Next, and deactivated() detaches the listener. On Next, preNextStep() first
 * runs validateInput(), then writes the resolved name, ID and state back into adminDomain. Every
 * free-ID lookup and duplicate check reads the list of existing domains from ADConfig, so each
 * result depends on that list being readable.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BIntegerDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ADBasicInfoStep extends AdminDomainWizardStep {
	/**
	 * Accepts 1 to 254 with no leading zero: "7", "99", "199", "249" and "254" match, while "0",
	 * "07" and "255" do not.
	 */
	private static final String RE_AD_ID = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-4])";
	/**
	 * A letter followed by letters, digits or underscores, so "ad_1" matches but "1ad" and "ad-1"
	 * do not.
	 */
	private static final String RE_CHARS = "[A-Za-z][A-Za-z0-9_]*";
	private static Logger logger = WTLoggerFactory
			.getLogger(ADBasicInfoStep.class);
	private static final String TITLE = ResourceManager
			.getString("ADBasicInfoStep.Basic_Into_Text");
	private BTextField idTextField;
	private JRadioButton nameAutoAssignRadioButton;
	private JRadioButton nameSpecifyRadioButton;
	private BTextField nameTextField;
	private JRadioButton idAutoAssignRadioButton;
	private JRadioButton idSpecifyRadioButton;
	private BBasicDocument nameDocument;
	private BIntegerDocument idDocument;
	private JCheckBox stateCheckBox;

	/**
	 * Instantiates a new AD basic info step.
	 * 
	 * @param dlg
	 *            the owning wizard dialog
	 */
	public ADBasicInfoStep(WizardDlg dlg) {
		super(dlg, TITLE);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, createMainPanel());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.ad.dialog.AdminDomainWizardStep#activated()
	 */
	@Override
	public void activated() {
		super.activated();

		// initialize the pre-set values for revise AD
		if (adminDomain.getName() != null
				&& adminDomain.getName().length() != 0
				&& !adminDomain.isNameAutoAssigned()) {
			// A stored name that was auto-assigned leaves the auto radio selected, so only
			// user-chosen names are copied into the text field.
			nameSpecifyRadioButton.setSelected(true);
			nameTextField.setText(adminDomain.getName());
		}
		// -1 marks an AD with no ID yet; any other value preselects the specified-ID option and
		// shows that number.
		if (adminDomain.getId() != -1) {
			idSpecifyRadioButton.setSelected(true);
			idTextField.setText(adminDomain.getId() + "");
		}

		stateCheckBox.setSelected(adminDomain.isActive());

		// when modifying, the AD ID can't be changed
		if (((CreateAdminDomain) wizard).isModify()) {
			idSpecifyRadioButton.setEnabled(false);
			idTextField.setEnabled(false);
			idAutoAssignRadioButton.setEnabled(false);
			// In modify mode, an AD whose ID is -1 also has its name locked: the specified option
			// is forced and the field is disabled and not editable, so this step cannot change the
			// name.
			if (adminDomain.getId() == -1) {
				nameAutoAssignRadioButton.setEnabled(false);
				nameSpecifyRadioButton.setSelected(true);
				nameSpecifyRadioButton.setEnabled(false);
				nameTextField.setEnabled(false);
				nameTextField.setEditable(false);
			}
		}
		
		// The listener is added only after the preset values are written, so loading them does not
		// fire updateGUI(). deactivated() removes it again; otherwise each activation would
		// register it once more.
		nameTextField.getDocument().addDocumentListener(listener);
		idTextField.getDocument().addDocumentListener(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.web.ad.dialog.AdminDomainWizardStep#deactivated()
	 */
	@Override
	public void deactivated() {
		super.deactivated();
		nameTextField.getDocument().removeDocumentListener(listener);
		idTextField.getDocument().removeDocumentListener(listener);
	}

	/**
	 * Shared by both text fields. Attribute-only changes are ignored, while each insert or removal
	 * re-runs the whole validation in updateGUI().
	 */
	DocumentListener listener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}

		public void insertUpdate(DocumentEvent e) {
			updateGUI();
		}

		public void removeUpdate(DocumentEvent e) {
			updateGUI();
		}

		private void updateGUI() {
			// Next is enabled up front and each failing check below turns it off again, so the
			// button reflects only the current text of both fields.
			wizard.setNextButtonEnable(true);
			// The radios follow the text: clearing a field falls back to auto-assign, and typing
			// into it selects the specified option.
			if (nameTextField.getText().length() == 0)
				nameAutoAssignRadioButton.setSelected(true);
			else
				nameSpecifyRadioButton.setSelected(true);
			if (idTextField.getText().length() == 0)
				idAutoAssignRadioButton.setSelected(true);
			else
				idSpecifyRadioButton.setSelected(true);
			
			// -1 means there is no ID to compare, which is the case when the ID is auto-assigned
			// or an existing AD is being modified; the duplicate-ID test below is then skipped.
			int id = -1;
			
			nameTextField.showError(false);
			idTextField.showError(false);
			//check ad id
			if (!((CreateAdminDomain) wizard).isModify()) {
				if (idSpecifyRadioButton.isSelected()) {
					idTextField.showError(false);
					String value = idTextField.getText();
					if (value.length() >= 0) {
						// The specified radio was selected above only when this field is
						// non-empty, so the text parsed here is never empty.
						id = (Integer.parseInt(value));
						if (id < 1 || id > 254) {
							idTextField
									.setErrorText(ResourceManager
											.getString("ADBasicInfoStep.AD_ID_Error_Text"));
							idTextField.showError(true);
							wizard.setNextButtonEnable(false);
						}
					}
				}
			}
			
			//check name
			boolean nameexistflag = false;
			boolean idExistFlag = false;
			String nameText = nameTextField.getText();
			try {
				// The AD being edited is skipped via equals(), so its own name and ID are not
				// counted as duplicates. If the list cannot be read, the error is logged and no
				// duplicate is reported.
				for (AD ad : (List<AD>) ADConfig.getInstance().getAdminDomains()) {
					if(adminDomain.equals(ad))
						continue;
					if(ad.getName().equals(nameText))
						nameexistflag = true;
					if(id != -1 && ad.getId() == id)
						idExistFlag = true;
				}
			} catch (DaoException e) {
				logger.error("Error Occurred:", e);
			}
			if (nameexistflag == true) {
				wizard.setNextButtonEnable(false);
				nameTextField.setErrorText(ResourceManager
						.getString("ADBasicInfoStep.Admin_Domain_Text")
						+ " "
						+ nameTextField.getText()
						+ " "
						+ ResourceManager.getString("ADBasicInfoStep.Already_Exists_Text"));
				nameTextField.showError(true);
			}
			
			if (idExistFlag == true) {
				wizard.setNextButtonEnable(false);
				idTextField.setErrorText(ResourceManager
						.getString("ADBasicInfoStep.Admin_Domain_ID_Text")
						+ " "
						+ idTextField.getText()
						+ " "
						+ ResourceManager.getString("ADBasicInfoStep.Already_Exists_Text"));
				idTextField.showError(true);
			}
		}
	};

	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.ad.dialog.AdminDomainWizardStep#preNextStep()
	 */
	@Override
	public void preNextStep() throws ValidationError {
		super.preNextStep();
		validateInput();
		// For an auto-assigned name, the ID comes from the field when one is specified and is
		// otherwise the lowest free ID. The name then becomes the prefix resource followed by that
		// ID, e.g. prefix + "7" for ID 7.
		if (nameAutoAssignRadioButton.isSelected()) {
			adminDomain.setNameAutoAssigned(true);

			int id = idSpecifyRadioButton.isSelected() ? Integer
					.parseInt(idTextField.getText())
					: this.getNextAvailableID();

			adminDomain.setId(id);
			adminDomain.setName(ResourceManager
					.getString("ADBasicInfoStep.Default_AD_Prefix")
					+ adminDomain.getId());
		} else {
			adminDomain.setNameAutoAssigned(false);
			adminDomain.setName(nameTextField.getText());
			// A typed name in prefix-plus-number form supplies the ID, e.g. prefix + "43" gives
			// 43. Other names, and numbers outside 1 to 254, fall back to the lowest free ID, and
			// a typed ID overrides either result.
			int id = getIDFromName(nameTextField.getText());
			if (id <= 0 || id >= 255)
				id = this.getNextAvailableID();
			id = idSpecifyRadioButton.isSelected() ? Integer
					.parseInt(idTextField.getText()) : id;
			adminDomain.setId(id);
		}

		adminDomain.setActive(stateCheckBox.isSelected());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.web.ad.dialog.AdminDomainWizardStep#validateInput
	 * ()
	 */
	@Override
	public void validateInput() throws ValidationError {
		// id ends up as the ID the AD would receive, typed or auto-assigned, so the name checks
		// below test against the same number that preNextStep() stores. Checks stop at the first
		// ValidationError thrown.
		int id = 0;
		if (nameSpecifyRadioButton.isSelected()
				&& nameTextField.getText().length() == 0) {
			throw new ValidationError(
					ResourceManager
							.getString("ADBasicInfoStep.AD_Name_Error_Text"),
					this, nameTextField);
		}
		if (idSpecifyRadioButton.isSelected()) {
			if (idTextField.getText().length() == 0) {
				throw new ValidationError(
						ResourceManager
								.getString("ADBasicInfoStep.AD_Null_ID_Error_Text"),
						this, idTextField);
			}
			id = Integer.parseInt(idTextField.getText());
			if (id < 1 || id > 254) {
				throw new ValidationError(
						ResourceManager
								.getString("ADBasicInfoStep.AD_ID_Error_Text"),
						this, idTextField);
			}
		} else {
			// getNextAvailableID() returns -1 when IDs 1 to 254 are all taken, and this range
			// check turns that into an error on the auto-assign radio.
			id = getNextAvailableID();
			if (id < 1 || id > 254) {
				throw new ValidationError(
						ResourceManager
								.getString("ADBasicInfoStep.AD_ID_Error_Text"),
						this, idAutoAssignRadioButton);
			}
		}

		// The generated name, prefix + id, must not already belong to another AD; the edited AD
		// itself is skipped. A failure to read the list is only logged, and the check then passes.
		if (nameAutoAssignRadioButton.isSelected()) {
			String name = ResourceManager
					.getString("ADBasicInfoStep.Default_AD_Prefix") + id;
			try {
				for (AD ad : (List<AD>) ADConfig.getInstance().getAdminDomains()) {
					if(adminDomain.equals(ad))
						continue;
					if (ad.getName().equals(name))
						throw new ValidationError(
								name + " already exists.",
								this, idTextField);
				}
			} catch (DaoException e) {
				logger.error("Error Occurred:", e);
			}
		}

		if (nameSpecifyRadioButton.isSelected()) {
			/*
			 * A name of the form prefix + nn (e.g. "AD43") reserves nn as
			 * the AD's ID: a specified ID must match nn, and when the ID is
			 * auto-assigned, no existing AD may already have ID nn.
			 */
			try {
				String name = nameTextField.getText().trim();
				int n = getIDFromName(name);
				// The range here starts at 0, so a name of the form prefix + "0" is also handled
				// by the reservation rules below.
				if (n >= 0 && n <= 254) {
					if (idSpecifyRadioButton.isSelected() && (id != n)) {
						throw new ValidationError(
								"Invalid AD Name.\n\n"
								+ "The pattern \"ADnn\" is reserved for a matching system-generated\n"
								+ "AD name when you specify an ID. You may specify a different name,\n"
								+ "but it must not match this pattern unless \"nn\" matches the requested ID.",
								this, nameTextField);
					}
					if (idAutoAssignRadioButton.isSelected()) {
						for (AD ad : (List<AD>) ADConfig.getInstance().getAdminDomains()) {
							// ADs without an ID (-1) cannot collide with n and are skipped.
							if (ad.getId() == -1)
								continue;
							if (ad.getId() == n) {
								String errorMsg = "The number " + n + " in name \""
										+ name + "\" will be assigned as ID to the AD\n" +
										"you are creating, but an AD with ID " + n + " already exists.\n\n" +
													"Please specify a different name.";
								throw new ValidationError(errorMsg, this, idTextField);
							}
						}
					}
				}
			} catch (DaoException e) {
				logger.error("Error Occurred:", e);
			}
		}
	}

	
	/* Create the main panel to specify AD name, AD id and AD state.
	 */
	private JPanel createMainPanel() {
		BPanel adPanel = new BPanel();
	    BPanel nameMainPanel = new BPanel(true, ResourceManager
					.getString("ADBasicInfoStep.AD_Name_Text"));
	    BPanel idMainPanel = new BPanel(true, 
	        ResourceManager.getString("ADBasicInfoStep.AD_ID_Text"));
	    BPanel stateMainPanel = new BPanel(true, 
	        ResourceManager.getString("ADBasicInfoStep.AD_State_Text"));
	    
	    GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER ends the row after each section, so the name, ID and state sections stack
		// vertically and stretch horizontally.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 0;
	    gbc.weighty = 0;

		// create AD name panel
		nameAutoAssignRadioButton = new JRadioButton(ResourceManager
				.getString("ADBasicInfoStep.Auto_Assigned_Text_Name"), true);
		nameSpecifyRadioButton = new JRadioButton(ResourceManager
				.getString("ADBasicInfoStep.User_Specified_Text"));

		nameAutoAssignRadioButton.setMnemonic('U');
		nameSpecifyRadioButton.setMnemonic('S');

		nameTextField = new BTextField(20);
		// Empty text is accepted so the field can be cleared; any other text must match RE_CHARS
		// as a whole.
		nameDocument = new BBasicDocument(nameTextField) {
			public boolean isValid(String text) {
				boolean isValid = true;
				if (text != null && text.length() != 0) {
					isValid = Pattern.matches(RE_CHARS, text);
				}
				return isValid;
			}
		};
		nameDocument.setLimit(63);

		nameTextField.setDocument(nameDocument);
		nameTextField.setHelpText(ResourceManager
				.getString("ADBasicInfoStep.AD_Name_Info_Text"));

		// Grouping the two name radios keeps exactly one of them selected, and auto-assign starts
		// selected.
		ButtonGroup nameButtonGroup = new ButtonGroup();
		nameButtonGroup.add(nameSpecifyRadioButton);
		nameButtonGroup.add(nameAutoAssignRadioButton);

		// create AD ID panel
		idAutoAssignRadioButton = new JRadioButton(ResourceManager
				.getString("ADBasicInfoStep.Auto_Assigned_Text_ID")
				+ " "
				+ getNextAvailableID() + ")", true);
		// The auto-assign label above shows the lowest free ID, computed once when the panel is
		// built; nothing in this class updates it later.
		idSpecifyRadioButton = new JRadioButton(ResourceManager
				.getString("ADBasicInfoStep.User_Specified_Text"));
		idAutoAssignRadioButton.setMnemonic('I');
		idSpecifyRadioButton.setMnemonic('d');

		idTextField = new BTextField(3);
		// Same pattern as the name document but checked against RE_AD_ID. The 3-character limit
		// fits the largest accepted value, 254.
		idDocument = new BIntegerDocument(idTextField) {
			public boolean isValid(String text) {
				boolean isValid = true;
				if (text != null && text.length() != 0) {
					isValid = Pattern.matches(RE_AD_ID, text);
				}
				return isValid;
			}
		};
		idDocument.setLimit(3);
		idTextField.setDocument(idDocument);
		idTextField.setHelpText(ResourceManager
				.getString("ADBasicInfoStep.AD_ID_Error_Text"));

		ButtonGroup idButtonGroup = new ButtonGroup();
		idButtonGroup.add(idSpecifyRadioButton);
		idButtonGroup.add(idAutoAssignRadioButton);

		// state check box
		stateCheckBox = new JCheckBox(ResourceManager
				.getString("ADBasicInfoStep.AD_State_Active_Text"), true);
		stateCheckBox.setMnemonic('A');

		// add the name panel
	    BPanel namePanel = new BPanel();
	    namePanel.add(nameSpecifyRadioButton, BPanel.LABEL_CONSTRAINTS);
	    namePanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
	    namePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    nameMainPanel.add(namePanel, BPanel.H_FILLER_CONSTRAINTS);
	    nameMainPanel.add(nameAutoAssignRadioButton, BPanel.LABEL_CONSTRAINTS);
	    nameMainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    
	    // add the ID panel
	    BPanel idPanelWrap = new BPanel ();
	    idPanelWrap.add(idSpecifyRadioButton, BPanel.LABEL_CONSTRAINTS);
	    idPanelWrap.add(idTextField, BPanel.LABEL_CONSTRAINTS);
	    // The fixed "1 .. 254" label matches the range that RE_AD_ID and validateInput() accept.
	    idPanelWrap.add(new JLabel("1 .. 254"), BPanel.LABEL_CONSTRAINTS);
	    idPanelWrap.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    idMainPanel.add(idPanelWrap, BPanel.H_FILLER_CONSTRAINTS);
	    idMainPanel.add(idAutoAssignRadioButton, BPanel.LABEL_CONSTRAINTS);
	    idMainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    
	    // add the state panel
	    stateMainPanel.add(stateCheckBox, BPanel.LABEL_CONSTRAINTS);
	    stateMainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    
	    // add the sub parts into main panel
	    adPanel.add(nameMainPanel, gbc);
	    adPanel.add(idMainPanel, gbc);
	    adPanel.add(stateMainPanel, gbc);
	    adPanel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
	    adPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		return adPanel;
	}

	/**
	 * Gets the next available id.
	 * 
	 * @return the next available id, or -1 if all ids are taken
	 */
	private int getNextAvailableID() {
		// Linear scan for the lowest unused ID. Each probe calls doesIDExist(), which re-reads the
		// AD list, so a full scan reads it up to 254 times.
		for (int i = 1; i <= 254; i++) {
			if (!doesIDExist(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Does id exist.
	 * 
	 * @param id
	 *            the id
	 * @return true, if an admin domain with this id exists
	 */
	private boolean doesIDExist(int id) {
		List ads = null;
		try {
			ads = ADConfig.getInstance().getAdminDomains();
		} catch (DaoException e) {
			// A read failure reports the ID as free, so if every read fails getNextAvailableID()
			// returns 1.
			logger.error("Error Occurred:", e);
			return false;
		}
		for (AD ad : (List<AD>) ads) {
			if (ad.getId() == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Generate id from name. If name matches "ADnn", return the number nn;
	 * otherwise return -1
	 * 
	 * @param name
	 *            the name
	 * @return the id from name
	 */
	private int getIDFromName(String name) {
		String prefix = ResourceManager
				.getString("ADBasicInfoStep.Default_AD_Prefix");
		int n = -1;
		// E.g. prefix + "43" yields 43. The bare prefix or prefix + "x" yields -1 because parseInt
		// rejects the remainder, and a name not starting with the prefix yields -1.
		if (name.startsWith(prefix)) {
			String num = name.substring(prefix.length());
			try {
				n = Integer.parseInt(num);
			} catch (NumberFormatException ex) {
				n = -1;
			}
		}
		return n;
	}
}
