/*
 * Provides a modal Swing dialog that creates or edits one IPSec configuration entry: a selector,
 * transform, SA proposal, SA, IKE policy or manual SA entry. The constructor fixes the entry type
 * and the add-or-edit action. createMainPanel builds the form for that type, filling a shared set
 * of combo and text-field members whose meaning depends on the type. It then calls
 * initializeWithDefaultValues, which loads choice lists from the EthernetIPSecConfig singleton
 * and, when editing, copies the source object's values into the controls. On OK, okButtonHandler
 * builds or updates the domain object, runs the validator for its type, saves it through
 * EthernetIPSecConfig and refreshes the owning admin panel. An inner document class limits what
 * can be typed into text fields to a regular expression.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.GuiUtility;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecConfig;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.web.admin.EthernetIPSecAdminPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * An instance serves one kind of entry, because type and action are set once in the constructor
 * and the control members are reused with a different meaning for each type.
 */
public class EthernetIPSecAddEditDialog extends BOkCancelDialog {
	/**
	 * Used only by the inner validation document, which logs number-parsing failures before
	 * refusing the input.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(EthernetIPSecAddEditDialog.class);
	
	/*
	* Some public Values
	*/
	public static final int TYPE_SELECTOR = 0;
	/**
	 * The TYPE_ values select the form built in createMainPanel and the branch taken in
	 * okButtonHandler and initializeWithDefaultValues.
	 */
	public static final int TYPE_TRANSFORM = 1;
	public static final int TYPE_SAPROPOSAL = 2;
	public static final int TYPE_SA = 3;
	public static final int TYPE_IKE = 4;
	public static final int TYPE_SADB = 5;
	
	/**
	 * EDIT_ACTION fills the form from the object given to setObjectForEditing and locks the name
	 * field. ADD_ACTION builds a fresh domain object from the form when OK is pressed.
	 */
	public static final int EDIT_ACTION = 10;
	public static final int ADD_ACTION = 11;
	
	/*
	* Static String values for option lists
	*/
	
	private static final String[] DIRECTION_OPTIONS = {"in", "out"};
	/**
	 * "any" comes first, so a new selector's optional protocol defaults to it: a combo built from
	 * an array starts with its first item selected.
	 */
	private static final String[] PROTOCOL_OPTIONS = {"any", "IP", "ICMP", "IGMP", "GGP", "IP-ENCAP", "ST", "TCP", "EGP", "PUP",
     "UDP", "HMP", "XNS-IDP", "RDP", "ISO-TP4",  "XTP", "DDP", "IDPR-CMTP", "IPv6", "IPv6-Route", "IPv6-Frag", 
     "ESP", "AH", "IPv6-ICMP", "IPv6-NoNxt", "IPv6-Opts", "RSPF", "VMTP", "OSPFIGP", "IPIP", "ENCAP"};
	/**
	 * validateSADB compares the mode with "Tunnel" while ignoring case, so choosing the lowercase
	 * "tunnel" here is what turns on the tunnel-address checks.
	 */
	private static final String[] MODE_OPTIONS = {"transport", "tunnel"};
	private static final String[] ACTION_OPTIONS = {"discard", "bypass", "protect"};
	private static final String[] SA_PROTO = {"ah", "esp"};
	/**
	 * Each entry is a DH group number followed by its name in parentheses. okButtonHandler keeps
	 * only the text inside the parentheses, and getDHGroupName maps a stored number back to the
	 * entry shown here.
	 */
	private static final String[] IKE_DHGROUP = {"1(modp768)", "2(modp1024)", "14(modp2048)"};
	//Convert DH Group Numeric value to Name
	public static String getDHGroupName(int dhGroupNum) {
		// Maps group 1, 2 or 14 to its IKE_DHGROUP display string; for example, 14 gives
		// "14(modp2048)". A number that matches no case falls through to an empty string. Passing
		// that string to setSelectedItem on a non-editable combo leaves the current selection
		// unchanged.
		switch(dhGroupNum)
		{
		case 1:
			return (IKE_DHGROUP[0]);
		case 2:
			return (IKE_DHGROUP[1]);
		case 14:
			return (IKE_DHGROUP[2]);
		case 18:
			return (IKE_DHGROUP[3]);
		}
		return "";
	}
	
	/*
	* RegularExpress for Text Fields Validations
	*/
	private static final String POLICY_NAMES_VALID_REGULAR_EXP = "[a-zA-Z_][0-9a-zA-Z-_]*";
	/**
	 * Names must start with a letter or underscore and go on with letters, digits, '-' or '_'. The
	 * numeric pattern accepts only hexadecimal digits, so "1F" passes and "1G" fails.
	 * FieldsValidationDocument checks each pattern against every prefix of the typed text.
	 */
	private static final String NUMERIC_VALID_REGULAR_EXP = "[0-9a-fA-F]+";
	
	/*
	* Help Message for Text Fields Validations
	*/
	private static final String POLICY_NAMES_HELP_MSG = "Only alphabets, digits, '-' and '_' are allowed";
	/**
	 * Each help message is attached through setHelpText to the field that uses the matching
	 * pattern.
	 */
	private static final String NUMERIC_VALUES_HELP_MSG = "Only hexadecimal values are allowed";
	
	/*
	* Internal References
	*/
	
	private JComboBox firstCombo;
	/**
	 * The combo members are shared slots. For example, firstCombo holds the direction for a
	 * selector, the mode for a transform, the IPSec protocol for an SA, the encryption algorithm
	 * for an IKE policy and the protocol name for a manual SA. Only the combos created for the
	 * current type are non-null.
	 */
	private JComboBox secondCombo;
	private JComboBox thirdCombo;
	private JComboBox fourthCombo;
	/**
	 * fifthCombo and sixthCombo are created for a manual SA and, when adding, for an IKE policy.
	 * seventhCombo is created only for a manual SA.
	 */
	private JComboBox fifthCombo;
	private JComboBox sixthCombo;
	private JComboBox seventhCombo;
	
	/**
	 * These exist only for the SA-proposal form. A JList allows multiple selection by default, and
	 * convertArrayToString joins the chosen values into one stored string.
	 */
	private JList saJList;
	private DefaultListModel saListModel;
	
	private BTextField nameField;
	/**
	 * Like the combos, the text fields mean different things per type. For an IKE policy,
	 * textField4 to textField9 exist only when adding, because the edit form omits the key-file,
	 * lifetime and PFS rows.
	 */
	private BTextField textField1;
	private BTextField textField2;
	private BTextField textField3;
	private BTextField textField4;
	private BTextField textField5;
	private BTextField textField6;
	private BTextField textField7;
	private BTextField textField8;
	private BTextField textField9;
	
	/**
	 * Both are set only in the constructor and decide every branch in this dialog.
	 */
	private int type;
	private int action;
	
	/**
	 * When editing, this object is updated in place and passed to saveObject.
	 */
	private DomainObject sourceObject;
	
	/**
	 * Receives refresh, log and error messages after a save, and is the parent of error popups
	 * from handleError.
	 */
	private EthernetIPSecAdminPanel mainPnl;
	/**
	 * Each form places this note on its last row across both columns, except the IKE edit form,
	 * which omits it.
	 */
	private JLabel optionalFieldNoteLbl = new JLabel("<HTML><FONT color=RED>Note: Fields marked with (*) are optional fields</FONT></HTML>");
	
	/**
	 * Only stores its arguments; no controls exist until the main panel is built.
	 */
	public EthernetIPSecAddEditDialog( Frame owner, int width, int height, String title, EthernetIPSecAdminPanel pnl, int _type, int _action)
	{
		super(owner, true, title, width, height, true);
		super.showProgressWhenProcessing( true );
		
		type = _type;
		action = _action;
		
		mainPnl = pnl;
	}
	
	/**
	 * initialize is inherited. Resizing is turned off once the dialog has been set up.
	 */
	public void create() throws Exception 
	{
		initialize();
		setResizable(false);
	}
	/*
	* Show the dialog in modal state
	*/
	public void showDialog() 
	{
		this.showModal();
	}
	
	/**
	 * Must be called before the main panel is built, because initializeWithDefaultValues reads
	 * sourceObject there to fill the controls in edit mode.
	 */
	public void setObjectForEditing(DomainObject obj)
	{
		this.sourceObject = obj;
	}
	
	// Create components of the dialog
	@Override
	protected BPanel createMainPanel() 
	{
		// Each case creates the controls its type needs, stores them in the shared slots, and lays
		// each label and its control out on the same row index, with the optional-field note last.
		BPanel bPanel = new BPanel();
		bPanel.setBorder(BorderFactory.createEtchedBorder());
		
		
		// These four labels are created up front and only given text in each case. Any further
		// labels are local to their case.
		JLabel lbl1 = new JLabel();
		JLabel lbl2 = new JLabel();
		JLabel lbl3 = new JLabel();
		JLabel lbl4 = new JLabel();
		
		switch (type)
		{
		case TYPE_SELECTOR:
			{
				lbl1.setText("Selector Name");
				lbl2.setText("Traffic Flow Direction");
				lbl3.setText("Source IP Address");
				lbl4.setText("Peer IP Address");
				
				JLabel lbl5 = new JLabel("Transform Name");
				JLabel lbl6 = new JLabel("Protocol Name (*)");
				
				nameField = new BTextField();
				nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
				nameField.setHelpText(POLICY_NAMES_HELP_MSG);
				
				firstCombo = new JComboBox(DIRECTION_OPTIONS);
				textField1 = new BTextField();
				textField2 = new BTextField();
				// Starts empty; initializeWithDefaultValues loads the existing transforms into it.
				secondCombo = new JComboBox();
				// Protocol is optional for a selector, as its "(*)" label marks.
				thirdCombo = new JComboBox(PROTOCOL_OPTIONS);
				
				GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, firstCombo, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField1, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField2, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, secondCombo, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl6, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, thirdCombo, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				// The width argument of 2 lets the note span both the label and the control
				// column.
				GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 6, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			}
			break;
		case TYPE_TRANSFORM:
			{
				lbl1.setText("Transform Name");
				lbl2.setText("IPSec Mode");
				lbl3.setText("Local IP Address (*)");
				lbl4.setText("Peer IP Address (*)");
				
				JLabel lbl5 = new JLabel("SA-Proposal Name");
				JLabel lbl6 = new JLabel("IPSec Protection Type");
				JLabel lbl7 = new JLabel("IKE Policy Name");
				
				
				nameField = new BTextField();
				nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
				nameField.setHelpText(POLICY_NAMES_HELP_MSG);
				
				// For a transform, the mode, SA proposal, protection type and IKE policy come
				// first. The optional local and peer addresses follow on rows 5 and 6.
				firstCombo = new JComboBox(MODE_OPTIONS);
				textField1 = new BTextField();
				textField2 = new BTextField();
				// secondCombo and fourthCombo start empty and are loaded with SA proposals and IKE
				// policies by initializeWithDefaultValues.
				secondCombo = new JComboBox();
				thirdCombo = new JComboBox(ACTION_OPTIONS);
				fourthCombo = new JComboBox();
				
				GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, firstCombo, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl5, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, secondCombo, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl6, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, thirdCombo, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl7, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, fourthCombo, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl3, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField1, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl4, 0, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField2, 1, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 7, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			}
			break;
		case TYPE_SAPROPOSAL:
			lbl1.setText("SA-Proposal Name");
			lbl2.setText("SA(s) to use");
			lbl3.setText("LifeTime in seconds (*)");
			lbl4.setText("LifeTime in bytes (*)");
			
			nameField = new BTextField();
			nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
			nameField.setHelpText(POLICY_NAMES_HELP_MSG);
			
			// Seeded with the integers 0 to 4. updateListModel replaces them with the configured
			// SAs whenever getAllSAs returns a non-null collection.
			saListModel = new DefaultListModel();
			for(int i = 0; i < 5; i++) {
				saListModel.addElement(new Integer(i));
			}
			saListModel.ensureCapacity(5);
			saJList = new JList(saListModel);
			// Five rows are visible. The list sits in a scroll pane laid out with BOTH fill.
			saJList.setVisibleRowCount(5);
			
			textField1 = new BTextField();
			// Both lifetime fields accept only hexadecimal digits as they are typed.
			textField1.setDocument(new FieldsValidationDocument(textField1, NUMERIC_VALID_REGULAR_EXP));
			textField1.setHelpText(NUMERIC_VALUES_HELP_MSG);
			textField2 = new BTextField();
			textField2.setDocument(new FieldsValidationDocument(textField2, NUMERIC_VALID_REGULAR_EXP));
			textField2.setHelpText(NUMERIC_VALUES_HELP_MSG);
			
			
			GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
			GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			
			GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
			GuiUtility.constrain(bPanel, new JScrollPane(saJList), 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			
			GuiUtility.constrain(bPanel, lbl3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
			GuiUtility.constrain(bPanel, textField1, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			
			GuiUtility.constrain(bPanel, lbl4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
			GuiUtility.constrain(bPanel, textField2, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			
			GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 4, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			break;
		case TYPE_SA:
			{
				// The algorithm choices are local to this form. The encryption choice is stored by
				// okButtonHandler whatever protocol is selected.
				final String[] SA_ENC = {"3des_cbc", "blowfish_cbc", "null_enc", "aes256_cbc"};
				final String[] SA_AUTH = {"hmac_md5", "hmac_sha1"};
				
				lbl1.setText("SA Name");
				lbl2.setText("IPSec Protocol");
				lbl3.setText("Authentication Algorithm");
				lbl4.setText("Encryption Algorithm (esp only)");
				
				JLabel lbl5 = new JLabel("SPI Number (*)");
				
				nameField = new BTextField();
				nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
				nameField.setHelpText(POLICY_NAMES_HELP_MSG);
				
				firstCombo = new JComboBox(SA_PROTO);
				secondCombo = new JComboBox(SA_AUTH);
				thirdCombo = new JComboBox(SA_ENC);
				textField1 = new BTextField();
				// The SPI number is restricted to hexadecimal digits.
				textField1.setDocument(new FieldsValidationDocument(textField1, NUMERIC_VALID_REGULAR_EXP));
				textField1.setHelpText(NUMERIC_VALUES_HELP_MSG);
				
				GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, firstCombo, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, secondCombo, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, thirdCombo, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField1, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 5, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			}
			break;
		case TYPE_IKE:
			{
				final String[] IKE_ENCALGO = {"3des_cbc", "null_enc", "aes128_cbc", "aes256_cbc"};
				final String[] IKE_AUTHMETHOD = {"psk", "dss", "rsasig"};
				final String[] IKE_HASHALGO = {"hmac_md5", "hmac_sha1"};
				// The empty first entry makes a blank PFS the default, matching its optional "(*)"
				// label.
				final String[] IKE_PFS = {"", "on", "off"};
				
				lbl1.setText("IKE Policy Name");
				lbl2.setText("Peer IP Address");
				lbl3.setText("Local Identifier");
				lbl4.setText("Remote Identifier");
				
				JLabel lbl5 = new JLabel("Encryption Algorithm");
				JLabel lbl6 = new JLabel("Hash Algorithm");
				JLabel lbl7 = new JLabel("PRF Algorithm");
				JLabel lbl8 = new JLabel("DH Group Number");
				
				nameField = new BTextField();
				nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
				nameField.setHelpText(POLICY_NAMES_HELP_MSG);
				
				textField1 = new BTextField();
				textField2 = new BTextField();
				textField3 = new BTextField();
				firstCombo = new JComboBox(IKE_ENCALGO);
				secondCombo = new JComboBox(IKE_HASHALGO);
				// The PRF combo offers the same choices as the hash combo.
				thirdCombo = new JComboBox(IKE_HASHALGO);
				// Shows the DH groups in their display form; okButtonHandler strips these down to
				// the text in parentheses.
				fourthCombo = new JComboBox(IKE_DHGROUP);
				
				GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField1, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField2, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField3, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, firstCombo, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl6, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, secondCombo, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl7, 0, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, thirdCombo, 1, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl8, 0, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, fourthCombo, 1, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				// In edit mode, the authentication method, key files, lifetimes and PFS are not
				// shown, so those controls stay null. Neither initializeWithDefaultValues nor the
				// edit branch of okButtonHandler reads them.
				if(action != EDIT_ACTION) {
				
					JLabel lbl9 = new JLabel("Authentication Method");
					JLabel lbl10 = new JLabel("Pre-Shared Key filename (*)");
					JLabel lbl11 = new JLabel("Public Key filename(in X.509 PEM) (*)");
					JLabel lbl12 = new JLabel("Private Key filename(in X.509 PEM) (*)");
					JLabel lbl13 = new JLabel("Peer Public Key filename(in X.509 PEM) (*)");
					JLabel lbl14 = new JLabel("LifeTime in seconds (*)");
					JLabel lbl15 = new JLabel("LifeTime in bytes (*)");
					JLabel lbl16 = new JLabel("PFS (*)");
					
					textField4 = new BTextField();
					textField5 = new BTextField();
					textField6 = new BTextField();
					textField7 = new BTextField();
					textField8 = new BTextField();
					// The two lifetime fields accept only hexadecimal digits.
					textField8.setDocument(new FieldsValidationDocument(textField8, NUMERIC_VALID_REGULAR_EXP));
					textField8.setHelpText(NUMERIC_VALUES_HELP_MSG);
					textField9 = new BTextField();
					textField9.setDocument(new FieldsValidationDocument(textField9, NUMERIC_VALID_REGULAR_EXP));
					textField9.setHelpText(NUMERIC_VALUES_HELP_MSG);
					
					fifthCombo = new JComboBox(IKE_AUTHMETHOD);
					sixthCombo = new JComboBox(IKE_PFS);
					
					GuiUtility.constrain(bPanel, lbl9, 0, 8, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, fifthCombo, 1, 8, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl10, 0, 9, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField4, 1, 9, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl11, 0, 10, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField5, 1, 10, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl12, 0, 11, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField6, 1, 11, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl13, 0, 12, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField7, 1, 12, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl14, 0, 13, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField8, 1, 13, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl15, 0, 14, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, textField9, 1, 14, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, lbl16, 0, 15, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
					GuiUtility.constrain(bPanel, sixthCombo, 1, 15, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
					
					GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 16, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				}
			}
			break;
		case TYPE_SADB:
			{
				lbl1.setText("SPI (Hexadecimal)");
				lbl2.setText("Source IP Address");
				lbl3.setText("Peer IP Address");
				lbl4.setText("Protocol Name");
				
				JLabel lbl5 = new JLabel("Traffic Flow Direction");
				JLabel lbl6 = new JLabel("IPSec Mode");
				JLabel lbl7 = new JLabel("IPSec Protocol");
				JLabel lbl8 = new JLabel("IPSec Protection Type");
				JLabel lbl9 = new JLabel("Encryption Algorithm");
				JLabel lbl10 = new JLabel("Encryption Key");
				JLabel lbl11 = new JLabel("Authentication Algorithm");
				JLabel lbl12 = new JLabel("Authentication Key");
				JLabel lbl13 = new JLabel("Local Tunnel IP (*)");
				JLabel lbl14 = new JLabel("Peer Tunnel IP (*)");
				
				final String[] SA_ENC = {"3des_cbc", "null_enc"};
				final String[] SA_AUTH = {"hmac_md5", "hmac_sha1"};
				
				nameField = new BTextField();
				// For a manual SA, nameField holds the SPI, so it uses the hexadecimal pattern
				// instead of the name pattern.
				nameField.setDocument(new FieldsValidationDocument(nameField, NUMERIC_VALID_REGULAR_EXP));
				this.nameField.setHelpText(NUMERIC_VALUES_HELP_MSG);
				// In order, the six text fields hold the source IP, peer IP, encryption key,
				// authentication key, local tunnel IP and peer tunnel IP.
				textField1 = new BTextField();
				textField2 = new BTextField();
				textField3 = new BTextField();
				textField4 = new BTextField();
				textField5 = new BTextField();
				textField6 = new BTextField();
				
				// In order, the seven combos hold the protocol name, direction, mode, IPSec
				// protocol, protection type, encryption algorithm and authentication algorithm.
				firstCombo = new JComboBox(PROTOCOL_OPTIONS);
				secondCombo = new JComboBox(DIRECTION_OPTIONS);
				thirdCombo = new JComboBox(MODE_OPTIONS);
				fourthCombo = new JComboBox(SA_PROTO);
				fifthCombo = new JComboBox(ACTION_OPTIONS);
				sixthCombo = new JComboBox(SA_ENC);
				seventhCombo = new JComboBox(SA_AUTH);
				
				GuiUtility.constrain(bPanel, lbl1, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField1, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField2, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, firstCombo, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, secondCombo, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl6, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, thirdCombo, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl7, 0, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, fourthCombo, 1, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl8, 0, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, fifthCombo, 1, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl9, 0, 8, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, sixthCombo, 1, 8, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl10, 0, 9, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField3, 1, 9, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl11, 0, 10, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, seventhCombo, 1, 10, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl12, 0, 11, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField4, 1, 11, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl13, 0, 12, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField5, 1, 12, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, lbl14, 0, 13, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0, 5, 15, 0, 0);
				GuiUtility.constrain(bPanel, textField6, 1, 13, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
				
				GuiUtility.constrain(bPanel, optionalFieldNoteLbl, 0, 14, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0, 5, 15, 0, 15);
			}
			break;
		}
		
		// Essential step. Will load all the needed default values of dialog fields
		try {
			// Runs only after every control has been created, because it loads lists into them and
			// copies edit values into them. A failure here is reported through handleError, and
			// the panel is still returned, so the dialog opens with whatever was filled before the
			// error.
			initializeWithDefaultValues();
		}
		catch(Exception e) {
			handleError(e);
		}
		return bPanel;
	}
	
	/*
	* Action Performed on clicking the OK button
	*/
	@Override
	protected void okButtonHandler() {
		//Get the IPSec Entity
		DomainObject obj = null;
		// Stays true unless the validator for the chosen type reports a problem.
		boolean validObject = true;
		String objectName = "";
		
		// Holds at most one message, because each validator returns at its first failed check.
		StringBuffer validationErrors = new StringBuffer();
		if(action == ADD_ACTION) {
			switch(type)
			{
			case EthernetIPSecAddEditDialog.TYPE_SELECTOR:
				// The getSelectedItem().toString() calls depend on every combo holding an item.
				// updateComboBox makes sure of this by adding an empty string when a list loads
				// empty, and the validators then reject that blank value.
				obj = new EthernetIPSecSelector(nameField.getText().trim());
				((EthernetIPSecSelector)obj).setDirection(firstCombo.getSelectedItem().toString());
				((EthernetIPSecSelector)obj).setLocal(textField1.getText().trim());
				((EthernetIPSecSelector)obj).setRemote(textField2.getText().trim());
				((EthernetIPSecSelector)obj).setTransformName(secondCombo.getSelectedItem().toString());
				((EthernetIPSecSelector)obj).setProtocol(thirdCombo.getSelectedItem().toString());
				
				validObject = validateSelector((EthernetIPSecSelector)obj,validationErrors);
				objectName = "Selector ";
			break;
			case EthernetIPSecAddEditDialog.TYPE_TRANSFORM:
				obj = new EthernetIPsecTransform(nameField.getText().trim());
				((EthernetIPsecTransform)obj).setMode(firstCombo.getSelectedItem().toString());
				((EthernetIPsecTransform)obj).setSaProposalName(secondCombo.getSelectedItem().toString());
				((EthernetIPsecTransform)obj).setAction(thirdCombo.getSelectedItem().toString());
				((EthernetIPsecTransform)obj).setIkeName(fourthCombo.getSelectedItem().toString());
				((EthernetIPsecTransform)obj).setLocal(textField1.getText().trim());
				((EthernetIPsecTransform)obj).setRemote(textField2.getText().trim());
				
				validObject = validateTransform((EthernetIPsecTransform)obj,validationErrors);
				objectName = "Transform ";
				
			    break;
			case EthernetIPSecAddEditDialog.TYPE_SAPROPOSAL:
				// The selected SAs are joined with spaces; for example, choosing "sa1" and "sa2"
				// stores "sa1 sa2", and choosing none stores "".
				obj = new EthernetIPSecSAProposal(nameField.getText().trim());
				((EthernetIPSecSAProposal)obj).setSaName(convertArrayToString(saJList.getSelectedValues()));
				((EthernetIPSecSAProposal)obj).setLifeTimeInSec(textField1.getText().trim());
				((EthernetIPSecSAProposal)obj).setLifeTimeInBytes(textField2.getText().trim());

				validObject = validateSAProposal((EthernetIPSecSAProposal)obj,validationErrors);
				objectName = "SA-Proposal ";
				
			    break;
			case EthernetIPSecAddEditDialog.TYPE_SA:
			    // The encryption algorithm is stored even when "ah" is chosen.
			    obj = new EthernetIPSecSA(nameField.getText().trim());
			    
			    ((EthernetIPSecSA)obj).setProtocol(firstCombo.getSelectedItem().toString());
			    ((EthernetIPSecSA)obj).setAuthAlgo(secondCombo.getSelectedItem().toString());
			    ((EthernetIPSecSA)obj).setEncAlgo(thirdCombo.getSelectedItem().toString());
			    ((EthernetIPSecSA)obj).setSpiNum(textField1.getText().trim());
			    
			    validObject = validateSA((EthernetIPSecSA)obj,validationErrors);
			    objectName = "SA ";
			    
			    break;
			case EthernetIPSecAddEditDialog.TYPE_IKE:
			    obj = new EthernetIKEPolicy(nameField.getText().trim());
			    
			    ((EthernetIKEPolicy)obj).setRemote(textField1.getText().trim());
			    ((EthernetIKEPolicy)obj).setLocalId(textField2.getText().trim());
			    ((EthernetIKEPolicy)obj).setRemoteId(textField3.getText().trim());
			    ((EthernetIKEPolicy)obj).setEncAlgo(firstCombo.getSelectedItem().toString());
			    ((EthernetIKEPolicy)obj).setHashAlgo(secondCombo.getSelectedItem().toString());
			    ((EthernetIKEPolicy)obj).setPrfAlgo(thirdCombo.getSelectedItem().toString());
			    
			    ((EthernetIKEPolicy)obj).setAuthAlgo(fifthCombo.getSelectedItem().toString());
			    // Keep only the group name between the parentheses, e.g. "modp768"
			    String type = fourthCombo.getSelectedItem().toString();
			    // The local String named type hides the int field type for the rest of this switch
			    // body. The field had already been read to pick the case, so the switch is
			    // unaffected.
			    int startIndex = type.indexOf('(');
			    int endIndex = type.indexOf(')');
			    // For "2(modp1024)", '(' is at index 1 and ')' at index 10, so substring(2, 10)
			    // gives "modp1024". For "14(modp2048)" the indexes are 2 and 11, giving
			    // "modp2048".
			    type = type.substring(startIndex + 1, endIndex);
			    ((EthernetIKEPolicy)obj).setDhGroup(type);
			    ((EthernetIKEPolicy)obj).setPreSharedKey(textField4.getText().trim());
			    ((EthernetIKEPolicy)obj).setPubKey(textField5.getText().trim());
			    ((EthernetIKEPolicy)obj).setPrivKey(textField6.getText().trim());
			    ((EthernetIKEPolicy)obj).setPeerPubKey(textField7.getText().trim());
			    ((EthernetIKEPolicy)obj).setLifeTimeInSec(textField8.getText().trim());
			    ((EthernetIKEPolicy)obj).setLifeTimeInBytes(textField9.getText().trim());
			    ((EthernetIKEPolicy)obj).setPfs(sixthCombo.getSelectedItem().toString());
			    
			    validObject = validateIKE((EthernetIKEPolicy)obj,validationErrors);
			    objectName = "IKE Policy ";
			    
			    break;
			case EthernetIPSecAddEditDialog.TYPE_SADB:
			    // The SPI text from nameField is passed to the constructor.
			    obj = new EthernetIPSecSADB(nameField.getText().trim());
			    
			    ((EthernetIPSecSADB)obj).setLocal(textField1.getText().trim());
			    ((EthernetIPSecSADB)obj).setRemote(textField2.getText().trim());
			    ((EthernetIPSecSADB)obj).setProtocol(firstCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setDirection(secondCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setMode(thirdCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setIpsec(fourthCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setAction(fifthCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setEncAlgo(sixthCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setEncKey(textField3.getText().trim());
			    ((EthernetIPSecSADB)obj).setAuthAlgo(seventhCombo.getSelectedItem().toString());
			    ((EthernetIPSecSADB)obj).setAuthKey(textField4.getText().trim());
			    ((EthernetIPSecSADB)obj).setTunnelLocal(textField5.getText().trim());
			    ((EthernetIPSecSADB)obj).setTunnelRemote(textField6.getText().trim());
			    
			    validObject = validateSADB((EthernetIPSecSADB)obj,validationErrors);
			    objectName = "Manual-SA ";
			    
			    break;
			}
			// Marks the freshly built object with state 1 before it is saved; an edited object
			// gets state 2 further down.
			obj.setObjectState(1);
		}
		else if(action == EDIT_ACTION && this.sourceObject != null)
		{
			switch(type)
			{
			case TYPE_SELECTOR:
				{
				EthernetIPSecSelector selector = (EthernetIPSecSelector)sourceObject;
				
				// Each call passes a property key, the object's current value and the value now in
				// the form. The name is never passed because it cannot be changed in edit mode.
				selector.updatePropertyMap("direction", selector.getDirection(), firstCombo.getSelectedItem().toString());
				selector.updatePropertyMap("local", selector.getLocal(), textField1.getText().trim());
				selector.updatePropertyMap("remote", selector.getRemote(), textField2.getText().trim());
				selector.updatePropertyMap("transform", selector.getTransformName(),secondCombo.getSelectedItem().toString());
				selector.updatePropertyMap("protocol", selector.getProtocol(), thirdCombo.getSelectedItem().toString());
				
				validObject = validateSelector(selector,validationErrors);
				objectName = "Selector ";
				}
				break;
			case TYPE_TRANSFORM:
				{
				EthernetIPsecTransform trans = (EthernetIPsecTransform)sourceObject;
				
				trans.updatePropertyMap("mode", trans.getMode(), firstCombo.getSelectedItem().toString());
				trans.updatePropertyMap("saproposal", trans.getSaProposalName(),secondCombo.getSelectedItem().toString());
				trans.updatePropertyMap("action", trans.getAction(), thirdCombo.getSelectedItem().toString());
				trans.updatePropertyMap("ike", trans.getIkeName(), fourthCombo.getSelectedItem().toString());
				trans.updatePropertyMap("local", trans.getLocal(), textField1.getText().trim());
				trans.updatePropertyMap("remote", trans.getRemote(), textField2.getText().trim());
				
				validObject = validateTransform(trans,validationErrors);
				objectName = "Transform ";
				}
				break;
			case TYPE_SAPROPOSAL:
				{
				EthernetIPSecSAProposal proposal = (EthernetIPSecSAProposal)sourceObject;
				
				// The SA list is read from the current selection, in the same joined form used
				// when adding.
				proposal.updatePropertyMap("sa", proposal.getSaName(), convertArrayToString(saJList.getSelectedValues()));
				proposal.updatePropertyMap("lttime", proposal.getLifeTimeInSec(), textField1.getText().trim());
				proposal.updatePropertyMap("ltbyte", proposal.getLifeTimeInBytes(), textField2.getText().trim());
				
				validObject = validateSAProposal(proposal,validationErrors);
				objectName = "SA-Proposal ";
				}
				break;
			case TYPE_SA:
				{
				EthernetIPSecSA sa = (EthernetIPSecSA)sourceObject;
				
				sa.updatePropertyMap("protocol", sa.getProtocol(), firstCombo.getSelectedItem().toString());
				sa.updatePropertyMap("auth", sa.getAuthAlgo(), secondCombo.getSelectedItem().toString());
				sa.updatePropertyMap("enc", sa.getEncAlgo(), thirdCombo.getSelectedItem().toString());
				sa.updatePropertyMap("spi", sa.getSpiNum(), textField1.getText().trim());
				
				validObject = validateSA(sa,validationErrors);
				objectName = "SA ";
				}
				break;
			case TYPE_IKE:
				{
				EthernetIKEPolicy policy = (EthernetIKEPolicy)sourceObject;
				
				policy.updatePropertyMap("remote", policy.getRemote(), textField1.getText().trim());
				policy.updatePropertyMap("id", policy.getLocalId(), textField2.getText().trim());
				policy.updatePropertyMap("remoteid", policy.getRemoteId(), textField3.getText().trim());
				policy.updatePropertyMap("enc", policy.getEncAlgo(), firstCombo.getSelectedItem().toString());
				policy.updatePropertyMap("hash", policy.getHashAlgo(), secondCombo.getSelectedItem().toString());
				policy.updatePropertyMap("prf", policy.getPrfAlgo(), thirdCombo.getSelectedItem().toString());
				
				// Strips the display string to the text in parentheses, exactly as in the add
				// branch, before it is passed as the new DH value.
				String type = fourthCombo.getSelectedItem().toString();
				int startIndex = type.indexOf('(');
				int endIndex = type.indexOf(')');
				type = type.substring(startIndex + 1, endIndex);
				policy.updatePropertyMap("dh", policy.getDhGroup(), type);
				
				validObject = validateIKE(policy,validationErrors);
				objectName = "IKE Policy ";
				}
				break;
			}
			// Edited objects are marked with state 2 and then saved through the same path as new
			// ones.
			this.sourceObject.setObjectState(2);
			obj = this.sourceObject;
		}
		
		// When validation fails, nothing is saved and the dialog stays open with the user's input,
		// showing the single collected message.
		if(!validObject) {
			JOptionPane.showMessageDialog(this,"The configuration is not valid.\n"+validationErrors.toString(),"Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		boolean success = false;
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The save goes through the configuration singleton. The wait cursor stays on until
			// the finally block.
			EthernetIPSecConfig.getInstance().saveObject(obj);
			success = true;
			if(success)
			{
				// The panel is refreshed before the log message so it shows the saved entry. The
				// message text depends on whether the entry was added or edited.
				mainPnl.refresh();
				if(action == ADD_ACTION) {
					mainPnl.showLogMsg(objectName+"entry created sucessfully");
				}
				else if(action == EDIT_ACTION) {
					mainPnl.showLogMsg(objectName+"entry modified sucessfully");
				}
			}
			
		} catch (Exception e) {
			// If the save fails, the error is shown and success stays false, so the dialog remains
			// open for another try.
			handleError(e);
			success = false;
		} finally {
		    // Runs on both paths, so the wait cursor is always cleared.
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if (success) {
			// The dialog is closed only after a save has succeeded.
			this.dispose();
		}
	}
	
	/*
	* Action performed on clicking the Cancel button
	*/
	@Override
	protected void cancelButtonHandler() {
	}
	
	/*
	* Initialize the dialog (loading default data from database)
	*/
	private void initializeWithDefaultValues() throws Exception
	{
		
		
		//Readup the configuration from database
		switch (type) {
		  case TYPE_SELECTOR:
			  // For a selector, only the transform combo needs data from the configuration.
			  updateComboBox(this.secondCombo, EthernetIPSecConfig.getInstance().getAllTransfoms(false));
			  break;
		  case TYPE_TRANSFORM:
			  // A transform needs both the SA-proposal list and the IKE-policy list.
			  updateComboBox(this.secondCombo, EthernetIPSecConfig.getInstance().getAllSAProposal(false));
			  updateComboBox(this.fourthCombo, EthernetIPSecConfig.getInstance().getAllEthernetIKEPolicies(false));
			  break;
		  case TYPE_SAPROPOSAL:
			  // Replaces the integers 0 to 4 seeded in createMainPanel with the configured SAs.
			  updateListModel(this.saJList, saListModel, EthernetIPSecConfig.getInstance().getAllSAs(false));
			  break;
		  // The SA, IKE and manual-SA forms use only the fixed option arrays, so nothing is loaded
		  // for them.
		  default:
			  break;
	}
	
	//if EDIT action then initialize with the data
	if(action == EDIT_ACTION && sourceObject != null)
	{
		// The name identifies the entry and is never read by the edit branch of okButtonHandler,
		// so it is shown but cannot be changed.
		nameField.setEnabled(false);
		if(sourceObject instanceof EthernetIPSecSelector) {
			nameField.setText(((EthernetIPSecSelector)sourceObject).getName());
			firstCombo.setSelectedItem(((EthernetIPSecSelector)sourceObject).getDirection());
			textField1.setText(((EthernetIPSecSelector)sourceObject).getLocal());
			textField2.setText(((EthernetIPSecSelector)sourceObject).getRemote());
			// If the stored transform is missing from the freshly loaded list, setSelectedItem
			// leaves the first entry selected.
			secondCombo.setSelectedItem(((EthernetIPSecSelector)sourceObject).getTransformName());
			thirdCombo.setSelectedItem(((EthernetIPSecSelector)sourceObject).getProtocol());
		}
		else if(sourceObject instanceof EthernetIPsecTransform) {
			nameField.setText(((EthernetIPsecTransform)sourceObject).getName());
			firstCombo.setSelectedItem(((EthernetIPsecTransform)sourceObject).getMode());
			secondCombo.setSelectedItem(((EthernetIPsecTransform)sourceObject).getSaProposalName());
			thirdCombo.setSelectedItem(((EthernetIPsecTransform)sourceObject).getAction());
			fourthCombo.setSelectedItem(((EthernetIPsecTransform)sourceObject).getIkeName());
			textField1.setText(((EthernetIPsecTransform)sourceObject).getLocal());
			textField2.setText(((EthernetIPsecTransform)sourceObject).getRemote());
		}
		else if(sourceObject instanceof EthernetIPSecSAProposal) {
			nameField.setText(((EthernetIPSecSAProposal)sourceObject).getName());
			textField1.setText(((EthernetIPSecSAProposal)sourceObject).getLifeTimeInSec());
			textField2.setText(((EthernetIPSecSAProposal)sourceObject).getLifeTimeInBytes());
		}
		else if(sourceObject instanceof EthernetIPSecSA) {
			nameField.setText(((EthernetIPSecSA)sourceObject).getName());
			firstCombo.setSelectedItem(((EthernetIPSecSA)sourceObject).getProtocol());
			secondCombo.setSelectedItem(((EthernetIPSecSA)sourceObject).getAuthAlgo());
			thirdCombo.setSelectedItem(((EthernetIPSecSA)sourceObject).getEncAlgo());
			textField1.setText(((EthernetIPSecSA)sourceObject).getSpiNum());
		}
		else if(sourceObject instanceof EthernetIKEPolicy) {
			nameField.setText(((EthernetIKEPolicy)sourceObject).getName());
			textField1.setText(((EthernetIKEPolicy)sourceObject).getRemote());
			textField2.setText(((EthernetIKEPolicy)sourceObject).getLocalId());
			textField3.setText(((EthernetIKEPolicy)sourceObject).getRemoteId());
			firstCombo.setSelectedItem(((EthernetIKEPolicy)sourceObject).getEncAlgo());
			secondCombo.setSelectedItem(((EthernetIKEPolicy)sourceObject).getHashAlgo());
			thirdCombo.setSelectedItem(((EthernetIKEPolicy)sourceObject).getPrfAlgo());
			
			String type = ((EthernetIKEPolicy)sourceObject).getDhGroup();
			// The stored group must be a decimal number. Anything else throws
			// NumberFormatException, which reaches the catch in createMainPanel and is shown
			// through handleError.
			int numVal = Integer.parseInt(type);
			
			// Turns the number back into the display string the combo holds; for example, 2
			// selects "2(modp1024)".
			fourthCombo.setSelectedItem(getDHGroupName(numVal));
		}
	}
}

	/*
	* Handle Error message popup
	*/
	private void handleError(Exception e) {
		final String title = "Error";
		// The message is prefixed with a space. A null message is appended as the text "null".
		StringBuffer strBuf = new StringBuffer(" ");
		strBuf.append(e.getMessage());
		
		// The error appears both as a popup over the admin panel and in that panel's own error
		// display.
		JOptionPane.showMessageDialog(this.mainPnl, strBuf.toString(),
				title, JOptionPane.ERROR_MESSAGE);
		this.mainPnl.showErrorMsg(strBuf.toString());
	}
	
	private String convertArrayToString(Object[] objList)
	{
		StringBuffer strBuffer = new StringBuffer();
		// A null or empty array gives an empty string, which validateSAProposal rejects as a blank
		// SA list.
		if(objList != null && objList.length > 0) {
			for(Object obj : objList) {
				strBuffer.append(obj.toString()).append(" ");
			}
		}
		
		// trim removes the separator left after the last value; for example, ["a", "b"] becomes "a
		// b" rather than "a b ".
		return strBuffer.toString().trim();
	}
	
	private void updateComboBox(JComboBox comboBox, Collection items) {
		if(comboBox != null && items != null) {
			// Clears any earlier items so a reload does not duplicate entries.
			comboBox.removeAllItems();
			Iterator it = items.iterator();
			while(it.hasNext()) {
				comboBox.addItem(it.next());
			}
			// An empty collection still leaves one item, "", so okButtonHandler can call toString
			// on the selection; the validators then report it as blank.
			if(items.size() == 0) {
				comboBox.addItem(new String(""));
			}
			comboBox.revalidate();
		}
		else if(comboBox != null) {
			// With a null collection the combo is not cleared, and a single "" is appended.
			comboBox.addItem(new String(""));
		}
	}
	// Replace the list contents with the given items
	private void updateListModel(JList list, DefaultListModel model,Collection items) {
		// If any argument is null, the model keeps its current contents.
		if(list != null && model != null && items != null) {
			model.removeAllElements();
			Iterator it = items.iterator();
			while(it.hasNext()) {
				model.addElement(it.next());
			}
			list.revalidate();
			// updateUI is called after revalidate so the list redraws with the new elements.
			list.updateUI();
		}
	}
	// Validation of the selector entry values
	private boolean validateSelector(EthernetIPSecSelector obj,StringBuffer errors) {
		// Checks run in a fixed order: name, source address, remote address, transform. Only the
		// first failure is reported, and the optional protocol is not checked.
		final String NAME = obj.getName();
		if(NAME == null || NAME.length()== 0) {
			errors.append("Selector name can not be blank");
			return false;
		}
		else {
			final String LOCAL = obj.getLocal();
			if(LOCAL == null || LOCAL.length() == 0) {
				errors.append("Selector Source IP Address can not be blank");
				return false;
			}
			else {
				final String REMOTE = obj.getRemote();
				if(REMOTE == null || REMOTE.length() == 0) {
					errors.append("Selector Remote IP Address can not be blank");
					return false;
				}
				else {
					final String TRANSFORM = obj.getTransformName();
					if(TRANSFORM == null || TRANSFORM.length() == 0) {
						errors.append("Selector Transform name can not be blank");
						return false;
					}
				}
			}
		}
		return true;
	}
	//Validation of Transform entry values
	private boolean validateTransform(EthernetIPsecTransform obj,StringBuffer errors) {
		// Checks the name, then the SA proposal, then the IKE policy. The optional local and peer
		// addresses are not checked.
		final String NAME = obj.getName();
		if(NAME == null || NAME.length()== 0) {
			errors.append("Transform name can not be blank");
			return false;
		}
		else {
			final String PROPOSAL = obj.getSaProposalName();
			if(PROPOSAL == null || PROPOSAL.length() == 0) {
				errors.append("SA-Proposal name can not be blank");
				return false;
			}
			else {
				final String IKE = obj.getIkeName();
				if(IKE == null || IKE.length() == 0) {
					errors.append("IKE Policy name can not be blank");
					return false;
				}
			}
		}
		return true;
	}
	//Validation of the SAProposal entry
	private boolean validateSAProposal(EthernetIPSecSAProposal obj,StringBuffer errors) {
		// The SA list counts as blank when no SA was selected, because convertArrayToString
		// returns "" in that case.
		final String NAME = obj.getName();
		if(NAME == null || NAME.length()== 0) {
			errors.append("SA-Proposal name can not be blank");
			return false;
		}
		else {
			final String SANAME = obj.getSaName();
			if(SANAME == null || SANAME.length() == 0) {
				errors.append("SA(s) to use can not be blank");
				return false;
			}
		}
		return true;
	}
	//Validation of the SA  entry
	private boolean validateSA(EthernetIPSecSA obj,StringBuffer errors) {
		// Only the name is required; the SPI number is optional.
		final String NAME = obj.getName();
		if(NAME == null || NAME.length()== 0) {
			errors.append("SA name can not be blank");
			return false;
		}
		
		return true;
	}
	//Validation of IKE policy entry
	private boolean validateIKE(EthernetIKEPolicy obj,StringBuffer errors) {
		// The name, peer address, local identifier and remote identifier are checked in that order
		// before the authentication rules.
		final String NAME = obj.getName();
		if(NAME == null || NAME.length()== 0) {
			errors.append("IKE Policy name can not be blank");
			return false;
		}
		else {
			final String REMOTE = obj.getRemote();
			if(REMOTE == null || REMOTE.length() == 0) {
				errors.append("IKE Peer IP Address can not be blank");
				return false;
			}
			else {
				final String LOCALID = obj.getLocalId();
				if(LOCALID == null || LOCALID.length() == 0) {
					errors.append("IKE Local Identifier can not be blank");
					return false;
				}
				else {
					final String REMOTEID = obj.getRemoteId();
					if(REMOTEID == null || REMOTEID.length() == 0) {
						errors.append("IKE Peer Identifier can not be blank");
						return false;
					}
				}
			}
		}
		
		String authMethod = obj.getAuthAlgo();
		String preKey = obj.getPreSharedKey();
		
		// When editing, the authentication method comes from the stored policy, because the edit
		// form has no authentication-method combo.
		if("psk".equalsIgnoreCase(obj.getAuthAlgo())) {
			if(preKey == null || preKey.length() == 0) {
				errors.append("Pre-Shared key can not be blank if Authentication Method is 'psk'");
				return false;
			}
		}
		else if("rsasig".equalsIgnoreCase(authMethod) || "dss".equalsIgnoreCase(authMethod)) {
			// For "rsasig" or "dss", the private, public and peer public key files are required,
			// and they are checked in that order.
			final String PRIV_KEY = obj.getPrivKey();
			final String PUB_KEY = obj.getPubKey();
			final String PEER_PUB_KEY = obj.getPeerPubKey();
			if(PRIV_KEY == null || PRIV_KEY.length() == 0) {
				errors.append("Private key can not be blank if Authentication Method is 'rsasig' or 'dss'");
				return false;
			}else if(PUB_KEY == null || PUB_KEY.length() == 0) {
				errors.append("Public key can not be blank if Authentication Method is 'rsasig' or 'dss'");
				return false;
			}else if(PEER_PUB_KEY == null || PEER_PUB_KEY.length() == 0) {
				errors.append("Peer Public key can not be blank if Authentication Method is 'rsasig' or 'dss'");
				return false;
			}
		}
		// Any other authentication method needs no key file.
		return true;
	}
	//Validation of Manual SA (SADB entries) entries
	private boolean validateSADB(EthernetIPSecSADB obj,StringBuffer errors) {
		// Checks the SPI, the remote address, the local address, the encryption key and the
		// authentication key, in that order. The tunnel addresses are checked only in tunnel mode.
		final String SPI = obj.getSpi();
		if(SPI == null || SPI.length() == 0) {
			errors.append("SPI for SA can not be blank");
			return false;
		}
		else {
			final String REMOTE = obj.getRemote();
			if(REMOTE == null || REMOTE.length() == 0) {
				errors.append("Manual-SA Remote IP Address can not be blank");
				return false;
			}
			else {
				final String LOCAL = obj.getLocal();
				if(LOCAL == null || LOCAL.length() == 0) {
					errors.append("Manual-SA Local IP Address can not be blank");
					return false;
				}
				else {
					final String ENC_KEY = obj.getEncKey();
					if(ENC_KEY == null || ENC_KEY.length() == 0) {
						errors.append("Manual-SA Encryption key can not be blank");
						return false;
					}
					else {
						final String AUTH_KEY = obj.getAuthKey();
						if(AUTH_KEY == null || AUTH_KEY.length() == 0) {
							errors.append("Manual-SA Authentication key can not be blank");
							return false;
						}
						else if("Tunnel".equalsIgnoreCase(obj.getMode())) {
							// In tunnel mode, the remote tunnel address is checked before the
							// local one.
							final String TUNNEL_REMOTE = obj.getTunnelRemote();
							if(TUNNEL_REMOTE == null || TUNNEL_REMOTE.length() == 0) {
								errors.append("In Tunnel mode, Manual-SA Tunnel Remote IP Address can not be blank");
								return false;
							}
							else {
								final String TUNNEL_LOCAL = obj.getTunnelLocal();
								if(TUNNEL_LOCAL == null || TUNNEL_LOCAL.length() == 0) {
									errors.append("In Tunnel mode, Manual-SA Tunnel Local IP Address can not be blank");
									return false;
								}
							}
						}
					}
				}
			}
		}
		
		return true;
	}
	
	//Private TextFields Document  class to handle the data validation
	private class FieldsValidationDocument extends BBasicDocument 
	{

		// The valid character set
		private String validCharsRegularExp;
		/**
		 * Optional limits, where null turns a check off. Every use in this dialog goes through the
		 * two-argument constructor, so only the pattern applies here.
		 */
		private Integer validStringlength = null;
		private Long minVal = null;
		private Long maxVal = null;
		
		// Constructor
		public FieldsValidationDocument(BTextField textField, String validCharsRegularExp) {
			
			super(textField);
			// The pattern is kept and tested later by isValid on each change of text.
			this.validCharsRegularExp = validCharsRegularExp;			
		}	
		
		public FieldsValidationDocument(BTextField textField, String validCharsRegularExp, int validStringlength) {
			
			this(textField, validCharsRegularExp);
			this.validStringlength = validStringlength;			
		}

		public FieldsValidationDocument(BTextField textField, String validCharsRegularExp, long minVal, long maxVal) {
			
			this(textField, validCharsRegularExp);
			this.minVal = minVal;
			this.maxVal = maxVal;
		}
		
		// Test whether the data supplied is valid
		public boolean isValid(String data)
        {
			// With a null or empty pattern, every input is refused.
			if (this.validCharsRegularExp == null || this.validCharsRegularExp.length() == 0)
				return false;
			// Accept no data
            if(data != null && data.length() != 0)
            {
                // Builds the text one character at a time and tests each prefix. With the name
                // pattern, "a1" passes because "a" and then "a1" match, while "1a" fails at "1"
                // and "-" fails at once.
                int size = data.length();
                String newValue = "";

                for (int i = 0; i < size; i++)
				{
					newValue += data.charAt(i);
					if (!Pattern.matches(this.validCharsRegularExp, newValue))
						return false;
					// This compares the full length, not the prefix, so text longer than the limit
					// fails on the first pass.
					if (validStringlength != null && size > validStringlength)
						return false;
					// The range checks also apply to each prefix as it is built.
					if (minVal != null && isLessThanMinimumValue(newValue))
						return false;
					if (maxVal != null && isGreaterThanMaximumValue(newValue))
						return false;
				}
				
            }

            return true;
        }
		
		private boolean isLessThanMinimumValue(String data) {
			boolean retVal = false;
			try {
				// Anything Long.parseLong cannot read as a base-10 number, such as text with
				// letters, lands in the catch and counts as below the minimum.
				long value = Long.parseLong(data);
				if (value < minVal) {
					retVal = true;
				}
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				retVal = true;
			}

			return retVal;
		}
		
		private boolean isGreaterThanMaximumValue(String data) {
			boolean retVal = false;
			try {
				// As with the minimum check, text that cannot be parsed is logged and counts as
				// above the maximum.
				long value = Long.parseLong(data);
				if (value > maxVal) {
					retVal = true;
				}
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				retVal = true;
			}
			
			return retVal;
		}
	}
}
