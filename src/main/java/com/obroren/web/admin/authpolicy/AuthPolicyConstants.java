/*
 * Holds the fixed English text that the authentication policy admin screens show: button labels,
 * dialog and tab titles, tooltips, option values, confirmations and error messages. Every member
 * is a public static final String. Several values are built from earlier ones, such as the "All"
 * option lists and the blank-field messages, so editing a base label also changes the strings
 * built on it. Because each value is a constant expression, classes that read these fields embed
 * the text and must be rebuilt after a value here changes.
 */
package com.obroren.web.admin.authpolicy;

/**
 * The class is final and has only static members, so its fields are read as
 * AuthPolicyConstants.NAME without creating an instance.
 */
public final class AuthPolicyConstants {

	public static final String ADD = "Add";

	/**
	 * The trailing dots on this field, ADD_DIALOG and BROWSE_SWITCH are part of the text, so these
	 * values differ from plain labels such as ADD.
	 */
	public static final String EDIT_DIALOG = "Edit...";

	public static final String ADD_DIALOG = "Add...";

	public static final String BROWSE_SWITCH = "Browse...";

	public static final String DELETE = "Delete";

	public static final String DELETEALL = "Delete All";

	public static final String DISTRIBUTE_DIALOG = "Distribute Policy ...";

	public static final String ACCEPT_DISTRIBUTION = "Accept Distribution";

	public static final String REJECT_DISTRIBUTION = "Reject Distribution";

	public static final String DISTRIBUTE_BTN_TOOLTIP = "Distribute Authentication Policy";

	public static final String REJECT_DISTRIBUTION_CONFIRM = "Do you want to set Distribution to Local";

	public static final String REJECT = "Reject";

	public static final String ACCEPT = "Accept";

	public static final String AUTH_PROTOCOL = "Authentication Type";

	public static final String ALL = "All";

	public static final String FCAP = "FCAP";

	public static final String DHCHAP = "DHCHAP";

	/**
	 * Evaluates to "FCAP, DHCHAP". FCAP and DHCHAP must stay declared above this line, because a
	 * static field initializer may not read a later field by its simple name.
	 */
	public static final String PROTOCOL_ALL = FCAP + ", " + DHCHAP;

	public static final String DHGROUP_TYPE = "DH-Group Type";

	/**
	 * Written as a single literal with commas and no spaces, so its separators differ in
	 * whitespace from the ", " used to build PROTOCOL_ALL and H_ALL.
	 */
	public static final String DHGROUP_ALL = "0,1,2,3,4";

	public static final String SWITCH_AUTH_MODE = "Switch Authentication Policy Mode";

	public static final String DEVICE_AUTH_MODE = "Device Authentication Policy Mode";

	public static final String PASSIVE = "Passive";

	public static final String ACTIVE = "Active";

	public static final String OFF = "Off";

	public static final String ON = "On";

	public static final String SHA1 = "SHA1";

	public static final String MD5 = "MD5";

	/**
	 * Evaluates to "SHA1, MD5" and is built the same way as PROTOCOL_ALL, so renaming SHA1 or MD5
	 * changes this list too.
	 */
	public static final String H_ALL = SHA1 + ", " + MD5;

	public static final String HASH_TYPE = "Hash Type";

	public static final String SWITCH_WWN = "Switch WWN";

	public static final String SWITCH_NAME = "Switch Name";

	public static final String DOMAINID = "Domain ID";

	public static final String SW_NAME_WWN_DOMAIN = "Switch or HBA WWN / Name / Domain ID";

	public static final String PEER_SECRET = "Peer Secret";

	public static final String CONF_PEER_SECRET = "Confirm Peer Secret";

	public static final String LOCAL_SECRET = "Local Secret";

	public static final String CONF_LOCAL_SECRET = "Confirm Local Secret";

	public static final String ERROR = "Error";

	public static final String WARNING = "Warning";

	/**
	 * The embedded newline puts the two sentences on separate lines wherever the message is shown
	 * as multi-line text; LOCAL_SECRET_ERROR_MSG below has the same shape.
	 */
	public static final String PEER_SECRET_ERROR_MSG = "Peer Secret confirmation failed.\n"
			+ "Peer Secrets do not match.";

	public static final String LOCAL_SECRET_ERROR_MSG = "Local Secret confirmation failed.\n"
			+ "Local Secrets do not match.";

	public static final String PEER_LOCAL_SECRET_MATCH_MSG = "Keeping same peer and local secrets can compromise the security of your network.";


	/**
	 * The 8 and 40 character limits appear only as text, here and in the four secret field
	 * tooltips. Nothing in this class enforces them, so changing the limits means editing all five
	 * strings.
	 */
	public static final String SECRET_LENGTH_ERRMSG = "Secret keys must be a minimum of 8 characters and maximum of 40 characters.";


	/**
	 * This message is written out in full rather than built from SW_NAME_WWN_DOMAIN, so a change
	 * to that label is not picked up here.
	 */
	public static final String SWITCH_ID_MISSING_MSG = "Switch or HBA WWN / Name /Domain ID "
			+ "field can't be left blank";
	
	/**
	 * Evaluates to "Peer Secret field can't be left blank". The three messages that follow use the
	 * same pattern with their own field labels, so they track any rename of those labels.
	 */
	public static final String PEER_MISSING_MSG = PEER_SECRET + " " + "field can't be left blank";


	public static final String CONFPEER_MISSING_MSG = CONF_PEER_SECRET + " " + "field can't be left blank";


	public static final String LOCAL_MISSING_MSG = LOCAL_SECRET + " " + "field can't be left blank";	 

	public static final String CONFLOCAL_MISSING_MSG = CONF_LOCAL_SECRET
			+ " " + "field can't be left blank";


	public static final String KEY_DELETE_FAIL_ERRMSG = "Failed to delete Secret key(s)";

	public static final String KEY_DELETEALL_FAIL_ERRMSG = "Failed to delete all Secret keys";

	public static final String KEY_ALREADY_EXISTS_ERRMSG = "The added Switch or HBA WWN / DomainID / Name already exists.";

	public static final String NO_KEYS_TO_SAVE_ERRMSG = "No keys are added to save to switch";

	public static final String INVALID_SWITCH_ID = "Invalid Switch or HBA WWN / DomainID / Name.";

	public static final String SELECT_ONE_WWN = "Please select a switch from the list";

	public static final String SELECT_ONE_SWITCH = "Please select at least one switch from the list";
	
	
	//Config. Pane tool-tips	
	public static final String AUTH_TYPE_TOOLTIP = "Configure Authentication Type";

	public static final String GROUP_TYPE_TOOLTIP = "Configure DH-Group Type";

	public static final String SWITCH_MODE_TOOLTIP = "Configure Switch Authentication Policy";

	public static final String DEVICE_MODE_TOOLTIP = "Configure Device Authentication Policy";

	public static final String HASH_MODE_TOOLTIP = "Configure Hash Authentication Policy";
	
	
	//Switch Selection Dialog tool-tips	
	public static final String BROWSE_BTN_TOOLTIP = "Browse all switches in Fabric";

	public static final String SWITCH_ID_FLD_TOOLTIP = "Enter Switch or HBA WWN / Name / Domain ID";
	
	
	//Secret Key Tab tool-tips
	public static final String PEERSECRET_FLD_TOOLTIP = "Enter Peer Secret. Minimum 8 characters and Maximum 40 Characters";
	
	public static final String LOCALSECRET_FLD_TOOLTIP = "Enter Local Secret. Minimum 8 characters and Maximum 40 Characters";
	
	public static final String CONF_PEERSECRET_FLD_TOOLTIP = "Confirm Peer Secret. Minimum 8 characters and Maximum 40 Characters";
	
	public static final String CONF_LOCALSECRET_FLD_TOOLTIP = "Confirm Local Secret. Minimum 8 characters and Maximum 40 Characters";

	public static final String DIALOG_ADD_BTN_TOOLTIP = "Add key to the table";
	
	public static final String DIALOG_DELETE_BTN_TOOLTIP = "Delete key from the table";
	
	
	//Auth. Policy Tab names and tool-tips
	public static final String CHANGE = "Change";
	
	public static final String CHANGED ="Changed";
	
	public static final String FROM = "From";
	
	public static final String TO = "To";

	public static final String CONFIRM = "Confirmation";
	
	public static final String AUTH_TAB_NAME = "Authentication";
	
	public static final String AUTH_TAB_TOOLTIP = "Configure Authentication Policy settings and Shared Secret keys settings";
	
	public static final String AUTHPOLICY_SUBTAB_NAME = "Authentication Policy";
	
	public static final String SECRETKEY_SUBTAB_NAME = "Shared Secret Keys";
	
	public static final String AUTHPOLICY_SUBTAB_TITLE = "Authentication Policy Settings";
	
	/**
	 * Evaluates to "View and Configure Authentication Policy Settings". AUTH_POLICY_SETTING holds
	 * the same words as a separate literal, so renaming the subtab title does not change it.
	 */
	public static final String AUTHPOLICY_SUBTAB_TOOLTIP = "View and Configure " + AUTHPOLICY_SUBTAB_TITLE;
	
	public static final String SECRETKEY_SUBTAB_TOOLTIP = "View and Configure Shared Secret Key Pairs";
	
	//Apply button Messages
	public static final String NO_CHANGES_SENT = "No changes sent to Switch.";
	
	public static final String CHANGES_SAVED = "Changes saved to switch.";

	/**
	 * Ends with a newline, so any text appended to it begins on a new line.
	 */
	public static final String SAVE_CHANGES_CONFIRM = "You are about to make the following change(s):\n";
	

	//Contents of Auth. Policy Pane
	public static final String AUTH_POLICY_CONFIG = "Configure Authentication Policy";
	
	public static final String AUTH_POLICY_SETTING = "Authentication Policy Settings";
	
	
	//Contents of Auth. Policy Tab Panes
	public static final String LOADING_FABRIC_INFO = "Loading Fabric Information...";

	public static final String DISTRIBUTE_DIALOG_TITLE = "Distribute Authentication Policy";

	public static final String ADD_KEY_DIALOG_TITLE = "Add Shared Secret Keys";

	public static final String EDIT_KEY_DIALOG_TITLE = "Edit Shared Secret Key";

	public static final String BROWSE_DIALOG_TITLE = "Browse Switches in Fabric";

	/**
	 * The HTML tags are part of the value. The two literals join into one string with no extra
	 * space; the space between the words comes from the end of the first literal.
	 */
	public static final String DISTRIBUTE_TOALL_CHKBOX_TITLE = "<HTML>Distribute to all Authentication policy supported " + "switches in Fabric</HTML>";

	public static final String DISTRIBUTE_TOALL_CHKBOX_TOOTIP = "Select to distribute to all Authentication policy supported switches in Fabric" ;

	public static final String SWITCH_FOR_SELECT = "Switches for Selection";

	public static final String KEY_DELETE_CONFIRM = "Are you sure that you want to delete the selected secret key(s)?";

	public static final String KEY_DELETEALL_CONFIRM = "Are you sure that you want to delete all the secret keys?";
	
	public static final String ADD_KEY_BTN_TOOLTIP = "Add key pairs";
	
	public static final String EDIT_KEY_BTN_TOOLTIP = "Edit key pair";
	
	public static final String DELETE_KEY_BTN_TOOLTIP = "Delete key pairs";
	
	public static final String DELETEALL_KEY_BTN_TOOLTIP = "Delete All key pairs";

	/**
	 * Both mode warnings contain an inner newline and end with one, so each shows on separate
	 * lines, and any text placed after it starts on a fresh line.
	 */
	public static final String DEVICE_MODE_WARNING = "Warning: Activating the authentication policy requires DH-CHAP secrets on both switch and device." +
			"\nOtherwise, the F-port will be disabled during next F-port bring-up.\n";

	public static final String SWITCH_MODE_WARNING = "Warning: Activating the authentication policy requires either DH-CHAP secrets or PKI certificates" +
			"\ndepending on the protocol selected. Otherwise, ISLs will be segmented during next E-port bring-up.\n";

	
}
