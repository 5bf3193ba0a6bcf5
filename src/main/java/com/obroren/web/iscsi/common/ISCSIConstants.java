/*
 * Holds the fixed display text, tooltips, dialog messages, keyboard mnemonics, request names and
 * numeric limits used by an iSCSI administration interface, all as static members of one abstract
 * class. Every field is final except mtuWarningMsg, and the String arrays are final references
 * whose elements can still be changed. Several messages are fragments with deliberate leading or
 * trailing spaces, meant to be joined with text supplied by the caller. The one method,
 * getWarningMessage, builds an edit warning by inserting a device name twice into a fixed
 * explanation. Some message texts restate int limits declared here as literal numbers, so a limit
 * and its message must be edited together.
 */
package com.obroren.web.iscsi.common;

/**
 * Abstract and holding only static members, so callers read every value through the class name and
 * never need an instance; a subclass would only inherit the same static values.
 */
public abstract class ISCSIConstants {
    
    
    public static final String GENERAL = "General";
    
    /**
     * GENERAL and GENERAL_INFO are separate literals, so renaming one caption leaves the other
     * unchanged.
     */
    public static final String GENERAL_INFO = "General Information";
    
    public static final String SESSION_TAB = "Sessions";
    
    public static final String ACCESSIBILITY_TAB = "Accessibility";
    
    public static final String LUN_MAPPING= "LUN Mapping";
    
    public static final String STATE = "State";
    
    public static final String AUTHMODE = "AuthMode";
    
    public static final String ISCSI_NAME = "iSCSI IQN Name";
    
    public static final String ISCSI_INITIATOR = "iSCSI Initiator";
    
    public static final String VIRTUAL_TARGET = "Virtual Target";
    
    public static final String OK_BUTTON = "Ok";
    
    public static final String CANCEL_BUTTON = "Cancel";
     
    public static final String VIEW_DETAILS = "View Details";
    
    public static final String VIEW_STATISTICS = "View Statistics";
    
    public static final String REFRESH = "Refresh";
    
    /**
     * The same "Create..." literal appears again inside DDSET_CREATE_MENU and DD_CREATE_MENU
     * instead of referencing this field, so changing the label here does not change those menu
     * entries; EDIT and DELETE repeat in the same way.
     */
    public static final String CREATE = "Create...";
    
    public static final String EASY_CREATE = "Easy Create...";
    
    public static final String EDIT = "Edit...";
    
    public static final String DELETE = "Delete";
    
    public static final String FILTER = "Filter...";
    
    public static final String SHOW_ALL ="Show All";
    
    public static final String DELETE_ALL ="Delete All";

    /**
     * Differs from EDIT by having no trailing ellipsis, so the two labels are not interchangeable.
     */
    public static final String CHAP_EDIT = "Edit";
    
    public static final String CHANGE_CHAP_SECRET = "Change CHAP Secret";
    
    public static final String IMPORT_FROM_FILES = "Import From Files";
    
    public static final String VT_WIZARD_OPEN_DD = "I want to open DD configuration.";
        
    public static final String INDEX = "Index";
    
    public static final String ENABLED = "Enabled";
    
    public static final String DISABLED = "Disabled";
    
    /**
     * Each continuation literal begins with a newline, so the joined message shows four lines,
     * starting with "No WWNs are specified. This will create" and ending with the question "Are
     * you sure you wish to continue?".
     */
    public static final String DEFAULT_EASY_CREATE_CONFIRMATION_MESSAGE =
        "No WWNs are specified. This will create " +
        "\niSCSI targets for ALL reachable FC targets." +
        "\nThis could be a long-running operation." +
        "\nAre you sure you wish to continue?";
    
    /**
     * Ends without a colon, newline or space, so any device names appended after it need their own
     * separator.
     */
    public static final String VT_EZ_CREATE_WARNING =
        "Failed to create Virtual target for the following device(s)";
    
    public static final String ISCSI_FCZONE_ADD_TO_CFG = "I want to add iscsi fc zone to effective configuration.";
    
    public static final String TOOLTIP_VT_CREATE ="Create a Virtual Target";
    
    public static final String TOOLTIP_VT_VIEW_DETAILS ="View Details of a Virtual Target";
    
    public static final String TOOLTIP_VT_EASY_CREATE ="Easy Create a Virtual Target";
    
    public static final String TOOLTIP_VT_EDIT ="Edit a Virtual Target";
    
    public static final String TOOLTIP_VT_DELETE ="Delete a Virtual Target";
    
    public static final String TOOLTIP_VT_FILTER ="Filter Virtual Target";
    
    public static final String TOOLTIP_VT_SHOW_ALL ="Show All Virtual Target";
    
    /**
     * Begins with a space, so the text sits apart from whatever precedes it when it is
     * concatenated.
     */
    public static final String VT_DELETE_CONFIRMATION = " Are you sure to delete Virtual target(s)?";
    
    /**
     * Has both a leading and a trailing space and no question mark, so it is a prefix: a caller
     * appends the object name and any closing punctuation, for example " Are you sure to delete "
     * + "vt1?".
     */
    public static final String DELETE_CONFIRMATION = " Are you sure to delete ";
    
    /**
     * Has no spaces and shares the Get... form used by GETDDINFO, GETISCSIPORTINFO, GETVIINFO and
     * the other request names here, unlike the display labels around it.
     */
    public static final String GETVTINFO = "GetVirtualTargetInfo";
    
    public static final  String THREE_DIGIT_PATTERN = "[0-90-90-9]*";
    
    /**
     * The range 1-239 exists only inside this text; no int constant in this class holds either
     * bound.
     */
    public static final String HELP_MSG_THREE_DIGIT =
        "Enter numerical value between 1-239";
    
    public static final String CONFIGURE_VT_PARAMETERS = "Configure VT Parameter";
    
    public static final String CONFIRMATION = "Confirmation";
    
    /*Start of message/labels used by VT config wizard*/
    
    public static final String CONFIGURATION_STEP_TITLE = "VT Configuration Wizard";
         
    public static final String ADD_LUN_MAPPING_BUTTON_TITLE = "Add LUN(s)...";
    
    public static final String REMOVE_LUN_MAPPING_BUTTON_TITLE = "Remove LUN(s)";
    
    public static final String VT_NAME_LABEL_TITLE = "iSCSI VT Name";
  
    public static final String VT_LUN_RANGE_COLUMN_NAME = "VT LUN Value";
    
    public static final String VT_NAME_COLUMN_NAME = "VT NAME";
    
    public static final String FC_TARGET_WWN_COLUMN_NAME = "FC Target WWN";
    
    public static final String FC_LUN_RANGE_COLUMN_NAME = "FC LUN Value";
    
    public static final String VT_STARTING_LUN = "VT Starting LUN Number";
    
    public static final String FC_TARGETS = "FC Targets";
       
    public static final String ALL_FC_TARGETS = "All FC Targets";
    
    public static final String UNMAPPED_FC_TARGETS = "UnMapped FC Targets";
    
    public static final String SHOW_ALL_LUNS = "Show All LUN(s)";
    
    public static final String SHOW_UNMAPPED_LUNS = "Show UnMapped LUN(s)";
    
    public static final String SEARCH_FCTARGETS = "Search FC Target...";
    
    public static final String LUN_ADDITION_DLG_TITLE = "LUN Addition Dialog";
    
    public static final String ADD_LUNS = "Add LUN(s)";
    
    public static final String CLOSE = "Close";
    
    public static final String TARGETS = "Targets";
    
    /**
     * The embedded newline splits the hint into two lines, breaking after "from the".
     */
    public static final String LUN_MAPPING_APPROACH = "Need to select numerical LUN(s) values from the " +
                                                      "\nFC Targets tree for LUN mapping."; 
    
    /**
     * The limit of 4 FC targets is written literally in the text and is not taken from any int
     * constant, so changing the allowed count means editing this string.
     */
    public static final String VT_MAX_FC_TARGETS_USED =
    	"Cannot map Virtual Target from more than 4 FC Targets.\n Please do unselect excess FC Targets and retry.";
    
    public static final String LUN_MAPPING_ERROR_TITLE = "Lun Mapping Error";
    
    public static final String INCORRECT_LUN_MAPPING = "Incorrect Mapping";
    
    public static final String NO_DEVICE_AVAILABLE =
        "No FC devices available for LUN Mapping.\n";
    
    /**
     * Starts with a space, so it reads correctly only when appended after a LUN identifier.
     */
    public static final String LUN_ALREADY_MAPPED =
        " VT Starting LUN number is already Mapped.";
    
    public static final String SELECT_LUN_HELP_MSG = 
        "Select device LUN(s) from the tree to add LUN(s).";
    
    public static final String SELECT_LUN_TITLE = "Select LUN(s)";
    
    /**
     * The same question text is repeated as literals at the end of VT_STARTING_LUN_NOT_SPECIFIED
     * and VALID_VT_STARTING_LUN_NOT_SPECIFIED rather than concatenated from this field, so a
     * wording change has to be made in all three places.
     */
    public static final String CONTINUE = "Do you wish to continue with\n default starting LUN number?";
    
    public static final String VT_STARTING_LUN_NOT_SPECIFIED = 
        "VT Starting LUN number not specified." + 
        "\nDo you wish to continue with\n default starting LUN number?";
    
    public static final String VALID_VT_STARTING_LUN_NOT_SPECIFIED = 
        "Valid VT Starting LUN number not specified." +
        "\nDo you wish to continue with\n default starting LUN number?";
    
    /**
     * Starts in lower case with no leading space, so the caller must prepend the LUN name and a
     * space; the three pieces join into a three-line message ending with the request to unselect
     * the LUN.
     */
    public static final String VT_LUN_DUPLICATED = 
        "is already mapped to this VT."
        + "\nVT cannot have same FC LUN duplicated.\n "+
        "Please do unselect this LUN and retry.";
    
    
    /*End of message/labels used by VT config wizard*/
    
    public static final String TARGET_FILTER_DLG_TITLE ="Target Filter Dialog";
    
    public static final String EZCREATE_DLG_TITLE = "Easy VT Creation Dialog";
    
    /**
     * This label and MAP_TO_FC_TARGET end with an asterisk, while ENTER_DD_NAME and
     * ENTER_DDSET_NAME do not.
     */
    public static final String ENTER_VT_NAME = "Enter VT Name *";
    
    public static final String ENTER_DD_NAME = "Enter DD Name";
    
    public static final String ENTER_DDSET_NAME = "Enter DD Set Name";
    
    public static final String MAP_TO_FC_TARGET = "Map to FC Target *";
    
    /**
     * Names a one-to-one mapping from the selected FC target, in contrast with the wizard flow
     * that allows LUNs from several targets.
     */
    public static final String EZCREATE_HEADER_TEXT =
        "VT Created will have 1:1 mapping from the selected FC target";
    
    public static final String ADD_BUTTON = "Add";
    
    public static final String REMOVE_BUTTON = "Remove";
    
    public static final String CANCEL_CONFIRMATION = "Are you sure you want to cancel?";
    
    public static final String VT_EXIST = "iSCSI target(s) with above name already exists.";
    
    /**
     * The newline splits the text after "Done.", so the instruction to close appears on its own
     * line.
     */
    public static final String HELP_MSG_LUN_ADDITION_DLG =
    	"LUN(s) Configuration Done.\n Click here to Close the Dialog.";
    
    public static final String SEARCH_DLG_TITLE =
        "Search Dialog";
    
    /**
     * A single comma kept as a named label, beside DOMAIN_AREADID_LABEL whose text also separates
     * its two parts with a comma.
     */
    public static final String COMMA_LABEL = ",";
    
    public static final String DOMAIN_AREADID_LABEL = "Domain, Index";
    
    public static final String SEARCH_FAILED = "Search Failed";
    
    public static final String SEARCH_CRITERIA_MISMATCH = 
        "The Search criteria did not fetch any results";
    
    public static final String PORT_WWN_LABEL = "Port WWN";
    
    /**
     * The embedded newline puts "seperated by colons." on a second line.
     */
    public static final String WWN_HELP_MSG = "Enter hexadecimal digits " +
                                              "\nseperated by colons.";
    
    public static final String LUNS = "LUN(s)";
    
    public static final String UNMAPPED_LUNS = "UnMappedLUN(s)";
    
    public static final String ENABLE_CHAP = "Enable CHAP";
    
    /**
     * Begins with the literal "iqn." followed by a four-character group, a hyphen, a two-character
     * group and a dot, the same shape as the iqn.yyyy-mm. form described in IQN_TOOLTIP_MSG and
     * IQN_FORMAT_WARNING2.
     */
    public static final String IQN_FORMATTER = "iqn.####-##.****************************************************";
    
    public static final String VENDOR="Vendor";

    /**
     * A set of characters held in one string; in the Java source the escaped quote and the escaped
     * backslash each stand for a single character, and the set also includes a space, a comma, a
     * slash and an underscore.
     */
    public static final String IQN_INVALID_CHARACTERS ="`!~*&()+| $@#%^,/?><][{}';\"\\_";
    
    /**
     * Wrapped in HTML markup and broken with line-break tags, unlike the dialog messages here,
     * which break lines with newline characters.
     */
    public static final String IQN_TOOLTIP_MSG ="<html> Enter IQN Name of the format iqn.yyyy-mm.deviceID.<br> Example:iqn.2006-01.deviceID or<br> iqn.2006-01.com.vendorName.wwn</html>";

    public static final String VT_BLANK = " VT without single LUN mapped cannot be created.";
    
    /**
     * The escaped quotes put the format in quotation marks, so the first line reads: Invalid IQN
     * Name. Valid name format is "iqn.yyyy-mm.deviceID". The second line begins with "Example:".
     */
    public static final String IQN_FORMAT_WARNING2 =  "Invalid IQN Name. Valid name format is "+"\"iqn.yyyy-mm.deviceID\""+". \nExample: iqn.2006-01.deviceID"+ 
            " or "+"iqn.2006-01.com.vendorName.wwn";
    
    /**
     * The 64-character limit stated here matches VT_NAME_LENGTH but is written as text, so both
     * must change together.
     */
    public static final String IQN_NAME_MAX_LENGTH_WARNING ="Invalid IQN Name. Maximum length of IQN name is 64 characters.";
    
    public static final String VT_ALREADY_EXIST = "Virtual Target with this name already exists.";
    
    public static final String DD_ALREADY_EXIST = "DD with this name already exists.";
    
    public static final String IQN_WARNING_DLG_TITLE = "Invalid VT IQN name";
    
    public static final String LUNS_IGNORED_MESSAGE =
        "Ignored, Selected corrupt luns from the below fc(s)"; 
    
    /**
     * This value, BRCADE_DISCOVERYDOMAINSET and OBROREN_ISCSIIQN all start with the same
     * "Obroren_" prefix, even though the field names differ.
     */
    public static final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";
    
    public static final String OBROREN_ISCSIIQN = "Obroren_ISCSIIQN";
    
    public static final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
    
    /**
     * DDINDDSET and MEMBERINDD have no spaces and follow the same form as the two container names
     * further down.
     */
    public static final String DDINDDSET = "DDInDDSet";
    
    public static final String MEMBERINDD = "MemberInDD";
    
    /**
     * The MAX_NO_OF constants that follow are plain ints; nothing in this class checks a value
     * against them.
     */
    public static final int MAX_NO_OF_ISCSISESSIONS_PER_PORT = 64;
    
    /**
     * The limit applies per session, while the fabric-wide TCP connection cap is the separate
     * MAX_NO_OF_TCPCONNECTIONS_PER_FABRIC.
     */
    public static final int MAX_NO_OF_CONNECTIONS_PER_SESSION = 2;
    
    public static final int MAX_NO_OF_ISCSISESSIONS_PER_FABRIC  = 4096;
    
    public static final int MAX_NO_OF_TCPCONNECTIONS_PER_FABRIC = 4096;
    
    public static final int MAX_NO_OF_ISCSITARGETS = 4096;  
    
    public static final int MAX_NO_OF_CHAPENTRIES = 4096;
    
    /**
     * Caps LUNs per iSCSI target at 256, separate from the 4-target limit written into
     * VT_MAX_FC_TARGETS_USED.
     */
    public static final int MAX_NO_OF_LUNS_PER_ISCSITARGET = 256;
    
    public static final int MAX_NO_OF_DDSET = 4;
    
    public static final int MAX_NO_OF_DD = 4096;
    
    public static final int MAX_NO_OF_MEMBERS_PER_DD = 64;
    
    /**
     * The 64 stated in DD_NAME_ERR_MSG is a literal, so changing this length requires editing that
     * message too.
     */
    public static final int DD_NAME_LENGTH = 64;
    
    public static final int VT_NAME_LENGTH=64;

    public static final int INTERFACE_COUNT = 1;

    public static final int IPROUTE_COUNT = 32;

    /**
     * MTU_SIZE_MIN and MTU_SIZE_MAX give the inclusive range 1500 to 8256 that MTU_SIZE_MSG
     * repeats as text.
     */
    public static final int MTU_SIZE_MAX = 8256;

    public static final int MTU_SIZE_MIN = 1500;
    
    /**
     * The range in parentheses duplicates MTU_SIZE_MIN and MTU_SIZE_MAX literally, so edits to
     * either bound must be copied here.
     */
    public static final String MTU_SIZE_MSG = "MTU Size is not valid. (Range: 1500 - 8256)"; 
    
    /**
     * Not final, unlike the rest of the class, so any code can reassign it and readers see
     * whatever value was last stored; its threshold of 1500 equals MTU_SIZE_MIN but is written as
     * text.
     */
    public static String mtuWarningMsg = "You are trying to configure MTU size greater " +
                           "than 1500.\n" +
                           "Please make sure that all devices in your IP network " +
                           "can support Max Ethernet Size frames";


    /**
     * Each menu array has five elements in the same order: visible label, longer description, a
     * single space, a command word with no spaces, and the string "true"; code reading these
     * arrays depends on that positional order.
     */
    public static final String[] DD_INFO_CREATE_DDSET_MENU = {
      "Create DDSet",
      "Create a new DDSet",
      " ",
      "CreateDDSet",
      "true"
    };
    
    
    /**
     * Repeats the five-element layout, with "CreateDD" as the command word, the same one
     * DD_CREATE_MENU uses.
     */
    public static final String[] DD_INFO_CREATE_DD_MENU = {
        "Create DD",
        "Create a new DD",
        " ",
        "CreateDD",
        "true"
    };
    
    
    /**
     * Uses "Commit" as both the label and the command word.
     */
    public static final String[] DD_INFO_COMMIT_MENU = {
        "Commit",
        "Commit a transaction",
        " ",
        "Commit",
        "true"
    };
    
    
    public static final String[] DDSET_VIEW_MENU = {
        "View DDSet",
        "View ddset details",
        " ",
        "ViewDDSet",
        "true"
    };

    /**
     * Shares the command word "CreateDDSet" with DD_INFO_CREATE_DDSET_MENU, but shows the shorter
     * "Create..." label.
     */
    public static final String[] DDSET_CREATE_MENU = {
        "Create...",
        "Create a new DDSet",
        " ",
        "CreateDDSet",
        "true"
    };

    public static final String[] DDSET_EDIT_MENU = {
        "Edit...",
        "Edit the DDSet",
        " ",
        "EditDDSet",
        "true"
    };
    
    public static final String[] DDSET_DELETE_MENU ={
        "Delete",
        "Delete the DDSet",
        " ",
        "DeleteDDSet",
        "true"
    };
    
    /**
     * No matching disable entry is declared among these arrays, though
     * DISABLE_DDSET_BUTTON_MNEMONIC exists further down.
     */
    public static final String[] DDSET_ENABLE_MENU ={
        "Enable",
        "Enable the DDSet",
        " ",
        "EnableDDSet",
        "true"
    };
    
    
    public static final String[] DD_VIEW_MENU = {
        "View DD",
        "View the DD details",
        " ",
        "ViewDD",
        "true"
    };
    
    /**
     * The description contains two spaces between "new" and "DD", and that spacing is shown as
     * written.
     */
    public static final String[] DD_CREATE_MENU = {
        "Create...",
        "Create a new  DD",
        " ",
        "CreateDD",
        "true"
    };
    
    public static final String[] DD_EDIT_MENU = {
        "Edit...",
        "Edit the DD",
        " ",
        "EditDD",
        "true"
    };
    
    /**
     * The command word here is lowercase "delete", while every other menu array uses a capitalised
     * command such as "DeleteDDSet", so a case-sensitive match must use this exact spelling.
     */
    public static final String[] DD_DELETE_MENU ={
        "Delete",
        "Delete the DD",
        " ",
        "delete",
        "true"
    };
    
    /**
     * Like DDCONTAINER, this value has no spaces and matches its field name.
     */
    public static final String DDSETCONTAINER = "DDSetContainer";
    
    public static final String DDCONTAINER = "DDContainer";

    /**
     * Three literals with one embedded newline, which falls after the first literal.
     */
    public static final String TOOLTIP_NO_FC_DEVICE =
        "Current set up do not have any physical " +
        "\nstorage device connected." +
        "VT Cannot be created.";
    
    public static final String DDNAME = "DD Name";
    
    public static final String MEMBERSCOUNT = "Members Count";
    
    public static final String DDSETNAME = "DDSet Name";
    
    public static final String STATUS = "Status";
    
    public static final String GETDDINFO ="GetDiscoveryDomainInfo";
    
    /** String displayed at the tab of iSCSI Ip port General info panel. **/
    public static final String TXT_ISCSIPORT_TAB_DISPLAYNAME
        = "iSCSI Port";
    /** String displayed at the title of iSCSI Ip port info. **/
    public static final String TXT_ISCSIPORTS_TITILE
        = "iSCSI Ports";
    /**
     * Plain column or field captions for port attributes; PORT_SPEED carries its unit inside the
     * text.
     */
    public static final String SLOT_NUMBER = "Slot Number";
    public static final String PORT_NUMBER = "Port Number";
    public static final String PORT_MACADDRESS = "MAC Address";
    public static final String PORT_TYPE = "Port Type";
    public static final String PORT_STATUS = "Port Status";
    public static final String PORT_STATE = "Port State";
    public static final String PORT_SPEED = "Speed (Gb/s)";
    
    /** String displayed in the general info panel selected iSCSI Ip port details. **/
    public static final String TXT_PORT_GENERALINFO_TAB_NAME
         = "General";
    /** String displayed on panel title in the general info panel selected iSCSI Ip port details. **/
    public static final String TXT_PORT_GENERALINFO_TITILE
        = "iSCSI Port General Information";
    /** String displayed in the general info panel view button label. **/
    public static final String TXT_PORT_VIEWDETAILS_BUTTON = "View Details";
    /** The mnemonic for the General info panel view button. */
    public static final char VIEW_DETAILS_MNEMONIC = 'V';
    /** The description for view button as tooltip. */
    public static final String TOOLTIPTXT_PORT_VIEWDETAILS_BUTTON
        = "View Details of an iSCSI Port";
    
    /** String displayed in the general info panel Enable button label. **/
    public static final String TXT_PORT_ENABLE_BUTTON = "Enable Port";
    /** The description for Enable button as tooltip. */
    public static final String TOOLTIPTXT_PORT_ENABLE_BUTTON
        = "Enable iSCSI Port";
    /** String displayed in the general info panel Disable button label. **/
    public static final String TXT_PORT_DISABLE_BUTTON = "Disable Port";
    /** The description for Disable button as tooltip. */
    public static final String TOOLTIPTXT_PORT_DISABLE_BUTTON
        = "Disable iSCSI Port";
    /** String displayed in the general info panel Persistent Enable button label. **/
    public static final String TXT_PORT_PERSISTENTENABLE_BUTTON = "Persistent Enable";
    /** The description for Persistent Enable button as tooltip. */
    public static final String TOOLTIPTXT_PORT_ERSISTENTENABLE_BUTTON
        = "Persistently Enable iSCSI Port";
    /** String displayed in the general info panel Persistent Disable button label. **/
    public static final String TXT_PORT_PERSISTENTDISABLE_BUTTON = "Persistent Disable";
    /** The description for Persistent Disable button as tooltip. */
    public static final String TOOLTIPTXT_PORT_ERSISTENTDISABLE_BUTTON
        = "Persistently Disable iSCSI Port";
    /** String displayed in the warning dialog for enable/disable port. **/
    public static final String MSG_PORT_CONFIGURE_WARNING_PART1
        = "You are about to ";
    /** String displayed in the warning dialog for enable/disable port. **/
    public static final String MSG_PORT_CONFIGURE_WARNING_PART2
        = " .\nAre you sure you want to continue?";
/** String displayed in the warning dialog for enable/disable port. **/
    public static final String TXT_ENABLE = "enable ";
/** String displayed in the warning dialog for enable/disable port. **/
    public static final String TXT_DISABLE = "disable ";
/** String displayed in the warning dialog for enable/disable port. **/
    public static final String TXT_PERSISTENT = "persistent ";
/** String displayed in the warning dialog for enable/disable port. **/
    public static final String TXT_PORT = " port";
/** String displayed in the warning dialog for enable/disable port. **/
    public static final String TXT_PORTS = " port (s)";

    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_ISCSI_DETAILS
        = "iSCSI Details";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_NUM_OF_ISCSI_SESSION
        = "Number of iSCSI Session";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_ERROR_RECOVERY_LEVEL
        = "Error Recovery level";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_TCP_CONNECTIONS_OR_SESSION
        = "TCP Connections/Session";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_HEADER_DIGEST
        = "Header Digest";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_DATA_DIGEST
        = "Data Digest";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_IMMEDIATE_DATA
        = "Immediate Data";
    /** String displayed at the title of iSCSI Ip Details table. **/
    public static final String TXT_FIRST_BURST_LENGTH
        = "First Burst Length";
    /** String displayed in the warning dialog for enable/disable iSCSI. **/
    public static final String TXT_ISCSI
        = "iSCSI";
    /** String displayed in the warning dialog for enable iSCSI. **/
    public static final String TXT_ENABLE_ISCSI
        = "Enable iSCSI";
    /** String displayed in the warning dialog for enable iSCSI. **/
    public static final String TXT_ENABLE_ISCSI_DISPLAYFLAG
        = "iSCSI is Enabled";
    /** String displayed in the warning dialog for disable iSCSI. **/
    public static final String TXT_DISABLE_ISCSI_DISPLAYFLAG
        = "iSCSI is Disabled";
    /** String displayed in the warning dialog for disable iSCSI. **/
    public static final String TXT_DISABLE_ISCSI
        = "Disable iSCSI";
    /** String displayed in the warning dialog for enable/diable iSCSI. **/
    public static final String TXT_ACTION
        = "Action";
    /** String displayed in the warning dialog for enable iSCSI. **/
    public static final String TXT_ENABLEISCSI_ACTION_WARNING_MSG =
        "iSCSI Service is disabled.\n" +
        "User cannot manage iSCSI \n" +
        "related feature.\n\n" +
        "Do you want to enable iSCSI?";
    /** String displayed in the warning dialog for disable iSCSI. **/
    public static final String TXT_DISABLEISCSI_ACTION_WARNING_MSG =
        "iSCSI Service is enabled.\n" +
        "User currently can manage \n" +
        "iSCSI related feature.\n\n" +
        "Do you want to disable iSCSI?";
    /** String displayed in the Success Message for set iSCSI. **/
    public static final String MSG_ISCSISTATE_SET_SUCCESS
        = "iSCSI state changed successfully";
    /** String displayed in the Failure Message for set iSCSI. **/
    public static final String MSG_ISCSISTATE_SET_FAILED
        = "Failed to change iSCSI state";
    /**
     * SUCCESS, ERROR and REASON are one-word captions that can be combined with the iSCSI state
     * messages above.
     */
    public static final String SUCCESS = "Success";
    public static final String ERROR = "Error";
    public static final String REASON = "Reason";
    
    /**
     * A request name in the same Get... form as GETVTINFO and GETDDINFO.
     */
    public static final String GETISCSIPORTINFO ="GetISCSIPortInfo";


    /**
     * Lists the permitted characters and the 64-character limit from DD_NAME_LENGTH as literal
     * text, so both need editing if the rules change.
     */
    public static final String DD_NAME_ERR_MSG = "Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,";
    /** String displayed for table ViewAdapter loading failure. **/
    public static final String MSG_ISCSIPORT_VIEWADAPTER_LOADING_ERROR
        = "Error encountered while loading ISCSIPortViewAdapter.";
    /**
     * MSG_NULL_SWITCH_MODEL_ERROR and MSG_NULL_DOMAIN_MODEL_ERROR report a null input, while the
     * two messages after them report failures while building the port tree and table.
     */
    public static final String MSG_NULL_SWITCH_MODEL_ERROR
        = "The switch object received is null.";
    public static final String MSG_NULL_DOMAIN_MODEL_ERROR
        = "The domain model received is null.";
    public static final String MSG_ISCSIPORTTREE_BUILD_ERROR
        = "Error encountered in building iSCSI Port tree.";
    public static final String MSG_ISCSIPORTABLE_BUILD_ERROR
        = "Error encountered in building iSCSI Port table.";

    /**
     * SHOW_DELTAS and SHOW_ABSOLUTE_VALUES name the two ways of presenting counter values;
     * CLEAR_COUNTER is a separate action.
     */
    public static final String SHOW_DELTAS = "Show Deltas";
    
    public static final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";
    
    public static final String CLEAR_COUNTER = "Clear Counters";
    
    /** String displayed at the tab of iSCSI Initiator tree. **/
    public static final String ISCSI_INITIATOR_TREE_ROOT_NODE = "iSCSI Initiators";
    
    /** The names of iSCSI initiator info columns **/
    public static final String INITIATOR_IQN_NAME = "iSCSI Initiator IQN Name";
    /**
     * Has no "iSCSI" prefix, unlike INITIATOR_IQN_NAME just above it.
     */
    public static final String INITIATOR_IP_ADDR = "IP Address";
    
    /** The iSCSI initiator related commands.**/
    public static final String GETVIINFO = "GetInitiatorsInfo";
    
    /**
     * Another request name in the Get... form; the connection redirection captions that follow
     * describe the slot, status and toggle columns.
     */
    public static final String GETCRINFO = "GetConnectionRedirectionInfo";

    public static final String APPLY = "Apply";

    public static final String CONNECTION_REDIRECTION = "Connection Redirection";

    public static final String CR_SLOT_COLUMN = "FC4-16IP Slot Number";

    public static final String CR_STATE_COLUMN = "Connection Redirection Status";

    public static final String CR_INPUT_COLUMN = "Enable/Disable Connection Redirection";

    public static final String CR_RENDERER_TOOLTIP = "Select to enable/disable the Connection Redirection";

    /**
     * Has no trailing punctuation, while its short caption is NO_CHANGES further down.
     */
    public static final String CR_NO_CHANGES_MESSAGE = "There are no changes to Apply";

    public static final String CR_APPLY_TOOLTIP = "Apply Changes";
    
    public static final String NO_CHANGES = "No Changes";

    /**
     * ENABLE_DDSET_BTN_MNEMONIC and REMOVE_BUTTON_MNEMONIC are single chars, not strings, and the
     * other mnemonics below follow the same pattern.
     */
    public static final char ENABLE_DDSET_BTN_MNEMONIC = 'N';
    
    public static final char REMOVE_BUTTON_MNEMONIC ='M';
    
    public static final String DELETE_SESSION_TOOLTIP = "Delete Selected Session(s)";

    public static final String DELETE_ALL_SESSION_TOOLTIP = "Delete All Sessions";

    public static final String VIEW_SESSION_STATS = "View Session Statistics";

    public static final String VIEW_CONNECTION_DETAILS = "View Connections";

    public static final String VIEW_CONNECTION_DETAILS_TOOLTIP =
        "View Connections Details";

    public static final String INITIATOR_SESSION_ID = "Initiator Session ID";

    public static final String TARGET_SESSION_ID = "Target Session ID";

    public static final String SESSION_AUTH_USER = "CHAP User";

    public static final String CONNECTION_NUM = "TCP Connections";

    public static final String CONF_DEL_SESSION = "Confirm Session(s) Deletion";

    /**
     * Each of the two deletion warnings is split by a newline, with the question "Do you want to
     * continue?" on the second line.
     */
    public static final String SESSION_DEL_WAR_MSG =
        "You are about to delete selected session(s).\nDo you want to continue?";

    public static final String ALL_SESSION_DEL_WAR_MSG =
        "You are about to delete all sessions.\nDo you want to continue?";

    public static final String ENABLED_DDSET = "Enabled DDSet";

    public static final String MEMBERS = "Members";

    public static final String MEMBER_DD_IN_ENABLED_DDSET = "Member DDs in Enabled DDSet";

    public static final String ALLOW_ACCESS = "Allow Access";

    public static final String DENY_ACCESS = "Deny Access";

    public static final String VERIFY_ACCESS = "Verify Access";

    /**
     * Two lines joined with an explicit newline; VT_OFFLINE_TITLE supplies the matching caption.
     */
    public static final String VT_OFFLINE_MSG = "Selected Virtual Target is in Offline State.\n" +
                                                "Cannot access any Online iSCSI Initiators.";

    public static final String VT_OFFLINE_TITLE = "Offline Virtual Target";

    public static final String APPLET_LAUNCH_FAILURE = "Failed to launch iSCSI Administration Applet.";

    public static final String ISCSI_FEATURE_NOT_SUPPORTED =
        "iSCSI feature is not supported on the switch";

    public static final String APPLET_NAME = "iSCSI Admin";

    public static final String PLEASE_WAIT = "Please Wait";

    public static final String INITIALIZING_GUI = "Initializing GUI";

    /**
     * USER_NAME, ROLE_NAME and HOST_NAME each end with a colon and a space, so the value is
     * appended directly after the label.
     */
    public static final String USER_NAME = "User: ";

    public static final String ROLE_NAME = "Role: ";

    public static final String HOST_NAME = "Host: ";

    /**
     * The PROCESSING_DETAILS messages share one form, "Processing ... details...", and differ only
     * in the object named.
     */
    public static final String PROCESSING_DETAILS_SESSIONS = "Processing Session details...";

    public static final String PROCESSING_DETAILS_CHAP = "Processing CHAP Users details...";

    public static final String PROCESSING_DETAILS_DDS = "Processing Discovery Domains details...";

    public static final String PROCESSING_DETAILS_VT = "Processing Virtual Targets details...";

    public static final String PROCESSING_DETAILS_INITIATOR = "Processing iSCSI Initiators details...";

    public static final String PROCESSING_DETAILS_CR = "Processing Connection Redirection details...";

    public static final String PROCESSING_DETAILS_PORTS = "Processing iSCSI Ports details...";

    public static final String CREATING_TAB_DETAILS = "Loading Data...";

    /**
     * IP_BUTTON_MNEMONIC and DISABLE_DDSET_BUTTON_MNEMONIC both hold 'I'.
     */
    public static final char IP_BUTTON_MNEMONIC = 'I';
    
    public static final char GATEWAY_BUTTON_MNEMONIC = 'G';
    
    public static final char APPLY_BUTTON_MNEMONIC = 'Y';
    
    public static final char EDIT_BUTTON_MNEMONIC = 'D';
    
    public static final char DELETE_BUTTON_MNEMONIC = 'T';
    
    public static final char EASY_CREATE_MNEMONIC = 'S';
    
    public static final char ADD_BUTTON_MNEMONIC = 'A';
    
    public static final char CREATE_BUTTON_MNEMONIC = 'R';
    
    public static final char CHANGE_CHAP_SECRET_MNEMONIC ='H';
    
    public static final char BIND_OR_REMOVE_BUTTON_MNEMONIC = 'B';
    
    public static final char FILTER_BUTTON_MNEMONIC = 'F';
    
    public static final char SHOW_ALL_BUTTON_MNEMONIC = 'W';
    
    public static final char DISABLE_DDSET_BUTTON_MNEMONIC = 'I';

    public static final String PORT_ONLINE = "Online";

    public static final String PORT_OFFLINE = "Offline";

    /**
     * BINDORREMOVECHAP ends with an ellipsis, like the other labels here that open a further
     * dialog.
     */
    public static final String BINDORREMOVECHAP = "Bind/Remove CHAP(s)...";
    
    public static final String CLEAR_GATEWAY = "Clear Gateway";
    
    /**
     * Ends with a trailing space, unlike CLEAR_GATEWAY.
     */
    public static final String CLEAR_IP = "Clear IP ";

    public static final String INVALID_URL = "Invalid URL";
    
    /**
     * The URL-missing messages that follow each name the single part of the URL that is absent,
     * and SLOT_PORT_URL_MISSING covers both parts together.
     */
    public static final String INITIATOR_URL_MISSING ="Initiator IQN name is missing in URL";

    public static final String TARGET_URL_MISSING ="Virtual Target IQN name is missing in URL";

    public static final String SLOT_PORT_URL_MISSING ="Slot and Port information is missing in URL";

    public static final String SLOT_URL_MISSING ="Slot information is missing in URL";

    public static final String PORT_URL_MISSING ="Port information is missing in URL";

    /**
     * The valid slot range 1 to 10 and, in the next message, the port range 0 to 7 appear only as
     * text; no int constants hold them.
     */
    public static final String INVALID_SLOT_NUM_URL = "Invalid slot number is provided in URL." +
                                                     " Valid slot number are in between 1 to 10.";

    public static final String INVALID_PORT_NUM_URL = "Invalid port number is provided in URL." +
                                                     " Valid port number are in between 0 to 7.";

    public static final String CP_SLOT_NUM_URL = "Slot number provided in URL is not of Port Blade.";

    public static final String SLOT_NON_NUMERIC = "Slot number provided in URL is not numeric.";
        
    public static final String PORT_NON_NUMERIC = "Port number provided in URL is not numeric.";

    /**
     * Ends with a colon and two spaces, so the error details can be appended directly.
     */
    public static final String ERROR_ENCOUNTERED =  "Error(s):  ";

    /**
     * Uses string concatenation to place deviceName in two spots, so getWarningMessage("IP
     * Interface") yields text starting "Web Tools implements EDIT operation for existing IP
     * Interface by first deleting it" and later "create a new IP Interface manually"; by Java
     * concatenation rules a null argument appears as the word "null".
     */
    public static String getWarningMessage(String deviceName)
    {
    // The newlines come before "your new requested parameters.", before "If your requested
    // parameters" and before "operation will fail", so the message breaks into four lines.
    return  "Web Tools implements EDIT operation for existing "+
                                    deviceName +
                                    " by first deleting it and then recreating " +
                                    "it with " +
                                    "\nyour new requested parameters." +
                                    "\nIf your requested parameters are rejected " +
                                    "by the switch as invalid " +
                                    "(for example, invalid Subnet Mask) then " +
                                    "the recreate \noperation will fail" +
                                    " and if this happens you may have to create a " +
                                    "new "+
                                    deviceName + " manually to replace the " +
                                    "one that was deleted.";
    }
    
    /**
     * This label and the two after it start with a space, while the IP route labels further down
     * do not; IPROUTE_SUBNET_MASK_LABEL differs from IPINTERFACE_SUBNET_MASK_LABEL only by that
     * leading space.
     */
    public static final String IPINTERFACE_IPADDRESS_LABEL =" IP Address";

    public static final String IPINTERFACE_SUBNET_MASK_LABEL =" Subnet Mask(IPv4)";

    public static final String MUT_SIZE_LABEL = " MTU Size";
    
    /**
     * The request names in this group follow the Get... form, each scoped to a port, a virtual
     * target or an initiator.
     */
    public static final String GETISCSIPORT_SESSIONINFO = "GetISCSIPortSessionInfo";
    
    public static final String GETISCSIPORT_IPINTERFACEINFO = "GetISCSIPortIPInterfaces";
    
    public static final String GETVT_SESSIONINFO = "GetVTSessionInfo";
    
    public static final String GETINITIATOR_SESSIONINFO = "GetInitiatorSessionInfo";

    public static final String ON = "On";

    public static final String OFF = "Off";
    
    public static final String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";
    
    public static final String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";
    
    public static final String GE_PORT_LABEL = "GE Port";
    
    /**
     * Has no question mark or trailing space, so a caller that appends an object name supplies its
     * own separator.
     */
    public static final String MSG_ROW_DELETE = "Are you sure you want to delete";    

    public static final String IPROUTE_DESTINATION_IP_LABEL ="Destination IP";

    public static final String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask(IPv4)";

    public static final String IPROUTE_GATEWAY_IP_LABEL ="Gateway IP";

    public static final String IPROUTE_METRIC_LABEL ="Metric";
    
    public static final String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";
    
    /**
     * Holds the same "Add" and "Close" text as ADD_BUTTON and CLOSE, but as separate literals, so
     * changing one does not change the others.
     */
    public static final String DIALOG_ADD_BUTTON = "Add";
      
    public static final String CLOSE_BUTTON = "Close";

    /**
     * Pairs with IPROUTE_DIALOG_TITLE_EDIT, just as the IP interface dialog titles above come in
     * an add and edit pair.
     */
    public static final String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";

}
