/*
 * Collects the fixed English text of the FCR screens as public static final fields: dialog buttons
 * and headers, table column headers, explorer and panel titles, status, warning and error
 * messages, and for each task-bar action a label, a shortcut, an action-command string and a
 * tooltip. There is no state and no method. Every field is a compile-time constant, so javac
 * copies its value into each class that reads it, and a changed value reaches those classes only
 * when they are recompiled. Some texts occur under more than one name, for instance "State" in
 * DEVICE_STATE and STATE, and "Warning" in WARNING_DLG_HEADER and WARNING.
 */
package com.obroren.web.fcr;

/**
 * Holds only static fields, so code reads them through the class name and an instance would carry
 * no data.
 */
public class FCRConstants {

    // FCR Constants
    public static final String FABRICIDCONFIGURATIONDLG_BABCKBONEFABRICID_TEXT = "Backbone Fabric ID";

    public static final String DIALOG_OKBUTTON_TEXT = "OK";
    public static final String DIALOG_CANCELBUTTON_TEXT = "Cancel";

    public static final String FCRGENERALINFOPANEL_HEADER_TEXT = "FCR Property";
    public static final String FCROVERVIEW = "FCR Overview";

    public static final String FCRGENERALINFOPANEL_LICENSESTATUS_TEXT = "FCR License Installed";

    /**
     * Capitalised words for showing a yes/no flag to the user, separate from the lowercase TRUE
     * and FALSE strings further down.
     */
    public static final String BOOLEAN_FLAG_YES_TEXT = "Yes";
    public static final String BOOLEAN_FLAG_NO_TEXT = "No";

    // FCR Frame Title
    public static final String FCRINTERNALFRAME_HEADER_TEXT = "FC Routing";
    
    // FCR App LSANZone/Fabric Datatable Column Header
    public static final String LSANZONES="LSAN Zones";
    /**
     * Column headers for the LSAN zone, LSAN fabric and device tables; LSANZONES above and
     * LSANFABRICINFOPANEL_LSANZONETABLE_HEADER below both read "LSAN Zones", so changing one
     * leaves the other as it was.
     */
    public static final String LSANFABRICS="LSAN Fabrics";
    public static final String EX_PORTS = "EX-Ports";
    public static final String VENDOR = "Vendor";
    public static final String DEVICE_STATE="State";
    public static final String PORT_WWN = "Port WWN";
    /**
     * Physical and proxy columns come in matching triples of fabric ID, PID and switch name; the
     * proxy ones are PROXY_FABRIC_ID, PROXY_PID and PROXY_FABRIC_SWITCH_NAME.
     */
    public static final String PHYSICAL_FABRIC_ID = "Physical Fabric ID";
    public static final String PHYSICAL_PID = "Physical PID";
    public static final String FABRIC_SWITCH_NAME = "Fabric Switch Name";
    public static final String PHYSICAL_FABRIC_SWITCH_NAME = "Physical Fabric Switch Name";
    public static final String PROXY_FABRIC_SWITCH_NAME = "Proxy Fabric Switch Name";
    /**
     * Node-level world wide name, as opposed to the per-port name in PORT_WWN.
     */
    public static final String NODE_WWN = "Node WWN";
    public static final String PROXY_FABRIC_ID = "Proxy Fabric ID";
    public static final String PROXY_PID = "Proxy PID";
    
    // LSANFabricinfopanel datatable
    public static final String LSANFABRICINFOPANEL_LSANZONETABLE_HEADER="LSAN Zones";
    /**
     * Titles of the tables on the LSAN fabric information panel; physical and proxy devices get
     * separate tables.
     */
    public static final String LSANFABRICINFOPANEL_PHYSICALDEVICETABLE_HEADER="Physical LSAN Devices";
    public static final String LSANFABRICINFOPANEL_PROXYDEVICETABLE_HEADER="Proxy LSAN Devices";
    
    //Routers headers
    public static final String SWITCH_WWN = "Switch WWN";
    /**
     * The field name carries no IP version but its text says IPv4; the IPv6 counterpart is
     * SWITCH_IPV6, and the router address fields below follow the same IPv4/IPv6 split.
     */
    public static final String SWITCH_IP = "Switch IPv4";
    public static final String SWITCH_IPV6 = "Switch IPv6";
    public static final String ROUTER_WWN="Router WWN";
    public static final String ROUTER_SWITCHNAME = "Router Switch Name";
    public static final String ROUTER_IPV6ADDRESS = "Router IPv6 Address";
    public static final String ROUTER_IPV4ADDRESS = "Router IPv4 Address";    
    /**
     * Same text as DEVICE_STATE, kept under a separate name among the router headers.
     */
    public static final String STATE="State";
    
    public static final String TYPE = "Type";
    public static final String ID = "ID";
    
    /**
     * Lowercase boolean words, the same strings Boolean.toString returns, and Boolean.parseBoolean
     * reads them back as true and false.
     */
    public static final String TRUE="true";
    public static final String FALSE="false";
    
    
    public static final String GENERAL="General";

    // FCR Task bar error message
    public static final String LSANZONE_VIEWDETAILS_ERROR_MSG="Select a LSAN Zone from the table";
    /**
     * Prompts asking the user to pick a row from a table first; the three differ only in the kind
     * of item named.
     */
    public static final String LSANDEVICE_VIEWDETAILS_ERROR_MSG="Select a LSAN Device from the table";
    public static final String EXPORT_VIEWDETAILS_ERROR_MSG="Select a EX-Port from the table";
    
    
    
	/**
	 * Titles for error and warning dialogs; WARNING further down has the same text as
	 * WARNING_DLG_HEADER.
	 */
	public static final String ERROR_DLG_HEADER = "Error";
	public static final String WARNING_DLG_HEADER = "Warning";
	public static final String NAME = "Name";
	public static final String FABRIC_ID = "Fabric ID";
	public static final String FABRIC_TYPE = "Fabric Type";
	public static final String OFFLINE_DEVICES = "Offline Devices";
	public static final String EXISTS_IN_FABRIC = "Exists in Fabric";
	public static final String CREATED_IN_FABRIC = "Created in Fabric";
	public static final String PHYSICAL_DEVICE_COUNT = "Physical Device Count";
	public static final String PROXY_DEVICE_COUNT = "Proxy Device Count";
	public static final String SUMMARY = "Summary";
	public static final String PROXY_DEVICES = "Proxy Devices";
	public static final String PHYSICAL_DEVICES = "Physical Devices";
	public static final String LSAN_DEVICES = "LSAN Devices";
	/**
	 * Fabric type words; the instruction text below explains that the switch's own fabric is the
	 * backbone fabric and that fabrics reached through EX-Ports are edge fabrics.
	 */
	public static final String BACKBONEFABRIC = "Backbone";
	public static final String EDGEFABRIC = "Edge"; 
	public static final String SUCCESS ="Success";
	public static final String REASON = "Reason";
	public static final String WARNING = "Warning" ;
	/**
	 * Three outcomes of setting the backbone fabric ID: success, failure, and success with
	 * warnings.
	 */
	public static final String FABRICID_SET_SUCCESS = "Backbone Fabric ID Configured Successfully.";
	public static final String FABRICID_SET_FAILED = "Failed to set backbone fabric id.";
	public static final String FABRICID_SET_WARNING = "Backbone Fabric ID Configured with Warnings.";
	/**
	 * Pieces of a warning built by concatenation. PART1 ends and PART2 begins without a space, so
	 * these texts supply no separator around the inserted value. Joining PART1, " 5 " and PART2
	 * gives "The fabric id 5 is in use by edge fabric".
	 */
	public static final String FABRICID_SET_WARNING_MESSAGE_PART1 = "The fabric id";
	public static final String FABRICID_SET_WARNING_MESSAGE_PART2 ="is in use by edge fabric";
	public static final String FABRICID_SET_WARNING_MESSAGE_PART3 = "Are you sure you want to continue?";
	/**
	 * The valid-range prompt ends with a space after "between", so the bounds can be appended
	 * directly; the bounds themselves are not part of this string.
	 */
	public static final String INVALID_FABRIC_ID_INPUT = "Invalid Fabric ID provided.";
	public static final String VALID_FABRIC_ID_INPUT_MESSAGE = "Please use fabric id between ";
    /**
     * Each line ends in "\n", and the lone "\n" leaves an empty line before the closing question;
     * the disable warning below uses the same layout for the opposite direction.
     */
    public static final String FCRSTATETOGGLE_ENABLE_WARNING= "FCR Service is disabled.\n" +
            									"User cannot manage FCR related feature.\n" +
            									"\n" +
            									"Do you want to enable FCR?";
    public static final String FCRSTATETOGGLE_DISABLE_WARNING= "FCR Service is enabled.\n" +
            									"User currently can manage FCR related feature.\n" +
            									"\n" +
            									"Do you want to disable FCR?";
    /**
     * Failure message for an FCR state change; the two messages after it pair a headline with the
     * reason that the switch does not support FCR.
     */
    public static final String FCR_STATE_TOGGLE_EORROR_MSG      =   "Failed to change FCR state.";
    public static final String FCR_FEATURE_NOT_SUPPORT_ERROR_MSG      =   "Failed to launch FCR administration page.";
    public static final String FCR_FEATURE_NOT_SUPPORT_ERROR_REASON_MSG      =   "FCR feature is not supported on the switch.";

    /**
     * The confirmation spells out the order of steps: FCR is disabled first, which needs all EX
     * and VEX ports and the switch already disabled; then the ID is set and FCR is enabled again,
     * while the ports and the switch stay disabled until enabled by hand.
     */
    public static final String SET_FABRICID_CONFIRMATION_MESSAGE = "WARNING: This operation will disable FCR before setting Fabric ID, " +
            "which requires that all EX / VEX Ports must " +
            "be disabled and switch should be in disabled state.\n" +
            "When Fabric ID has been set, FCR will be enabled again, but EX / VEX " +
            "ports and the switch will remain disabled and will have to be enabled " +
            "manually.\nWould you like to continue?";

    public static final String SET_FABRICID_CONFIRMATION_DLG_TITLE = "Set Fabric ID: Confirmation";

    // Error messages
    public static final String FCR_LAUNCH_ERROR="Not able to launch FCR";
    /**
     * Error texts for failures while launching the FCR views and their tabs, each naming the step
     * that failed.
     */
    public static final String EX_PORT_WIZARD_LAUNCH_ERROR="Failed to launch EX-Port Configuration Wizard";
    public static final String CODEBASE_ERROR="Failed to get codebase from Adavanced switch factory";
    public static final String FCRFRAME_INSTATIATION_ERROR="FCR Frame not instantiated";
    public static final String VIEWADAPTER_IDENTIFICATION_FAILED="Failed to identify appropriate view adapter";
    public static final String EX_PORTS_LAUNCH_ERROR="Not able to launch EX-Ports Details";
    public static final String LSANFABRICS_TAB_LAUNCH_ERROR="Not able to launch LSANFabric Details";
    public static final String LSANZONES_TAB_LAUNCH_ERROR="Not able to launch LSANZone Details";
    public static final String LSANDEVICES_TAB_LAUNCH_ERROR="Not able to launch LSANDevice Details";
    public static final String USER_ROLE_IDENTIFICATION_FAILED="Failed to identify user role";
    public static final String USER_NOT_AUTHENTICATED="User not authenticated";
    public static final String FCRFRAME_LOAD_MESSAGE="Loading Data...";
    
    
    
    
    // Explorer and information panel headers
    public static final String TXT_LSANFABRIC_LEFT_HEADER="LSAN Fabric Explorer";
    /**
     * Explorer titles for the left side of each tab, matched by subject with the right-side
     * information titles that follow.
     */
    public static final String TXT_LSANZONE_LEFT_HEADER="LSAN Zone Explorer";
    public static final String TXT_LSANDEVICE_LEFT_HEADER="LSAN Device Explorer";
    public static final String TXT_EXPORT_LEFT_HEADER="EX-Port Explorer";
    public static final String TXT_EXPORT_RIGHT_HEADER="EX-Port Information & Configuration";
    public static final String TXT_LSANFABRIC_RIGHT_HEADER="LSAN Fabric Information & Configuration";
    public static final String TXT_LSANZONE_RIGHT_HEADER="LSAN Zone Information";
    public static final String TXT_LSANDEVICE_RIGHT_HEADER="LSAN Device Summary";
    public static final String TXT_PHYSICALDEVICE_RIGHT_HEADER="Physical Devices Information";
    public static final String TXT_PROXYDEVICE_RIGHT_HEADER="Proxy Devices Information";
    
    // Task bar actions
    public static final String NEW = "New" ;
    /**
     * Each task-bar action below is a group of label, shortcut, action command and tooltip. Most
     * shortcuts are one-letter Strings, and where a char mnemonic is needed the letter is the
     * String's charAt(0).
     */
    public static final String NEW_SHORTCUT = "W";
    public static final String NEW_TOOLTIP  = "Configure New EX-Port";     

    public static final String SET_FABRIC_ID = "Set Fabric ID";        
    /**
     * Unlike most shortcuts in this class this one is a char; STATETOGGLE_SHORTCUT is the other
     * char shortcut.
     */
    public static final char   SET_FABRIC_ID_SHORTCUT = 'S';
    /**
     * The action-command strings of all groups differ from one another, so each string identifies
     * one action.
     */
    public static final String SET_FABRIC_ID_ACTION_COMAND = "setFabricID";          
    public static final String SET_FABRIC_ID_TOOLTIP  = "Configure Backbone Fabric ID";     
    
    /**
     * View Details has a single shortcut and action command, while the three texts after it name
     * the specific item being viewed.
     */
    public static final String VIEW_DETAILS = "View Details";
    public static final String VIEW_DETAILS_SHORTCUT = "V";
    public static final String VIEW_DETAILS_ACTION_COMAND= "ViewDetails";   
    public static final String VIEW_ZONE_DETAILS="View LSAN Zone Details";
    public static final String VIEW_FABRIC_DETAILS="View LSAN Fabric Details";
    public static final String VIEW_EXPORT_DETAILS="View EX-Port Details";
    
    public static final String MANAGE_LSANFABRIC = "Manage LSAN Fabric";
    public static final String MANAGE_LSANFABRIC_SHORTCUT = "M";
    public static final String MANAGELSANFABRIC_ACTION_COMAND="ManageLSANFabric";
    public static final String MANAGE_LSANFABRIC_TOOLTIP="Launch Fabric Switch Manager";
    
    /**
     * Label and action command are the same text but separate fields, so editing one does not
     * change the other.
     */
    public static final String RENAME = "Rename";
    public static final String RENAME_SHORTCUT = "R";
    public static final String RENAME_ACTION_COMAND = "Rename";
    public static final String RENAME_TOOLTIP="Rename EX-Port";
    
    public static final String EDITCONFIG = "Edit Configuration";
    public static final String EDITCONFIG_SHORTCUT="E";
    public static final String EDITCONFIG_ACTION_COMAND="EditConfiguration";
    public static final String EDITCONFIG_TOOLTIP="Edit EX-Port Configurations";
    
    /**
     * The FCR state toggle has a char shortcut, an action command and a tooltip but no label field
     * of its own.
     */
    public static final char STATETOGGLE_SHORTCUT    =   'C';
    public static final String STATETOGGLE_ACTION_COMAND    =   "ChangeFCRState";
    public static final String STATETOGGLE_TOOLTIP    =   "Change FCR state";
    
    
    //Right Panel Header for General view
    public static final String TXT_FCR_GENERALIFNO_TITLE="Fibre Channel Router General Information & Configuration";

    /**
     * The shortcut letters across the action groups are W, S, V, M, R, E, C, n, D, P, I, T and u,
     * all distinct ignoring case. E already belongs to Edit Configuration and Enable uses n, so a
     * new group needs a letter outside this set to keep them distinct.
     */
    public static final String ENABLEPORT = "Enable";
    public static final String ENABLEPORT_SHORTCUT = "n";
    public static final String ENABLEPORT_ACTION_COMAND = "EnablePort";  
    public static final String ENABLE_TOOLTIP="Enable EX-Port";

    public static final String DISABLEPORT = "Disable";
    public static final String DISABLEPORT_SHORTCUT = "D";
    public static final String DISABLEPORT_ACTION_COMAND = "DisablePort"; 
    public static final String DISABLE_TOOLTIP="Disable EX-Port";

    /**
     * Persistent variants of enable and disable for an EX-Port, each with its own shortcut and
     * action command.
     */
    public static final String PERSISTANTENABLE = "Persistent Enable";
    public static final String PERSISTANTENABLE_SHORTCUT = "P";
    public static final String PERSISTANTENABLE_ACTION_COMAND = "PersistentEnable";
    public static final String PERSISTANTENABLE_TOOLTIP="Persistent Enable EX-Port";

    public static final String PERSISTANTDISABLE = "PersistentDisable";
    public static final String PERSISTANTDISABLE_SHORTCUT = "I";
    public static final String PERSISTANTDISABLE_ACTION_COMAND = "PersistentDisable"; 
    public static final String PERSISTANTDISABLE_TOOLTIP="Persistent Disable EX-Port";
	
    /**
     * The trunking groups carry a short _TEXT label and a longer text that names the EX-Port.
     */
    public static final String ENABLETRUNKING_TEXT = "Enable Trunking";
    public static final String ENABLETRUNKING = "Enable Trunking on EX-Port";
    public static final String ENABLETRUNKING_SHORTCUT = "T";
    public static final String ENABLETRUNKING_ACTION_COMAND = "EnableTrunking"; 

    public static final String DISABLETRUNKING_TEXT = "Disable Trunking";
    public static final String DISABLETRUNKING = "Disable Trunking on EX-Port";
    public static final String DISABLETRUNKING_SHORTCUT = "u";
    public static final String DISABLETRUNKING_ACTION_COMAND = "DisableTrunking"; 
    public static final String ENABLE_FCR = "Enable FCR";
    
    public static final String DISABLE_FCR = "Disable FCR";
    
    // Router fields
	public static final String ROUTER_DOMAINID = "Router DomainID";
	public static final String ROUTER_BACKBONEFABRICID = "Backbone FabricID";

	/**
	 * Warns that remote FC routers have a backbone fabric ID in conflict with the local router;
	 * MSG_ROUTERTABLE_BUILD_ERROR below names a failure in building the conflicted router table.
	 */
	public static final String ROUTER_FABRICID_CONFLICT_WARNING_MSG = "Warning: Backbone fabricid of the following remote FCRouters had conflict with local FCRouter";
	/**
	 * Starts with a space and an asterisk, so it reads as a footnote after other text. The HTML
	 * instruction text that follows uses <BR> for line breaks and gives 1 to 128 as the range for
	 * edge fabric IDs.
	 */
	public static final String MORE_EDGE_WARNING_MSG = " * This edge Fabric is connected through other edge switches also. Check the online ports for the same fabric ID in EX Port tab." ;

	public static final String FCR_INSTRUCTION_TEXT = "<html><font size =3><BR>The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR><BR>" +
																 " An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>only port WWN members.<BR><BR>" +
																 " As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>configure other switches, you will have to launch Web Tools on those switches.<BR><BR>" +
																 " 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>        displays the backbone fabric ID.<BR><BR>" +
																 " 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR><BR>" +
																 " 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>        supply a fabric ID for the fabric to which the port will get connected. You can choose unique fabric ID in the range[1-128], as long as <BR>        it is consistent for all EX-Ports that connect to the same edge fabric.<BR><BR>" +
																 " 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR><BR>" +
																 " 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR><BR>" +
																 " 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>";
																 

	/**
	 * Error texts for a null domain model and for failures building the LSAN fabric, conflicted
	 * router and LSAN zone tables.
	 */
	public static final String MSG_NULL_DOMAIN_MODEL_ERROR = "The domain model received is null.";	
	public static final String MSG_LSANFABRICTABLE_BUILD_ERROR = "Error encountered in building LSANFabric table.";
	public static final String MSG_ROUTERTABLE_BUILD_ERROR = "Error encountered in building conflicted router table.";
	public static final String MSG_LSANZONETABLE_BUILD_ERROR = "Error encountered in building LSANZone table.";
	
	/**
	 * Texts for the wait indicator, the applet name and the GUI start-up step.
	 */
	public static final String PLEASE_WAIT = "Please Wait";
	public static final String APPLET_NAME = "FCR Admin";
	public static final String INITIALIZING_GUI = "Initializing GUI";

	//------------------------------   Messages ----------------------------------------------------
	public static final String PROCESSING_DETAILS_GENERALINFORMATION = "Processing FCR General details...";
	/**
	 * Progress messages, one for each information area, each ending in an ellipsis.
	 */
	public static final String PROCESSING_DETAILS_EXPORTINFORMATION = "Processing EX-Port details...";
	public static final String PROCESSING_DETAILS_LSANFABRICINFORMATION = "Processing LSAN Fabric details...";
	public static final String PROCESSING_DETAILS_LSANZONEINFORMATION = "Processing LSAN Zone details...";
	public static final String PROCESSING_DETAILS_LSANDEVICEINFORMATION = "Processing LSAN Device details...";

}
