/*
 * Holds the fixed texts, column layout numbers, action names and capability flags that the port
 * screens share, all as members of one interface. Every field is implicitly public, static and
 * final, and the String and primitive fields are compile-time constants, so the compiler copies
 * their values into each class that reads them; a changed value reaches a user only after that
 * user is recompiled. A class may implement the interface to use the names unqualified. The column
 * index constants run from 0 to 12 without a gap and sit beside width constants and header texts,
 * while the nested enum supplies single-bit flags that callers combine into a mask. Several
 * constants hold equal text, so code that matches strings with equals cannot tell those apart.
 */
package com.obroren.web.port;

/*	PortConstants interface
*This interface contains the constants shared by the port classes
*/
public interface PortConstants {	
	/**
	 * The exact text, including the '#' in 'Slot#', is the value that any equals comparison
	 * against these headers must match.
	 */
	public static final String SLOT_NUMBER 			= "Slot#";
	public static final String PORT_NUMBER 			= "Port#";
	public static final String NAME 		 			= "Name";
	public static final String STATUS 		 			= "Status";
	/**
	 * PRIMARY_NPORT_MAPPING holds the same text as MAPPED_NPORTS further down, so a string
	 * comparison treats the two as one label.
	 */
	public static final String PRIMARY_NPORT_MAPPING  = "Primary N-Port Mapping";
	public static final String STATIC_NPORT_MAPPING   = "Static N-Port Mapping";
	public static final String SECONDARY_FO_MAPPING   = "Secondary N-Port Mapping";
	public static final String ONLINE_FPORT_MAPPING   = "Online F-Port Mapping";
	public static final String PRIMARY_FPORT_MAPPING   = "Primary F-Port Mapping";
	public static final String SECONDARY_FPORT_MAPPING  = "Secondary F-Port Mapping";
	public static final String STATIC_FPORT_MAPPING   = "Static F-Port Mapping";

	public static final String PORT_TYPE 		 		= "Port Type";
	public static final String PORT_WWN 	 			= "Port WWN";
	/**
	 * The unit is part of the header text itself. RATE_LIMIT and RATE_LIMIT_IN_MBS differ both in
	 * unit and in the space before the parenthesis, so they are distinct strings.
	 */
	public static final String SPEED 		 			= "Speed (Gb/s)";
	public static final String OCTET_SPEED 		 			= "Port Octet Speed";
	public static final String RATE_LIMIT 		 			= "Ingress Rate Limit (Gb/s)";
	public static final String RATE_LIMIT_IN_MBS            = "Ingress Rate Limit(Mb/s)";
	public static final String QOS_STATUS    =   "QoS Status";
	public static final String AREA_ID 			= "Area Id";
	/**
	 * PORT_HEALTH and HEALTH both hold 'Health'.
	 */
	public static final String PORT_HEALTH        = "Health";
	public static final String PID                = "PID";
	public static final String PORT_LICENSED      = "Licensed";
	public static final String TRUNKING_ENABLED  = "Trunking Enabled";
	public static final String ADDITIONAL_PORT_INFO      = "Additional Port Info";
	public static final String COMPRESSION = "Compression";
	public static final String ENCRYPTION ="Encryption";
	public static final String FEC ="Forward Error Correction";
	public static final String PHYSICAL_PORT    =   "Physical Port";
	/**
	 * SFP_10G and Hyphon end in a space so they can be put directly in front of another label
	 * without a separator. For example, Hyphon + NAME gives '- Name'.
	 */
	public static final String SFP_10G = "(10G SFP+) ";
	public static final String Hyphon = "- ";
	public static final String PORT_MEDIA   = "Port Media";
	public static final String CSCTL_STATUS = "CSCTL Mode";
	public static final String PORTBEACON_ENABLED  = "Port Beaconing";
	public static final String COMPRESSION_RATIO  = "Compression Ratio";

	/** This constant defines the column width for the Slot Number column. */
	public static final int SLOT_NUMBER_COLUMN_WIDTH 	= 45;
	/** This constant defines the column width for the Port Number column. */
	public static final int PORT_NUMBER_COLUMN_WIDTH 	= 50;
	/** This constant defines the column width for the Port Name column. */
	public static final int PORT_NAME_COLUMN_WIDTH 	= 90;
	/** This constant defines the column width for the Port Status column. */
	public static final int PORT_STATUS_COLUMN_WIDTH 	= 80;
	/** This constant defines the column width for the Port Type column. */
	public static final int PORT_TYPE_COLUMN_WIDTH 	= 80;
	/** This constant defines the column width for the Port WWN column. */
	public static final int PORT_WWN_COLUMN_WIDTH 	= 150;
	/** This constant defines the column width for the Speed column. */
	public static final int SPEED_COLUMN_WIDTH 		= 70;
	/** This constant defines the column width for Controllable column. */
	public static final int CONTROLLABLE_COLUMN_WIDTH 	= 70;
	/** This constant defines the column width for Area Id column. */
	public static final int AREA_ID_COLUMN_WIDTH 		= 60;
	/** This constant defines the column width for Port Health column. */
	public static final int PORT_HEALTH_COLUMN_WIDTH    = 60;
	/** This constant defines the column width for PID column. */
	public static final int PORT_PID_COLUMN_WIDTH    = 60;
	/** This constant defines the column width for Licensed column. */
	public static final int PORT_LICENSED_COLUMN_WIDTH      = 50;
	/** This constant defines the column width for Trunkable column. */
	public static final int PORT_TRUNKABLE_COLUMN_WIDTH = 80;
	/** This constant defines the column width for Additional Port Info column. */
	public static final int ADDITIONAL_PORT_INFO_COLUMN_WIDTH = 100;
	/** This constant defines the column width for Rate limit column. */
	public static final int RATE_LIMIT_COLUMN_WIDTH           = 70;
	/** This constant defines the column width for QOS status column. */
	public static final int QOS_STATUS_COLUMN_WIDTH           = 70;
	

	
	/** This constant defines the column index for the Slot number column.*/
	public static final int SLOT_NUMBER_COLUMN 			= 0;
	/** This constant defines the column index for the Port number column.*/
	public static final int PORT_NUMBER_COLUMN 			= 1;
	/** This constant defines the column index for the Port name column.*/
	public static final int PORT_NAME_COLUMN 			= 2;
	/** This constant defines the column index for the Port status column.*/
	public static final int PORT_STATUS_COLUMN 		= 3;
	/** This constant defines the column index for the Port health column.*/
	public static final int PORT_HEALTH_COLUMN 		= 4;
	/** This constant defines the column index for the Port type column.*/
	public static final int PORT_TYPE_COLUMN 			= 5;
	/** This constant defines the column index for the Speed column.*/
	public static final int SPEED_COLUMN 				= 6;
	/** This constant defines the column index for the Rate Limit column.*/
	public static final int RATE_LIMIT_COLUMN 				= 7;
	/** This constant defines the column index for the QoS status column.*/
	public static final int QOS_STATUS_COLUMN 				= 8;
	/** This constant defines the column index for the Controllable column.*/
	public static final int CONTROLLABLE_COLUMN 		= 9;
	/** This constant defines the column index for the Licensed column.*/
	public static final int PORT_LICENSED_COLUMN 		= 10;
	/** This constant defines the column index for the Trunkable status column.*/
	public static final int PORT_TRUNKABLE_COLUMN   = 11;
	/** This constant defines the column index for the Additional Port Info column.*/
	public static final int ADDITIONAL_PORT_INFO_COLUMN   = 12;
	
	
	/** This constant defines the Tab General.*/
	public static final String GENERAL 			= "General";
	public static final String EX_PORT_PROPERTIES	= "EX-Port Properties";

	public static final String FABRIC_ID             = "Fabric Id";
	/**
	 * INTEROPMODE is the field label. The INTEROPMODE_ constants below are the texts of the modes
	 * it can show, and they are written out in full.
	 */
	public static final String INTEROPMODE           = "Interopmode";
	public static final String FCRROUTERPORTCOST     = "FCR Router Port Cost";
	public static final String NEIGHBOUR_DOMAIN      = "Neighbor Domain";
	/**
	 * The nine leading spaces are part of each NEIGHBOUR_ sub-label. They indent ID, WWN, Name and
	 * the two addresses against unindented labels such as NEIGHBOUR_DOMAIN when the labels appear
	 * in one left-aligned column. Trimming them would remove that nesting.
	 */
	public static final String NEIGHBOUR_ID      = "         ID";
	public static final String NEIGHBOUR_WWN          = "         WWN";
	public static final String NEIGHBOUR_NAME	     = "         Name";
	public static final String NEIGHBOUR_IP_ADDRESS	 = "         IPv4 Address";
	public static final String NEIGHBOUR_IPV6_ADDRESS   = "         IPv6 Address";
	public static final String SLOTNUMBER             ="Slot Number";
	public static final String PORTNUMBER             ="Port Number";
	public static final String INTEROPMODE_OBROREN_NATIVE = "Obroren Native";
	public static final  String INTEROPMODE_OPEN= "Open";
	public static final  String INTEROPMODE_MCDATA_FABRIC = "McDATA Fabric";
	public static final  String INTEROPMODE_DOMAIN_ID_MODE = "Domain Id Mode";
	public static final String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";

	
	
	public static final String AUTHENTICATION		= "Authentication";
	public static final String REMOTE_PORT		= "Remote Port";
	public static final String REMOTE_NODE		= "Remote Node";
	public static final String PORT_NAME		= "Port Name";
	public static final String ALLOWED_PORT_TYPE	= "Allowed Port Type";
	public static final String PORT_PROTOCOL =     "Port protocol";
	/**
	 * PORT_STATUS and TRUNK_STATUS both hold 'Port Status'.
	 */
	public static final String PORT_STATUS		= "Port Status";
	public static final String SPEED_COMBINATION	= "Speed Combination";
	/**
	 * MAPPED_NPORTS equals PRIMARY_NPORT_MAPPING. SECONDARY_NPORTS reads 'Secondary Failover
	 * N-Port Mapping', which is not the text of SECONDARY_FO_MAPPING, so the two secondary labels
	 * are separate strings.
	 */
	public static final String MAPPED_NPORTS	    = "Primary N-Port Mapping";
	public static final String SECONDARY_NPORTS	    = "Secondary Failover N-Port Mapping";
	public static final String FAIL_OVER_POLICY	  = "Failover Policy";
	public static final String FAIL_BACK_POLICY	  = "Failback Policy";

	public static final String TRUNK_ID			     = "Trunk ID";
	public static final String HEALTH			= "Health";
	public static final String SPEED_CONFIGURED	= "Speed Configured";
	public static final String BANDWIDTH		= "Bandwidth Allocated";
	public static final String LINK_COST		= "Link Cost";
	public static final String DESIRED_DISTANCE	= "Desired Distance (km)";
	public static final String LONG_DISTANCE_MODE	= "Long Distance Mode";
        /**
         * NPIV_LOGIN_LIMIT, BTN_NPIVLOGIN and NPIVMAXLOGINLIMIT all hold 'NPIV Max Login'.
         * NPIVMAXLOGINLIMITNOACCESS is that same text with '[No-Access]' appended.
         */
        public static final String NPIV_ENABLED	        = "NPIV Enabled";
	public static final String NPIV_LOGIN_LIMIT	        = "NPIV Max Login";
	public static final String DPOD_STATE           = "DPOD State";
	
	/**
	 * BTN_EDIT, BTN_EDIT_CONFIGURATION and EDIT_CONFIGURATION hold the same text, and so do
	 * BTN_RENAME and RENAME. A handler that branches on the caption with equals reaches the same
	 * branch for either constant. Putting two equal constants as case labels of one switch is a
	 * compile error.
	 */
	public static final String BTN_RENAME		= "Rename";
	public static final String BTN_EDIT 		= "Edit Configuration";
	public static final String BTN_VERIFY		= "Verify";
	public static final String BTN_EDIT_CONFIGURATION  = "Edit Configuration";
	public static final String BTN_ENABLE	= "Enable";
	public static final String BTN_DISABLE	= "Disable";
	public static final String BTN_QOS_ENABLE	= "QoS Enable";
	public static final String BTN_QOS_DISABLE	= "QoS Disable";
	public static final String BTN_CSCTL_ENABLE	= "CSCTL Enable";
	public static final String BTN_CSCTL_DISABLE	= "CSCTL Disable";
	/**
	 * These captions equal PERSISTENT_ENABLE and PERSISTENT_DISABLE further down. PERSISTENT_DIS
	 * also holds 'Persistent Disable'.
	 */
	public static final String BTN_PERSISTENT_ENABLE	= "Persistent Enable";
	public static final String BTN_ENABLE_TRUNK	= "Trunking Enable";
	public static final String BTN_DISABLE_TRUNK	= "Trunking Disable";
	public static final String BTN_PERSISTENT_DISABLE	= "Persistent Disable";
	public static final String BTN_ALPA_MAP     = "ALPA Map";
	public static final String BTN_VIEW_DETAILS     = "View Details";
	public static final String BTN_REAUTHENTICATE   = "Re-Authenticate";

    /**
     * BTN_PORT_MAPPING_CONFIG equals PORT_MAPPING_TXT. BTN_WWN_NPORTCONFIG spells 'WWN-N Port'
     * while WWN_NPORT_MAPPING_TXT spells 'WWN-NPort', so those two are not equal.
     */
    public static final String BTN_PORT_MAPPING_CONFIG	= "Configure F-N Port Mappings";
    public static final String BTN_PORTGROUPCONFIG	= "Configure N-Port Groups";
    public static final String BTN_WWN_NPORTCONFIG	= "Configure WWN-N Port Mappings";
	public static final String BTN_DELETE_PORTWWN	= "Delete Port WWN";
	/**
	 * BTN_OCTETSPEED_COMBINATION shares its text with SPEED_COMBINATION, and BTN_FPORTBBCREDIT
	 * shares its text with PORT_BB_CREDIT.
	 */
	public static final String BTN_OCTETSPEED_COMBINATION = "Speed Combination";
	public static final String BTN_FPORTBBCREDIT         = "F-Port BB Credit";
	public static final String FPORTBBCREDIT_TXT	= "Configure F-Port BB Credit";
	public static final String BTN_PORTSWAP   = "Port Swap";
	public static final String BTN_RESERVE_LICENSE	= "Reserve License";
	public static final String BTN_RELEASE_LICENSE	= "Release License";
	public static final String PORT_BB_CREDIT    = "F-Port BB Credit";
	public static final String BTN_DEVICE_DETAILS   = "Device Details";
        /**
         * BTN_NPIVENABLE reads 'NPIV Enable' while NPIVENABLE further down reads 'Enable NPIV', so
         * the two word orders are distinct values.
         */
        public static final String BTN_NPIVENABLE	="NPIV Enable";
	public static final String BTN_NPIVDISBALE	= "NPIV Disable";
	public static final String BTN_NPIVLOGIN	=  "NPIV Max Login";
        public static final String BTN_ROUTERPORTCOST    = "Router Port Cost";
        /**
         * The compression and encryption captions equal COMPRESSION_ENABLE, COMPRESSION_DISABLE,
         * ENCRYPTION_ENABLE and ENCRYPTION_DISABLE below. The forward error correction captions do
         * not match FEC_ENABLE and FEC_DISABLE character for character, so equals between them is
         * false.
         */
        public static final String BTN_COMPRESSION_ENABLE	= "Compression Enable";
	      public static final String BTN_COMPRESSION_DISABLE	= "Compression Disable";
	      public static final String BTN_ENCRYPTION_ENABLE	= "Encryption Enable";
	      public static final String BTN_ENCRYPTION_DISABLE	= "Encryption Disable";
	      public static final String BTN_FEC_ENABLE = "Forward Error Correction Enable";
	      public static final String BTN_FEC_DISABLE = "Forward Error Correction Disable";
	/* drop-down button labels */
	public static final String DROP_BTN_QOS		= "QoS";
	/**
	 * DROP_BTN_COMPRESSION, DROP_BTN_ENCRYPTION, DROP_BTN_FEC and DROP_BTN_PID hold the same text
	 * as COMPRESSION, ENCRYPTION, FEC and PID.
	 */
	public static final String DROP_BTN_ALPA		= "Persistent ALPA";
	public static final String DROP_BTN_CSCTL		= "CSCTL";
	public static final String DROP_BTN_BEACON		= "Beacon";
    public static final String DROP_BTN_NPIV		= "NPIV";
	public static final String DROP_BTN_TRUNKING	= "Trunking";
	public static final String DROP_BTN_PERSISTENT	= "Persistent";
	public static final String DROP_BTN_PORT		= "Port";
	public static final String DROP_BTN_PID			= "PID";
	public static final String DROP_BTN_FPORT_TRUNKING = "F-Port";
	public static final String DROP_BTN_COMPRESSION		= "Compression";
	public static final String DROP_BTN_ENCRYPTION		= "Encryption";
	public static final String DROP_BTN_FEC		= "Forward Error Correction";
	
	
	/**
	 * These equal PORTBEACON_ENABLE_TXT and PORTBEACON_DISABLE_TXT further down.
	 */
	public static final String BTN_PORTBEACON_ENABLE	= "Beacon Enable";
	public static final String BTN_PORTBEACON_DISABLE	= "Beacon Disable";
	/**
	 * FMS_MODE_ON_MSG starts with a space and has no subject, so it reads as a sentence only once
	 * an operation name is placed in front. For example, BTN_ENABLE + FMS_MODE_ON_MSG gives
	 * 'Enable operation not allowed since FMS mode is turned on the switch'.
	 */
	public static final String FMS_MODE_ON_MSG = " operation not allowed since FMS mode is turned on the switch";
	public static final String NPIVENABLE ="Enable NPIV";
	public static final String NPIVDISABLE ="Disable NPIV";
	public static final String NPIVMAXLOGINLIMIT ="NPIV Max Login";
	public static final String NPIVMAXLOGINLIMITNOACCESS ="NPIV Max Login[No-Access]";
	public static final String BIND_PID_DISABLE_MSG = "Selected Port(s) are Swapped";
	/* This constant defines the names of toolbar actions supported for ports panel */
	public static final String PORTSWAP			= "PortSwap";
	
	/**
	 * These are action names without spaces, separate from the spaced captions. VIEWDETAILS
	 * ('ViewDetails') and VIEW_DETAILS ('View Details') differ by one space and never compare
	 * equal, so use the form the receiving code matches on.
	 */
	public static final String DEVICEDETAILS =     "DeviceDetails";
	public static final String VIEW_DETAILS =     "View Details";
	public static final String VIEWDETAILS =     "ViewDetails";
    public static final String PERSISTENTENABLE=	"PersistentEnable";
    public static final String EDITCONFIGURATION=	"EditConfiguration";
    public static final String PERSISTENTDISABLE=	"PersistentDisable";
    public static final String DISABLETRUNK    = "DisableTrunk";
    public static final String PERSISTENT_DIS    = "Persistent Disable";
    /**
     * ENABLE_TRUNKING 'Enable Trunking', ENABLE_TRUNK 'Enable Trunk', ENABLETRUNK 'EnableTrunk'
     * and BTN_ENABLE_TRUNK 'Trunking Enable' are four different strings for related wording.
     */
    public static final String ENABLE_TRUNKING    = "Enable Trunking";
    
	public static final String RENAME			= "Rename";
	public static final String EDIT_CONFIGURATION    = "Edit Configuration";
	public static final String ENABLE			= "Enable";
	public static final String DISABLE			= "Disable";
	public static final String QOS_ENABLE		= "QoS Enable";
	public static final String QOS_DISABLE		= "QoS Disable";
	public static final String PERSISTENT_ENABLE	 = "Persistent Enable";
	public static final String PERSISTENT_DISABLE	 = "Persistent Disable";
	
	public static final String COMPRESSION_ENABLE          ="Compression Enable";
	public static final String COMPRESSION_DISABLE         ="Compression Disable";
	public static final String ENCRYPTION_ENABLE           ="Encryption Enable";
	public static final String ENCRYPTION_DISABLE          ="Encryption Disable";
	public static final String FEC_ENABLE           ="Forward Error Correcton Enable";
	public static final String FEC_DISABLE           ="Forward Error Correcton Disable";
	
	public static final String ALPA_MAP		= "ALPA Map";
	public static final String ENABLE_TRUNK	= "Enable Trunk";
	public static final String DISABLE_TRUNK	= "Disable Trunk";
	public static final String ENABLETRUNK    = "EnableTrunk";

        /**
         * ROUTER_PORT_COST is a caption, ROUTERCOST is the spaceless action name, and
         * BTN_ROUTERPORTCOST is a shorter button caption. All three are distinct strings.
         */
        public static final String ROUTER_PORT_COST      = "Set FCR Router Port Cost";
	public static final String ROUTERCOST            = "RouterPortCost";
	public static final String REAUTHENTICATE_TOOLTIP   = "Initialize Authentication";
	
	/**
	 * The help text lists the accepted costs as 0, 1000 and 10,000. The comma in '10,000' is only
	 * there for the reader, and nothing in this interface checks a cost against the list.
	 */
	public static final String ROUTERCOST_HELPTEXT   = "Router Port Cost values can be 0, 1000 or 10,000";
	public static final String ROUTERCOST_ERRORTEXT   = "Invalid Router Port Cost value";
    public static final String RESERVE_PORT = "Reserve Port";
    public static final String RELEASE_PORT = "Release Port";
    public static final String PORT_MAPPING_TXT = "Configure F-N Port Mappings";
    public static final String WWN_NPORT_MAPPING_TXT = "Configure WWN-NPort Mappings";
    /**
     * PORTGROUPCONFIG_TXT adds 'and Port Group Policy', so it does not equal BTN_PORTGROUPCONFIG.
     */
    public static final String PORTGROUPCONFIG_TXT = "Configure N-Port Groups and Port Group Policy";
    public static final String DELETE_PORTWWN= "Delete Port WWN";
    public static final String PORTBEACON_ENABLE_TXT	= "Beacon Enable";
	public static final String PORTBEACON_DISABLE_TXT	= "Beacon Disable";
	public static final String CSCTL_ENABLE   = "CSCTL Enable";
	public static final String CSCTL_DISABLE  = "CSCTL Disable";
	
	/* This constant defines the Enabled state and Disabled State of all the Port Toggle actions */
	public static final String ENABLED        = "Enabled";
	/**
	 * NOTAPPLICABLE ('N/A') is a third state text alongside ENABLED and DISABLED.
	 */
	public static final String DISABLED       = "Disabled"; 
	public static final String NOTAPPLICABLE       = "N/A"; 
	
	/**
	 * The four port-type texts differ only in their prefix letters. 'VE-Port'.contains(E_PORT) is
	 * true while 'EX-Port'.contains(E_PORT) is false, so only equals keeps all four apart.
	 */
	public static final String EX_PORT         = "EX-Port";
	public static final String VEX_PORT         = "VEX-Port";
	public static final String VE_PORT         = "VE-Port";
	public static final String E_PORT         = "E-Port";
	
	/**
	 * OFFLINE is lower case, and equals is case-sensitive, so 'Offline' does not match it.
	 */
	public static final String OFFLINE     = "offline";
	public static final String FCIP = "FCIP";
	public static final String GIGE_PORT = "GIGE-port";
	public static final String FC_PORT = "FC Port";
	public static final String FC = "FC";
	public static final String USB_PORT = "USB-Port";
	public static final String TE_PORT = "TE-Port";
	/**
	 * QSFP_PORT_LABEL and QSFP_PORT_TYPE differ only by a space versus a hyphen. The hyphenated
	 * form follows the pattern of GIGE_PORT, USB_PORT and TE_PORT.
	 */
	public static final String QSFP_PORT_LABEL = "QSFP Port";
	public static final String QSFP_PORT_TYPE = "QSFP-Port";
	
	public static final String SWITCH_VA = "SwitchInfo";
	public static final String SLOT_VA = "SlotInfo";
	public static final String PORT_VA = "PortInfo";
	public static final String GENERAL_VA = "PortGeneralInfo";
	public static final String FCOEGENERAL = "FCoEGeneralPanel";
	public static final String SFP_VA = "PortSFPInfo";
	public static final String QSFP_VA = "PortQSFPInfo";
	public static final String FC_STATISTICS_VA = "PortStatisticsInfo";
	
	public static final String FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo";
	
	/**
	 * GIGE_STATISTICS_VA holds 'PortGeneralInfo', the same text as GENERAL_VA. Anything keyed on
	 * these names resolves both to one entry.
	 */
	public static final String GIGE_STATISTICS_VA = "PortGeneralInfo";
	public static final String TUNNEL_VA = "TunnelInfo";
	public static final String FCIP_QOS_TCP_STATS_VA = "FCIPQosTcpStatsInfo";
	
	/**
	 * SFP holds the same text as CEESFP further down.
	 */
	public static final String PORT = "Port";
	public static final String SLOT = "Slot";
	public static final String SWITCH = "Switch";
	public static final String SFP = "SFP";
	public static final String BASIC = "Basic";
	public static final String ADVANCED = "Advanced";
	/**
	 * Many SFP labels end with a trailing space, for example 'Vendor Name ', while FC_SPEED,
	 * Power_On_Time and several others do not. The space is part of the value, so trimming or
	 * retyping the text changes equality.
	 */
	public static final String VENDOR_NAME = "Vendor Name ";
	public static final String VENDOR_OUI = "Vendor OUI ";
	public static final String FC_SPEED = "FC Speed (Gb/s)";
	public static final String Power_On_Time = "Power On Time";
	public static final String DISTANCE = "Distance ";
	public static final String UNITNUMBER = "Unit Number";
	public static final String CHANNEL_INDEX = "Channel Index";
	public static final String DEVICE_TECHNOLOGY = "Device Technology";
	
	public static final String TYPE = "Type ";
	public static final String VENDOR_PN = "Vendor PN ";
	public static final String VENDOR_REV="Vendor Rev ";
	public static final String SERIAL_NO = "Serial No ";
	public static final String DATE_CODE = "Date Code ";
	public static final String MEDIA_FORM_FACTOR = "Media Form Factor ";
	public static final String TYPE_OF_MEDIA = "Type of Media ";
	public static final String CONNECTOR = "Connector ";
	public static final String WAVE_LENGTH = "Wave Length ";
	public static final String ENCODING = "Encoding ";
	/**
	 * The cable-length labels start with eight spaces, end with ' :' and state their unit scale in
	 * the text. A raw length of 3 shown after LENGTH50U therefore reads as 30 meters, and the same
	 * 3 after LENGTH9U reads as 300 meters.
	 */
	public static final String LENGTH9U = "        Length 9u (Units 100 meters) :";
	public static final String LENGTH50U = "        Length 50u (Units 10 meters) :";
	public static final String LENGTH625U = "        Length 62.5u (Units 10 meters) :";
	public static final String LENGTHCU = "        Length Cu (Units 1 meter) :";
	public static final String DIAGNOSTICS = "Diagnostics";
	public static final String MAX_CASE_TENPERATURE = "Max Case Temperature";
	/**
	 * XCEIVER_TEMP, TX_POWER and RX_POWER carry the same eight leading spaces as the length
	 * labels. This indents them against unindented labels such as DIAGNOSTICS.
	 */
	public static final String XCEIVER_TEMP = "        Xceiver Temp ";
	public static final String TX_POWER ="        TX Power ";
	public static final String RX_POWER ="        RX Power ";
	
	public static final String PORT_STATISTICS = 		"Port Statistics";
	public static final String DELTA_VALUES = 				"Delta Values";
	public static final String ABSOLUTE_VALUES = 		"Absolute Values";
	/**
	 * SHOW and LAST_UPDATED end in ': ', so a value appended after them reads directly.
	 */
	public static final String SHOW = 						"Show: ";
	public static final String CLEAR_COUNTER = "Clear Counters";
	public static final String UPDATE_INTERVAL_IN_SEC = "Update Interval in Secs";
	public static final String LAST_UPDATED = "Last Updated: ";
	
	public static final String PORT_SPEED = "Port Speed :";
	public static final String PORT_TRUNKED="Port Trunked ";
	/**
	 * The texts of IN_FRAMES_MB and OUT_FRAMES_MB are 'In Frames ' and 'Out Frames '. Despite the
	 * suffix in their names, the text contains no MB.
	 */
	public static final String IN_BYTES_MB ="In Bytes(MB) ";
	public static final String OUT_BYTES_MB="Out Bytes(MB)";
	public static final String IN_FRAMES_MB ="In Frames ";
	public static final String OUT_FRAMES_MB="Out Frames ";
	public static final String C2_FRAMES_RCVD="C2 Frames Received";
	public static final String C3_FRAMES_RCVD="C3 Frames Received";
	public static final String LINK_CTRL_FRAMES_RCVD="Link Control Frames Received";
	public static final String MCAST_FRAMES_RCVD="Mcast Frames Received";
	public static final String MCAST_TIMEOUTS="Mcast Timeouts";
	public static final String MCAST_FRAMES_TRANS="Mcast Frames Transmitted";
	public static final String R_RDY_PRIORITY="Time R_RDY Priority";
	public static final String BB_CRDT_ZERO="Time BB_Credit Zero";
	public static final String ENCD_ERRS_INSIDE_FRAMES="Encd Errs Inside Frames";
	public static final String FRAMES_CRC_ERRORS="Frames with CRC Errs";
	public static final String SHORT_FRAMES="Short Frames";
	public static final String LONG_FRAMES="Long Frames";
	public static final String BAD_END_FRAMES="Bad End-of-Frames";
	public static final String ENCD_ERRS_OUTSIDE_FRAMES = "Encd Errs Outside Frames";
	public static final String C3_FRAMES_DISCARD = "C3 Frames Discarded";
	public static final String LIP_INS = "LIP Ins";
	public static final String LIP_OUTS = "LIP Outs";
	public static final String LAST_LIP_RCVD = "Last LIP Received";
	public static final String FRAMES_REJECTED = "Frames Rejected ";
	public static final String FRAMES_BUSIED = "Frames Busied ";
	public static final String LINK_FAILURE = "Link Failure";
	public static final String LOSS_OF_SYNC = "Loss of Sync ";
	public static final String LOSS_OF_SIGNAL = "Loss of Signal";
	public static final String TOTAL_ERRORS = "Total Errors ";
	public static final String PORT_CONTROLLABLE  ="Controllable ";
	public static final String PCS_ERROR = "PCS Block Errors";
	
	public static final String BYTES = "Bytes";
	public static final String BYTES_BPS_AVG = "Bytes Bps Avg";
	public static final String BYTES_BPS_LIFE_AVG = "Bytes Bps Life Avg";
	public static final String COMPRESSED_BYTES = "Compressed Bytes";
	public static final String COMPRESSED_BYTES_BPS_AVG = "Compressed Bytes Bps Avg";
	public static final String COMPRESSED_BYTES_BPS_LIFE_AVG = "Compressed Bytes Bps Life Avg";
	
	public static final String STAT_TYPE = "Stat Type";
	public static final String OUT_PACKETS = "Out Packets";
	/**
	 * The packet and byte counters each come in three forms: a total, a '30s Avg' text and a 'Life
	 * Avg' text. The compression byte labels above follow the same three-way pattern.
	 */
	public static final String OUT_PACKETS_30sAVG = "Out Packets 30s Avg";
	public static final String OUT_PACKETS_LIFEAVG = "Out Packets Life Avg";
	public static final String OUT_BYTES = "Out Bytes";
	public static final String OUT_BYTES_30sAVG = "Out Bytes 30s Avg";
	public static final String OUT_BYTES_LIFEAVG = "Out Bytes Life Avg";
	public static final String IN_PACKETS = "In Packets";
	public static final String IN_PACKETS_30sAVG = "In Packets 30s Avg";
	public static final String IN_PACKETS_LIFEAVG = "In Packets Life Avg";
	public static final String IN_BYTES = "In Bytes";
	public static final String IN_BYTES_30sAVG = "In Bytes 30s Avg";
	public static final String IN_BYTES_LIFEAVG = "In Bytes Life Avg";
	public static final String PACKETS_LOST = "Packets Lost";
	public static final String PACKETS_LOST_RATE = "Packets Lost Rate";
	
    public static final String N_PORT_CONFIGURATION_TITLE = "N Port Configuration";
    public static final String WWN_PORT_CONFIGURATION_TITLE = "WWN Configuration";
    public static final String SELECTED_PORT = "Selected Port :";
    public static final String SELECTED_WWN = "Selected WWN: ";
    public static final String SAVE = "Save";
    public static final String LOCK_N_PORT = "Lock as N Port";
    public static final String UNLOCK_N_PORT = "Allow as F,U Port";
    public static final String PORT_SPEED_CFG_DLG_TITLE = "";
    /**
     * The failover and failback texts with 'N Port' differ from the WWN variants, which omit it.
     * ENABLE_WWN_RULEENABLE_POLICY reads just 'Enable Rule'.
     */
    public static final String ENABLE_FAILOVER_POLICY="Enable N Port Failover Policy";
    public static final String ENABLE_FAILBACK_POLICY="Enable N Port Failback Policy";
    public static final String ENABLE_WWN_FAILOVER_POLICY="Enable Failover Policy";
    public static final String ENABLE_WWN_FAILBACK_POLICY="Enable Failback Policy";
    public static final String ENABLE_WWN_RULEENABLE_POLICY="Enable Rule";
    
    /**
     * PRIMARY_MAPPING is a closed HTML fragment. Components that render an '<html>' prefix as
     * markup show it in blue, while plain-text components show the tags literally.
     */
    public static final String PRIMARY_MAPPING = "<html><font color =blue>Primary Mappings</font></html>";
    /**
     * The text stops after '<br><font color=blue>' with no closing tags. Text appended to it
     * therefore lands on a second line inside that blue font.
     */
    public static final String SECONDARY_FAILOVER_MAPPINGS = "<html><font color =blue>Secondary Failover Mappings</font><br><font color=blue>";
	public static final String UNMAPPED_PORTS        ="UnMapped Ports";
	public static final String ADD="Add >>";
	public static final String REMOVE="<< Remove";
	public static final String PRIMARY = "Primary";
	/**
	 * PRIMARY, SECONDARY and STATIC each have a twin ending in 'F'. Because
	 * 'PrimaryF'.startsWith(PRIMARY) is true, only equals tells a plain value from its twin.
	 */
	public static final String PRIMARYF = "PrimaryF";
	public static final String SECONDARY = "Secondary";
	public static final String SECONDARYF = "SecondaryF";
	public static final String STATIC = "Static";
	public static final String STATICF = "StaticF";
	public static final String SECONDARY_N_PORTS = "Secondary N Ports";
	/**
	 * NO_NPORT_MEMBERSHIP is a String, not an int, so it must be compared as text. Neither the
	 * number 255 nor the text '0255' equals it.
	 */
	public static final String NO_NPORT_MEMBERSHIP = "255";
	public static final String AVAILABLE_F_PORTS = "Available F Ports";
    public static final String AVAILABLE_WWNS = "Available WWN's";
    public static final String PRIMARY_MAPPING_TEXT = "Primary Mappings";
    public static final String FAILOVER_MAPPING_TEXT = "Failover Mappings";
    public static final String AVAILABLE_PORTS = "Available Ports";
    public static final String SELECTED_PORTS_TEXT = "Selected Ports";
    public static final String STATIC_MAPPING_TOOLTIP = "Static Mappings";
    /**
     * N_T0_F_MSG and F_TO_N_MSG contain '<br>' but no '<html>' prefix. The breaks render only if
     * the caller wraps the text in HTML; otherwise '<br>' shows literally.
     */
    public static final String N_T0_F_MSG = "All F-Port mapping to this <br>N-Port will be removed";
    public static final String F_TO_N_MSG = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";														
	public static final String MAPPING_DLG_TITLE = "F-N Port Mapping Configuration";
	public static final String WWN_NPORT_MAPPING_DLG_TITLE = "WWN-N Port Mapping Configuration";
    public static final String TOOL_TIP_NPORT_FB = "Failover policy is not enabled.";
    /**
     * This text breaks with '\n' rather than '<br>', so the break appears only in components that
     * honour newline characters.
     */
    public static final String TOOL_TIP_NPORT_FB_AUTO_POLICY = "Fail Back can be enabled only\n when Port Group Policy is enabled.";
    public static final String AUTO  = "Auto";
    /**
     * The QoS and rate-limit levels are plain ints from 0 to 3, not bit flags like PortCapability.
     * Both sets use the same numbers, so QOS_CAPABILITY_YES == RATELIMIT_CAPABILITY_YES, and the
     * compiler cannot catch one set used in place of the other.
     */
    public static final int QOS_CAPABILITY_NO= 0; // QoS Status is not capable
    public static final int QOS_CAPABILITY_LIC=1; // QoS Status is capable after license reservation.
    public static final int QOS_CAPABILITY_PLATFORM=2; // QoS Status is capable after Platform reservation.
    public static final int QOS_CAPABILITY_YES=3; // QoS Status is capable. 
    
	public static final int RATELIMIT_CAPABILITY_NO= 0; // RateLimit Status is not capable
	public static final int RATELIMIT_CAPABILITY_LIC=1; // RateLimit Status is capable after license reservation.
	public static final int RATELIMIT_CAPABILITY_PLATFORM=2; // RateLimit Status is capable after Platform reservation.
	public static final int RATELIMIT_CAPABILITY_YES=3; // RateLimit Status is capable. 
	
    
    /**All Buttons OR all menu object are collected here */
	public static final String DELETE="Delete";
	public static final String APPLY="Apply";
	public static final String REFRESH="Refresh";
	public static final String CLOSE="Close";
	/*Titles used by Error ,Conformation and Informative Dialog boxes*/
	public static final String ERROR="Error";
	public static final String CONFIRM="Confirmation";
	public static final String INFORMATION="Information";
	/***Port Group Configuration Dialog box and its sub windows contants declaration***/	
	public static final String ADD_PORTGROUP = "Add...";
	public static final String EDIT_PORTGROUP = "Edit/View...";
	public static final String GROUPID = "Port Group ID";
	public static final String GROUPNAME ="Port Group Name";
	public static final String MEMBER_NPORTS ="Member N-Ports";
	public static final String LOGINBALANCING ="Login Balancing";
	public static final String NPORT_REBALANCING ="F Port Auto Rebalancing";
	public static final String FPORT_REBALANCING ="N Port Auto Rebalancing";
	public static final String FAILOVER_ENABLE ="Failover ";
	public static final String NUN_ENABLE = "N Port Up No Rebalance";
	public static final String FABRIC_NAME_MONITOR ="Fabric Name Monitor ";
	public static final String SEL_MEMBER_NPORTS ="Select Members(N-Port)";
	
	public static final String PGRP_POLICY_DISABLE_TEXT = "Disable N-port Grouping";
	/**
	 * The leading and trailing spaces here are padding stored in the value. ' Login Balancing
	 * ' therefore does not equal LOGINBALANCING's 'Login Balancing'.
	 */
	public static final String PGRP_POLICY_AUTO_REBALANCING =" Login Balancing          ";
	public static final String PGRP_POLICY_FPORT_LOGIN_BALANCING_TEXT =  "F Port Auto Rebalancing";
	public static final String PGRP_POLICY_NPORT_LOGIN_BALANCING_TEXT = "N Port Auto Rebalancing";
	public static final String PGRP_POLICY_FAILOVER_ENABLE_TEXT = "Failover";
	public static final String PGRP_POLICY_FABRIC_NAME_MONITORING_TEXT = "Fabric Name Monitoring  ";
	public static final String PGRP_POLICY_NUN_TEXT = "N Port Up No Rebalance";
	public static final String PGRP_POLICY_MANUALBALANCE = "Manual Balance"; 
	public static final String PGRP_POLICY_ENABLE_FAILOVER = "Failover Enable";
	public static final String PGRP_POLICY_DISABLE_FAILOVER = "Failover Disable";
	public static final String PGRP_POLICY_ENABLE_FAILBACK = "Failback Enable";
	public static final String PGRP_POLICY_DISABLE_FAILBACK = "Failback Disable";
    
	public static final String PG_DEL_CONFIRM ="Are you sure that you want to delete the selected Port Group(s)?";
	/**
	 * The three pieces are joined at compile time with '\n' between them, giving three lines
	 * wherever newlines are honoured. Each later piece starts with a space, so the second and
	 * third lines begin with one.
	 */
	public static final String NO_POLICY_CONFIRM ="Existing N_port groups will be lost.  To save them, please exit this"+"\n"+
	" dialog and perform a config upload from Switch Admin before proceeding."+"\n"+
	" Do you want to continue?";
	public static final String PGRP_DLG_TITLE = "Port Group Configuration";
	public static final String ADD_PGRP_DLG_TITLE = "Add Port Group";
	public static final String EDIT_PGRP_DLG_TITLE ="Edit/View Port Group";
	public static final String PGPOLICY_PNL_TITLE  ="Port Group Policy";
	public static final String PG_PNL_TITLE		  = "Port Groups";
	public static final String PGID_MISS_ERR_MSG ="Please provide Port Group ID";
	public static final String PGMEMBER_MISS_ERR_MSG ="Please provide Member N-Ports";
	public static final String PG_ALREADY_EXIST_ERR_MSG ="Port Group already exists";
	public static final String PG0_NO_MEMBERS = "There are no N-Ports available to create a new Port Group";
	/**
	 * The text stops after 'between 1 and ' with a trailing space, so the caller appends the upper
	 * bound. For example, appending 10 gives '...its range can be between 1 and 10'.
	 */
	public static final String PG_ID_FLD_HELPTEXT ="Only numeric values are allowed for Port Group ID and its range can be between 1 and ";
	
			
	/***Port Group Configuration Panel contants declaration***/
	
	public static final String ADD_PORTGROUP_TOOLTIP    = "Add new Port Group";
	public static final String EDIT_PORTGROUP_TOOLTIP   = "Edit a Port Group";
	public static final String DELETE_PORTGROUP_TOOLTIP = "Delete Port Group(s)";
	
	/**
	 * POLICY_POLLING_INTERVAL is a long, so it passes to methods that take long durations without
	 * a cast. The unit is not stated here.
	 */
	public static final long POLICY_POLLING_INTERVAL = 15000;
	
	public static final String PORT_CONFIGURATION_POLICY = "Port Configuration Policy";
	public static final String AUTO_CONFIGURATION = "Automatic";
	public static final String PGRP_CONFIGURATION = "Advanced";
	/**
	 * This message is built the same way as NO_POLICY_CONFIRM, except that its later pieces start
	 * without a leading space.
	 */
	public static final String AUTO_POLICY_CONFIRMATION_MSG = "Existing Access Gateway configurations will be over-written. To save them,"+"\n"+
	"please exit this dialog and perform a config upload from Switch Admin before proceeding."+"\n"+
	"Do you want to continue?";
	
	/**
	 * CONFIGURE_TRUNKAREA and BTN_CONFIGURE_TRUNKAREA hold the same text.
	 */
	public static final String CONFIGURE_TRUNKAREA = "F-Port Trunking";
	public static final String BTN_CONFIGURE_TRUNKAREA = "F-Port Trunking";
	/**
	 * The key hints '(Alt+Y)' and '(Alt+Z)' exist only in the text. BTN_BIND_PID and
	 * BTN_UNBIND_PID are the same captions without them.
	 */
	public static final String BIND_PID = "PID Bind(Alt+Y)";
    public static final String UNBIND_PID = "PID Un-Bind(Alt+Z)";
    public static final String BTN_BIND_PID = "PID Bind";
    public static final String BTN_UNBIND_PID = "PID Un-Bind";
    public static final String TRUNK_INDEX = "Trunk Index";
	public static final String MASTER_PORT = "Master Port";
	public static final String LOGICAL_PORT_WWN = "Logical Port WWN";
	public static final String TRUNK_PORT_STATE = "Trunk Port State";
	public static final String TRUNK_AREA = "Trunk Area";
	public static final String PORT_INDEX = "Port Index";
	public static final String PORT_ID = "Port Id";
	
	public static final String FPORT_BBCREDIT = "BB Credit(F-Port)";
	public static final String CONNECTED_DEVICES = "Connected Devices";
	
	public static final String FCOE_STATISTICS = "Statistics";
	public static final String TRUNK_STATUS = "Port Status";
	
	public static final String CEE_BTN_INTERFACE = "Interface";
	public static final String CEE_BTN_ENABLE = "Enable Interface";
	public static final String CEE_BTN_DISABLE = "Disable Interface";
	
	/**
	 * CEEGENERAL equals GENERAL, and FCOE_STATISTICS equals CEESTATISTICS, so these tab names do
	 * not distinguish the port kinds by text.
	 */
	public static final String CEEGENERAL = "General";
	public static final String CEESFP = "SFP";
	
	public static final String BTN_SAVE = "Save Configuration";
	public static final String CEESTATISTICS = "Statistics";
	
	/**
	 * The port range 56-63 exists only in this tooltip text; nothing here checks it.
	 */
	public static final String E_PORT_LOCK_NOT_SUPPORTED_TOOLTIP = "Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports";
	public static final String L_PORT_LOCK_NOT_SUPPORTED_TOOLTIP = "Selected port does not support to configure as L port";
	
	/**
	 * In this set, each text starts with a number one higher than the digit in its name: OCTET_0
	 * reads '1 (...)'. The OCTET_n_EXT texts instead start with n itself, so parsing that leading
	 * digit gives a different numbering for the two sets.
	 */
	public static final String OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G/4G/2G)";
	public static final String OCTET_1_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G/4G/2G)";
	public static final String OCTET_2_SUPPORTED_SPEED = "3 (Auto or Fixed 16G/10G)";
	
	public static final String OCTET_1_EXT_SUPPORTED_SPEED = "1 (Auto or Fixed 8G/4G/2G)";
	/**
	 * OCTET_2_EXT and OCTET_3_EXT show '(Invalid)' in place of a speed list.
	 */
	public static final String OCTET_2_EXT_SUPPORTED_SPEED = "2 (Invalid)";
	public static final String OCTET_3_EXT_SUPPORTED_SPEED = "3 (Invalid)";
	
	
	/**
	 * Each entry shows its own array position in parentheses: fillWord[2] is 'IDLE-ARBFF(2)' and
	 * vclinkInit[1] is 'Arbitary(1)'. Inserting or reordering entries would put the shown number
	 * out of step with the index. The array reference is final, but its elements are not, and
	 * every reader shares the one array.
	 */
	public static final String[] fillWord = {"IDLE-IDLE(0)","ARBFF-ARBFF(1)","IDLE-ARBFF(2)","AA-THEN-IA(3)"};
	public static final String[] vclinkInit = {"IDLE(0)","Arbitary(1)"};

	/* Port capabilities, each value a single bit flag */
	enum PortCapability
	{
		/**
		 * The enum is implicitly public and static because it is nested in an interface. Each
		 * value is a distinct power of two, so a mask is the bitwise OR of the capabilities it
		 * holds, and a test is (mask & cap.getValue()) != 0. For example, mask 6 holds QOS_Capable
		 * (2) and RateLimit_Capable (4) but not NPIV_Capable (1). The six values sum to 63, the
		 * largest mask they can form.
		 */
		NPIV_Capable(1),
		QOS_Capable(2),
		RateLimit_Capable(4),
		EPortLock_Capable(8),
		CSCTLMode_Capable(16),
		/**
		 * A new constant needs the next unused bit, 64, to keep masks unambiguous. A repeated
		 * value, or one that is not a power of two, would make one bit stand for two capabilities.
		 */
		C3_Capable(32);
		
		private int value;
		/**
		 * Enum constructors are implicitly private. This one stores the flag written in each
		 * constant's parentheses.
		 */
		private PortCapability(int value)
		{
			this.value = value;
		}
		
		private PortCapability()
		{
			this(-1);
		}
		
		/**
		 * This is the only way to get the flag bit, since ordinal() runs 0 to 5 while the flags
		 * run 1 to 32. For example, NPIV_Capable has ordinal 0 but value 1.
		 */
		public int getValue()
		{
			return value;
		}
	}
}
