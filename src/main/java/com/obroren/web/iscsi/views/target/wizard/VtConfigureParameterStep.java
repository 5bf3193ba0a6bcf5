package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard step that sets the VT's IQN name, its LUN mappings and, for an existing VT, CHAP. The
 * model object must be set before init runs.
 */
public class VtConfigureParameterStep extends AbstractWizardStep implements
		ActionListener, ListSelectionListener {

	VtWizardModel myObject;

	JButton addLunMapping = null, removeLunMapping = null;

	JTextField vtNameTxt = null;

	VirtualTarget vt = null;

	LunMappingTablePanel lunTablePanel = null;

	JCheckBox enableChapChkBox = null;

	Vector savedLuns = null;

	// Wizard Dialog
	WizardDlg vtWizardDlg = null;

	public VtConfigureParameterStep(WizardDlg wDlg, String name, String desc) {
		super(wDlg, name, desc);

		this.setSize(700, 510);
		setPreferredSize(new Dimension(150, 150));
		m_cancelButtonEnabled = true;
		vtWizardDlg = wDlg;
	}

	/**
	 * Creates component and initializes them from input objects.
	 */
	public void init() {
		setLayout(new BorderLayout());

		// VT Name Field components
		BrcdJPanel vtP = new BrcdJPanel(new FlowLayout(FlowLayout.LEFT));

		// A null VT means a new target is being created. That disables the Add button and leaves
		// the name editable.
		vt = myObject.getVT();
		JLabel vtNameLbl = new JLabel("iSCSI VT Name");
		initializeVtNameTxt();
		vtP.add(vtNameLbl);
		vtP.add(vtNameTxt);
		// End of VT name field components

		// Components for adding LUN to Virtual Target
		BrcdJPanel addLunPanel = new BrcdJPanel(new FlowLayout(
				FlowLayout.LEFT));
		addLunMapping = new JButton("Add LUN(s)...");
		addLunMapping.setMnemonic('A');
		removeLunMapping = new JButton("Remove LUN(s)");
		removeLunMapping.setMnemonic('M');
		addLunMapping.addActionListener(this);
		removeLunMapping.addActionListener(this);
		if (vt == null) {
			// When creating new VT, disable "Add" button, until VT name set
			addLunMapping.setEnabled(false);
		}
		// Remove LUN button should be enabled only when at least table row
		// is selected
		removeLunMapping.setEnabled(false);

		addLunPanel.add(addLunMapping);
		addLunPanel.add(removeLunMapping);

		BrcdJPanel namePanel = new BrcdJPanel(new BorderLayout());
		namePanel.add(vtP, BorderLayout.NORTH);
		namePanel.add(addLunPanel, BorderLayout.CENTER);
		// End LUN adding components for VT

		// Add VT name Text field and Buttons
		add(namePanel, BorderLayout.NORTH);

		// Load already mapped LUNs
		loadAlreadyMappedLuns();
		// Add table of already mapped LUN
		lunTablePanel = new LunMappingTablePanel(vt);
		lunTablePanel.addTableSelectionListener(this);
		add(lunTablePanel, BorderLayout.CENTER);
		// Add the CHAP checkbox, only applicable for an existing VT with
		// IQN name assigned
		if (vt != null && vt.getIqnName() != null) {
			enableChapChkBox = new JCheckBox("Enable CHAP");
			// The comparison ignores case, so any stored auth mode other than "CHAP" in some
			// casing shows as unchecked.
			boolean chapEnabled = "CHAP".equalsIgnoreCase(vt.getAuthMode());
			enableChapChkBox.setSelected(chapEnabled);
			add(enableChapChkBox, BorderLayout.SOUTH);
		}
	}

	private void initializeVtNameTxt() {
		if (vtNameTxt == null) {
			// An existing VT with an IQN name is edited in place. Its name is read-only, which
			// later skips the name checks and the uniqueness check.
			if (vt != null && vt.getIqnName() != null) {
				vtNameTxt = new JTextField(vt.getIqnName());
				vtNameTxt.setEditable(false);
				// Existing VT with IQN name: this is an edit operation
				myObject.setEditOperation(true);
			} else {
				vtNameTxt = IscsiMainPanel.getIQNTextField();
			}
			vtNameTxt.setPreferredSize(new Dimension(250, 20));
		}
	}

	/**
	 * Called before going to next step. Checks if user entered VT name is
	 * correct IQN name and also checks whether LUN is added to VT.
	 * 
	 * @throws ValidationError
	 *             when not all fields have been supplied to themodel object or
	 *             any of the variables failed validation.
	 */
	public void preNextStep() throws ValidationError {
		// Object to hold Wizard data for different Step
		if (myObject == null) {
			// Guards the case where no model was handed to this step.
			myObject = new VtWizardModel();
		}

		validateInput();
	}

	/**
	 * This function is used by the wizard window to enforce synchronous field
	 * checking during a wizard step. It should throw a ValidatoinError
	 * exception and set the focus to the field and invalid entry if a field is
	 * not completed or is completed incorrectly. When a wizard is cancelled the
	 * user may go back to a previous step that does nothing more than display
	 * evaluated information. This call should return without erroring and does
	 * not worry if the typically loaded fields are set.
	 */
	public void validateInput() throws ValidationError {
		// The name is checked before the LUN count, so a bad name is reported first. CHAP is
		// written to the VT only after both checks pass.
		isVTNameValid();
		isVTNotBlank();

		// Save the CHAP state
		if (enableChapChkBox != null) {
			if (enableChapChkBox.isSelected()) {
				vt.setAuthMode("CHAP");
			} else {
				vt.setAuthMode("None");
			}
		}
	}

	// Check if user has added at least one LUN, if not throw error
	private void isVTNotBlank() throws ValidationError {
		// If table row count is zero, it means no LUN added.
		int rowCount = lunTablePanel.getRowCount();

		if (rowCount == 0) {
			// The Add button is re-enabled so the user can fix the missing LUN.
			addLunMapping.setEnabled(true);
			throw new ValidationError(" VT without single LUN mapped cannot"
					+ " be created.", this, null);
		}
	}

	// Check if user has entered correct IQN name, if not throw error.
	private boolean isVTNameValid() throws ValidationError {
		// Fixed (read-only) names are accepted without checks.
		if (!vtNameTxt.isEditable()) {
			return true;
		}

		boolean strValid = true;
		String txtValue = vtNameTxt.getText().trim();
		int count = 0;
		// The name must be "iqn.", a yyyy-mm date and '.', then at least one device character;
		// "iqn.2006-01.a" passes, while the mask's blank date "iqn.    -  .a" does not.
		if (!txtValue.matches("iqn\\.\\d{4}-\\d{2}\\..+")) {
			throw new ValidationError("Invalid IQN Name. Valid name format is"
					+ " \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.devic"
					+ "eID or iqn.2006-01.com.vendorName.wwn", this, vtNameTxt);
		} else {
			// Stores the trimmed name on the model's VT, which must already exist on the model.
			myObject.getVT().setIqnName(txtValue);
		}
		return strValid;
	}

	/** Set object values when moving to the next step */
	public Object getCurrentStepInfo() {
		if (myObject == null) {
			myObject = new VtWizardModel();
		}
		// Hands this step's VT to the next step through the shared model.
		myObject.setVT(vt);
		return myObject;
	}

	/** Set object values back to the previous step */
	public void setPreviousStepInfo(Object prevStepData) {
		myObject = (VtWizardModel) prevStepData;
	}

	public void setWizardModel(VtWizardModel myObject) {
		this.myObject = myObject;
	}

	public void actionPerformed(ActionEvent actEvnt) {
		if (actEvnt.getActionCommand().equalsIgnoreCase("Add LUN(s)...")) {
			doLunAddition();
		}
		if (actEvnt.getActionCommand().equalsIgnoreCase("Remove LUN(s)")) {
			doLunRemoval();
		}
	}

	/**
	 * Removes the selected LUNs from VT. Before LUN removal, the IQN name is
	 * validated; if it is invalid, no LUN is removed.
	 */
	private void doLunRemoval() {
		try {
			// Validate the IQN name first
			isVTNameValid();
			// Do LUN removal only if user has selected row
			if (lunTablePanel.isRowSelected()) {
				Lun[] lunsToRemove = lunTablePanel.getSelectedLuns();

				for (int i = 0; i < lunsToRemove.length; i++) {
					// Remove the Added LUN from VT
					Lun currLun = lunsToRemove[i];
					vt.removeLun(currLun);
				}
				// Set the Return data
				lunTablePanel.setTableModel(vt);
				// It fires newly loaded table model to the JTable, so that it
				// will render added and removed LUNs accordingly.
				lunTablePanel.fireTableModelChanged();
			}
		} catch (ValidationError ve) {
			JOptionPane.showMessageDialog(this, ve.getErrMsg(),
					"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
			return;
		} catch (Exception exp) {
			JOptionPane
					.showMessageDialog(
							this,
							"Invalid IQN Name. Valid name format is "
									+ "\"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.devic"
									+ "eID or iqn.2006-01.com.vendorName.wwn",
							"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
			return;
		} finally {
			// Runs even after a validation failure, so the Remove button always reflects the
			// current table. valueChanged accepts null.
			valueChanged(null);
		}
	}

	/**
	 * Removes whitespace when a user enters a blank. Returns a true if the name
	 * is valid.
	 * 
	 * @return true if the name is valid
	 */
	private boolean removeSpaceAndValidate() {
		boolean strValid = true;
		if (vtNameTxt.isEditable()) {
			String txtValue = vtNameTxt.getText().trim();
			StringBuffer theBuffer = new StringBuffer();
			// Interior spaces are stripped, and the stripped name is written back to both the
			// field and the model's VT.
			if (txtValue.indexOf(' ') != -1) {
				for (int i = 0; i < txtValue.length(); i++) {
					char c = txtValue.charAt(i);
					if (c != ' ') {
						theBuffer.append(c);
					}
				}
				vtNameTxt.setText(theBuffer.toString());
				myObject.getVT().setIqnName(theBuffer.toString());
			}
			// Allows only letters, digits, '+', ':', '.' and '-', in any order. An empty string
			// also matches.
			Pattern p = Pattern.compile("([a-zA-Z0-9+:+.+-])*");
			Matcher m = p.matcher(vtNameTxt.getText().trim());
			if (!m.matches()) {
				JOptionPane.showMessageDialog(GUIServices.getInstance()
						.getTopLevelParent(), "Invalid IQN Name. Valid name "
						+ "format is \"iqn.yyyy-mm.deviceID\". \nExample: "
						+ "iqn.2006-01.deviceID or iqn.2006-01.com.vendorNam"
						+ "e" + ".wwn", "Error", JOptionPane.ERROR_MESSAGE);
				vtNameTxt.grabFocus();
				strValid = false;
			}
		}
		return strValid;
	}

	private void doLunAddition() {
		try {
			if (!isVTNameValid()) {
				return;
			}
			if (!removeSpaceAndValidate()) {
				return;
			}
			// A new VT name must not belong to an existing Virtual Target
			if (!vtNameTxt.isEditable()
					|| VTFactory.getInstance().getVirtualTarget(
							vtNameTxt.getText().trim(), false) == null) {
				new LunAdditionDlg(vtWizardDlg, myObject, lunTablePanel);
			} else {
				JOptionPane.showMessageDialog(this,
						"Virtual Target with this name already exists.",
						"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
				vtNameTxt.grabFocus();
				return;
			}
		} catch (ValidationError ve) {
			JOptionPane.showMessageDialog(this, ve.getErrMsg(),
					"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
			return;
		} catch (Exception exp) {
			JOptionPane
					.showMessageDialog(
							this,
							"Invalid IQN Name. Valid name format is "
									+ "\"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.devic"
									+ "eID or iqn.2006-01.com.vendorName.wwn",
							"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
			return;
		}
	}

	/*
	 * If LUN mapping table row is selected/changed, it will enable/disable
	 * "Remove LUN(s)" button accordingly
	 */
	public void valueChanged(ListSelectionEvent listEvnt) {
		// An empty table always disables Remove, whatever the selection state.
		int rowCount = lunTablePanel.getRowCount();

		if (rowCount == 0) {
			removeLunMapping.setEnabled(false);
			return;
		}
		if (lunTablePanel.isRowSelected()) {
			// Enable the "Remove LUN(s)" button
			removeLunMapping.setEnabled(true);
		} else {
			// Disable the "Remove LUN(s)" button
			removeLunMapping.setEnabled(false);
		}

	}

	private void loadAlreadyMappedLuns() {
		if (vt != null) {
			Map lunMap = vt.getAssociatedLuns(false);
			if (lunMap != null) {
				savedLuns = new Vector();
				Iterator iter = lunMap.values().iterator();
				while (iter.hasNext()) {
					savedLuns.add(iter.next());
				}
			}
		}
		// Set the saved LUN to WizardModel object
		myObject.setLunsSaved(savedLuns);
	}

	private boolean isSavedLun(Lun theLun) {
		boolean isSaved = false;
		if (savedLuns != null) {
			// Membership uses Lun.equals, through Vector.contains.
			isSaved = savedLuns.contains(theLun);
		}
		return isSaved;
	}
}
