package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.MoreInfoPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * dialog to add alias member
 *
 */

public class AddAliasDevice extends BOkCancelApplyDialog {

	private static final String STR_TITLE = "Add Member";

	/**
	 * Domain IDs accepted while typing are 1 to 239; zero and leading zeros are rejected, so "07"
	 * never matches.
	 */
	private static final String RE_DOMAIN_ID = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-3][0-9])";

	/**
	 * Port indexes accepted while typing are 0 to 447 with no leading zeros; "0" is allowed but
	 * "00" is not.
	 */
	private static final String RE_AREA = "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-9][0-9]|3[0-9][0-9]|4[0-3][0-9]|44[0-7])";

	/**
	 * Input box for the member value
	 */
	private BTextField memberTextField;

	/**
	 * show switch radio button
	 */
	private boolean showSwitch;

	/**
	 * show device radio button
	 */
	private boolean showDevice;

	/**
	 * show port radio button
	 */
	private boolean showPort;

	/**
	 * show administrative domain alias radio button
	 */
	private boolean showAdminDomainAlias;

	/**
	 * radio button to choose switch WWN
	 */
	private JRadioButton switchRadioButton;

	/**
	 * radio button to choose port
	 */
	private JRadioButton portRadioButton;

	/**
	 * radio button to choose device
	 */
	private JRadioButton deviceRadioButton;

	/**
	 * radio button to choose admin domain alias
	 */
	private JRadioButton adAliasRadioButton;

	private FabricTreePanel fabricTree;

	/**
	 * These documents are static, so every instance shares them and each createMainPanel call
	 * replaces them with ones bound to the newest text field.
	 */
	private static BBasicDocument switchDocument;

	private static BBasicDocument portDocument;

	private static BBasicDocument deviceDocument;

	private static BBasicDocument adAliasDocument;

	/**
	 * Construct an instance of the add member dialog
	 * @param dialog
	 *            GUI component that is responsible for launching this dialog
	 * @param fabricTree
	 *            the fabric tree the members are added to
	 * @exception Exception
	 *                if initialization fails
	 */
	public AddAliasDevice(JDialog dialog, FabricTreePanel fabricTree)
			throws Exception {
		super(dialog, true, STR_TITLE, 380, 285, false);
		showProgressWhenProcessing(true);
		this.fabricTree = fabricTree;
	}

	/**
	 * Initialize this dialog.
	 * 
	 * @exception Exception
	 */
	public void initialize() throws Exception {
		// base call
		super.initialize();

		// memberTextField is only assigned in createMainPanel, so this must run after
		// super.initialize has built the panel.
		setFocusTraversalPolicy(new TraversalPolicy(memberTextField));

		// Applies the document and help text for the radio button preselected in createMainPanel;
		// without this the field keeps its default document.
		updateDocument();
	}

	/**
	 * Return <code>ADMember</code> object associated with this dialog.
	 * 
	 * @return the member built from the input field if the user clicked
	 * button 1 or 3; <code>null</code> otherwise or for a port range
	 */
	public ADMember getADMember() {
		// Buttons 1 and 3 are taken as OK and Apply; any other exit, such as Cancel, yields null.
		if (getClickedButtonId() == 1
				|| getClickedButtonId() == 3) {
			String value = memberTextField.getText();
			if (switchRadioButton.isSelected()) {
				return new SwitchMember(value);
			}
			else if (portRadioButton.isSelected()) {
				// A "d,p1-p2" range is not a single member; its ports are added in addMembers.
				if (value.indexOf("-") != -1) {
					return null;
				}
				int domainId = Integer.parseInt(value.substring(0, value
						.indexOf(",")));
				int area = Integer.parseInt(value.substring(value.indexOf(",") + 1));
				return new PortMember(domainId,area);
			}
			else if (deviceRadioButton.isSelected()) {
				return new DeviceMember(value);
			}
			else if (adAliasRadioButton.isSelected()) {
				return new AliasMember(value);
			}
		}
		return null;
	}

	/**
	 * Handle radio button change notifications.
	 * 
	 * @param evt
	 *            the notification event
	 */
	public void actionPerformed(ActionEvent evt) {
		// Any radio button swaps the field's document and help text; other events go to the base
		// dialog's button handling.
		if (evt.getSource() instanceof JRadioButton) {
			updateDocument();
		}
		else {
			super.actionPerformed(evt);
		}
	}

	/**
	 * The show flags are read only in createMainPanel, so they must be set before initialize.
	 */
	public void showSwitch(boolean show) {
		showSwitch = show;
	}

	public void showDevice(boolean show) {
		showDevice = show;
	}

	public void showPort(boolean show) {
		showPort = show;
	}

	public void showAdminDomainAlias(boolean show) {
		showAdminDomainAlias = show;
	}

	protected BPanel createMainPanel() throws Exception {
		// base method
		BPanel panel = super.createMainPanel();
		ButtonGroup btnGroup = new ButtonGroup();

		panel.add(new JLabel("Type"), BPanel.LABEL_CONSTRAINTS);

		switchRadioButton = new JRadioButton(
				"Switch (WWN)");
		portRadioButton = new JRadioButton(
				"Port (Domain,Port Index or Domain,PortIndex1-PortIndex2)");
		deviceRadioButton = new JRadioButton(
				"Device (WWN)");
		adAliasRadioButton = new JRadioButton(
				"Admin Domain Alias");

		switchRadioButton.setMnemonic('S');
		portRadioButton.setMnemonic('P');
		deviceRadioButton.setMnemonic('D');
		adAliasRadioButton.setMnemonic('A');

		memberTextField = new BTextField(20);

		switchDocument = new WWNDocument(memberTextField);
		portDocument = new PortDocument(memberTextField);
		deviceDocument = new WWNDocument(memberTextField);
		adAliasDocument = new BBasicDocument(memberTextField);

		// add as appropriate
		if (showSwitch) {
			panel.add(switchRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
			btnGroup.add(switchRadioButton);
		}
		if (showPort) {
			panel.add(portRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
			btnGroup.add(portRadioButton);
		}

		if (showDevice) {
			panel.add(deviceRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
			btnGroup.add(deviceRadioButton);
		}
		// The alias option also needs ADMainPanel.isADAliasSupported; with the flag set but
		// support absent the button stays hidden and ungrouped.
		if (showAdminDomainAlias && ADMainPanel.isADAliasSupported()) {
			panel.add(adAliasRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
			btnGroup.add(adAliasRadioButton);

		}

		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		JLabel theLabel = new JLabel("Member");
		theLabel.setDisplayedMnemonic('M');
		theLabel.setLabelFor(memberTextField);

		panel.add(theLabel, BPanel.LABEL_CONSTRAINTS);
		panel.add(memberTextField, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		// add as button listener
		switchRadioButton.addActionListener(this);
		// Listeners are added even to buttons that were never placed; those buttons cannot be
		// clicked, so nothing fires.
		portRadioButton.addActionListener(this);
		deviceRadioButton.addActionListener(this);
		adAliasRadioButton.addActionListener(this);

		// pick up the first element
		Enumeration enumeration = btnGroup.getElements();
		((JRadioButton) enumeration.nextElement()).setSelected(true);

		// update panel border
		panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		return panel;
	}

	/**
	 * Validate all user inputs.
	 * 
	 * @exception Exception
	 *                if there are invalid inputs
	 */
	protected void validateUserInputs() throws Exception {
		// check if input string is an empty string
		String value = memberTextField.getText().trim();
		if (value.length() == 0) {
			throw new Exception("Value cannot be empty.");
		}

		// validate string
		if (switchRadioButton.isSelected()) {
			// Each of the eight groups takes one or two hex digits, so "1:2:3:4:5:6:7:8" passes as
			// well as the full 23-character form.
			if (!Pattern.matches("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", value)) {
				throw new Exception("Invalid switch member. The syntax should "
						+ "hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
			}
			// Only the literal two-digit zero form is rejected here; "0:0:0:0:0:0:0:0" passes this
			// check.
			if (value.equals("00:00:00:00:00:00:00:00")) {
				throw new Exception("Invalid switch member.");
			}
		}
		else if (portRadioButton.isSelected()) {
			// This check allows any digit counts; the range limits come from PortDocument while
			// typing, and ordering of the range from addMultiplePorts.
			if (Pattern.matches("[0-9]+[,][0-9]+", value)
					|| Pattern.matches("[0-9]+\\,[0-9]+\\-[0-9]+", value)) {
			}
			else {
				throw new Exception("Invalid port member. "
						+ "The syntax should be d,p or d,p1-p2");
			}
		}
		else if (deviceRadioButton.isSelected()) {
			if (!Pattern.matches("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", value)) {
				throw new Exception("Invalid device member. The syntax should "
						+ "hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
			}
			if (value.equals("00:00:00:00:00:00:00:00")) {
				throw new Exception("Invalid device member.");
			}
		}
		else if (adAliasRadioButton.isSelected()) {
			// no further validation required
		}
	}

	/**
	 * Handle the <code>OK</code> button action.
	 * 
	 * @exception Exception
	 */
	protected void okButtonHandler() throws Exception {
		// Members are added before the base handler runs, so an exception from addMembers aborts
		// OK with the dialog still open.
		addMembers();
		super.okButtonHandler();
	}

	/**
	 * Handle the <code>Apply</code> button action.
	 * 
	 * @exception Exception
	 */
	protected void applyButtonHandler() throws Exception {
		addMembers();
		// Clearing only follows a successful add, so a failed Apply leaves the input for
		// correction.
		memberTextField.setText("");
	}

	/**
	 * Add Member
	 */
	private void addMembers() throws Exception 
	{
		// The catch only rethrows, so every exception reaches the caller unchanged.
		try 
		{
			ADMember toAdd = null;
			boolean singleAdd = true;
			String value = memberTextField.getText();
			if (switchRadioButton.isSelected()) {
				toAdd = new SwitchMember(value);
			}
			else if (portRadioButton.isSelected()) {
				// A '-' means a range; after a partial failure the method returns before anything
				// else, leaving singleAdd unused.
				if (value.indexOf("-") != -1) {
					if (!addMultiplePorts(value)) {
						return;
					}
					singleAdd = false;
				}
				else {
					int domainId = Integer.parseInt(value.substring(0, value
							.indexOf(",")));
					int area = Integer.parseInt(value.substring(value
							.indexOf(",") + 1));
					toAdd = new PortMember(domainId, area);
				}
			}
			else if (deviceRadioButton.isSelected()) {
				toAdd = new DeviceMember(value);
			}
			else if (adAliasRadioButton.isSelected()) {
				toAdd = new AliasMember(value);
			}
			// If no radio button were selected toAdd would stay null and this throws
			// NullPointerException; createMainPanel always selects one.
			if (singleAdd) {
				toAdd.setDisplayText(value);
				fabricTree.addToAdminDomainMember(toAdd);
			}

		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Update the document as appropriate.
	 */
	private void updateDocument() {

		if (switchRadioButton.isSelected()) {
			memberTextField.setDocument(switchDocument);
			memberTextField.setHelpText("Invalid switch member. The syntax should "
					+ "hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
		}
		else if (portRadioButton.isSelected()) {
			memberTextField.setDocument(portDocument);
			memberTextField
					.setHelpText("Invalid port member. The syntax should be d,p or d,p1-p2");
		}
		else if (deviceRadioButton.isSelected()) {
			memberTextField.setDocument(deviceDocument);
			memberTextField
					.setHelpText("Invalid device member format. The syntax "
							+ "should hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
		}
		else if (adAliasRadioButton.isSelected()) {
			memberTextField.setDocument(adAliasDocument);
			memberTextField
					.setHelpText("The alias name should start with an Alphabet and "
							+ "may contain alpha-numerics characters and underscore (_) character.");
		}
	}

	/**
	 * For multiple ports selection.
	 * 
	 * @param teleInfo string to parse and extract port information of format d,p1-p2
	 * @return true if all the selected ports were successfully added; false if
	 *         some could not be added (an error dialog is shown)
	 * @throws Exception if the port range is invalid
	 */
	private boolean addMultiplePorts(String teleInfo) throws Exception {
		// add port members
		int domain = Integer.parseInt(teleInfo.substring(0, teleInfo
				.indexOf(",")));
		String areas = teleInfo.substring(teleInfo.indexOf(",") + 1);
		int startArea = Integer
				.parseInt(areas.substring(0, areas.indexOf("-")));
		int endArea = Integer.parseInt(areas.substring(areas.indexOf("-") + 1));
		// Equal ends are rejected too, so a range covers at least two ports, such as "1,4-5".
		if (startArea >= endArea) {
			throw new Exception(
					"Invalid port range. Port 2 should be greater than port 1.");
		}
		// The limit counts both ends: "1,4-7" gives 7 - 4 + 1 = 4 steps, one per port.
		setProgressLimit(endArea - startArea + 1);
		StringBuffer errStr = new StringBuffer();
		for (int ii = startArea; ii <= endArea; ii++) {
			String displayText = domain + "," + ii;
			PortMember toAdd = new PortMember(domain, ii);
			setProgressActivity("Adding " + displayText + "...");
			toAdd.setDisplayText(displayText);
			// One failed port does not stop the loop; errors are collected and shown together
			// afterwards.
			try {
				fabricTree.addToAdminDomainMember(toAdd);
			}
			catch (Exception ex) {
				errStr.append("Error adding " + displayText + ". "
						+ ex.getMessage() + "\n");
			}
		}
		if (errStr.length() != 0) { // some ports could not be added
			JLabel errLabel = new JLabel("<html>Error adding some " +
					"port members.<br>Click Details for more details.<br><br></html>");
			JTextPane textPane = new JTextPane();
			textPane.setText(errStr.toString());
			JScrollPane scrollPane = new JScrollPane(textPane);
			scrollPane.setPreferredSize(new Dimension(300, 100));
			MoreInfoPanel errPanel = new MoreInfoPanel(errLabel, scrollPane);
			errPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			JOptionPane.showMessageDialog(this, errPanel,
					"Error adding port members",
					JOptionPane.ERROR_MESSAGE);
			// The ports that did succeed stay added; false only tells addMembers to skip its
			// single-member path.
			return false;
		}
		return true;
	}

	/**
	 * Test main routine
	 * 
	 * @param args
	 *            input arguments for testing
	 * @exception Exception
	 */
	public static void main(String args[]) throws Exception {
		// A null fabric tree is enough to display the dialog; pressing OK or Apply would throw
		// NullPointerException.
		AddAliasDevice test = new AddAliasDevice(new JDialog(), null);
		test.showSwitch(true);
		test.showAdminDomainAlias(true);
		test.showPort(true);
		test.showDevice(true);
		test.initialize();
		test.pack();
		test.setVisible(true);

	}

	class WWNDocument extends BBasicDocument {

		public WWNDocument(BTextField field) {
			super(field);
			// 23 characters is eight two-digit hex groups plus seven colons.
			setLimit(23);

		}

		/**
		 * Checks prefixes of the full form: positions 2, 5, 8 and so on must be ':' and the rest
		 * hex digits. Empty input counts as valid so the field can be cleared.
		 */
		public boolean isValid(String value) {
			boolean ret = true;
			if (value == null || value.length() == 0) {
				ret = true;
			}
			else {
				String hexDigit = new String("[0-9a-fA-F]");
				String symbol = new String("\\:");
				int len = value.length();
				String pattern = "";
				String match = "";
				for (int i = 0; i < len; i++) {
					match += value.charAt(i);
					// For i = 2, (i + 1) % 3 == 0, so the third character must be a colon, as in
					// "0A:"; the i == 0 test adds nothing, as (0 + 1) % 3 is already nonzero.
					if ((i == 0) || ((i + 1) % 3 != 0)) {
						pattern += hexDigit;
					}
					else {
						pattern += symbol;
					}
					if (!Pattern.matches(pattern, match)) {
						ret = false;
						break;
					}
				}
			}
			return ret;
		}
	}

	class PortDocument extends BBasicDocument {

		PortDocument(BTextField field) {
			super(field);
		}

		/**
		 * Check if a string is a valid input string for this document.
		 * 
		 * @param value
		 *            to check
		 * 
		 * @return <code>true</code> if it is a valid input string;
		 *         <code>false</code> otherwise
		 */
		public boolean isValid(String value) {
			// Accepts every prefix of "d,p" or "d,p1-p2" so a value can be typed one character at
			// a time; empty input is valid.
			boolean ret = true;
			if (value == null || value.length() == 0) {
				ret = true;
			}
			else if (Pattern.matches(RE_DOMAIN_ID, value)) {
				// validate - domainId
			}
			else if (Pattern.matches(RE_DOMAIN_ID + "\\,", value)) {
				// validate - domainId,
			}
			else if (Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA, value)) {
				// validate - domainId,portIndex
			}
			else if (Pattern
					.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-", value)) {
				// validate - domainId,portIndex-
			}
			else if (Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-"
					+ RE_AREA, value)) {
				// validate - domainId,portIndex-portIndex
			}
			else { // not a valid port format
				ret = false;
			}
			return ret;
		}
	}

	class SwitchDocument extends BBasicDocument {
		/**
		 * Construct an instance of switch WWN document.
		 * 
		 * @param field
		 *            <code>BTextField</code> that owns this document
		 */
		public SwitchDocument(BTextField field) {
			super(field);
		}

		/**
		 * Check if a string is a valid input string for this document.
		 * 
		 * @param value
		 *            to check
		 * @return <code>true</code> if it is a valid input string;
		 *         <code>false</code> otherwise
		 */
		public boolean isValid(String value) {
			boolean ret = true;
			if (value == null || value.length() == 0) {
				ret = true;
			}
			else if (isValidWWN(value)) { // valid WWN format
			}
			else
				ret = false;
			return ret;
		}

		/**
		 * Same prefix rule as WWNDocument.isValid, returning at the first character that breaks
		 * the pattern.
		 */
		private boolean isValidWWN(String value) {
			String hexDigit = new String("[0-9a-fA-F]");
			String symbol = new String("\\:");
			int len = value.length();
			String pattern = "";
			String match = "";
			for (int i = 0; i < len; i++) {
				match += value.charAt(i);
				if ((i == 0) || ((i + 1) % 3 != 0)) {
					pattern += hexDigit;
				}
				else {
					pattern += symbol;
				}
				if (!Pattern.matches(pattern, match))
					return false;
			}
			return true;
		}
	}
}
