/*
 * Declares the shared constants for the switch administration screens: numeric ranges used to
 * validate user input, tab indexes and tab titles, action and state codes, string keys for switch
 * and port data, and user-facing labels and messages. Implementing or extending this interface
 * brings all of these, plus those of SwitchConstantsIf, into scope without qualification. Several
 * groups only make sense read together, such as the tab index and name pairs, the mode register
 * rows and their tips, the parallel authentication choice and label arrays, and the tooltips built
 * from the range limits. The int, boolean and String fields are compile-time constants, so their
 * values are copied into each class that uses them, and those classes must be recompiled after a
 * change.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchConstantsIf;

/**
 * Every field declared here is implicitly public, static and final, so the repeated modifiers do
 * not change anything.
 */
public interface SwitchAdminConstantsIf extends SwitchConstantsIf
{
    /**
     * Domain IDs run from 1 to 239 inclusive, which is 239 usable values.
     */
    public static final int MIN_DOMAIN_ID = 1;

    public static final int MAX_DOMAIN_ID = 239;

    /**
     * Buffer-to-buffer credit limits, inclusive; CFG_BB_CREDIT_TOOLTIP quotes the same two values.
     */
    public static final int MIN_BB_CREDIT = 1;

    public static final int MAX_BB_CREDIT = 27;


    /**
     * The lower R_A_TOV limit of 2000 is exactly twice MIN_E_D_TOV, so the smallest E_D_TOV still
     * leaves a valid R_A_TOV.
     */
    public static final int MIN_R_A_TOV = 2000;

    public static final int MAX_R_A_TOV = 120000;

    public static final int MIN_E_D_TOV = 1000;

    public static final int MAX_E_D_TOV = 60000;

    /**
     * Both timeout values must be multiples of this step; for example, with E_D_TOV at 2000 the
     * accepted R_A_TOV values are 4000, 5000 and so on up to 120000.
     */
    public static final int MULTIPLE_TOV = 1000;

    /**
     * Both data field limits divide evenly by MULTIPLE_DATA_FIELD (256 = 4 x 64, 2112 = 4 x 528),
     * so the accepted sizes are 256, 260 and so on up to 2112, which is 465 values.
     */
    public static final int MIN_DATA_FIELD_SIZE = 256;

    public static final int MAX_DATA_FIELD_SIZE = 2112;

    public static final int MULTIPLE_DATA_FIELD = 4;

    public static final int MIN_VIRTUAL_CHANNEL = 2;

    public static final int MAX_VIRTUAL_CHANNEL = 3;

    public static final int MIN_PASSWORD_LEN = 8;

    /**
     * All three switch name limits are currently 30, so code that picks one of them by mode gets
     * the same length either way.
     */
    public static final int MAX_SWITCHNAME_LEN = 30;

    public static final int MAX_SWITCHNAME_LEN_NEW = 30;

    public static final int MAX_SWITCHNAME_LEN_INFMSMODE = 30;

    public static final int MAX_SSN_LEN = 15;

    public static final int MAX_DOMAIN_NAME_LEN = 63;

    public static final int MIN_DOMAIN_NAME_LEN = 4;

    public static final int MAX_USERNAME_LEN = 20;

    public static final int MAX_SPEED_INDEX = 3;

    /**
     * Fifteen characters fit the longest dotted-decimal IPv4 text, 255.255.255.255.
     */
    public final static int IPADDR_LEN = 15;

    /**
     * Max level of severity supported
     */
    public static final int MAX_TRAP_LEVEL = 5;

    /**
     * the default interval by which dsplay the current system date time of the
     * switch
     */
    public static final int DEFAULT_DATETIME_POLLING_INTERVAL = 60000;

    /**
     * Property name that goes with DEFAULT_DATETIME_POLLING_INTERVAL above.
     */
    public static final String DATETIME_POLLING_INTERVAL_PROPERTY = "SwitchAdmin.DatetimePolling.Interval";

    public static final int MIN_TABLE_ROW_HEIGHT = 21;

    /**
     * Tab indexes 0 to 4 line up with the tab names FABRIC_TAB_NAME through UDLOAD_TAB_NAME; the
     * firmware and interoperability names further down have no index constant here.
     */
    public static final int FABRIC_TAB = 0;

    public static final int VC_TAB = 1;

    public static final int ALOOP_TAB = 2;

    public static final int SYSTEM_TAB = 3;

    public static final int UDLOAD_TAB = 4;

    public static final String FABRIC_TAB_NAME = "Fabric";

    public static final String VC_TAB_NAME = "Virtual Channel";

    public static final String ALOOP_TAB_NAME = "Arbitrated Loop";

    public static final String SYSTEM_TAB_NAME = "System";

    public static final String UDLOAD_TAB_NAME = "Upload/Download";

    public static final String FIRMWARE_TAB_NAME = "Firmware";

    public static final String IOPLOAD_TAB_NAME = "Interoperability";

    /**
     * Section identifiers written in capitals, apart from the policy title and the lower-case SCC
     * value; any comparison against them sees the exact text, so changing the case changes what
     * matches.
     */
    public static final String ACL = "ACL";

    public static final String DISTRIBUTION = "DISTRIBUTION";

    public static final String IPSEC = "IPSEC";

    public static final String IPFILTER = "IPFILTER";

    public static final String SWITCHPOLICIES = "Security Policies";

    public static final String SCC = "scc";

    public static final String IKE = "IKE";

    public static final String USER_TAB_NAME = "User";

    public static final String ROLE_TAB_NAME = "Role";

    public static final String LINK_AGGREGATION_TAB_NAME = "Link Aggregation";

    public static final String VLAN_TAB_NAME = "VLAN";

    public static final String FCOE_LOGIN_TAB_NAME = "FCoE Login";

    public static final String FCOE_LOGIN_GROUP_TAB_NAME = "FCoE Login Group";

    public static final String QOS_TAB_NAME = "QoS";

    public static final String LLDP_DCBX_TAB_NAME = "LLDP-DCBX";

    /**
     * FCOE_CONTROL_VLAN (4093) is above MAX_VLAN (3583), so a range check that uses MAX_VLAN on
     * its own would reject the FCoE control VLAN, while the default and FCoE data VLANs fall
     * inside 1 to 3583.
     */
    public static final int DEFAULT_VLAN = 1;

    public static final int FCOE_CONTROL_VLAN = 4093;

    public static final int FCOE_DATA_VLAN = 1002;

    public static final int MAX_VLAN = 3583;

    /**
     * Four separate entry limits that all share the value 6.
     */
    public final static int MAX_CS = 6;

    public final static int MAX_ACL = 6;

    public final static int MAX_EID = 6;

    public final static int MAX_SNMPV3TRAP = 6;

    /**
     * Inclusive SNMP string length bounds, 4 to 255 characters.
     */
    public final static int MIN_SNMP_STRING_LEN = 4;

    public final static int MAX_SNMP_STRING_LEN = 255;

    /**
     * Four port ID format codes, 0 to 3.
     */
    public static final int PID_FORMAT_VC = 0;

    public static final int PID_FORMAT_NATIVE = 1;

    public static final int PID_FORMAT_CORE = 2;

    public static final int PID_FORMAT_DISPLACED = 3;
    
    public static final int MAX_PORTNAME = 32;

    /**
     * Upgrade retry and polling numbers; the two poll intervals are 30000 and 10000, and the code
     * shown here does not tie them to maxRetry, maxFwDldValue or maxSwUgdValue.
     */
    public static final int maxRetry = 180;

    public static final int maxFwDldValue = 52;

    public static final int maxSwUgdValue = 120;

    public static final int swUgdPollInterval = 30000;

    public static final int swUgdRetryPollInterval = 10000;

    /**
     * NONE, SINGLE, DUAL and UGFILE take the distinct values 0, 1, 2 and 4.
     */
    public static final int SINGLE = 1;

    public static final int DUAL = 2;

    public static final int NONE = 0;

    public static final int UGFILE = 4;

    public static final int ACTION_REBOOT = 1;

    public static final int ACTION_FASTBOOT = 2;

    public static final int ACTION_FWDL = 3;

    public static final int ACTION_FWKEYDL = 1;

    /**
     * Negative codes, so they can never equal the positive ACTION_ values above.
     */
    public static final int HA_MISMATCH = -2;

    public static final int SOFT_UPGRADE_INPROGRESS = -3;

    /**
     * The enable and disable codes 1 and 0 pair with LABEL_FMSM_ENABLE and LABEL_FMSM_DISABLE.
     */
    public static final int FMSM_ENABLE = 1;

    public static final int FMSM_DISABLE = 0;

    public static final String LABEL_FMSM_ENABLE = "Enable";

    public static final String LABEL_FMSM_DISABLE = "Disable";

    public static final int DEVROUT_ENABLE = 1;

    public static final int DEVROUT_DISABLE = 0;

    public static final int AID_MREG_POSC = 0; // Programmed Offline State
                                               // Change

    public static final int AID_MREG_UAM = 1; // User Alert Mode

    public static final int AID_MREG_ASM = 2; // Active=Saved Mode

    public static final int AID_MREG_DCAM = 3; // Director Clock Alert Mode

    public static final int AID_MREG_ACP = 4; // Alternate Control Prohibit

    public static final int AID_MREG_HCP = 5; // Host Control Prohibit

    /**
     * This is the last valid AID_MREG index, not a count; there are six registers, indexed 0 to 5.
     */
    public static final int MAX_AID_MREG = 5;

    /**
     * Row i holds the title and an Integer for the register whose AID_MREG_ constant is i. The
     * Integer matches the index for rows 0 to 2 but is 4, 30 and 31 for rows 3 to 5, so the two
     * numbers must not be mixed up. Declaring the array final fixes only the reference, so its
     * elements stay writable and callers should treat them as read-only.
     */
    public static final Object MODE_REGS[][] = {
                                                    { "Programmed Offline State Control", new Integer(0) },
                                                    { "User Alert Mode", new Integer(1) },
                                                    { "Active=Saved Mode", new Integer(2) },
                                                    { "Director Clock Alert Mode", new Integer(4) },
                                                    { "Alternate Control Prohibited", new Integer(30) },
                                                    { "Host Control Prohibited", new Integer(31) } };

    /**
     * Tooltips in the same six-row order as MODE_REGS, so MODE_REG_TIPS[i] describes
     * MODE_REGS[i][0].
     */
    public static final String MODE_REG_TIPS[] = {
                                                     "Check to allow host program to enable/disable switch",
                                                     "Check to issue warning when user changes switch parameters",
                                                     "Check to save current active CUP port connectivity configuration across switch reboot or power cycle.",
                                                     "Check to issue warning when user changes switch time",
                                                     "Check to prohibit alternate manager program to modify CUP port connectivity",
                                                     "Check to prohibit host program to modify CUP port connectivity" };

    public static final int CDEVICE_STATE_UNAVAIL = 0;

    public static final int CDEVICE_STATE_NEUTRAL = 1;

    public static final int CDEVICE_STATE_SWITCHED_IMPLICIT = 2;

    public static final int CDEVICE_STATE_SWITCHED_CONTINGENT = 3;

    /**
     * Indexed by CDEVICE_STATE_ values 0 to 3; the implicit and contingent states both display as
     * "switched".
     */
    public static final String[] CDEVICE_STATES = { "unavailable", "neutral", "switched", "switched" };

    public static final String LABEL_FMSM = "Ficon Management Server Mode";

    public static final String LABEL_DEVROUT = "Port Based Routing";

    public static final int CUPPORT_BLOCKED = 1;

    public static final int CUPPORT_UNBLOCKED = 0;

    /**
     * Port field indexes 0 to 7, with MAX_PORTFIELD as the last index.
     */
    public static final int PORTFIELD_SLOT = 0;

    public static final int PORTFIELD_PORTNUM = 1;

    public static final int PORTFIELD_NAME = 2;

    public static final int PORTFIELD_AREAID = 3;

    public static final int PORTFIELD_BLOCK = 4;

    public static final int PORTFIELD_PROHIBITS = 5;

    public static final int PORT_PROHIBIT = 6;

    public static final int PORT_FICON_SUPPORTED = 7;

    public static final int MAX_PORTFIELD = 7;

    /**
     * Only six labels, covering PORTFIELD_SLOT through PORTFIELD_PROHIBITS, so valid indexes are 0
     * to 5.
     */
    public static final String ARRID_LABELS[] = { "Port Slot", "Port Number", "Port Name", "Port AreaId",
                                                 "Port Blocked", "Port Prohibits" };

    /** static identifiers, for fabric management tab */
    public final static String SWITCHTYPE = "switchType";

    /**
     * Each value is compared by its exact text, so editing a literal changes which key is matched,
     * not just how it is spelled here.
     */
    public final static String _PCOUNT = "portCount";

    /**
     * Holds the same text as _BLADESTATE, so both constants name one key.
     */
    public final static String _BLBSTATE = "blBladeState";

    public final static String _PNAME = "portName";

    public final static String _PTYPE = "portType";

    public final static String _TOPOLOGY = "Topology";

    public final static String _EPORT = "EPortEnable";

    public final static String _FPORT = "allowFPort";

    public final static String _FLPORT = "allowFLPort";

    public final static String _GPORTLOCKED = "GPortLocked";

    public final static String _LPORTLOCKED = "LPortLocked";

    public final static String _BCOUNT = "bladeCount";

    public final static String _STARTBLADE = "startBlade";

    public final static String _PSPEED = "portSpeed";

    /**
     * A compile-time true, so code that tests it always takes the true branch.
     */
    public final static boolean isFlexPortSupport = true;

    public final static String _PLICENSE = "portLicensed";

    public final static String _PSTATUS = "portStatus";

    public final static String _PPSTATUS = "persistentDisable"; // persistent
                                                                // status

    public final static String _TSTATUS = "trunkStatus";

    public final static String _TMASTER = "trunkMaster";

    public final static String _PDIST = "portDistance";

    public final static String _ISTRUNKED = "isTrunked";

    public final static String _PSTNAME = "stateName";

    public final static String _LOGICALSTATE = "logicalState";

    public final static String _PHYSICALSTATE = "physicalState";

    // trunk identifiers
    public final static String _AREAID = "areaId";

    /**
     * The value is written in capitals with an underscore, unlike the camel-case keys around it,
     * so it must be used exactly as given.
     */
    public final static String _BLOCK = "BLOCK_ID";

    public final static String _TRUNKGROUP = "trunkGroup";

    public final static String _MASTERPORT = "masterPort";

    public final static String _BANDWIDTH = "bandwidth";

    public final static String _THROUGHPUT = "throughput";

    public final static String _UTILIZATION = "utilization";

    public final static String _MASTERUSERPORT = "masterUserPort";

    public final static String _MEMBERPORT = "memberPorts";

    public final static String _GROUPCOUNT = "trunkGroupCount";

    /**
     * Declared with a different modifier order from its neighbours but means the same.
     */
    public static final String _ACTIVESLOTS = "activeSlots";

    public final static String _ACL = "acl";

    public final static String _ENGINEID = "engineID";

    /** host administrator identifiers, for fabric management tab */
    public final static String _CSTR = "communityString";

    public final static String _SNMPV3USERS = "snmpv3users";

    public final static String _SNMPV3TRAP = "snmpv3trap";

    /** switch administrator identifiers */
    // switch identifiers
    public final static String _IOD = "iod";

    public final static String _DLS = "dls";

    public final static String _STATICROUTESUPPORT = "isStaticRouteSupported";

    public final static String _DLSCONFIGSUPPORT = "dlsConfigSupported";

    public final static String _UNICASTROUTE = "unicastRoute";

    public final static String _STATICROUTE = "staticRoute";

    public final static String _LINKCOST = "linkCost";

    // port identifiers
    public final static String _PORTNO = "portNo";

    public final static String _ISLOGICAL = "isLogical";

    public final static String _ISCONTROLLABLE = "isControllable";

    public final static String _TRUNKLICENSE = "trunkLicense";

    public final static String _WEBLICENSE = "webLicense";

    public final static String _EXTFABLICENSE = "extFabLicense";

    public final static String _FICONLICENSE = "ficonLicense";

    public final static String _IPSECLICENSE = "ipsecLicense";

    public final static String _EXTFABENABLED = "extFabEnabled";

    public final static String _VCXLTLINKINIT = "vcXltLinkInit";

    public final static String _BUFFERALLOCATED = "bufferAllocated";

    public final static String _ACTUALDISTANCE = "actualDistance";

    public final static String _ESTIMATEDDISTANCE = "estimatedDistance";

    // identify desired credit for port setting
    public final static String _PORTSPEEDCAP = "portSpeedCapability";

    public final static String _DEGRADEDMODE = "portDegraded";

    public final static String _BUFFERDESIRED = "desiredCredits";

    public final static String _FrameSize = "frameSize";

    public final static String _FILLWORD = "FillWord";

    /**
     * firmware download identifiers, supported file transfer types
     */
    public final static String RSH = "rsh";

    public final static String FTP = "ftp";

    public final static String SCP = "scp";

    public final static String SFTP = "sftp";

    public final static String HTTP = "http";

    public final static String _FIRMWARE = "firmware";

    public final static String _REBOOT = "Reboot";

    public final static String _FASTBOOT = "Fastboot";

    public final static String _DOWNLOAD = "download";

    public final static String _UPLOAD = "upload";

    public final static String _CURRENTWEIGHT = "currentWeight";

    public final static String _NEWWEIGHT = "newWeight";

    /**
     * These Boolean objects are not compile-time constants, so unlike the other fields their
     * values are not copied into the classes that use them.
     */
    public final static Boolean ENABLE = Boolean.TRUE;

    public final static Boolean DISABLE = Boolean.FALSE;

    public final static String noPortInSystem = "No ports found in the system!!!";

    // slot and blade identifiers
    public final static String _SLOTNO = "blSlotNum";

    public final static String _CPSLOTNO = "cpSlot";

    public final static String _BLADEID = "blBladeId";

    public final static String _BLADESTATE = "blBladeState";

    public final static String _BLADETYPE = "blBladeType";

    public final static String _BLADENAME = "blBladeName";

    public final static String _FWVERSION = "cpFOSVersion";

    public final static String _CPROLE = "blHaState";

    public final static String _PRIMARYVERSION = "blBladePrimaryFWVersion";

    public final static String _SECONDARYVERSION = "blBladeSecondaryFWVersion";

    public final static String _PRIMARY_VERSION = "PrimaryApplVersion";

    public final static String _SECONDARY_VERSION = "SecondaryApplVersion";

    public final static String _APPLNAMES = "ApplNames";

    public final static String _ACTIVECPPRIMARYVERSION = "activeCPPrimaryFWVersion";

    public final static String _ACTIVECPSECONDARYVERSION = "activeCPSecondaryFWVersion";

    public final static String _STANDBYCPPRIMARYVERSION = "standbyCPPrimaryFWVersion";

    public final static String _STANDBYCPSECONDARYVERSION = "standbyCPSecondaryFWVersion";

    public final static String _CPBLADE = "CP_BLADE";

    public final static String _ENABLED = "ENABLED";

    public final static String _DISABLED = "DISABLED";

    public final static String _ISL_RRDY_ENABLED = "islRRdyEnabled";

    public final static String _POWER_CONSUMPTION = "blDCPowerConsumption";

    public final static String _TRUNKINDEX = "TrunkIndex";

    public final static String _TRUNKTYPE = "TrunkType";

    public final static String _CONFIGUREDDESCRED = "configuredDesiredCredits";

    /**
     * Slots 0 to 10 give eleven positions, and both control processor slots, 5 and 6, fall inside
     * that range.
     */
    public final static int MIN_SLOT = 0;

    public final static int MAX_SLOT = 10;

    public final static int CP_BLADE0 = 5;

    public final static int CP_BLADE1 = 6;

    /**
     * Ports 0 to 31 give 32 positions on a switch, and blade ports 0 to 15 give 16.
     */
    public final static int MIN_PORT = 0;

    public final static int MAX_PORT = 31;

    public final static int MAX_BLADE_PORT = 15;

    /**
     * Topology filter codes: all, G and L.
     */
    public final static int TOPOLOGY_ALL = 0;

    public final static int TOPOLOGY_G = 1;

    public final static int TOPOLOGY_L = 2;

    /** static identifiers, for user management tab */
    public final static String LABEL_YES = "Yes";

    public final static String LABEL_NO = "No";

    public final static String AD_AD255 = "AD255";

    public final static String AD_PHYSICAL_FABRIC = "Physical Fabric";

    /**
     * Four primary authentication choices, listed in display order.
     */
    public final static String[] primaryServiceChoice = { "RADIUS", "Switch Database", "Active Directory", "TACACS+" };

    /**
     * These choices and backupLabel both have three entries in matching order, so entry i of one
     * pairs with entry i of the other, and "None" pairs with "OFF".
     */
    public final static String[] backupServiceChoice = { "Switch Database when RADIUS authentication failed",
                                                        "Switch Database when RADIUS timeout", "None" };

    /**
     * These choices pair by position with backupADLabel, three entries each.
     */
    public final static String[] backupADServiceChoice = {
                                                             "Switch Database when Active Directory authentication failed",
                                                             "Switch Database when Active Directory timeout", "None" };

    /**
     * These choices pair by position with backupTACACSLabel, three entries each.
     */
    public final static String[] backupTacacsServiceChoice = { "Switch Database when TACACS authentication failed",
                                                              "Switch Database when TACACS timeout", "None" };

    public final static String[] backupLabel = { "radiuslocal", "radiuslocalbackup", "OFF" };

    public final static String[] backupADLabel = { "Switch Database", "Switch Database Backup", "OFF" };

    public final static String[] backupTACACSLabel = { "tacacslocal", "tacacslocalbackup", "OFF" };

    public final static String Change_Warning_Msg = "Please disable the switch before make changes";

    /**
     * Built by constant string concatenation, which gives "Please enter an integer between 1 and
     * 27."; it changes automatically if the limits change.
     */
    public final static String CFG_BB_CREDIT_TOOLTIP = "Please enter an integer between " + MIN_BB_CREDIT + " and "
            + MAX_BB_CREDIT + ".";

    /**
     * The lower bound depends on the current E_D_TOV, so only the upper bound and the step are
     * filled in from constants; for example, "... and 120000 which is a multiple of 1000."
     */
    public final static String CFG_RATOV_TOOLTIP = "Please enter an integer between (2 * E_D_TOV) and " + MAX_R_A_TOV
            + " which is a multiple of " + MULTIPLE_TOV + ".";

    public final static String CFG_EDTOV_TOOLTIP = "Please enter an integer between " + MIN_E_D_TOV + " and (R_A_TOV / 2) which is a multiple of "
            + MULTIPLE_TOV + ".";

    /**
     * Gives "Please enter an integer between 256 and 2112 which is a multiple of 4."
     */
    public final static String CFG_DATA_FLD_TOOLTIP = "Please enter an integer between " + MIN_DATA_FIELD_SIZE + " and "
            + MAX_DATA_FIELD_SIZE + " which is a multiple of " + MULTIPLE_DATA_FIELD + ".";

    public final static int DEFAULT_MAX_LENGTH = 32;

    public final static int FCOE_LOGIN_NAME_MAX_LENGTH = 64;

    /**
     * Characters rejected in FCoE names: space, tab, both quote marks, ^, !, ?, ;, < , > and &.
     * The space appears more than once, which makes no difference to a test for whether a
     * character is in the set.
     */
    public static final String FCOE_DEFAULT_ILLEGAL_CHARACTER_SET = " \t'\"^!?; < >&";

    /**
     * Building blocks for change summaries, such as a field name followed by From and To values.
     */
    public static final String SAVE_CHANGES = "Changes to ";

    public static final String CHANGE = "Change";
    public static final String CHANGED = "Changed";
    public static final String FROM = "From";
    public static final String TO = "To";
    public static final String NAME = "Name";
    public static final String LLDP = "LLDP";
    public static final String SYSTEM_NAME = "System Name";
    public static final String SYSTEM_DESCRIPTION = "System Description";
    public static final String LLDP_PROFILE = "LLDP Profile";
    public static final String DESCRIPTION = "Description";
    public static final String MODE = "Mode";
    public static final String HELLO = "Hello";
    public static final String MULTIPLIER = "Multiplier";
    public static final String FCOE_PRIORITY_BITS = "FCoE Priority Bits";
    public static final String ADVERTISE_OPTIONAL_TLV = "Advertise Optional-tlv";
    public static final String ADVERTISE_DOT1_TLV = "Advertise dot1-tlv";
    public static final String ADVERTISE_DCBX_FCOE_LOGICAL_LINK = "Advertise dcbx-fcoe-logical-link";
    public static final String ADVERTISE_DOT3_TLV = "Advertise dot3-tlv";
    public static final String ADVERTISE_DCBX_FCOE_APP = "Advertise dcbx-fcoe-app";
    public static final String ADVERTISE_DCBX_TLV = "Advertise dcbx-tlv";
    /**
     * Separator placed between optional TLV entries.
     */
    public static final String optTlvSep = ",";
    /**
     * Divider line of dashes that ends in a newline, so whatever follows starts on a new line.
     */
    public static final String lineSeparator = "--------------------------------------------------------------\n";
    /**
     * Past-tense words for the kind of change: Added, Modified or Removed.
     */
    public static final String ADD = "Added";
    public static final String MODIFY = "Modified";
    public static final String REMOVE = "Removed";

}
