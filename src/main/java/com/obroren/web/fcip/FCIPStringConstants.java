/*
 * Holds the fixed texts and limits shared by the FCIP configuration screens: button captions and
 * tooltips, dialog and step titles, field labels, validation, warning and help messages, and a few
 * numeric bounds such as per-port interface and route counts and the MTU range. All members are
 * static, and the one method, getWarningMessage, builds a multi-line notice around a
 * caller-supplied object name. Final fields set from literals or from other such constants are
 * compile-time constants, so Java copies their values into every class that reads them, and
 * changing one means rebuilding those classes. Fields declared without final are read at run time
 * instead and can be reassigned by any code.
 */
package com.obroren.web.fcip;

/**
 * This class is to hold common String constants for different packages in
 * FCIP.
 */
public class FCIPStringConstants {

	/** Number of virtual interfaces under one gigabit ethernet port. */
	public final static int INTERFACE_COUNT = 8;

	/** Number of routes under one gigabit ethernet port. */
	public final static int IPROUTE_COUNT = 32;

	/**
	 * OK_BUTTON and REFRESH_BUTTON are plain captions with no HTML markup, so unlike ADD_BUTTON
	 * and the other HTML-wrapped captions, no letter in them is underlined.
	 */
	public static final String OK_BUTTON = "Ok";
	public static final String REFRESH_BUTTON = "Refresh";

	/**
	 * Cancel button text.
	 */
	public static final String CANCEL_BUTTON = "Cancel";

	/**
	 * Close button text.
	 */
	public static final String CLOSE_BUTTON = "Close";

	/**
	 * GE port label text.
	 */
	public static final String GE_PORT_LABEL = "GE Port";

	public static final String WINDOW_ERROR_TITLE = "Error";

	/**
	 * Generic required-field message; the field-specific wording is in the MSG_IPINTERFACE_ and
	 * MSG_IPROUTE_ constants further down.
	 */
	public final static String MSG_VALIDATION_TEXT = "Please enter all fields.";

	/**
	 * The spaced dots are part of the literal, so the ellipsis shows with gaps wherever this text
	 * appears.
	 */
	public static final String LOADING_MSG = "Launching GigE Port Configuration Wizard . . .";

	/**
	 * Add button text.
	 */
	public final static String ADD_BUTTON = "<html>" + "&nbsp;"
			+ "<u>A</u>dd" + "&nbsp;</html>";

	/**
	 * DIALOG_ADD_BUTTON, DIALOG_EDIT_BUTTON and DIALOG_DELETE_BUTTON hold the plain words that
	 * ADD_BUTTON, EDIT_BUTTON and DELETE_BUTTON wrap in HTML. A Swing label or button whose text
	 * begins with <html> renders the markup, so the wrapped versions show an underlined first
	 * letter and one non-breaking space of padding on each side. The plain versions show neither.
	 */
	public final static String DIALOG_ADD_BUTTON = "Add";

	public final static String DIALOG_EDIT_BUTTON = "Edit";

	public final static String DIALOG_DELETE_BUTTON = "Delete";

	/**
	 * Edit button text.
	 */
	public final static String EDIT_BUTTON = "<html>" + "&nbsp;" + "<u>E</u>dit"
			+ "&nbsp;</html>";

	/**
	 * Delete button text.
	 */
	public final static String DELETE_BUTTON = "<html>" + "&nbsp;"
			+ "<u>D</u>elete" + "&nbsp;</html>";

	/**
	 * Verify button text.
	 */
	public final static String VERIFY_BUTTON = "Verify";

	/**
	 * ADD_INTERFACE_BUTTON_TOOLTIP holds the same words as IPINTERFACE_DIALOG_TITLE_ADD and
	 * AddInterfaceTip_Text, but they are separate constants, so rewording one leaves the others
	 * unchanged.
	 */
	public static final String ADD_INTERFACE_BUTTON_TOOLTIP = "Add IP Interface";

	public static final String EDIT_INTERFACE_BUTTON_TOOLTIP = "Edit IP Interface";

	public static final String DELETE_INTERFACE_BUTTON_TOOLTIP = "Delete IP Interface";

	public static final String VERIFY_INTERFACE_BUTTON_TOOLTIP = "Verify IP Interface";

	/**
	 * The route tooltips follow the same pattern as the interface ones above, but the route group
	 * has only add, edit and delete.
	 */
	public static final String ADD_ROUTE_BUTTON_TOOLTIP = "Add IP Route";

	public static final String EDIT_ROUTE_BUTTON_TOOLTIP = "Edit IP Route";

	public static final String DELETE_ROUTE_BUTTON_TOOLTIP = "Delete IP Route";

	/**
	 * The text stops before the object and has no trailing space or question mark, so anything
	 * joined to it must bring its own leading space and punctuation.
	 */
	public static final String MSG_ROW_DELETE = "Are you sure you want to delete";

	/**
	 * VIEW_DETAILS is the short caption, and VIEW_DETAILS_TOOLTIP is the longer hover text that
	 * refers to the selected GigE port.
	 */
	public static final String VIEW_DETAILS = "View Details";
	
	public static final String VIEW_DETAILS_TOOLTIP = "View Details for the selected GigE Port";
	
	/**
	 * The captions from here to PERSISTENT_DISABLE_PORT pair with the tooltips that follow them.
	 */
	public static final String EDIT_CONFIGURATION_BUTTON = "Edit Configuration";
	
	public static final String CONFIGURE_BUTTON = "Configure";
	
	public static final String ENABLE_PORT = "Enable Port";
	
	public static final String DISABLE_PORT = "Disable Port";
	
	public static final String PERSISTENT_ENABLE_PORT = "Persistent Enable";
	
	public static final String PERSISTENT_DISABLE_PORT = "Persistent Disable";
	
	/**
	 * Each tooltip from here to DISABLE_PORT_TOOLTIP is the same string as its caption above, and
	 * only the persistent pair adds the word Port. Equal strings compare equal with String.equals
	 * even though they are separate constants.
	 */
	public static final String EDIT_CONFIGURATION_BUTTON_TOOLTIP = "Edit Configuration";
	
	public static final String CONFIGURE_BUTTON_TOOLTIP = "Configure";
	
	public static final String ENABLE_PORT_TOOLTIP = "Enable Port";
	
	public static final String DISABLE_PORT_TOOLTIP = "Disable Port";
	
	
	public static final String PERSISTENT_ENABLE_PORT_TOOLTIP = "Persistent Enable Port";
	
	public static final String PERSISTENT_DISABLE_PORT_TOOLTIP = "Persistent Disable Port";
	
	/**
	 * MTU_SIZE_MIN and MTU_SIZE_MAX bound the MTU range, and DEFAULT_MTU_SIZE equals the maximum,
	 * so the default sits at the top of that range. Both bounds feed MTU_SIZE_MSG and
	 * MTU_SIZE_VALID_RANGE. Classes compiled against the old values keep the old numbers until
	 * they are rebuilt.
	 */
	public static final int MTU_SIZE_MAX = 1500;
	
	public static final int MTU_SIZE_MIN = 1260;
	
	public static final int DEFAULT_MTU_SIZE = 1500;

	/**
	 * The joining happens at compile time, and with bounds 1260 and 1500 the text is "MTU Size is
	 * not valid. (Range: 1260 - 1500)".
	 */
	public final static String MTU_SIZE_MSG = "MTU Size is not valid. (Range: " + MTU_SIZE_MIN + " - " + MTU_SIZE_MAX + ")";
	
	/**
	 * With the current bounds this yields "(1260 -1500)", with " -" between the numbers as written
	 * here.
	 */
	public static final String MTU_SIZE_VALID_RANGE = "(" + MTU_SIZE_MIN + " -" + MTU_SIZE_MAX + ")";
	
	/**
	 * Combination constants used in the interfaces
	 */
	public static final String PORT_NO = "Port Number";
	/**
	 * PORT_TYPE through INBAND_MGMT_PORT_STATUS continue the display labels started by PORT_NO,
	 * one human-readable name per port attribute.
	 */
	public static final String PORT_TYPE = "Port Type";
	public static final String PORT_PROTOCOL = "Port Protocol";
	public static final String PORT_STATUS = "Port Status";
	public static final String PORT_STATE = "Port State";
	public static final String SLOT_NUMBER = "Slot Number";
	public static final String LICENSED = "Licensed";
	public static final String MAC_ADDRESS = "MAC Address";
	public static final String INBAND_MGMT_PORT_STATUS = "Inband Management Status";

	public static final String GIGE_MODE = "Mode";
	/**
	 * The unit Gb/s is part of the label text itself.
	 */
	public static final String SPEED = "Speed(Gb/s)";
	
	/**
	 * Chart
	 */
	public static final String SHOW_DELTAS = "Show Deltas";
	
	/**
	 * The alternative to SHOW_DELTAS, giving the chart's two display choices.
	 */
	public static final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";

	/**
	 * IP Interface strings
	 */
	public final static String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";

	/**
	 * Title for editing an interface; IPINTERFACE_DIALOG_TITLE_ADD is the title for adding one.
	 */
	public final static String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";

	public final static String IPINTERFACE_LABEL = "IP Interface";

	/**
	 * IPINTERFACE_IPADDRESS_LABEL, IPINTERFACE_SUBNET_MASK_LABEL and MUT_SIZE_LABEL start with a
	 * space that is part of the shown text. The route labels further down have no leading space.
	 */
	public final static String IPINTERFACE_IPADDRESS_LABEL = " IP Address";

	public final static String IPINTERFACE_SUBNET_MASK_LABEL = " Subnet Mask(IPv4) or Prefix(IPv6)";

	public final static String MUT_SIZE_LABEL = " MTU Size";

	/**
	 * Per-field validation texts for the interface dialog, one for each of the three labelled
	 * fields above.
	 */
	public final static String MSG_IPINTERFACE_IPADDRESS_VALIDATION_TEXT = "Please enter correct IP Address.";

	public final static String MSG_IPINTERFACE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask(IPv4) or Prefix(IPv6).";
	
	public final static String MSG_IPINTERFACE_MUT_SIZE_VALIDATION_TEXT = "Please enter correct MUT Size value.";

	/**
	 * MSG_IPINTERFACE_EDIT asks for a selection, while MSG_IPINTERFACE_EMPTY and
	 * MSG_IPINTERFACE_MULTIPLE word the zero-row and many-row cases.
	 */
	public final static String MSG_IPINTERFACE_EDIT = "Please select IP Interface in the table.";

	public final static String MSG_IPINTERFACE_EMPTY = "No IP Interface";

	public final static String MSG_IPINTERFACE_MULTIPLE = "Multiple IP Interfaces selected";

	public final static String MSG_CHECK_IPINTERFACE_ADD_1 = "IP Interface having IP Address ";

	public final static String MSG_CHECK_IPINTERFACE_ADD_2 = " already exists.";

	/**
	 * IP Route strings
	 */
	public final static String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";

	public final static String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";

	/**
	 * Unlike the interface labels above, the route labels have no leading space.
	 */
	public final static String IPROUTE_DESTINATION_IP_LABEL = "Destination IP";

	public final static String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask(IPv4) or Prefix(IPv6)";

	public final static String IPROUTE_GATEWAY_IP_LABEL = "Gateway IP";

	public final static String IPROUTE_METRIC_LABEL = "Metric";
	
	/**
	 * Route counterparts of the interface selection messages: no selection, empty table, and more
	 * than one row.
	 */
	public final static String MSG_IPROUTE_EDIT = "Please select IP Route in the table.";

	public final static String MSG_IPROUTE_EMPTY = "No IP Route";

	public final static String MSG_IPROUTE_MULTIPLE = "Multiple IP Route selected";

	/**
	 * Per-field validation texts for the four route fields labelled above.
	 */
	public final static String MSG_IPROUTE_DESTINATIONIP_VALIDATION_TEXT = "Please enter correct Destination IP.";

	public final static String MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask(IPv4) or Prefix(IPv6).";

	public final static String MSG_IPROUTE_GATEWAY_IP_VALIDATION_TEXT = "Please enter correct Gateway IP.";

	public final static String MSG_IPROUTE_METRICS_VALIDATION_TEXT = "Please enter correct Metrics value.";

	public final static String MSG_CHECK_IPROUTE_ADD_1 = "IP Route having destination IP Address ";

	public final static String MSG_CHECK_IPROUTE_ADD_2 = " already exists.";

	/**
	 * The same two-part pattern for tunnels; with id 3 the result is "FCIP Tunnel having tunnel id
	 * 3 already exists."
	 */
	public final static String MSG_CHECK_FCIPTUNNEL_ADD_1 = "FCIP Tunnel having tunnel id ";

	public final static String MSG_CHECK_FCIPTUNNEL_ADD_2 = " already exists.";

	/**
	 * New button text.
	 */
	public final static String NEW_BUTTON = "<html>" + "&nbsp;"
			+ "<u>N</u>ew" + "&nbsp;</html>";

	/**
	 * Go to FCIP Port button text.
	 */
	public final static String EDIT_FCIP_PORT_BUTTON = "<html>" + "&nbsp;"
			+ "<u>G</u>o to FCIP Port" + "&nbsp;</html>";

	/**
	 * FCIP warning message to inform user of the removing/adding behavior.
	 */
	public static String getWarningMessage(String object) {
		// Builds the notice in a StringBuilder and inserts object twice, once after "existing "
		// and once before " manually". A null object is appended as the text null, as
		// StringBuilder does. For object "IP Route", the first line reads "Web Tools implements
		// EDIT operation for existing IP Route by first deleting it and then recreating it with ".
		StringBuilder sb = new StringBuilder();
		sb.append("Web Tools implements EDIT operation for existing ").append(
				object).append(" by first deleting it and then recreating it with ");
		// The newlines placed here and in the later appends split the result into four lines. The
		// break after "with " leaves a trailing space at the end of the first line.
		sb.append("\nyour new requested parameters.\n");
		sb.append("If your requested parameters are rejected by the switch as invalid ");
		sb.append("(for example, invalid Subnet Mask(IPv4) or Prefix(IPv6)) then the recreate \n");
		// The second insertion of object closes the final sentence, so the same name appears in
		// both the first and the last line of the notice.
		sb.append("operation will fail and if this happens you may have to create a new ").append(
				object).append(" manually to replace the one that was deleted.");
		// A new String is built on every call, so repeated calls return equal but separate
		// objects.
		return sb.toString();
	}

	/** Default MTU warning message in 
         *  FCIP Tunnel creation dialogs 
         */
        public static String mtuWarningMsg = "You are trying to configure MTU size " +
                        "greater than 1500.\nPlease make sure that all devices in your " +
                        "IP network can support Max Ethernet Size frames";

	/**
	 * String Constants related to Advanced Port and Tunnel
	 * Configuration Wizard
	 */
	public static final String FCIPPortCfgDialog_Title_Name = "Configure Virtual FC Port";
	/**
	 * Ends with " : " so a port type value can be appended directly after it.
	 */
	public static final String AllowPort_Label_Name = "Selected Port Type : ";
	public static final String BasicParams_Panel_Name = "Basic Parameters";
	public static final String PortName_Label_Name = "Port Name";
	public static final String Port_Label_Name = "Port";
	
	/**
	 * Advanced Settings dialog related String constants
	 */
	public static final String AdvFCIPTunnelCfgDialog_Title_Name = "Advanced FCIP Tunnel Settings";
	/**
	 * The parenthetical is inside the string, so it appears as part of the panel title.
	 */
	public static final String Transm_Panel_Name = "Transmission Settings (need to match remote settings)";
	public static final String Compress_Label_Name = "Compression";
    /**
     * Each info text ends with two newlines, and the \n\n pairs inside separate paragraphs when
     * the text is shown across several lines.
     */
    public static final String Compress_Info_Msg = "Compression feature is per tunnel feature that allows the " + 
                                               "FC data frames to be compressed before they send over the " + 
                                               "tunnel as FCIP frames. This feature is optional and by default " + 
                                               "is disabled.\n\n Both ends of tunnel must be identically " +
                                               "configured for Compression.\n\n" ;
    public static final String Fastwrite_Label_Name = "FastWrite";
    /**
     * Built from literal pieces joined at compile time; each piece supplies its own trailing
     * space, so any rewording must keep those spaces or words will run together.
     */
    public static final String Fastwrite_Info_Msg = "FastWrite feature reduces the number of round-trip " +
                                                "times required to complete a Write IO and waits " + 
                                                "It will work on FCR frames as well as on regular FC " +
                                                "frames., but not for FCIP frames.\n\n" +
                                                "Both ends of tunnel must be identically configured " +
                                                "for FastWrite.\n\n" ;
    public static final String Tapepipe_Label_Name = "Tape Pipelining";
    /**
     * The last paragraph states the FastWrite dependency, and Disallow_TapePipe_NoFastWrite_Msg
     * further down holds the matching refusal text.
     */
    public static final String Tapepipe_Info_Msg = "Tape Pipelining is also known as Tape Write " +
                                               "Acceleration which accelerates the Writes to Tape from " +
                                               "host.It reduces the number of round-trip-time delays that " +
                                               "the server must wait while writing to tape. In the case of " +
                                               "Tape Pipelining, the FCIP ports act as a tape device and " +
                                               "server. IO requests are initiated and acknowledged locally " +
                                               "at both end of the link.\n\n" +
                                               " Both ends of tunnel must be identically configured for " +
                                               "Tape Pipelining.\n\n" +
                                               "The FCIP FastWrite feature must be enabled for Tape " +
                                               "Pipelining to work.\n\n" ;
    
    /**
     * FastWrite_Warn_Text and TapePipe_Warn_Text share the same structure and differ only in the
     * feature named.
     */
    public static final String FastWrite_Warn_Text =  "The FastWrite feature is incompatible with multiple " + 
                                                 "equal cost paths.\n\n" +
                                                 "Users need to ensure that there are no multiple equal " +
                                                 "cost paths in your fabric before continuing."; 
    public static final String TapePipe_Warn_Text = "The Tape Pipelining feature is incompatible with multiple " + 
                                                "equal cost paths.\n\n" +
                                                "Users need to ensure that there are no multiple equal " +
                                                "cost paths in your fabric before continuing.";
    public static final String Security_Panel_Name = "Security Settings";
    public static final String RemoteWWN_Label_Name = "Restrict remote side to switch with WWN";
    public static final String SecurityMatch_Msg = "(IKE and IPSec policy content must match with remote settings)";
    /**
     * IKEPolicy_Label_Name and IPSecPolicy_Label_Name label policy numbers, while IKE_Label_Name
     * and IPSec_Label_Name further down are shorter labels for the same policies in the parameters
     * table.
     */
    public static final String IKEPolicy_Label_Name = "IKE Policy Number";
    public static final String IPSecPolicy_Label_Name = "IPSec Policy Number";
    public static final String SharedKey_Label_Name = "Preshared Key";
    public static final String ViewPolicy_Btn_Name = "View Policies";
    /**
     * VerifySuccess_Msg and VerifyFail_Msg differ in both name and wording from Verify_Success_Msg
     * and Verify_Failed_Msg further down, so they are two separate sets of verification texts.
     */
    public static final String VerifySuccess_Msg = "Verification Successfully";
    public static final String VerifyFail_Msg = "Verification Failed";
    public static final String OutputLabel_Name = "Output of Verification Tests";
    public static final String Info_Btn_Name = "Info";
    
    /**
     * Add_Action_Name, Edit_Action_Name and Delete_Action_Name hold the same strings as
     * DIALOG_ADD_BUTTON, DIALOG_EDIT_BUTTON and DIALOG_DELETE_BUTTON, so String.equals cannot tell
     * them apart.
     */
    public static final String Add_Action_Name = "Add";
    public static final String Edit_Action_Name = "Edit";
    public static final String Delete_Action_Name = "Delete";
    public static final String Verify_Action_Name = "Verify";
    public static final String Update_Action_Name = "Update";
    public static final String BasicVerify_Action_Name = "BasicVerify";
    /**
     * Contains a bare ampersand, which Swing shows as written in plain text but which would need
     * &amp; if the text were wrapped in <html> like ADD_BUTTON.
     */
    public static final String AddNClose_Action_Name = "Add & Close";
    
    
    
	/**
	 * String Constants related to FCIP Configuration Dialogs
	 */
	public static final String FCIPWizard_Cancel_Msg = "Are you sure you want to cancel the operation?";
	
	public static final String CfgGigE_Title_Name = "Configure GigE Port and FCIP Tunnel";
	
	public static final String FCIPConfirmStep_TitleMsg = "Confirmation";
	/**
	 * The \n puts the Next-button note on its own line below the review sentence.
	 */
	public static final String FCIPConfirmStep_StepSummaryMsg = "Review the FCIP configuration information from summary.\nClicking Next button will save changed configuration to the switch.";
	/**
	 * Three sentences joined at compile time into a single line with no newline.
	 */
	public static final String FCIPConfirmStep_WarningMsg = "FCIP configuration is a disruptive process. " +
			"Data traffic and FCIP tunnel may be interrupted as a result of configuration change on the switch. " +
			"It may cause the extended fabric segment because of the FCIP tunnel disruption";
	
	/**
	 * SummaryTableName, InterfaceTableName, RouteTableName and TunnelTableName name the four
	 * tables of configuration data.
	 */
	public static final String SummaryTableName = "Summary";
	
	// IP Interfaces
	public static final String InterfaceTableName = "IP Interfaces";
		
	//routes
	public static final String RouteTableName = "IP Routes";
	
	//tunnels
	public static final String TunnelTableName = "FCIP Tunnels";
	

	/**
	 * String Constants related to FCIPOverviewStep
	 */
	public static String FCIPOverviewStep_Title_Msg = "Overview";
    /**
     * FCIPOverviewStep_Title_Msg is declared without final, so it is read at run time and can be
     * reassigned. The overview texts from here on are final.
     */
    public static final String FCIPOverviewStep_StepSummary_Msg = "This wizard will guide you through FCIP configuration. " +
    		"It has some provisioning functions that can help you to configure FCIP parameters consistently.";
    public static final String FCIPOverviewStep_StepTask_Msg = "The following tasks will be conducted:";
    /**
     * Task texts for the overview list: port enabling, interfaces, routes, and tunnels.
     */
    public static final String EnablePortTask_Msg = "Automatically enable the selected GigE port if it has not yet been configured.";
    public static final String InterfaceTask_Msg = "Configure IP interfaces on the GigE port, which will be used by FCIP tunnel";
    public static final String RouteTask_Msg = "Configure IP routes on the GigE port for the destination IP addresses. " +
    		"Default routes are created automatically; additional routes can be added if desired";
    public static final String TunnelTask_Msg = "Perform local configuration for FCIP tunnels based on locally defined IP interfaces, and suggest corresponding remote configuration parameters.";
    /**
     * The \n\n pairs split the commit explanation into three paragraphs.
     */
    public static final String CommitAction_Msg = "FCIP Tunnel configurations will commit to switch at the final step. " +
    		"IP Interface and IP Route configurations can commit in their step.\n\n" +
    		"When you use the verification functions, wizard may set some configurations temporarily to the switch " +
    		"and reverse changes after then.";
    public static final String FCIPOverviewStep_Warning_Msg = "FCIP configuration is a disruptive process. " +
    		"The data traffic and link through the GigE port/FCIP tunnel may be interrupted as the result of editing actions.";
    /**
     * EnablePort_Msg asks a yes/no question, while InvalidPortStatus_Msg states the same condition
     * as a plain report.
     */
    public static final String EnablePort_Msg = "Working GigE port is not persistent enabled yet.\nDo you want to persistent enable the port?";
    public static final String InvalidPortStatus_Msg = "Working port is not in proper status.\nIt is not persistent enabled.";
    
    /**
	 * String Constants related to FCIPReportStep
	 */
    public static final String FCIPReportStep_TitleMsg = "Report";
	/**
	 * The \n puts the Finish-button note on its own line.
	 */
	public static final String FCIPReportStep_StepSummaryMsg = "Review the FCIP configuration results from report. \nClicking Finish button will close the wizard.";
    
	/**
	 * String Constants related to FCIPTunnelCfgStep
	 */
	public static final String FCIPTunnelCfgStep_Title_Msg = "Configure FCIP Tunnels";
	/**
	 * Tunnel tooltips, parallel to the interface and route tip texts below.
	 */
	public static final String AddTunnelTip_Text = "Add FCIP Tunnel";
	public static final String EditTunnelTip_Text = "Edit FCIP Tunnel";
	public static final String DeleteTunnelTip_Text = "Delete FCIP Tunnel";
	public static final String VerifyTunnelTip_Text = "Verify FCIP Tunnel";
	/**
	 * The limit of 8 is written into the text as a literal, and no constant feeds it.
	 */
	public static final String FCIPTunnelCfgStep_StepSummary_Msg = "You can configure up to 8 FCIP tunnels per GigE port.";
	public static final String FCIPTunnelCfgStep_StepTask_Msg = "The following table lists FCIP Tunnels.";
	public static final String FCIPTunnelCfgStep_Warning_Msg = "Editing an existing tunnel may cause the " +
			"extended fabric to segment because of the disruption of the FCIP tunnel.";
	
	/**
	 * String Constants related to IPInterfaceCfgStep
	 */
	public static String IPInterfaceCfgStep_Title_Msg = "Configure GigE Port IP Interfaces";
	/**
	 * IPInterfaceCfgStep_Title_Msg above is declared without final, unlike the rest of this group,
	 * so it can be reassigned at run time.
	 */
	public static final String AddInterfaceTip_Text = "Add IP Interface";
	public static final String EditInterfaceTip_Text = "Edit IP Interface";
	public static final String DeleteInterfacelTip_Text = "Delete IP Interface";
	public static final String VerifyInterfaceTip_Text = "Verify IP Interface";
	public static final String SaveInterfaceAction_Text = "Save IP Interfaces to Switch";
	public static final String SaveInterfaceTip_Text = "Save changes of IP interfaces to the switch.";
	/**
	 * Shares the letter 's' with IPRouteCfgStep_SaveAction_Mnemonic, and both are lowercase chars.
	 */
	public static final char SaveAction_Mnemonic = 's';
	/**
	 * The 8 here is a literal; INTERFACE_COUNT also holds 8, but changing one leaves the other as
	 * it is.
	 */
	public static final String IPInterfaceCfgStep_StepSummary_Msg = "You can define up to 8 IP interfaces per GigE port." +
    		"These IP interfaces will serve FCIP tunnels as local IP interfaces. After you make any change in this step," +
    		" you must save to the switch before move to the next step.";
	public static final String IPInterfaceCfgStep_StepTask_Msg = "The following table lists IP interfaces.";
	/**
	 * Disallow_ChangeIPInterface_WithTunnel_Msg further down repeats this rule as the refusal
	 * message.
	 */
	public static final String IPInterfaceCfgStep_Warning_Msg = "If an IP Interface participates with any " +
			"tunnel, it disallows editing and deleting. User has to remove the associated tunnels first.";
	/**
	 * Worded as a blocking error for the case where no interface is set.
	 */
	public static final String No_IPInterface_Msg = "There is no IP Interface set. Cannot continue.";
	
	/**
	 * String Constants related to IPRouteCfgStep
	 */
	public static final String IPRouteCfgStep_Title_Msg = "Configure GigE Port IP Routes";
	public static final String AddRouteTip_Text = "Add Route";
	public static final String EditRouteTip_Text = "Edit Route";
	public static final String DeleteRouteTip_Text = "Delete Route";
	public static final String VerifyRouteTip_Text = "Verify Route";
	public static final String IPRouteCfgStep_SaveAction_Text = "Save Routes to Switch";
	public static final String IPRouteCfgStep_SaveTip_Text = "Save changes of static routes to the switch.";
	public static final char IPRouteCfgStep_SaveAction_Mnemonic = 's';
	/**
	 * The 32 in this text is a literal; IPROUTE_COUNT also holds 32 but is not used to build it.
	 */
	public static final String IPRouteCfgStep_StepSummary_Msg = "You can optionally define up to 32 static routes to " +
			"destination IP address per GigE port. Default routes are created automatically. " +
			"The gateway address must be on the same IP subnet as one of the port IP address. " +
    		"After you make any change in this step, you must save to the switch " +
    		"before move to the next step.";
	public static final String IPRouteCfgStep_StepTask_Msg = "The following table lists IP routes.";
	
	/**
	 * FCIP Tunnel dialog related string constants
	 */
	public static final String FCIPTunnel_Title_Name = "FCIP Tunnel";
	/**
	 * The note in this title matches the labels below that end in an asterisk, such as
	 * TunnelIdRequired_Label_Name.
	 */
	public static final String Cfg_Panel_Title_Name = " Tunnel Configuration (* Required Fields)";
	public static final String TunnelIdRequired_Label_Name = "Tunnel ID*";
	public static final String LocalIPRequired_Label_Name = "Local IP Address*";
	public static final String RemoteIPRequired_Label_Name = "Remote IP Address*";
	public static final String VLan_Tagging_Id  = "VLAN Tagging Id"; 
	public static final String BandWidthRequired_Label_Name = "Bandwidth*";
	/**
	 * The numbers in this help text are literals. The lower rate 1544 also appears in
	 * Rate_Label_Name, so both strings need editing together if the bound changes.
	 */
	public static final String BandWidth_Help_Text = "User can choose either the Uncommitted option, which will use a minimum of 1000 Kb/s up to the maximum of available bandwidth from the GigE port, or the Committed with a rate number. Tunnel will use the rate number to acquire bandwidth from the GigE port.\n\n"+
                                                      " The minimal value is 1544 Kb/s. You could set the bandwidth with higher rate.";
	public static final String Uncommitted_Label_Name = "Uncommitted";
	public static final String Committed_Label_Name = "Committed";
	public static final String Rate_Label_Name = "Rate(1544-1000000Kbs)";
	public static final String SANConnect_Label_Name = "SAN Connection Type";
	/**
	 * The three options it names match SANExtension_Label_Name, FCREdgeFabric_Label_Name and
	 * FCRBackboneFabric_Label_Name just below.
	 */
	public static final String SANConnect_Help_Text = "SAN Connection through FCIP tunnel determines the " +
                                                       "port type of virtual FC port or called FCIP port. " +
                                                       "The port could be either VE port or VEX port. " + 
                                                       "The selection have options of SAN Extension, " + 
                                                       "Fabric Isolation(FCR - Edge Fabric) and Fabric Isolation(FCR - Backbone Fabric).\n\n" +
                                                       "For SAN Extension, ports of both tunnel's local end " +
                                                       "and remote end should be set as virtual E port.\n\n" +
                                                       "For FCR - Edge Fabric, the local port should be virtual E port and " +
                                                       "remote should be virtual EX port.\n\n" +
                                                       "For FCR - Backbone Fabric, the local port should be " + 
                                                       "virtual EX port and remote should be virtual E port.";
	public static final String SANExtension_Label_Name = "SAN Extension (Fabrics will merge)";
	public static final String FCREdgeFabric_Label_Name = "FCR-Edge Fabric (Connect to Backbone)";
	public static final String FCRBackboneFabric_Label_Name = "FCR-Backbone Fabric (Connect to Edge)";
	public static final String CfgLocalPort_Label_Name = "Configure Local Port";
	public static final String TransNSecurity_Label_Name = "Transmission & Security Settings";
	public static final String VerifyTunnel_Msg = "Verify FCIP Tunnel Settings";
	public static final String VerifyTunnel_Action_Name ="Verify Tunnel";
	/**
	 * The mnemonics VerifyTunnel_Mnemonic, VerifyIP_Mnemonic and VerifyRoute_Mnemonic all hold
	 * 'v'.
	 */
	public static final char VerifyTunnel_Mnemonic = 'v';
	public static final String ShowParams_Label_Name = "Show table of FCIP tunnel settings " +
			"to assist remote configuration";
	public static final String DestIPAddress_Label_Name = "Destination IP Address";
	/**
	 * Tunnel_Dup_Msg and DEST_IP_Dup_Msg are two different texts, despite the similar names.
	 */
	public static final String Tunnel_Dup_Msg = "FCIP tunnel is duplicated";
	public static final String DEST_IP_Dup_Msg = "Destination IP is not reachable";
	/**
	 * The numbered steps are plain text, and the embedded \n and \t characters do the line
	 * breaking and indentation.
	 */
	public static final String TunnelVerify_Info_Text = "Before running verification, set the remote end " +
			"of  tunnel to sink IP Perf.\n\n" +
				"Verification has following steps:\n" +
			"1.\tCheck the duplication of the new/changed FCIP tunnel from the selected GigE port.\n" +
			"2.\tTemporarily set changed settings to switch if there is any.\n" +
			"3.\tCheck the acceptance of the FCIP Tunnel configuration.\n" +
			"4.\tCheck on the online status of the FCIP Tunnel.\n\n" +
			"   If tunnel is offline, wizard will do following diagnostics:\n" +
			"5. Ping the remote IP Interface of the tunnel from the current Interface " +
			"through selected GigE port.\n" +
			"6.\tVerify through Wantool IP Perf to see the MTU of local IP Interface " +
			"and bandwidth fit FCIP Tunnel.\n" +
			"7. Reverse the temporary setting if there is any.";
	
	/**
	 * FCIP Tunnel + IP Interface dialog related string constants
	 */
	public static final String IPAddress_Label_Name = "IP Address";
	public static final String SubnetMask_Label_Name = "Subnet Mask(IPv4) or Prefix(IPv6)";
	/**
	 * IPv4-only variant of SubnetMask_Label_Name, without the prefix wording.
	 */
	public static final String SubnetMask_Label_Name_ipv4 	= "Subnet Mask(IPv4)" ;
	public static final String MTU_Label_Name = "MTU";
	/**
	 * The range 1260 to 2348 in this text is a literal and does not come from MTU_SIZE_MIN or
	 * MTU_SIZE_MAX.
	 */
	public static final String MTU_Help_Msg = "MTU is the maximum transfer unit. Mostly " +
			"the value is 1500 bytes, which is the maximum TCP datagram size. Users can " +
			"set the value greater than 1500 to support FC frame (Jumbo frame) without " +
			"fragment. The range of MTU is 1260 to 2348.\n\n" +
			"Setting MTU larger than 1500 requires all devices in the IP network can " +
			"support Max Ethernet Size frames. So MTU must be supported along with the path " +
			"(PMTU). Users could set MTU with high value.";
	public static final String SinkIPPerf_Action_Name = "Sink IP Perf";
	/**
	 * 'k' is a letter of "Sink IP Perf", just as 'f' in ClearIPPerf_Mnemonic is a letter of "Clear
	 * IP Perf", so each can be underlined in its caption.
	 */
	public static final char SinkIPPerf_Mnemonic = 'k';
	public static final String SinkIPPerf_Text = "IP Perf runs between two IP Interfaces. " +
			"Running IP Perf needs to set one end as Receiver (Sink) and the other end as Sender (Source).\n" +
			"To set Sink, users need to login to the switch, navigate to the IP Interface, " +
			"launch the verification dialog and set sink IP Perf by clicking button of Sink IP Perf.\n"+
			"Then run the other end to verify/execute IP Perf.\n"+
			"After done IP Perf, users need to clear IP Perf if the program cannot automatically clear it."; 
	public static final String ClearIPPerf_Action_Name = "Clear IP Perf";
	public static final char ClearIPPerf_Mnemonic = 'f';
	/**
	 * Explains when manual clearing is needed; SinkIPPerf_Text above describes setting the sink.
	 */
	public static final String ClearIPPerf_Text = "If there is IP Perf running on the GigE Port " +
			"or sink IP Perf is set, user needs to manually clear it by clicking Clear IP Perf " +
			"button before executing next verification/IP Perf.";
	public static final String VerifyIP_Action_Name = "Verify IP";
	public static final char VerifyIP_Mnemonic = 'v';
	public static final String VerifyIP_Msg = "Verify connectivity to the destination IP address";
	public static final String IP_Dup_Msg = "IP Address is duplicated";
	public static final String Invalid_IPAddr_Msg = "Invalid IP address entered.";
	public static final String Invalid_Netmask_Msg = "Invalid Subnet Mask(IPv4) or Prefix(IPv6) entered.";
	public static final String Invalid_MTU_Msg = "Invalid MTU value entered.";
	/**
	 * Steps 1 and 2 cover the interface itself, and steps 3 to 5 cover connectivity to the
	 * destination.
	 */
	public static final String VerifyIP_Info_Text = "Before running verification, set the remote IP address / " +
			"IP Interface to sink IP Perf.\n\n" +
	"Verifying the new IP Interface has following steps:\n" +
			"1.\tCheck duplication of new/changed IP Interface across all GigE " +
			"ports on the switch.\n" +
			"2.\tTemporarily set changed IP Interface to GigE port for continuous verification.\n\n" +
	"   Verifying IP connectivity from the IP Interface to " +
	"the destination IP has following steps:\n" +
			"3.\tPing destination IP address from the current Interface through selected GigE port.\n" +
			"4.\tVerify MTU size through discovering the path MTU\n" +
			"5. Reverse the temporary setting if there is any.";
	public static final String Invalid_DestIP_Msg = "Invalid destination IP entered.";
	/**
	 * States in words that all fields are required, while Cfg_Panel_Title_Name marks required
	 * fields with an asterisk instead.
	 */
	public static final String IPInterfaceCfgDialog_CfgPanel_Title_Name = " IP Interface (All Fields Required)";
	
	/**
	 * Tunnel Parameters Dialog related String Constants
	 */
	public static final String TunnelParametesDialog_Title_Name = "Tunnel Parameters for";
	/**
	 * TunnelParametesDialog_Title_Name above ends without a trailing space, so any tunnel name
	 * joined to it needs its own leading space.
	 */
	public static final String TunnelParams_Label_Name = "Tunnel Parameters";
	public static final String LocalEnd_Label_Name = "Local End";
	public static final String RemoteEnd_Label_Name = "Remote End";
	public static final String LocalIP_Label_Name = "Local IP Interface";
	public static final String RemoteIP_Label_Name = "Remote IP Interface";
	public static final String FCIPPortType_Label_Name = "Virtual FC Port Type";
	public static final String Bandwidth_Label_Name = "Bandwidth";
	/**
	 * RemoteWWNShort_Label_Name is the short form of RemoteWWN_Label_Name, used in the parameters
	 * table.
	 */
	public static final String LocalWWN_Label_Name = "Local Entity WWN";
	public static final String RemoteWWNShort_Label_Name = "Remote Restrict WWN";
	public static final String IKE_Label_Name = "IKE Policy";
	public static final String IPSec_Label_Name = "IPSec Policy";

	/**
	 * IP Route dialog related String constants
	 */
	public static final String IPRoute_Title_Name = "IP Route";
	public static final String IPRouteCfgDialog_CfgPanel_Title_Name = " IP Route (All Fields Required)";
	/**
	 * Same text as IPROUTE_DESTINATION_IP_LABEL, but held in a separate constant.
	 */
	public static final String SubnetIP_Label_Name = "Destination IP";
	public static final String GatewayIP_Label_Name = "Gateway/Router IP";
	public static final String VerifyRoute_Action_Name = "Verify Route";
	public static final char VerifyRoute_Mnemonic = 'v';
	public static final String LocalIPAddress_Label_Name = "Local IP Address";
	public static final String VerifyRoute_Msg = "Verify connectivity to the Local IP address";
	public static final String Route_Dup_Msg = "IP Route is duplicated";
	/**
	 * Raised when the local address equals the subnet address.
	 */
	public static final String Local_IP_Dup_Msg = "Local IP is same as subnet IP";
	public static final String Invalid_SubnetIP_Msg = "Invalid Subnet Mask IP(IPv4) or Prefix(IPv6) entered.";
	public static final String Invalid_GatewayIP_Msg = "Invalid Gateway IP entered.";
	public static final String Invalid_LocalIP_Msg = "Invalid Local IP entered.";
	
	/**
	 * Notification Dialog Related String Constants
	 */
	public static final String FCIPTunnel_Select_Msg = "Currently selected FCIP tunnel is ";
	/**
	 * FCIPTunnel_Select_Msg above ends with a space so a name can follow, and this delete question
	 * is a separate full sentence.
	 */
	public static final String FCIPTunnel_Delete_Msg = "Do you want to delete this selected FCIP Tunnel?";
	/**
	 * Refusal texts for the transmission options. The first covers the FastWrite dependency stated
	 * in Tapepipe_Info_Msg.
	 */
	public static final String Disallow_TapePipe_NoFastWrite_Msg = "Cannot enable Tape Pipelining when FastWrite is disabled";
	public static final String Disallow_Compression_Msg = "Cannot enable Compression";
	public static final String Disallow_FastWrite_Msg = "Cannot enable FastWrite";
	public static final String Disallow_TapePipe_Msg = "Cannot enable Tape Pipelining";
	/**
	 * The same select-then-confirm pair as for tunnels, here for interfaces, followed by the same
	 * pair for routes.
	 */
	public static final String IPInterface_Select_Msg = "Currently selected IP Interface is ";
	public static final String IPInterface_Delete_Msg = "Do you want to delete this selected IP Interface?";
	public static final String Disallow_ChangeIPInterface_WithTunnel_Msg = "Cannot delete/edit an IP Interface " +
			"that is used by FCIP Tunnels.\n\n" +
			"User needs to delete the associated FCIP Tunnels first.";
	public static final String IPRoute_Select_Msg = "Currently selected IP Route is ";
	public static final String IPRoute_Delete_Msg = "Do you want to delete this selected IP Route?";
	/**
	 * General outcome and error texts, each a complete sentence ending with a period, except
	 * Op_Interrupt_Msg, which has no period.
	 */
	public static final String Verify_Success_Msg = "Verification is completed.";
	public static final String Verify_Failed_Msg = "Verification is not completed.";
	public static final String Op_FailedException_Msg = "Operation failed with exception.";
	public static final String Op_CorrectError_Msg = "Correct the error before running next operation.";
	public static final String Op_Interrupt_Msg = "Operation is interrupted";
	public static final String Op_Stop_Msg = "Operation is stopped.";
	
	/**
	 * Media type constants for copper and optical port.
	 */
	public final static String MEDIA_TYPE_COPPER = "Media Type Copper";

	/**
	 * Each media type has both a label and a shorter tooltip form.
	 */
	public final static String MEDIA_TYPE_OPTICAL = "Media Type Optical";

	public final static String MEDIA_TYPE_COPPER_TOOLTIP = "Copper Port";

	public final static String MEDIA_TYPE_OPTICAL_TOOLTIP = "Optical Port";
	
	public final static String MEDIA_TYPE = "Media Type";
	
	/**
	 * Add and edit titles for the inband route and interface dialogs.
	 */
	public final static String ADD_INBAND_ROUTE_DIALOG_TITLE = "Add Inband Route Configuration";
	
	public final static String EDIT_INBAND_ROUTE_DIALOG_TITLE = "Edit Inband Route Configuration";
	
	public final static String ADD_INBAND_INTERFACE_DIALOG_TITLE = "Add Inband Interface Configuration";
	
	public final static String EDIT_INBAND_INTERFACE_DIALOG_TITLE = "Edit Inband Interface Configuration";
	
	/**
	 * IPV4_FORMAT and IPV6_FORMAT hold the IP version numbers as ints, while IPV4_STRING and
	 * IPV6_STRING below hold the display names.
	 */
	public final static int IPV4_FORMAT  = 4 ;
	
	public final static int IPV6_FORMAT  = 6 ;
	
	public final static String INBAND_ROUTE_STRING = "Inband IP Routes";
	
	public final static String INBAND_INTERFACE_STRING = "Inband IP Interface";
	
	/**
	 * Inband tooltips, which follow the same add, edit and delete pattern as the interface and
	 * route tooltips above.
	 */
	public final static String ADD_INBAND_INTERFACE_BUTTON_TOOLTIP = "Add Inband IP Interface";

	public final static String EDIT_INBAND_INTERFACE_BUTTON_TOOLTIP = "Edit Inband IP Interface";

	public final static String DELETE_INBAND_INTERFACE_BUTTON_TOOLTIP = "Delete Inband IP Interface";
	
	public final static String ADD_INBAND_ROUTE_BUTTON_TOOLTIP = "Add Inband IP Route";

	public final static String EDIT_INBAND_ROUTE_BUTTON_TOOLTIP = "Edit Inband IP Route";

	public final static String DELETE_INBAND_ROUTE_BUTTON_TOOLTIP = "Delete Inband IP Route";
	
	/**
	 * This and the following String fields are declared without final, so they are read at run
	 * time and any code can reassign them.
	 */
	public static String IPV4_STRING = "IPv4";
	
	public static String IPV6_STRING = "IPv6";
	
	public static String INBAND_BUTTON_TITLE = "Inband";
	
	public static String ENABLE_BUTTON_TITLE = "Inband Enable";
	
	public static String DISABLE_BUTTON_TITLE = "Inband Disable";
	
	/**
	 * GigE mode names; they are not final, like the fields just above.
	 */
	public static String GIGE_ONE_G_MODE = "1G";
	
	public static String GIGE_TEN_G_MODE = "10G";
	
	public static String GIGE_DUAL_MODE = "Dual";
	
	/**
	 * Not final, so the values 2 and 1 are read at run time and can be reassigned.
	 */
	public static int SPIKE_STRIKER_TYPE_CONSTANT = 2;
	
	public static int SPIRINT_TYPE_CONSTANT = 1;
	
	//INBAND Constants
	public static String INBAND_IP_INTERNACE_ENABLE_STATUS_MSG = "At least one Inband IP Interface needs to be configured before enabling the Inband."	;
	
	public static String INBAND_IP_INTERNACE_DISABLE_STATUS_MSG = "At least one Inband IP Interface needs to be configured before disabling the Inband."	;
	
	public static String INBAND_MORE_IP_INTERNACE_STATUS_MSG = "None of the selected ports does not have Inband IP Interface."	;
	
	/**
	 * The 32 is a literal matching IPROUTE_COUNT but not derived from it.
	 */
	public static String INBAND_MAX_ROUTE_CONFIG_ERROR = "A maximum of only 32 Inband IP Routes can be configured."	;
	
	/**
	 * Agrees with INBAND_INTERFACE_COUNT, which holds 1; the two are kept separately, so changing
	 * the count leaves this text as written.
	 */
	public static String INBAND_MAX_INTERFACE_CONFIG_ERROR = "Only one Inband Interface can be configured."	;
	
	public static final int INBAND_INTERFACE_COUNT = 1;
	
	/**
	 * The link-local messages cover delete and edit, both for IPv6 link-local addresses.
	 */
	public static String INBAND_INTERFAC_LINK_LOCAL_DELET_MSG = "Cannot delete the configured IPv6 link local address of the IP Interface."	;
	
	public static String INBAND_INTERFAC_LINK_LOCAL_EDIT_MSG = "Cannot edit the configured IPv6 link local address of the IP Interface."	;
	
	/**
	 * DROP_BTN_PORT and DROP_BTN_PERSISTENT are short drop-button captions, not final like the
	 * fields above.
	 */
	public static String DROP_BTN_PORT = "Port";
	
	public static String DROP_BTN_PERSISTENT = "Persistent";
}
