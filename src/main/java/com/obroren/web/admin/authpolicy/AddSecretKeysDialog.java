/*
 * Provides a modal dialog that collects authentication secret key pairs for switches or HBAs and
 * saves them through AuthPolicyConfig when OK is pressed. The user types an ID, or picks one in
 * the browse dialog, plus peer and local secrets with confirmations. The Add handler validates
 * these, builds a SecretKeyPair with Base64-encoded secrets, and stores it both in the table model
 * and in keyMap, which rejects duplicate IDs. Delete removes selected pairs from both, and OK is
 * enabled only while the table has rows. Callers should call setMode before setSecretKeyToEdit,
 * since the latter only acts in EDIT mode.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;
import com.obroren.dm.datatypes.WWN;
import com.obroren.util.Base64;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class AddSecretKeysDialog extends BOkCancelDialog {

	/** Access the Logger for this Class. */
	private static Logger logger = WTLoggerFactory.getLogger(AddSecretKeysDialog.class);

	private JTextField switchIDField;

	private JPasswordField peerSecretField;

	private JPasswordField peerConfSecretField;

	private JPasswordField localSecretField;

	private JPasswordField localConfSecretField;

	private JButton addBtn;

	private JButton deleteBtn;

	private JButton browseBtn;

	private PasswordTableModel tm;

	private BSortedTable table;

	public static enum DIALOG_MODE {
		ADD, EDIT
	};

	private DIALOG_MODE mode = DIALOG_MODE.ADD;

	/**
	 * Maps the trimmed ID text, exactly as typed, to its pair. Because of this, "5" and "05" count
	 * as different IDs even though both become domain ID 5. It is cleared together with the table
	 * in cleanGUI.
	 */
	private HashMap < String, SecretKeyPair > keyMap = new HashMap < String, SecretKeyPair > ();

	/**
	 * A failure while building the panel is only logged and the constructor still completes. OK
	 * starts disabled until the first pair is added.
	 */
	public AddSecretKeysDialog(Frame parent, String title) {
		super(parent, true, title, 450, 450, false);
		try {
			initialize();
			displayErrorMessagesInDialog(true);
		} catch (Exception e) {
			// Log the Error
			logger.error("Error Occurred:", e);
		}
		okButtonEnabled(false);

	}

	public BSortedTable getTable() {
		return table;
	}

	/**
	 * In EDIT mode the switch ID is kept, because it names the pair being edited and its field is
	 * read-only.
	 */
	public void cleanGUI() {
		if (DIALOG_MODE.ADD.equals(this.mode)) {
			switchIDField.setText("");
		}

		keyMap.clear();
		peerSecretField.setText("");
		peerConfSecretField.setText("");
		localSecretField.setText("");
		localConfSecretField.setText("");
		cleanTable();
	}

	/**
	 * The mode decides whether the ID can be typed or browsed. EDIT locks both, so the ID set by
	 * setSecretKeyToEdit cannot be changed.
	 */
	public void setMode(DIALOG_MODE mode) {
		this.mode = mode;
		if (DIALOG_MODE.ADD.equals(mode)) {
			switchIDField.setEditable(true);
			this.browseBtn.setEnabled(true);
		} else if (DIALOG_MODE.EDIT.equals(mode)) {
			switchIDField.setEditable(false);
			this.browseBtn.setEnabled(false);
		}
	}

	/**
	 * Fills only the ID, taken from the pair's WWN, and only when EDIT mode is already set. The
	 * secrets are left for the user to retype.
	 */
	public void setSecretKeyToEdit(SecretKeyPair skp) {
		if (DIALOG_MODE.EDIT.equals(this.mode)) {
			switchIDField.setText(skp.getSwitchWWN());
		}
	}

	@SuppressWarnings("unchecked")
	protected BPanel createMainPanel() throws Exception {

		// Panel variables;
		BPanel outerPanel = null;
		GridBagConstraints outerPanelConstraints = null;

		ButtonActionHandler handler = new ButtonActionHandler();

		outerPanel = new BPanel();

		outerPanelConstraints = new GridBagConstraints();

		// One constraints object is reused for every cell. Each row below therefore resets
		// insets.right and weightx before placing its label; otherwise the previous field's values
		// would carry over.
		outerPanelConstraints.gridwidth = 1;
		outerPanelConstraints.gridheight = 1;
		outerPanelConstraints.anchor = GridBagConstraints.LINE_START;
		outerPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		outerPanelConstraints.insets = new Insets(5, 15, 0, 0);

		JLabel switchIDLabel = new JLabel("Switch or HBA WWN / Name / Domain ID");
		switchIDField = new JTextField();
		switchIDField.setToolTipText("Enter Switch or HBA WWN / Name / Domain ID");

		browseBtn = new JButton("Browse...");
		browseBtn.setActionCommand("Browse...");
		browseBtn.setMnemonic('B');
		browseBtn.addActionListener(handler);
		browseBtn.setToolTipText("Browse all switches in Fabric");

		JPanel swicthIDBrowsePanel = new JPanel(new BorderLayout());
		swicthIDBrowsePanel.add(this.switchIDField, BorderLayout.CENTER);
		swicthIDBrowsePanel.add(this.browseBtn, BorderLayout.EAST);

		// The layout has two columns. Labels go in column 0 with no extra width, and inputs go in
		// column 1 with weightx 1.0 and a 15-pixel right inset, so the inputs stretch with the
		// dialog.
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 0;
		outerPanel.add(switchIDLabel, outerPanelConstraints);
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.gridx = 1;
		outerPanel.add(swicthIDBrowsePanel, outerPanelConstraints);

		JLabel peerSecretLabel = new JLabel("Peer Secret");
		peerSecretField = new JPasswordField();
		peerSecretField.setToolTipText("Enter Peer Secret. Minimum 8 characters and Maximum 40 Characters");
		outerPanelConstraints.insets.right = 0;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 1;
		outerPanel.add(peerSecretLabel, outerPanelConstraints);
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.gridx = 1;
		outerPanel.add(this.peerSecretField, outerPanelConstraints);

		JLabel peerConfSecretLabel = new JLabel("Confirm Peer Secret");
		peerConfSecretField = new JPasswordField();
		peerConfSecretField.setToolTipText("Confirm Peer Secret. Minimum 8 characters and Maximum 40 Characters");
		outerPanelConstraints.insets.right = 0;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 2;
		outerPanel.add(peerConfSecretLabel, outerPanelConstraints);
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.gridx = 1;
		outerPanel.add(this.peerConfSecretField, outerPanelConstraints);

		JLabel localSecretLabel = new JLabel("Local Secret");
		localSecretField = new JPasswordField();
		localSecretField.setToolTipText("Enter Local Secret. Minimum 8 characters and Maximum 40 Characters");
		outerPanelConstraints.insets.right = 0;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 3;
		outerPanel.add(localSecretLabel, outerPanelConstraints);
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.gridx = 1;
		outerPanel.add(this.localSecretField, outerPanelConstraints);

		JLabel localConSecretLabel = new JLabel("Confirm Local Secret");
		localConfSecretField = new JPasswordField();
		localConfSecretField.setToolTipText("Confirm Local Secret. Minimum 8 characters and Maximum 40 Characters");
		outerPanelConstraints.insets.right = 0;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 4;
		outerPanel.add(localConSecretLabel, outerPanelConstraints);
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.gridx = 1;
		outerPanel.add(this.localConfSecretField, outerPanelConstraints);

		addBtn = new JButton("Add");
		addBtn.setMnemonic('A');
		addBtn.setActionCommand("Add");
		addBtn.addActionListener(handler);
		addBtn.setToolTipText("Add key to the table");

		// The Add button sits alone at the right of column 1. ipadx widens it, and fill NONE keeps
		// it at its preferred size.
		outerPanelConstraints.anchor = GridBagConstraints.EAST;
		outerPanelConstraints.fill = GridBagConstraints.NONE;
		outerPanelConstraints.ipadx = 22;
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.gridx = 1;
		outerPanelConstraints.gridy = 5;
		outerPanel.add(addBtn, outerPanelConstraints);

		// Key table
		outerPanelConstraints.anchor = GridBagConstraints.LINE_START;
		// The table spans both columns and has weighty 1.0, so it takes all extra vertical space.
		// ipadx is reset so the Add button's padding does not widen the table.
		outerPanelConstraints.fill = GridBagConstraints.BOTH;
		outerPanelConstraints.gridwidth = 2;
		outerPanelConstraints.ipadx = 0;
		outerPanelConstraints.gridx = 0;
		outerPanelConstraints.gridy = 6;
		outerPanelConstraints.insets.right = 15;
		outerPanelConstraints.weightx = 1.0;
		outerPanelConstraints.weighty = 1.0;
		tm = new PasswordTableModel();
		table = new BSortedTable(tm);
		table.getSelectionModel().addListSelectionListener(new PasswordTableListener(table));
		outerPanel.add(table.getTableWithCustomHeader(), outerPanelConstraints);

		// Delete button row
		outerPanelConstraints.fill = GridBagConstraints.NONE;
		outerPanelConstraints.weightx = 0.0;
		outerPanelConstraints.weighty = 0.0;
		// A trailing FlowLayout with no gaps keeps the Delete button against the right edge of its
		// row.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));

		deleteBtn = new JButton("Delete");
		deleteBtn.setMnemonic('D');
		deleteBtn.setEnabled(false);
		deleteBtn.setActionCommand("Delete");
		deleteBtn.addActionListener(handler);
		deleteBtn.setToolTipText("Delete key from the table");
		buttonPanel.add(deleteBtn);

		outerPanelConstraints.insets.top = 1;
		outerPanelConstraints.gridy = 7;
		outerPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		outerPanel.add(buttonPanel, outerPanelConstraints);

		return outerPanel;
	}

	/**
	 * In ADD mode every pair in the table is created in one call; in EDIT mode only the first pair
	 * is sent as an update. A DaoException is shown to the user, but the dialog is hidden in
	 * either case.
	 */
	protected void okButtonHandler() throws Exception {

		ArrayList < SecretKeyPair > keyPairs = tm.getAllKeysAdded();
		// OK is normally disabled while the table is empty, so this only guards a call made with
		// no rows.
		if (keyPairs.size() <= 0) {
			showMessage("No keys are added to save to switch", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			if (DIALOG_MODE.ADD.equals(this.mode)) {
				// Create the shared keys
				AuthPolicyConfig.getInstance().createNewSharedKeyPairs(keyPairs);
			} else if (DIALOG_MODE.EDIT.equals(this.mode)) {
				// Edit existing set of keys. As in dialog will have ONLY ONE
				// key pair
				AuthPolicyConfig.getInstance().updateSharedKeyPair(keyPairs.get(0));
			}
		} catch (DaoException e) {
			showMessage(e.getSimplifiedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		this.setVisible(false);
	}

	protected void cancelButtonHandler() throws Exception {
		this.setVisible(false);
	}

	/**
	 * Keeps OK in step with the table: it is enabled once one pair exists and disabled again after
	 * the last pair is deleted.
	 */
	private void updateOKButtonState() {
		if (tm.getRowCount() > 0) {
			okButtonEnabled(true);
		} else {
			okButtonEnabled(false);
		}
	}

	/**
	 * Holds the pairs added in this dialog session, and its single column shows each pair's ID.
	 * getAllKeysAdded returns the live list, not a copy.
	 */
	private class PasswordTableModel extends AbstractTableModel {

		private ArrayList < SecretKeyPair > model;

		private String[] colNames = { "Switch or HBA WWN / Name / Domain ID" };

		public PasswordTableModel() {
			model = new ArrayList < SecretKeyPair > ();
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public int getRowCount() {
			return model.size();
		}

		public String getColumnName(int col) {
			return colNames[col];
		}

		public Object getValueAt(int rowIndex, int colIndex) {

			SecretKeyPair skp = model.get(rowIndex);
			Object colVal = null;

			colVal = getKeyID(skp);
			return colVal;
		}

		public void addSecretKeyPair(SecretKeyPair skp) {
			model.add(skp);
		}

		public void removeSecretKeyPair(SecretKeyPair skp) {
			model.remove(skp);
		}

		/**
		 * The updated pair is added at the end, so an edited row moves to the bottom of the model
		 * order.
		 */
		public void modifySecretKeyPair(SecretKeyPair oldPair, SecretKeyPair updatedPair) {
			model.remove(oldPair);
			model.add(updatedPair);
		}

		public void cleanTableModel() {
			model.clear();
		}

		public ArrayList < SecretKeyPair > getAllKeysAdded() {
			return this.model;
		}

		/**
		 * Returns null for any index outside 0..size-1, for example -1 when nothing is selected.
		 */
		public SecretKeyPair getSelectedKey(int selRow) {
			if (selRow < 0 || selRow > model.size() - 1) {
				return null;
			}
			return model.get(selRow);
		}

		/**
		 * Chooses one identifier in priority order: the WWN, then the name, then the domain ID,
		 * but only if it is positive. A pair with none of these, or with domain ID 0, yields null.
		 */
		private Object getKeyID(SecretKeyPair skp) {

			Object keyID = null;
			if (skp.getSwitchWWN() != null) {
				keyID = skp.getSwitchWWN();
			} else if (skp.getSwitchName() != null) {
				keyID = skp.getSwitchName();
			} else if (skp.getDomainID() > 0) {
				keyID = skp.getDomainID();
			}
			return keyID;
		}

	}

	private class ButtonActionHandler implements ActionListener {
		private DistributePolicyDialog masterDistractionPlane;

		public ButtonActionHandler() {
		}

		/**
		 * Dispatches on the action command, ignoring case. The local strings are filled only on
		 * the Add path.
		 */
		public void actionPerformed(ActionEvent arg0) {

			String actionCmd = arg0.getActionCommand();
			String switchid = null;
			String peerSecret = null;
			String peerConfirmSecret = null;
			String localSecret = null;
			String localConfirmSecret = null;

			if ("Add".equalsIgnoreCase(actionCmd)) {
				switchid = switchIDField.getText().trim();
				peerSecret = String.valueOf(peerSecretField.getPassword());
				peerConfirmSecret = String.valueOf(peerConfSecretField.getPassword());
				localSecret = String.valueOf(localSecretField.getPassword());
				localConfirmSecret = String.valueOf(localConfSecretField.getPassword());

				// The checks run in a fixed order and each failure returns right after its
				// message, so only the first problem found is reported.
				if (switchid == null || switchid.length() == 0) {
					showMessage("Switch or HBA WWN / Name /Domain ID field can't be left blank", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The duplicate check uses the raw trimmed text. In ADD mode all fields are wiped
				// so the user starts over; EDIT keeps the locked ID.
				if (keyMap.containsKey(switchid)) {
					showMessage("The added Switch or HBA WWN / DomainID / Name already exists.", "Error",
							JOptionPane.ERROR_MESSAGE);
					if (DIALOG_MODE.ADD.equals(mode)) {
						switchIDField.setText("");
						peerSecretField.setText("");
						peerConfSecretField.setText("");
						localSecretField.setText("");
						localConfSecretField.setText("");
					}
					return;
				}

				if (peerSecret == null || peerSecret.length() == 0) {
					showMessage("Peer Secret field can't be left blank", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (peerConfirmSecret == null || peerConfirmSecret.length() == 0) {
					showMessage("Confirm Peer Secret field can't be left blank", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (localSecret == null || localSecret.length() == 0) {
					showMessage("Local Secret field can't be left blank", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (localConfirmSecret == null || localConfirmSecret.length() == 0) {
					showMessage("Confirm Local Secret field can't be left blank", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				SecretKeyPair skp = new SecretKeyPair();

				// The ID is classified in order: a strictly valid WWN first, then an all-digit
				// string as a domain ID, then a name. For "12" this sets domain ID 12. A digit run
				// too large for an int, such as "99999999999", fails parseInt and is reported as
				// invalid.
				if (WWN.isFormatStrictlyValid(switchid)) {
					skp.setSwitchWWN(switchid);
				} else if (Pattern.matches("\\d+", switchid)) {
					try {
						skp.setDomainID(Integer.parseInt(switchid));
					} catch (NumberFormatException ne) {
						showMessage("Invalid Switch or HBA WWN / DomainID / Name.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				} else if (isValidSwitchName(switchid)) {
					skp.setSwitchName(switchid);
				} else {
					showMessage("Invalid Switch or HBA WWN / DomainID / Name.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Each secret is first compared with its confirmation and then length-checked.
				// Only the failing pair of fields is cleared, so the other secrets stay typed.
				if (!validateKeyPairs(peerSecret, peerConfirmSecret)) {
					showMessage("Peer Secret confirmation failed.\nPeer Secrets do not match.", "Error",
							JOptionPane.ERROR_MESSAGE);
					peerSecretField.setText("");
					peerConfSecretField.setText("");
					return;
				}
				if (!validateKey(peerSecret)) {
					showMessage("Secret keys must be a minimum of 8 characters and maximum of 40 characters.",
							"Error", JOptionPane.ERROR_MESSAGE);
					peerSecretField.setText("");
					peerConfSecretField.setText("");
					return;
				}

				// The secret is stored Base64-encoded from its bytes in the platform default
				// charset, and the true flag is passed on to SecretKeyPair.
				skp.setPeerSecret(Base64.encode(peerSecret.getBytes()), true);

				if (!validateKeyPairs(localSecret, localConfirmSecret)) {
					showMessage("Local Secret confirmation failed.\nLocal Secrets do not match.", "Error",
							JOptionPane.ERROR_MESSAGE);
					localSecretField.setText("");
					localConfSecretField.setText("");
					return;
				}
				if (!validateKey(localSecret)) {
					showMessage("Secret keys must be a minimum of 8 characters and maximum of 40 characters.",
							"Error", JOptionPane.ERROR_MESSAGE);
					localSecretField.setText("");
					localConfSecretField.setText("");
					return;
				}

				skp.setLocalSecret(Base64.encode(localSecret.getBytes()), true);

				// Identical peer and local secrets only raise a warning; the pair is still added.
				if (validateKeyPairs(peerSecret, localSecret)) {
					showMessage("Keeping same peer and local secrets can compromise the security of your network.", 
							"Warning", JOptionPane.WARNING_MESSAGE);
				}

				if(switchIDField.isEnabled()){
					tm.addSecretKeyPair(skp);
				}else{
					SecretKeyPair oldSKP = (SecretKeyPair)tm.getValueAt(table.getSelectedRow(), tm.getColumnCount());
					tm.modifySecretKeyPair(oldSKP, skp);
					switchIDField.setEnabled(true);
				}
				// The pair is registered under the typed ID, so a later Add with the same text is
				// refused until this row is deleted.
				keyMap.put(switchid, skp);

				// The change event and repaint are posted to the event queue rather than fired
				// inline.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tm.fireTableDataChanged();
						table.updateUI();
					}
				});

				// In EDIT mode the ID field keeps its value. All four secret fields are always
				// cleared after a successful add.
				if (!DIALOG_MODE.EDIT.equals(mode)) {
					switchIDField.setText("");
				}
				peerSecretField.setText("");
				peerConfSecretField.setText("");
				localSecretField.setText("");
				localConfSecretField.setText("");

				updateOKButtonState();
			} else if("Edit...".equalsIgnoreCase(actionCmd)){
				SecretKeyPair oldSKP = (SecretKeyPair)tm.getValueAt(table.getSelectedRow(), tm.getColumnCount());
				switchIDField.setText(oldSKP.getSwitchWWN());
				switchIDField.setEnabled(false);
				peerSecretField.setText("");
				peerConfSecretField.setText("");
				localSecretField.setText("");
				localConfSecretField.setText("");
			}
			else if ("Delete".equalsIgnoreCase(actionCmd)) {
				// The selected rows are rows of the table's model.
				int selectedRows[] = table.getSelectedRows();

				// Remove from the last selected row so earlier indices stay valid
				for (int ii = selectedRows.length - 1; ii >= 0; ii--) {
					SecretKeyPair skp = tm.getSelectedKey(selectedRows[ii]);
					if (skp != null) {
						// keyMap is keyed by ID, so the pair is removed by value. This drops the
						// first entry equal to skp and frees its ID for reuse.
						keyMap.values().remove(skp);
						tm.removeSecretKeyPair(skp);
					}
				}

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tm.fireTableDataChanged();
						table.updateUI();
					}
				});
				updateOKButtonState();
			} else if ("Browse...".equalsIgnoreCase(actionCmd)) {
				loadBrowseDialog();
			}
		}

		/**
		 * Accepts a name that starts with an ASCII letter and continues with only ASCII letters,
		 * digits, '_' or '-'. For example, "sw_01" passes, while "1sw" and "sw.1" fail. An empty
		 * string passes, but the blank-ID check runs before this one.
		 */
		private boolean isValidSwitchName(String switchName) {
			boolean isValid;

			isValid = true;
			for (int ii = 0; ii < switchName.length(); ii++) {
				if (ii == 0 && !((switchName.charAt(ii) >= 'A' && switchName.charAt(ii) <= 'Z') 
						|| (switchName.charAt(ii) >= 'a'	&& switchName.charAt(ii) <= 'z'))) {
					isValid = false;
					break;
				} else if (!((switchName.charAt(ii) >= '0' && switchName.charAt(ii) <= '9')
						|| (switchName.charAt(ii) >= 'A' && switchName.charAt(ii) <= 'Z')
						|| (switchName.charAt(ii) >= 'a' && switchName.charAt(ii) <= 'z')
						|| switchName.charAt(ii) == '_' || switchName.charAt(ii) == '-')) {
					isValid = false;
					break;
				}
			}
			return isValid;
		}

		/**
		 * Uses plain case-sensitive equality. It also serves to detect identical peer and local
		 * secrets.
		 */
		private boolean validateKeyPairs(String secret, String confirmSecret) {
			if (secret.equals(confirmSecret)) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Accepts lengths 8 through 40 inclusive, counted in Java chars: 8 and 40 pass, 7 and 41
		 * fail.
		 */
		private boolean validateKey(String key) {
			if (key != null) {
				int keyLength = key.length();
				if (keyLength >= 8 
						&& keyLength <= 40)
					return true;
				else
					return false;
			} else
				return false;
		}

		/**
		 * construct builds the browse dialog. finished then shows it and copies its selected WWN,
		 * trimmed, into the ID field.
		 */
		private void loadBrowseDialog() {

			SwingWorker loginWorker = new SwingWorker() {
				public Object construct() {
					masterDistractionPlane = new DistributePolicyDialog(AddSecretKeysDialog.this,
							"Browse Switches in Fabric", true);
					return null;
				}

				@SuppressWarnings("unchecked")
				public void finished() {
					masterDistractionPlane.showModal();
					switchIDField.setText(masterDistractionPlane.getSelectedSwitchWWN().trim());
				}
			};

			loginWorker.start();
		}
	}

	private class PasswordTableListener implements ListSelectionListener {

		private BSortedTable table;

		public PasswordTableListener(BSortedTable inTable) {
			table = inTable;
		}

		/**
		 * Delete is enabled whenever at least one row is selected and disabled when the selection
		 * is empty.
		 */
		public void valueChanged(ListSelectionEvent listSelectionEvent) {

			int selectedRows = table.getSelectedRowCount();

			if (selectedRows == 1) {
				deleteBtn.setEnabled(true);
			} else if (selectedRows > 1) {
				deleteBtn.setEnabled(true);
			} else {
				deleteBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Does nothing before createMainPanel has built the model and table. Otherwise it empties the
	 * model and posts the table refresh to the event queue.
	 */
	private void cleanTable() {
		if (this.tm != null && this.table != null) {
			tm.cleanTableModel();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tm.fireTableDataChanged();
					table.updateUI();
				}
			});
		}
	}

	/**
	 * Every message uses BCloseOptionPane with this dialog as its parent.
	 */
	private void showMessage(String message, String title, int messageType) {
		BCloseOptionPane.showCloseOptionDialog(this, message, title, messageType);
	}
}
