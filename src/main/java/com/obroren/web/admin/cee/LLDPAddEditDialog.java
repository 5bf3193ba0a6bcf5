/*
 * Presents a modal Swing form for adding or editing an LLDP profile. In edit mode it is filled
 * from the profile in the selected table row. In add mode it is filled from the global
 * configuration. On OK, inputValidation checks name, hello and multiplier, then okButtonHandler
 * builds a fresh LLDP from every field and sends it to the CEE controller as an update or a
 * create. A text summary of the values, or of what changed, goes to the main panel log, and the
 * table model is refreshed before the dialog is disposed.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.dm.cee.LLDPImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A Dialog to add a new LLDP profile or edit an existing one
 * in the table of LLDP profile configurations.
 */
public class LLDPAddEditDialog extends BOkCancelDialog implements
		SwitchAdminConstantsIf {

	private GridBagConstraints gc = new GridBagConstraints();

	private static Logger logger = WTLoggerFactory
			.getLogger(LLDPAddEditDialog.class);

	/**
	 * Supplies the selected row in edit mode and its original model is refreshed after OK.
	 */
	private LLDPTable lldpTable = null;
	/**
	 * Only the exact value "Edit" selects the edit path; any other string, including the empty
	 * default, takes the add path in createMainPanel and okButtonHandler.
	 */
	private String action = "";

	JCheckBox dot1CheckBox;

	JCheckBox dot3CheckBox;

	JCheckBox dcbxCheckBox;

	JCheckBox fcoeLogLinkCheckBox;

	JCheckBox fcoeAppCheckBox;

	BTextField nameTextField;

	BTextField descTextField;

	JComboBox modeComboBox;

	BTextField helloTextField;

	BTextField multiplierTextField;

	DefaultListModel listModel;

	JList advertiseList;

	/**
	 * Set only in add mode. It is read once to prefill the form and is not itself saved.
	 */
	private LLDP globalProfile = null;
	/**
	 * Snapshot of the profile being edited. getEditLLDPLogMessage diffs the new values against it,
	 * so it must be set before an edit is saved.
	 */
	private LLDP editLLDP = null;
	private final String EDIT = "Edit";
	Frame parent;
	private MainPanel mainPanel = null;

	public LLDPAddEditDialog(LLDPTable lldpTable, String action, Frame parent,
			MainPanel mainPanel) {
		// The base dialog gets a fixed title and size. createMainPanel replaces the title when
		// editing.
		super(parent, true, "Add LLDP Configuration", 400, 450, false);
		this.lldpTable = lldpTable;
		this.action = action;
		this.parent = parent;
		this.mainPanel = mainPanel;

		try {
			// A failure while building the form is only logged, so the dialog can still open with
			// some fields uninitialised.
			initialize();
		} catch (Exception e) {
			logger.error("initialize", new Object[] { e.getMessage() });
		}
		this.displayErrorMessagesInDialog(true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				LLDPAddEditDialog.this.dispose();
			}
		});
		this.setModal(true);
		setResizable(false);
		// pack() runs before setLocation() because the no-parent branch centres the dialog using
		// its packed size.
		pack();
		setLocation();
	}

	/*
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel(new BorderLayout());
		mainPanel.add(getCenterPanel(), BorderLayout.CENTER);
		if (action.equals(EDIT)) {
			setTitle("Edit LLDP Configuration");
			// Reads the profile behind the currently selected row and keeps it in editLLDP for the
			// change log.
			editLLDP = ((LLDPTableModel) lldpTable.getOriginalModel())
					.getRowObject(lldpTable.getSelectedRow());
			// Passing true also fills the name, which is then locked, and the two FCoE check
			// boxes.
			populateValues(editLLDP, true);
		} else {
			globalProfile = LLDPFactory.getInstance()
					.getGlobalConfiguration();
			// Passing false leaves the name empty and the FCoE boxes unchanged, so a new profile
			// starts from the global values without a name.
			populateValues(globalProfile, false);
		}
		return mainPanel;
	}

	/**
	 * Fill the dialog fields with the values of the given lldp.
	 *
	 * @param lldp <code>LLDP</code> instance.
	 * @param edit whether an existing profile is being edited
	 */
	public void populateValues(LLDP lldp, boolean edit) {
		try {

			if(edit){
				nameTextField.setText(String.valueOf(lldp.getProfileName()));
				nameTextField.setEditable(false);
				fcoeAppCheckBox.setSelected(isSelected(lldp.getFcoeApp()));
				fcoeLogLinkCheckBox.setSelected(isSelected(lldp.getFcoeLogLink()));
			}
			descTextField.setText(String.valueOf(lldp.getDescription()));
			int mode = lldp.getMode();
			// Stored modes 2, 4 and 8 become indices 0, 1 and 2 through integer division. For
			// example, 2/4 = 0 selects "Rx" and 8/4 = 2 selects "Both". This is the inverse of the
			// mapping in okButtonHandler.
			mode /= 4;
			modeComboBox.setSelectedIndex(mode);
			helloTextField.setText(String.valueOf(lldp.getHello()));
			multiplierTextField.setText(String.valueOf(lldp.getMultiplier()));
			dot1CheckBox.setSelected(isSelected(lldp.getDot1()));
			dot3CheckBox.setSelected(isSelected(lldp.getDot3()));
			dcbxCheckBox.setSelected(isSelected(lldp.getDcbx()));

			// Collects the list positions of each advertised optional TLV, using the same index
			// getters that okButtonHandler uses to read the selection back.
			ArrayList<Integer> selectedNos = new ArrayList<Integer>();
			if (isSelected(lldp.getAdvPortDesc()))
				selectedNos.add(LLDPOptionalTlvs.getPortDescriptionIndex());
			if (isSelected(lldp.getAdvSysName()))
				selectedNos.add(LLDPOptionalTlvs.getSystemNameIndex());

			if (isSelected(lldp.getAdvSysCap()))
				selectedNos.add(LLDPOptionalTlvs.getSystemCapabiliesIndex());

			if (isSelected(lldp.getAdvSysDesc()))
				selectedNos.add(LLDPOptionalTlvs.getSystemDescriptionIndex());

			if (isSelected(lldp.getAdvMgmtIP()))
				selectedNos.add(LLDPOptionalTlvs.getManagementAddressIndex());

			// JList.setSelectedIndices needs a primitive int array, so the boxed list is unboxed
			// element by element.
			int[] selToArray= new int[selectedNos.size()];
			for(int sellen=0;sellen< selectedNos.size(); sellen++){
				selToArray[sellen] = selectedNos.get(sellen).intValue();
			}
			advertiseList.setSelectedIndices(selToArray);
		} catch (Exception e) {
			logger.error("global lldp profile",
					new Object[] { e.getMessage() });
		}
	}

	/**
	 * Only exactly 1 counts as selected; 0, 2 or any negative value reads as false.
	 */
	public boolean isSelected(int val) {
		if (val == 1)
			return true;
		else
			return false;
	}

	/*
	 * OK button Handler
	 *
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
	 */
	protected void okButtonHandler() throws Exception {

		if (inputValidation()) {
			Cursor cursor = this.getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// A new object is filled from the form rather than changing editLLDP, which is what
			// lets the edit log compare the old and new values.
			LLDP lldp = new LLDPImpl();
			int ddot1 = 0;
			int ddot3 = 0;
			int ddcbx = 0;
			int ddcbxfcoeApp = 0;
			int ddcbxfcoeLL = 0;

			if (dot1CheckBox.isSelected())
				ddot1 = 1;
			if (dot3CheckBox.isSelected())
				ddot3 = 1;
			if (dcbxCheckBox.isSelected())
				ddcbx = 1;

			if (fcoeAppCheckBox.isSelected())
				ddcbxfcoeApp = 1;
			if (fcoeLogLinkCheckBox.isSelected())
				ddcbxfcoeLL = 1;

			lldp.setDot1(ddot1);
			lldp.setDot3(ddot3);
			lldp.setDcbx(ddcbx);
			lldp.setFcoeApp(ddcbxfcoeApp);
			lldp.setFcoeLogLink(ddcbxfcoeLL);
			// The type is always written as 1, in both add and edit mode.
			lldp.setType(1);

			lldp.setProfileName(nameTextField.getText());
			lldp.setDescription(descTextField.getText());
			int mode = modeComboBox.getSelectedIndex();
			// Maps combo index to stored mode: 0 ("Rx") becomes 2, 1 ("Tx") becomes 4, and 2
			// ("Both") becomes 8. populateValues divides by 4 to go back.
			mode = mode == 0? 2 : mode * 4;
			lldp.setMode(mode);
			// An empty field is stored as 0. inputValidation has already rejected 0, so here the
			// text is a number of at least 4.
			int hello = helloTextField.getText().length() == 0 ? 0
					: Integer.parseInt(helloTextField.getText());
			lldp.setHello(hello);
			int multiplier = multiplierTextField.getText().length() == 0 ? 0
					: Integer.parseInt(multiplierTextField.getText());
			lldp.setMultiplier(multiplier);

			// Each optional TLV flag is 1 exactly when its list row is selected, and 0 otherwise.
			int portDesc = 0;
			if (advertiseList
					.isSelectedIndex(LLDPOptionalTlvs.getPortDescriptionIndex()))
				portDesc = 1;
			lldp.setAdvPortDesc(portDesc);

			int sysName = 0;
			if (advertiseList
					.isSelectedIndex(LLDPOptionalTlvs.getSystemNameIndex()))
				sysName = 1;
			lldp.setAdvSysName(sysName);

			int sysCap = 0;
			if (advertiseList
					.isSelectedIndex(LLDPOptionalTlvs.getSystemCapabiliesIndex()))
				sysCap = 1;
			lldp.setAdvSysCap(sysCap);

			int sysDesc = 0;
			if (advertiseList
					.isSelectedIndex(LLDPOptionalTlvs.getSystemDescriptionIndex()))
				sysDesc = 1;
			lldp.setAdvSysDesc(sysDesc);

			int mgmtIP = 0;
			if (advertiseList
					.isSelectedIndex(LLDPOptionalTlvs.getManagementAddressIndex()))
				mgmtIP = 1;
			lldp.setAdvMgmtIP(mgmtIP);

			if (action.equals(EDIT)) {
				try {
					// The edit is sent first. The change log is built and posted only if no
					// DaoException is thrown.
					CEEController.getCEEController().updateLLDP(lldp);

					String logDetails = getEditLLDPLogMessage(lldp);
					showLogMsg(logDetails, "Modified", lldp.getProfileName());
				} catch (DaoException e) {
					// A failure is reported in three places: a modal error box, the main panel
					// error area and the logger.
					JOptionPane.showMessageDialog(this,
							"Failed to Edit Profile configuration.\nReason: "
									+ e.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
					mainPanel.showError("Failed to Edit Profile configuration.\nReason: "
							+ e.getMessage());
					logger.error(
							"Failed to Edit Profile configuration.\nReason:",
							new Object[] { e.getMessage() });
					setCursor(cursor);
				}
			} else {
				try {
					// The add path mirrors the edit path but logs every value instead of a diff.
					CEEController.getCEEController().createLLDP(lldp);
					String logDetails = getAddLLDPLogMessage(lldp);
					showLogMsg(logDetails, "Added", lldp.getProfileName());
				} catch (DaoException e) {
					JOptionPane.showMessageDialog(this,
							"Failed to add Profile configuration.\nReason: "
									+ e.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
					mainPanel.showError("Failed to add Profile configuration.\nReason: "
							+ e.getMessage());
					logger.error("Failed to add Profile configuration.\nReason: ",new Object[] { e.getMessage() });
						setCursor(cursor);
				}
			}
			// Both branches continue here whether or not the controller call succeeded, so the
			// table refresh and dispose run either way.
			setCursor(cursor);
			LLDPTableModel tableModel = (LLDPTableModel) lldpTable
					.getOriginalModel();
			try {
				// Refreshes the table model, and on success sets LLDPTablePanel.saveConfig to
				// true. An exception from the refresh is logged and leaves that flag untouched.
				tableModel.fireModelchanged();
				LLDPTablePanel.saveConfig = true;
			} catch (Exception e) {
				logger.error("okButtonHandler",new Object[] { e.getMessage() });
			}

			lldpTable.updateUI();
			dispose();
		}
	}

	/**
	 * To get log details for add operation
	 *
	 * @param newLLDP
	 *            <code>LLDP</code> instance.
	 * @return String log details
	 */
	public String getAddLLDPLogMessage(LLDP newLLDP) {
		StringBuffer logConfigs = new StringBuffer();

		logConfigs.append("Name").append(' ').append(':');
		logConfigs.append(newLLDP.getProfileName()).append('\n');

		logConfigs.append("Description").append(' ').append(':');
		logConfigs.append(newLLDP.getDescription()).append('\n');

		logConfigs.append("Mode").append(' ').append(':');
		logConfigs.append(newLLDP.getMode() == 2 ? "Rx" : newLLDP.getMode() == 4 ? "Tx": "Both").append(
				'\n');

		logConfigs.append("Hello").append(' ').append(':');
		logConfigs.append(newLLDP.getHello()).append('\n');

		logConfigs.append("Multiplier").append(' ').append(':');
		logConfigs.append(newLLDP.getMultiplier()).append('\n');

		logConfigs.append("Advertise Optional-tlv").append(' ').append(':');
		logConfigs.append(getOptionalTlvValue(newLLDP)).append('\n');


		logConfigs.append("Advertise dcbx-tlv").append(' ').append(':');
		logConfigs.append(getValue(newLLDP.getDcbx())).append('\n');

		logConfigs.append("Advertise dot1-tlv").append(' ').append(':');
		logConfigs.append(getValue(newLLDP.getDot1())).append('\n');

		logConfigs.append("Advertise dot3-tlv").append(' ').append(':');
		logConfigs.append(getValue(newLLDP.getDot3())).append('\n');

		logConfigs.append("Advertise dcbx-fcoe-app").append(' ').append(':');
		logConfigs.append(getValue(newLLDP.getFcoeApp())).append('\n');

		logConfigs.append("Advertise dcbx-fcoe-logical-link").append(' ').append(':');
		logConfigs.append(getValue(newLLDP.getFcoeLogLink())).append('\n');

		return logConfigs.toString();
	}

	/**
	 * To get log details for edit operation
	 *
	 * @param newLLDP
	 *            <code>LLDP</code> instance.
	 * @return String log details
	 */
	private String getEditLLDPLogMessage(LLDP newLLDP) {
		StringBuffer logConfigs = new StringBuffer();
		// Descriptions are compared after trimming, so a change in surrounding spaces alone is not
		// logged.
		if (!newLLDP.getDescription().trim().equals(
				editLLDP.getDescription().trim())) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Description").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(editLLDP.getDescription()).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(newLLDP.getDescription()).append('\n');

		}
		if (editLLDP.getHello() != newLLDP.getHello()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Hello").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(editLLDP.getHello()).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(newLLDP.getHello()).append('\n');
		}

		if (editLLDP.getMultiplier() != newLLDP.getMultiplier()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Multiplier").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(editLLDP.getMultiplier()).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(newLLDP.getMultiplier()).append('\n');
		}

		// Compares the modes halved: 2, 4 and 8 become 1, 2 and 4. Any two of the three stored
		// modes therefore still differ after halving.
		if (newLLDP.getMode() / 2 != editLLDP.getMode() / 2) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Mode").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(editLLDP.getMode() == 2 ? "Rx" : editLLDP.getMode() == 4 ? "Tx" : "Both").append(
					' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(newLLDP.getMode() == 2 ? "Rx" : newLLDP.getMode() == 4 ? "Tx" : "Both").append(
					'\n');
		}

		// The five optional TLV flags are reported as a single line listing the old and new
		// comma-separated selections, instead of one line per flag.
		if (editLLDP.getAdvMgmtIP() != newLLDP.getAdvMgmtIP()
				|| editLLDP.getAdvPortDesc() != newLLDP.getAdvPortDesc()
				|| editLLDP.getAdvSysCap() != newLLDP.getAdvSysCap()
				|| editLLDP.getAdvSysDesc() != newLLDP.getAdvSysDesc()
				|| editLLDP.getAdvSysName() != newLLDP.getAdvSysName()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise Optional-tlv").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getOptionalTlvValue(editLLDP)).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getOptionalTlvValue(newLLDP)).append('\n');
		}

		if (editLLDP.getDcbx() != newLLDP.getDcbx()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise dcbx-tlv").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getValue(editLLDP.getDcbx())).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getValue(newLLDP.getDcbx()))
					.append('\n');
		}

		if (editLLDP.getDot1() != newLLDP.getDot1()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise dot1-tlv").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getValue(editLLDP.getDot1())).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getValue(newLLDP.getDot1()))
					.append('\n');
		}

		if (editLLDP.getDot3() != newLLDP.getDot3()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise dot3-tlv").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getValue(editLLDP.getDot3())).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getValue(newLLDP.getDot3()))
					.append('\n');
		}

		if (editLLDP.getFcoeApp() != newLLDP.getFcoeApp()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise dcbx-fcoe-app").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getValue(editLLDP.getFcoeApp())).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getValue(newLLDP.getFcoeApp()))
					.append('\n');
		}

		if (editLLDP.getFcoeLogLink() != newLLDP.getFcoeLogLink()) {
			logConfigs.append("Changed").append(' ');
			logConfigs.append("Advertise dcbx-fcoe-logical-link").append(' ');
			logConfigs.append("From").append(' ');
			logConfigs.append(getValue(editLLDP.getFcoeLogLink())).append(' ');
			logConfigs.append("To").append(' ');
			logConfigs.append(getValue(newLLDP.getFcoeLogLink()))
					.append('\n');
		}

		return logConfigs.toString();
	}

	/**
	 * To get the log text for an advertise flag
	 *
	 * @param value
	 *            enable/disable
	 * @return String text for log details
	 */
	String getValue(int value) {
		if (value == 0)
			return "Not Advertised";
		else
			return "Advertised";
	}

	/**
	 * To get log details for Optional Tlvs
	 *
	 * @param lldpObj
	 *            <code>LLDP</code> instance
	 * @return String For optional tlv log details
	 */
	String getOptionalTlvValue(LLDP lldpObj) {

		StringBuffer logIntfBuff = new StringBuffer();

		if (lldpObj.getAdvPortDesc() == 1) {
			logIntfBuff.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs
					.getPortDescriptionIndex()));
			logIntfBuff.append(",");
		}

		if (lldpObj.getAdvSysName() == 1) {
			logIntfBuff.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs
					.getSystemNameIndex()));
			logIntfBuff.append(",");
		}
		if (lldpObj.getAdvSysCap() == 1) {
			logIntfBuff.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs
					.getSystemCapabiliesIndex()));
			logIntfBuff.append(",");
		}
		if (lldpObj.getAdvSysDesc() == 1) {
			logIntfBuff.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs
					.getSystemDescriptionIndex()));
			logIntfBuff.append(",");
		}

		if (lldpObj.getAdvMgmtIP() == 1) {
			logIntfBuff.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs
					.getManagementAddressIndex()));
			logIntfBuff.append(",");
		}
		// Drops the trailing comma, so "A,B," becomes "A,B". When no flag equals 1, the buffer is
		// empty and an empty string is returned.
		if (logIntfBuff.toString().length() > 0)
			logIntfBuff.deleteCharAt(logIntfBuff.length() - 1);
		return logIntfBuff.toString();
	}

	/**
	 * To display log details
	 *
	 * @param logDetails
	 *            log string
	 * @param operation
	 *            operation string
	 * @param profileName
	 *            profile name
	 */
	public void showLogMsg(String logDetails, String operation,
			String profileName) {
		if (logDetails != null && logDetails.length() > 0) {
			StringBuffer temp = new StringBuffer();
			temp
					.append("--------------------------------------------------------------\n");
			temp.append("Changes to ").append("LLDP Profile").append(' ')
					.append('\n').append('\n');
			temp.append(operation).append(' ');
			temp.append("LLDP Profile").append(' ').append(':');
			temp.append(profileName).append('\n');

			temp.append(logDetails);
			temp
					.append("--------------------------------------------------------------\n");

			mainPanel.addLog(temp.toString());
		}
	}

	/*
	 * Cancel button handler
	 *
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
	 */
	protected void cancelButtonHandler() throws Exception {
		// Only hides the dialog; unlike windowClosing and OK, this path does not call dispose.
		setVisible(false);
	}

	/**
	 * With a parent, the dialog is centred on it. Without one, it is centred on the screen,
	 * shifted 10 pixels down and 230 to the right. For example, on a 1920x1080 screen with a
	 * 400x450 dialog, x is 10+(960-200)+220 = 990 and y is 10+(540-225) = 325.
	 */
	private void setLocation() {
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			Dimension mainFrmDim = getToolkit().getScreenSize();

			Point mainFrmLocation = new Point(10, 10);

			Dimension dlgDim = getSize();

			setLocation(mainFrmLocation.x
					+ ((mainFrmDim.width / 2) - (dlgDim.width / 2)) + 220,
					mainFrmLocation.y
							+ ((mainFrmDim.height / 2) - (dlgDim.height / 2)));
		}
	}

	/**
	 * Reports only the first failing rule, because each later check also requires valid. An empty
	 * name hides any hello or multiplier problem. The error box is shown here, so callers only
	 * need the boolean.
	 */
	private boolean inputValidation() {

		boolean valid = true;
		StringBuffer buffer = new StringBuffer();

		// An empty field counts as 0, which then fails the lower bound below. The upper bounds of
		// 180 and 10 are enforced as the user types, by the documents in getCenterPanel.
		int hello = helloTextField.getText().length() == 0 ? 0
				: Integer.parseInt(helloTextField.getText());
		int multiplier = multiplierTextField.getText().length() == 0 ? 0
				: Integer.parseInt(multiplierTextField.getText());

		if (nameTextField.getText().length() == 0) {
			buffer.append("Please enter LLDP profile name");
			valid = false;
		}

		if (valid && hello < 4) {
			valid = false;
			buffer.append("Invalid Hello, Enter values ranging from 4..180");

		}

		if (valid && multiplier < 2) {
			buffer
					.append("Invalid Multiplier, Enter values ranging from 2..10");
			valid = false;
		}

		if (!valid) {
			JOptionPane.showMessageDialog(this, buffer.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return valid;
	}

	/**
	 * Builds the form rows in GridBag order, each followed by horizontal glue. It also assigns
	 * every widget field that populateValues and okButtonHandler use, so it must run before either
	 * of them.
	 */
	private BPanel getCenterPanel() {

		BPanel centerPanel = new BPanel(new GridBagLayout());

		centerPanel.add(new JLabel("Name"),
				BPanel.TEXT_FILED_CONSTRAINTS);
		nameTextField = new BTextField();
		StringDocument nameDoc = new StringDocument(32);
		nameTextField.setDocument(nameDoc);
		centerPanel.add(nameTextField,
				BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		centerPanel.add(new JLabel("Description"),
				BPanel.TEXT_FILED_CONSTRAINTS);
		descTextField = new BTextField();
		centerPanel.add(descTextField,
				BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		centerPanel.add(new JLabel("Mode"), BPanel.LABEL_CONSTRAINTS);
		// Combo order matters: index 0, 1 and 2 is what the mode arithmetic in populateValues and
		// okButtonHandler relies on.
		String[] choices = { "Rx", "Tx", "Both" };
		modeComboBox = new JComboBox(choices);
		centerPanel.add(modeComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		centerPanel.add(new JLabel("Hello"),
				BPanel.TEXT_FILED_CONSTRAINTS);

		helloTextField = new BTextField();


		centerPanel.add(helloTextField,
				BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		String text = "Invalid Hello, Enter values ranging from 4..180";
		// Hello Document
		BBasicDocument helloDoc = new BBasicDocument(
				helloTextField) {

			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(),
						a);
			}

			// A single character of zero or less, a value above 180, or text that Integer.parseInt
			// rejects (such as the empty string) is refused. The digit-only pattern then catches
			// signed text that parseInt accepts; for example, "-5" passes both numeric checks and
			// fails the pattern.
			public boolean isValid(String value) {
				try {
					if (value.length() == 1 && Integer.parseInt(value) <= 0) {

						return false;

					}else{
						if (Integer.parseInt(value) > 180) {

							return false;

						}
					}
				} catch (NumberFormatException e) {

					return false;

				}

				return Pattern.matches("[0-9]*", value);
			}

		};
		helloTextField.setDocument(helloDoc);
		helloTextField.setHelpText(text);

		centerPanel.add(new JLabel("Multiplier"),
				BPanel.TEXT_FILED_CONSTRAINTS);
		multiplierTextField = new BTextField();
		centerPanel.add(multiplierTextField,
				BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		text = "Invalid Multiplier, Enter values ranging from 2..10";
		// Multiplier Document

		BBasicDocument multiplierDoc = new BBasicDocument(
				multiplierTextField) {

			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(),
						a);
			}

			// Same rules as the hello document, with the upper limit lowered to 10. So "11" is
			// refused, while "2" through "10" pass, as do "1" and "01", which are left for
			// inputValidation to reject.
			public boolean isValid(String value) {
				try {
					if (value.length() == 1 && Integer.parseInt(value) <= 0) {

						return false;

					}else{
						if (Integer.parseInt(value) > 10) {

							return false;

						}
					}
				} catch (NumberFormatException e) {

					return false;
				}
				return Pattern.matches("[0-9]*", value);
			}
		};
		multiplierTextField.setDocument(multiplierDoc);
		multiplierTextField.setHelpText(text);

		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		centerPanel.add(new JLabel("Advertise Optional-tlv"),
				BPanel.LABEL_CONSTRAINTS);
		listModel = new DefaultListModel();
		// The tooltip shows the full text of the row under the pointer, and nothing when the
		// pointer is over no row (index -1).
		advertiseList = new JList(listModel) {
			public String getToolTipText(MouseEvent evt) {
				int index = locationToIndex(evt.getPoint());
				if (index != -1) {
					return getModel().getElementAt(index).toString();
				}
				return null;
			}
		};
		// Rows are added in the order LLDPOptionalTlvs.getTlvs returns them. The index getters
		// used in populateValues and okButtonHandler must match that order.
		String[] asvTlvs = LLDPOptionalTlvs.getTlvs();
		for (int i = 0; i < asvTlvs.length; i++) {
			listModel.addElement(asvTlvs[i]);
		}

		JScrollPane listScrollPane = new JScrollPane(advertiseList);
		listScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		listScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The list itself is added to the panel, not listScrollPane, so the scroll policies and
		// size limits set on the pane do not affect the layout.
		centerPanel.add(advertiseList, BPanel.LABEL_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		// The check boxes are laid out two to a row (dot1 with FCoE logical link, dot3 with FCoE
		// app), and dcbx sits alone on the last row.
		dot1CheckBox = new JCheckBox("Advertise dot1-tlv");
		centerPanel.add(dot1CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

		fcoeLogLinkCheckBox = new JCheckBox("Advertise dcbx-fcoe-logical-link");
		centerPanel.add(fcoeLogLinkCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		dot3CheckBox = new JCheckBox("Advertise dot3-tlv");
		centerPanel.add(dot3CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

		fcoeAppCheckBox = new JCheckBox("Advertise dcbx-fcoe-app");
		centerPanel.add(fcoeAppCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		dcbxCheckBox = new JCheckBox("Advertise dcbx-tlv");
		centerPanel.add(dcbxCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

		listScrollPane.setPreferredSize(new Dimension(100, 100));
		listScrollPane.setMaximumSize(new Dimension(100, 100));

		centerPanel.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		return centerPanel;
	}

}
