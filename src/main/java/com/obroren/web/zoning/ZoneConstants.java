/*
 * Gathers the shared values for zoning and name server handling: numeric codes for zoning types,
 * commit actions, polling kinds and device association types; the section markers and property
 * keys used to read zone and name server data from a switch; and the headings, keys, widths and
 * tooltips that lay out the name server and device tables. Several groups are parallel, with int
 * constants naming slots in one or more arrays, so NS_INFO_KEYS[NS_PORTWWN_INDX] is the port WWN
 * key, and the NS_*_COL numbers line up NS_COLUMN_NAMES, NS_COLUMN_WIDTH, NS_COLUMN_TOOLTIPS and
 * NS_COLUMN_NAME_KEY_MAP row by row. Small values repeat across groups (PORT_ZONING, COMMIT_SAVE,
 * ALL and DOMAIN are all 0), so an int means something only together with its group. The int, char
 * and String fields are compile-time constants that Java copies into each class reading them, so
 * those classes must be recompiled after a value here changes.
 */
package com.obroren.web.zoning;

/**
 * CONTAINS ALL THE COMMONLY USED CONSTANT DECLARATION PART OF THE PROCESS.<BR>
 */
public interface ZoneConstants
{
    /**
     * Zoning type codes form one unbroken run from 0 to 5, so a value outside 0..5 is not a zoning
     * type; MIXED_ZONING is its own code 3, not the bitwise or of PORT_ZONING (0) and WWN_ZONING
     * (1), which would give 1.
     */
    public static final int    PORT_ZONING                                     = 0x0;
    public static final int    WWN_ZONING                                      = 0x1;
    public static final int    DEVICE_ZONING                                   = 0x2;
    public static final int    MIXED_ZONING                                    = 0x3;                                                                                                // this is simply port+wwn
    public static final int    PROTOCOL_ZONING                                 = 0x4;
    public static final int    LUN_ZONING                                      = 0x5;

    /**
     * Fabric load results: success is 0, so a nonzero test catches both failure kinds, while
     * telling a fabric failure (1) from a switch failure (2) needs an exact compare.
     */
    public static final int    LOAD_FABRIC_SUCCEEDED                           = 0x0;
    public static final int    LOAD_FABRIC_FAILED                              = 0x1;
    public static final int    LOAD_SWITCH_FAILED                              = 0x2;
    /* Commit types; COMMIT_TYPE holds the display names of the first ones */
    public static final int    COMMIT_SAVE                                     = 0x0;
    public static final int    COMMIT_ENABLE                                   = 0x1;
    public static final int    COMMIT_DISABLE                                  = 0x2;
    public static final int    COMMIT_CLEAR                                    = 0x3;
    public static final int    COMMIT_NOACCESS                                 = 0x4;
    public static final int    COMMIT_ALLACCESS                                = 0x5;
    /**
     * COMMIT_SAVE_ENABLE, 6, is a single code for saving and enabling together, not the pair
     * COMMIT_SAVE then COMMIT_ENABLE; its label is COMMIT_TYPE[6], "Save Zone Database and Enable
     * Zone Config".
     */
    public static final int    COMMIT_SAVE_ENABLE                              = 0x6;
    /**
     * The codes 7 through 10 take COMMIT_TYPE entries 7 through 10 in the same order: default zone
     * enable, default zone disable, safe zone enable, safe zone disable.
     */
    public static final int    COMMIT_McdtDefaultZoneEnable                    = 0x7;
    public static final int    COMMIT_McdtDefaultZoneDisable                   = 0x8;
    public static final int    COMMIT_McdtSafeZoneEnable                       = 0x9;
    public static final int    COMMIT_McdtSafeZoneDisable                      = 0xA;
    /**
     * COMMIT_TIZONES is 11, one past COMMIT_TYPE's last index 10, so COMMIT_TYPE[COMMIT_TIZONES]
     * throws ArrayIndexOutOfBoundsException; code handling this commit type cannot take its label
     * from that array.
     */
    public static final int    COMMIT_TIZONES                                  = 0xB;
    public static final String PARAM_SIMULATION                                = "simulation";
    /**
     * COMMIT_TYPE has eleven labels, indexes 0 to 10, in the order COMMIT_SAVE through
     * COMMIT_McdtSafeZoneDisable; inserting a label anywhere but the end, or renumbering a code,
     * moves every later label onto the wrong commit type.
     */
    public static final String[] COMMIT_TYPE                                  = { "Save Zone Database Only", "Enable Config",
            "Disable Zoning", "Clear All", "Default Zoning-No Access", "Default Zoning-All Access",
            "Save Zone Database and Enable Zone Config", "Enable McDATA Default Zone", "Disable McDATA Default Zone",
            "Enable McDATA Safe Zone", "Disable McDATA Safe Zone"                     };

    /**
     * As 0, 1 and 2 these selectors share their values with the LOAD_FABRIC_* results and the
     * polling types, so pass them only where this selector is expected.
     */
    public static final int    ALL                                             = 0x0;                                                                                                // for all zones/effect info
    public static final int    PORT_ONLY                                       = 0x1;                                                                                                // for only port zone info
    public static final int    NODE_ONLY                                       = 0x2;                                                                                                // for only node zone info
    /**
     * DEFAULT_POLLING_INTERVAL, MINIMUM_POLLING_INTERVAL and POLLING_PROPERTIES are parallel, each
     * indexed by the polling type codes below; the values are milliseconds, so zone data polling
     * defaults to 10000 ms, ten seconds.
     */
    public static final int[]  DEFAULT_POLLING_INTERVAL                        = { 10000, 10000, 15000               };
    /**
     * Only the commit status slot, index 1, has a minimum below its default (1000 against 10000
     * ms); for zone data (10000) and name server data (15000) the minimum and the default are the
     * same number.
     */
    public static final int[]  MINIMUM_POLLING_INTERVAL                        = { 10000, 1000, 15000                };     // 1 sec
    // used for commit status only, when determining the iteration no for polling data, this minimum interval needs to be used 
    /** Polling types */
    public static final int    ZONING_STATUS_POLLING_INTERVAL                  = 0x0;
    /**
     * The polling type codes are array indexes, so adding a fourth type means appending an entry
     * at index 3 to all three parallel arrays.
     */
    public static final int    COMMIT_STATUS_POLLING_INTERVAL                  = 0x1;
    public static final int    NAMESERVER_MIN_POLLING_INTERVAL                 = 0x2;

    /**
     * For example POLLING_PROPERTIES[NAMESERVER_MIN_POLLING_INTERVAL], index 2, is
     * "NameServer.NSDataPolling.Interval", and both its default and minimum above are 15000 ms.
     */
    public static final String[] POLLING_PROPERTIES                           = { "ZoneAdmin.ZoneDataPolling.Interval",
            "ZoneAdmin.CommitStatusPolling.Interval", "NameServer.NSDataPolling.Interval" };
    /**
     * These constants only hold the limits; callers decide whether each end is inclusive when they
     * compare.
     */
    public static final int    MIN_VALID_PORT_NUMBER                           = 0;
    // ports of edge switches may start from -1
    public static final int    MIN_VALID_EDGE_SWITCH_PORT_NUMBER               = -1;

    /**
     * MAX_VALID_PORT_NUMBER is the upper bound for both lower limits, so counted inclusively edge
     * switch ports cover 257 values (-1 to 255) and other ports 256 (0 to 255).
     */
    public static final int    MAX_VALID_PORT_NUMBER                           = 255;

    /**
     * Domain bounds start at 1, so domain 0 lies outside every range here; the upper bound depends
     * on zone type, 239 in general and 0xFF, 255, for traffic isolation zones, so a check must
     * know which kind of zone it validates before picking the bound.
     */
    public static final int    MIN_VALID_DOMAIN_NUMBER                         = 1;
    // max domain number valid for zones other than traffic isolation zones
    public static final int    MAX_VALID_DOMAIN_NUMBER                         = 239;
    // Please note that domain id 255 supported only for traffic isolation zoning 
    public static final int MAX_VALID_DOMAIN_NUMBER_FOR_TI_SPL_ZONE           = 0xFF;

    /* Zone Data from switch delimiters ** start */
    public static final String DEFAULT_BEGIN_DELIM = "--BEGIN";
    /**
     * Every BEGIN_ marker in this file starts with DEFAULT_BEGIN_DELIM, "--BEGIN", and every END_
     * marker with DEFAULT_END_DELIM, "--END", so a startsWith test on the defaults matches any
     * section marker, while an equals test on a specific marker picks out one section.
     */
    public static final String DEFAULT_END_DELIM   = "--END";
    /**
     * Markers come in pairs whose text after "--BEGIN " and "--END " is identical, so a reader
     * that finds a BEGIN marker knows the exact END text that closes it.
     */
    public static final String BEGIN_ZONE_INFO     = "--BEGIN ZONE INFO";
    public static final String END_ZONE_INFO       = "--END ZONE INFO";
    public static final String BEGIN_ZONE_CHANGE   = "--BEGIN ZONE CHANGE";
    public static final String END_ZONE_CHANGE     = "--END ZONE CHANGE";
    /**
     * The transaction pair spells its section name with an underscore, "ZONE_TXN_INFO", while zone
     * info and zone change use spaces, so these strings must be matched exactly as written.
     */
    public static final String BEGIN_ZONE_TXN_INFO = "--BEGIN ZONE_TXN_INFO";
    public static final String END_ZONE_TXN_INFO   = "--END ZONE_TXN_INFO";
    /* Zone Data from switch delimiters ** end */

    /* Zone data from switch Props ** start */
    public static final String KEY_ZONE_CHANGE                   = "LastZoneChangeTime";
    /**
     * KEY_ZONE_CHANGE and KEY_NS_CHANGE use different case styles ("LastZoneChangeTime" against
     * "lastChanged"); String.equals and hash lookups are case-sensitive, so the case must be kept.
     */
    public static final String KEY_NS_CHANGE                     = "lastChanged";
    /**
     * The name server markers sit among the property keys but follow the same "--BEGIN"/"--END"
     * prefix rule as the zone markers, with "NS_CHANGES" spelled with an underscore and "NS INFO"
     * with a space.
     */
    public static final String BEGIN_NS_CHANGE                   = "--BEGIN NS_CHANGES";
    public static final String END_NS_CHANGE                     = "--END NS_CHANGES";
    public static final String BEGIN_NS_INFO                     = "--BEGIN NS INFO";
    public static final String END_NS_INFO                       = "--END NS INFO";
    public static final String KEY_ZONE_TXNID                    = "txnId";
    public static final String KEY_ZONE_OPEN_TXNID               = "openTxnId";
    public static final String KEY_ZONE_OPEN_TXN_OWNER           = "openTxnOwner";
    public static final String KEY_TXN_START_TIME                = "txnStartTime";
    public static final String KEY_TXN_END_TIME                  = "txnEndTime";
    public static final String KEY_OPEN_TXN_ABORTABLE            = "openTxnAbortable";
    public static final String KEY_TXN_ERROR_CODE                = "errorCode";
    public static final String KEY_TXN_ERROR_MSG                 = "errorMessage";
    public static final String KEY_TXN_STATUS                    = "status";
    /**
     * TXN_DONE is a String and TXN_ABORTABLE an int; a String value must be compared with equals,
     * because == only tests whether two references are the same object.
     */
    public final static String TXN_DONE                          = "done";
    public final static int    TXN_ABORTABLE                     = 1;
    /**
     * These keys mix styles (ZoneFeatures, AL_PAList, isFabricSecured, FCS), so each one must be
     * copied exactly rather than built from a naming pattern.
     */
    public static final String KEY_ZONE_FEATURES                 = "ZoneFeatures";
    public static final String KEY_FABRIC_NAME                   = "FabricName";
    public static final String KEY_ZONE_LICENSE                  = "ZoneLicense";
    public static final String KEY_QL_LICENSE                    = "QuickLoopLicense";
    public static final String KEY_ALPA_LIST                     = "AL_PAList";
    public static final String KEY_IS_SECURED_FABRIC             = "isFabricSecured";
    public static final String KEY_IS_PRIMARY_FCS                = "isPrimaryFcs";
    public static final String KEY_IS_FCS                        = "FCS";
    // keys of switch nodes in zone data from switch Props
    public static final String KEY_DOMAIN_ID                     = "domainid";
    public static final String KEY_SWITCH_NAME                   = "switchname";
    public static final String KEY_SWITCH_WWN                    = "worldname";
    public static final String KEY_SWITCH_IP                     = "switchetherIP";
    public static final String KEY_SWITCH_FCIP                   = "switchfcIP";
    public static final String KEY_MAX_PORT                      = "maxPort";
    public static final String KEY_SUB_SWITCH                    = "subSwitch";
    public static final String KEY_SWITCH_TYPE                   = "switchType";
    // keys of switch nodes in zone/port/alias data from switch Props
    public static final String KEY_USERPORT_LIST                 = "portlist";
    public static final String KEY_AREA_LIST                     = "areaidlist";
    public static final String KEY_PORTNAME_LIST                 = "portnamelist";

    // Fibre channel config-related constants
    public static final char   CFG                                  = 0x01;
    /**
     * Config element codes are char values 1 through 7 in one unbroken run, CFG at 1 and ENABLE at
     * 7; as chars they are non-printing control characters, so printing one shows no readable
     * symbol, while casting it to int shows its number.
     */
    public static final char   ZONE                                 = 0x02;
    public static final char   ALIAS                                = 0x03;
    public static final char   QLP                                  = 0x04;
    public static final char   CFG_END                              = 0x05;
    public static final char   IPO                                  = 0x06;
    public static final char   ENABLE                               = 0x07;

    /**
     * Switch info field indexes run from DOMAIN at 0 to AREAS at 10; these are int positions,
     * unrelated to the char config codes above even where the numbers coincide.
     */
    public static final int    DOMAIN                               = 0x00;
    public static final int    DOMAIN_NAME                          = 0x01;
    public static final int    DOMAIN_WWN                           = 0x02;
    public static final int    ETHER_IP                             = 0x03;
    public static final int    FC_IP                                = 0x04;
    public static final int    MAX_PORT                             = 0x05;
    public static final int    USER_PORTS                           = 0x06;
    public static final int    PORT_NAMES                           = 0x07;
    public static final int    TYPE                                 = 0x08;
    public static final int    POSITION                             = 0x09;
    public static final int    AREAS                                = 0x0a;
    /**
     * SWITCH_INFO_MAX_FIELDS, 11, is one past AREAS (10) and so the field count: an array of this
     * length has a slot for each index 0 to 10, and a new field would take 11 and raise the count
     * to 12.
     */
    public static final int    SWITCH_INFO_MAX_FIELDS               = 0x0b;

    /* Name Server constants */
    public static final String NS_INITIATOR_VALUE                   = "Initiator";
    /**
     * NS_INITIATOR_AND_TARGET_VALUE joins the first two with "+", so contains("Initiator") or
     * contains("Target") also matches it and only equals tells the three apart; NS_UNKNOWN_VALUE
     * spells both words in lower case, so those case-sensitive contains tests do not match it.
     */
    public static final String NS_TARGET_VALUE                      = "Target";
    public static final String NS_INITIATOR_AND_TARGET_VALUE        = "Initiator+Target";
    public static final String NS_UNKNOWN_VALUE                     = "Unknown(initiator/target)";

    // name server device properties
    public static final String NS_DOMAIN                            = "deviceport.domain";
    public static final String NS_NODEWWN                           = "node.wwn";
    public static final String NS_PORTWWN                           = "deviceport.portwwn";
    public static final String NS_INQNAME                           = "node.inqname";
    public static final String NS_FDMINAME                          = "node.fdmihostname";
    public static final String NS_PORTNUM                           = "deviceport.portnum";
    public static final String NS_PORTID                            = "deviceport.portid";
    public static final String NS_PORTTYPE                          = "deviceport.porttype";
    public static final String NS_FC4TYPE                           = "deviceport.fc4type";
    public static final String NS_COS                               = "deviceport.cos";
    public static final String NS_FXPNAME                           = "deviceport.fxpname";
    public static final String NS_IPPORT                            = "deviceport.ipport";
    public static final String NS_HARDADDR                          = "deviceport.hardaddr";
    public static final String NS_NODECAPABILITY                    = "node.Capability";
    public static final String NS_VENDOR                            = "node.vendor";
    public static final String NS_INITIATOR                         = "node.hostVsTarget";
    public static final String NS_VIRTUAL                           = "node.physicalVsVirtual";
    public static final String NS_PORTSYMBOLICNAME                  = "deviceport.portSymbolicName";

    public static final String NS_NODETYPE                          = "node.Type";
    public static final String NS_NODEMODEL                         = "node.Model";
    public static final String NS_NODEMANUFCT                       = "node.Manufacturer";
    public static final String NS_NODEMANUFCTPLANT                  = "node.ManufacturePlant";
    public static final String NS_NODESEQNUM                        = "node.SequenceNumber";
    public static final String NS_NODETAG                           = "node.Tag";
    /**
     * NS_NODEFLAG, NS_NODEPCP, NS_NODEPROTO, NS_NODEPORT and NS_NODECLASS have no slot in
     * NS_INFO_KEYS and no _INDX constant, so code walking that array never reaches them.
     */
    public static final String NS_NODEFLAG                          = "node.Flag";
    public static final String NS_NODEPCP                           = "node.pcp";
    public static final String NS_NODEPARAM                         = "node.param";
    public static final String NS_NODEPROTO                         = "node.protocol";
    public static final String NS_NODEPORT                          = "node.port";
    public static final String NS_NODECLASS                         = "node.class";
    public static final String NS_PORTINDEX                         = "deviceport.portIndex";
    public static final String NS_SHAREDAREA                        = "deviceport.isSharedArea";
    
    /**
     * NS_INFO_KEYS holds 27 keys in the order fixed by the NS_*_INDX constants 0 to 26, so
     * NS_INFO_KEYS[NS_VENDOR_INDX], index 13, is "node.vendor"; this order differs from the table
     * column order, which has its own NS_*_COL numbers.
     */
    public static final String[] NS_INFO_KEYS                          = new String[]
    { NS_DOMAIN, NS_NODEWWN, NS_PORTWWN, NS_INQNAME, NS_PORTNUM, NS_PORTID, NS_PORTTYPE, NS_FC4TYPE, NS_COS, NS_FXPNAME,
            NS_IPPORT, NS_HARDADDR, NS_NODECAPABILITY, NS_VENDOR, NS_INITIATOR, NS_VIRTUAL, NS_FDMINAME, NS_PORTSYMBOLICNAME, NS_PORTINDEX, NS_SHAREDAREA, NS_NODETYPE,
            NS_NODEMODEL, NS_NODEMANUFCT, NS_NODEMANUFCTPLANT, NS_NODESEQNUM, NS_NODETAG, NS_NODEPARAM            };

    /**
     * Each _INDX value must equal the position of its key in NS_INFO_KEYS; moving a key in the
     * array without renumbering here makes an index return a neighbouring key.
     */
    public static final int    NS_DOMAIN_INDX                       = 0x0;
    public static final int    NS_NODEWWN_INDX                      = 0x1;
    public static final int    NS_PORTWWN_INDX                      = 0x2;
    public static final int    NS_INQNAME_INDX                      = 0x3;
    public static final int    NS_PORTNUM_INDX                      = 0x4;
    public static final int    NS_PORTID_INDX                       = 0x5;
    public static final int    NS_PORTTYPE_INDX                     = 0x6;
    public static final int    NS_FC4TYPE_INDX                      = 0x7;
    public static final int    NS_COS_INDX                          = 0x8;
    public static final int    NS_FXPNAME_INDX                      = 0x9;
    public static final int    NS_IPPORT_INDX                       = 0xa;
    public static final int    NS_HARDADDR_INDX                     = 0xb;
    public static final int    NS_NODECAPABILITY_INDX               = 0xc;
    public static final int    NS_VENDOR_INDX                       = 0xd;
    /**
     * Written 0xE in upper case unlike its neighbours, this is still 14, the slot of
     * "node.hostVsTarget" in NS_INFO_KEYS.
     */
    public static final int    NS_INITIATOR_INDX                    = 0xE;
    public static final int    NS_VIRTUAL_INDX                      = 0xf;
    public static final int    NS_FDMINAME_INDX                     = 0x10;
    public static final int    NS_PORTSYMBOLICNAME_INDX             = 0x11;
    public static final int    NS_PORTINDEX_INDX                    = 0x12;
    public static final int    NS_SHAREDAREA_INDX                   = 0x13;

    /**
     * The second run resumes at 0x14, 20, directly after NS_SHAREDAREA_INDX at 19, matching the
     * array where NS_NODETYPE follows NS_SHAREDAREA.
     */
    public static final int    NS_NODETYPE_INDX                     = 0x14;
    public static final int    NS_NODEMODEL_INDX                    = 0x15;
    public static final int    NS_NODEMANUFCT_INDX                  = 0x16;
    public static final int    NS_NODEMANUFCTPLANT_INDX             = 0x17;
    public static final int    NS_NODESEQNUM_INDX                   = 0x18;
    public static final int    NS_NODETAG_INDX                      = 0x19;
    /**
     * NS_NODEPARAM_INDX, 26, is the last slot, so NS_INFO_KEYS.length is 27 and a key appended to
     * the array would take index 27.
     */
    public static final int    NS_NODEPARAM_INDX                    = 0x1a;

    // Name server table columns
    // column of the port ID in the name server table
    public static final int    PID_COL_IN_NS_TABLE                  = 2;

    /**
     * NS_COLUMN_NAMES has 29 headings whose positions are the NS_*_COL values 0 to 28, and
     * NS_COLUMN_WIDTH, NS_COLUMN_TOOLTIPS and the rows of NS_COLUMN_NAME_KEY_MAP keep the same
     * order; a column index must not be used on NS_INFO_KEYS, whose order is different.
     */
    public static final String[] NS_COLUMN_NAMES                      =
    { "Domain", "User Port #", "Port ID","Device Node WWN", "Sequence Number", "Tag", "Device Type", "Model", "WWN Company ID", "Port Type", 
            "Device Port WWN", "Device Name", "Capability", "FDMI Host Name", "NPIV(or)Virtual(or)Physical", "Host vs. Target", "Member Of Zones",
            "Member Of Aliases", "FC4 Type", "Class Of Service", "Fabric Port Name", "Fabric Port WWN", "Port IP Address", "Hard Address", "Port Index",
            "Shared Area", "Unit Type", "Manufacturer", "Manufacturer Plant"
    };
    /**
     * Example of the shared order: NS_DEVICENAME_COL is 11, NS_COLUMN_NAMES[11] is "Device Name",
     * NS_COLUMN_WIDTH[11] is 100, NS_COLUMN_TOOLTIPS[11] is NS_DEVICE_NAME_COL_TOOLTIP and key map
     * row 11 is {"Device Name", NS_INQNAME}.
     */
    public static final int    NS_DOMAIN_COL                        = 0;
    public static final int    NS_PORTNUM_COL                       = 1;
    /**
     * NS_PID_COL has the same value, 2, as PID_COL_IN_NS_TABLE; both point at "Port ID", so moving
     * that column means updating both.
     */
    public static final int    NS_PID_COL                           = 2;
    public static final int    NS_NWWN_COL                          = 3;
    public static final int    NS_NODESEQNUM_COL                    = 4;
    public static final int    NS_NODETAG_COL                       = 5;
    public static final int    NS_NODEDEVICETYPE_COL                = 6;
    public static final int    NS_NODEMODEL_COL                     = 7;
    public static final int    NS_VENDOR_COL                        = 8;
    public static final int    NS_PORTTYPE_COL                      = 9;
    public static final int    NS_PWWN_COL                          = 10;
    public static final int    NS_DEVICENAME_COL                    = 11;
    public static final int    NS_CAPABILITY_COL                    = 12;
    public static final int    NS_FDMINAME_COL                      = 13; // column for the fdmi host name
    public static final int    NS_VIRTUAL_COL                       = 14;
    public static final int    NS_HOST_COL                          = 15;
    /**
     * In NS_COLUMN_NAME_KEY_MAP, columns 16 and 17 map to their own headings rather than to a name
     * server key, as does "Fabric Port Name" at 20; none of these three strings is in
     * NS_INFO_KEYS.
     */
    public static final int    NS_ZONEMEMBER_COL                    = 16;
    public static final int    NS_ALIASMEMBER_COL                   = 17;
    public static final int    NS_FC4TYPE_COL                       = 18;
    public static final int    NS_COS_COL                           = 19;
    public static final int    NS_PORTNAME_COL                      = 20;
    public static final int    NS_FABRICPORTWWN_COL                 = 21;
    public static final int    NS_IPADDR_COL                        = 22;
    public static final int    NS_HARDADDR_COL                      = 23;
    public static final int    NS_PORTINDEX_COL                     = 24;
    public static final int    NS_SHAREDAREA_COL                    = 25;

    /**
     * The last three columns, 26 to 28, follow "Shared Area" at 25; a new column appended after
     * them would take 29 and need a matching entry at the end of every parallel column array.
     */
    public static final int    NS_NODEUNITTYPE_COL                  = 26;
    public static final int    NS_NODEMANUFCT_COL                   = 27;
    public static final int    NS_NODEMANUFCTPLANT_COL              = 28;
   
    /**
     * Each row pairs a heading with a property key; "Fabric Port WWN" pairs with NS_FXPNAME, "Unit
     * Type" with NS_NODEPARAM, and "Manufacturer" with the literal "node.Manufacturer", the same
     * text as NS_NODEMANUFCT.
     */
    public static final String[][] NS_COLUMN_NAME_KEY_MAP             =
    {
            { "Domain", NS_DOMAIN },
            { "Port #", NS_PORTNUM },
            { "Port ID", NS_PORTID },
            { "Device Node WWN", NS_NODEWWN },
            { "Sequence Number", NS_NODESEQNUM },
            { "Tag", NS_NODETAG },
            { "Device Type", NS_NODETYPE },
            { "Model", NS_NODEMODEL },
            { "WWN Company ID", NS_VENDOR },
            { "Port Type", NS_PORTTYPE },
            { "Device Port WWN", NS_PORTWWN },
            { "Device Name", NS_INQNAME },
            { "Capability", NS_NODECAPABILITY },
            { "FDMI Host Name", NS_FDMINAME },
            { "Virtual vs. Physical", NS_VIRTUAL },
            { "Host vs. Target", NS_INITIATOR },
            { "Member Of Zones", "Member Of Zones" },
            { "Member Of Aliases", "Member Of Aliases" },
            { "FC4 Type", NS_FC4TYPE },
            { "Class Of Service", NS_COS },
            { "Fabric Port Name", "Fabric Port Name" },
            { "Fabric Port WWN", NS_FXPNAME },
            { "Port IP Address", NS_IPPORT },
            { "Hard Address", NS_HARDADDR },
            { "Port Index", NS_PORTINDEX },
            { "Shared Area", NS_SHAREDAREA },

            { "Unit Type", NS_NODEPARAM },
            { "Manufacturer", "node.Manufacturer" },
            { "Manufacturer Plant", NS_NODEMANUFCTPLANT }
    };

    /**
     * Widths follow the same 29-slot column order; NS_NODEDEVICETYPE_COL (6) and NS_VENDOR_COL (8)
     * both get 220, the largest value in the array.
     */
    public static final int[] NS_COLUMN_WIDTH =
    { 70, 50, 70, 70, 150,150, 220, 70, 220, 100, 100, 100, 200, 200, 80, 90, 160, 150, 80, 80, 80, 80, 70, 110, 50, 50, 100, 80, 100 };
    
    /**
     * The two detail view lists hold NS_*_COL numbers, 14 on the left and 13 on the right,
     * together naming 27 distinct columns: every column except 16 and 17, zone and alias
     * membership; the left list opens with 10, "Device Port WWN".
     */
    public static final int[] DETAIL_VIEW_LEFT_COL_INDEX = { 10, 3, 9, 11, 12, 26,5,27,13, 8, 14, 15, 18, 25 };
    /**
     * The right list opens with 0, "Domain", then 1 and 2, the port number and port ID columns.
     */
    public static final int[] DETAIL_VIEW_RIGHT_COL_INDEX = { 0, 1, 2, 21, 6, 7,4,28, 20, 19, 22, 23, 24 };

    /**
     * The zone device names, key map rows and widths each have 8 entries in one order, so index 4
     * is "Device Port WWN" with key NS_PORTWWN and width 120.
     */
    public static final String[] ZONE_DEVICES_COLUMN_NAMES = { "Domain", "Port #", "Port ID", "Port Type", 
                                                                "Device Port WWN", "Device Node WWN", "Device Name", "WWN Company ID" };
    public static final String[][] ZONE_DEVICES_COLUMN_NAME_KEY_MAP = {
            { "Domain", NS_DOMAIN },
            { "Port #", NS_PORTNUM },
            { "Port ID", NS_PORTID },
            { "Port Type", NS_PORTTYPE },
            { "Device Port WWN", NS_PORTWWN },
            { "Device Node WWN", NS_NODEWWN },
            { "Device Name", NS_INQNAME },
            { "WWN Company ID", NS_VENDOR }
    };
    public static final int[] ZONE_DEVICES_COLUMN_WIDTH =
    { 65, 35, 40, 55, 120, 120, 200, 120 };

    
    /**
     * The unnamed device table keeps its own order with "Device Port WWN" first and 11 entries in
     * each of its three arrays, so its column 0 is not NS_DOMAIN_COL.
     */
    public static final String[] UNNAMED_DEVICE_COLUMN_NAMES =
    { "Device Port WWN", "Port ID", "Domain", "Port #", "Port Type", 
        "Device Node WWN", "Device Name", "FDMI Host Name", "WWN Company ID", "Virtual vs. Physical", "Host vs. Target" };
    public static final String[][] UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP = {
        { "Device Port WWN", NS_PORTWWN },
        { "Port ID", NS_PORTID },
        { "Domain", NS_DOMAIN },
        { "Port #", NS_PORTNUM },
        { "Port Type", NS_PORTTYPE },
        { "Device Node WWN", NS_NODEWWN },
        { "Device Name", NS_INQNAME },
        { "FDMI Host Name", NS_FDMINAME },
        { "WWN Company ID", NS_VENDOR },
        { "Virtual vs. Physical", NS_VIRTUAL },
        { "Host vs. Target", NS_INITIATOR }
    };
    public static final int[] UNNAMED_DEVICE_COLUMN_WIDTH =
    { 150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100 };

    
    /**
     * This is the unnamed device layout with "Zone Alias" inserted at index 1, so every later
     * column sits one place further right: "Port ID" is index 1 there and 2 here, and the widths
     * gain a 150 at index 1.
     */
    public static final String[] DEVICE_ALIAS_COLUMN_NAMES =
    { "Device Port WWN", "Zone Alias", "Port ID", "Domain", "Port #", "Port Type", 
       "Device Node WWN", "Device Name", "FDMI Host Name", "WWN Company ID", "Virtual vs. Physical", "Host vs. Target" };  
    /**
     * "Zone Alias" maps to itself, not to a name server key, like the membership columns of the
     * main table.
     */
    public static final String[][] DEVICE_ALIAS_COLUMN_NAME_KEY_MAP = {
        { "Device Port WWN", NS_PORTWWN },
        { "Zone Alias", "Zone Alias"},
        { "Port ID", NS_PORTID },
        { "Domain", NS_DOMAIN },
        { "Port #", NS_PORTNUM },
        { "Port Type", NS_PORTTYPE },
        { "Device Node WWN", NS_NODEWWN },
        { "Device Name", NS_INQNAME },
        { "FDMI Host Name", NS_FDMINAME },
        { "WWN Company ID", NS_VENDOR },
        { "Virtual vs. Physical", NS_VIRTUAL },
        { "Host vs. Target", NS_INITIATOR }
    };
    public static final int[] DEVICE_ALIAS_COLUMN_WIDTH =
    { 150, 150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100 };    
    
    
    /**
     * The offline device table has two columns, widths 200 and 205; the replace table below
     * reverses them, 205 then 200.
     */
    public static final String[] OFFLINE_DEVICE_COLUMN_NAMES = { "WWN Company ID", "WWN" };
    public static final int[]    OFFLINE_DEVICE_COLUMN_WIDTH =
    { 200,205 };

    public static final String[] OFFLINE_DEVICE_REPLACE_COLUMN_NAMES = { "WWN To Be Replaced", "New WWN" };
    public static final int[]    OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH =
    { 205,200 };
    
    
    /* Name Server ToolTips */
    public static final String AUTO_REFRESH_TOOLTIP                 = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";
    public static final String AUTO_REFRESH_INTERVAL_TOOLTIP        = "Enter the number of seconds for the refresh interval if Auto Refresh is checked.";
    public static final String REFRESH_BUTTON_TOOLTIP               = "Select to refresh the window immediately.";
    public static final String NS_CLOSE_BUTTON_TOOLTIP              = "Select to close the window.";
    public static final String NS_PRINT_BUTTON_TOOLTIP              = "Select to print the Name Server entries.";
    public static final String NS_DETAIL_BUTTON_TOOLTIP             = "Select device from the table to view detailed information in a pop up window.";
    public static final String NS_ACCESS_BUTTON_TOOLTIP             = "Select device from the table to view its zone-accessible devices.";

    /* Name Server table column tooltips */
    public static final String NS_DOMAIN_COL_TOOLTIP                = "The domain ID of the switch to which the device is connected.";
    public static final String NS_PORT_COL_TOOLTIP                  = "The number of the switch port to which the device is connected.";
    public static final String NS_PORTNAME_COL_TOOLTIP              = "Displays the name of the port.";
    /**
     * A 24-bit value written in hexadecimal takes six hex digits.
     */
    public static final String NS_PORTID_COL_TOOLTIP                = "The port ID of the device (24-bit hexadecimal value).";
    public static final String NS_PORTTYPE_COL_TOOLTIP              = "The port type of the device.";
    public static final String NS_FABRIC_PORT_WWN_COL_TOOLTIP       = "The worldwide name of the fabric port.";
    public static final String NS_DEVICE_PORT_WWN_COL_TOOLTIP       = "The worldwide name of the device port.";
    public static final String NS_DEVICE_NODE_WWN_COL_TOOLTIP       = "Displays the worldwide name of the device node.";
    public static final String NS_DEVICE_NAME_COL_TOOLTIP           = "Displays the symbolic name of the device assigned through the SCSI inquiry command.";
    public static final String NS_FC4TYPE_COL_TOOLTIP               = "Displays the Fibre Channel FC4 layer types supported by the device, such as IP or FCP.";
    public static final String NS_COS_COL_TOOLTIP                   = "Displays the Fibre Channel classes of service supported by the device.";
    public static final String NS_PORT_IP_ADDR_COL_TOOLTIP          = "Displays the IP address of the fabric port.";
    public static final String NS_HARD_ADDR_COL_TOOLTIP             = "Displays the hard address of the fabric port.";
    public static final String NS_ZONE_MEMBER_COL_TOOLTIP           = "Displays the zones to which this device belongs.";
    public static final String NS_ALIAS_MEMBER_COL_TOOLTIP          = "Displays the aliases to which this device is assigned to, at both device port & node levels.";
    public static final String NS_VENDOR_COL_TOOLTIP                = "Displays the vendor company based on device WWN.";
    public static final String NS_VIRTUAL_VS_TARGET_COL_TOOLTIP     = "Identify type of the device: virtual or physcial.";
    public static final String NS_HOST_VS_TARGET_COL_TOOLTIP        = "Identify type of the device: host or target.";
    public static final String NS_FDMI_HOST_NAME_COL_TOOLTIP        = "Displays the FDMI host name of the device.";
    /**
     * NS_ISCSI_VIRTUALINITIATOR sits among the tooltip texts but is a short label and is not part
     * of NS_COLUMN_TOOLTIPS.
     */
    public static final String NS_ISCSI_VIRTUALINITIATOR            = "iSCSI Virtual Initiator";

    public static final String NS_PORT_INDEX_TOOLTIP                = "Displays the port Index of the device.";
    public static final String NS_SHARED_AREA_TOOLTIP               = "Displays the shared area of the device.";

    public static final String NS_CAPABILITY_COL_TOOLTIP                = "Displays the Capability of Node.";
    public static final String NS_NODEUNITTYPE_COL_TOOLTIP              = "Displays the Unit type of the Node.";
    public static final String NS_NODEDEVICETYPE_COL_TOOLTIP            = "Displays the Device Type of Node.";
    public static final String NS_NODEMODEL_COL_TOOLTIP                 = "Displays the Model number of the Node.";
    public static final String NS_NODETAG_COL_TOOLTIP                   = "Displays the Tag of the Node.";
    public static final String NS_NODESEQNUM_COL_TOOLTIP                = "Displays the Sequence Number of the Node.";    
    public static final String NS_NODEMANUFCT_COL_TOOLTIP               = "Displays the Manufacturer of the Node.";
    public static final String NS_NODEMANUFCTPLANT_COL_TOOLTIP          = "Displays the Manufacturer Plant of the Node.";

    /**
     * NS_COLUMN_TOOLTIPS has 29 entries aligned with NS_COLUMN_NAMES: index 20, "Fabric Port
     * Name", uses NS_PORTNAME_COL_TOOLTIP and index 14, the virtual or physical column, uses
     * NS_VIRTUAL_VS_TARGET_COL_TOOLTIP.
     */
    public static final String[] NS_COLUMN_TOOLTIPS                     =
    { NS_DOMAIN_COL_TOOLTIP, NS_PORT_COL_TOOLTIP, NS_PORTID_COL_TOOLTIP, NS_DEVICE_NODE_WWN_COL_TOOLTIP,
            NS_NODESEQNUM_COL_TOOLTIP, NS_NODETAG_COL_TOOLTIP, NS_NODEDEVICETYPE_COL_TOOLTIP, NS_NODEMODEL_COL_TOOLTIP,
            NS_VENDOR_COL_TOOLTIP, NS_PORTTYPE_COL_TOOLTIP, NS_DEVICE_PORT_WWN_COL_TOOLTIP, NS_DEVICE_NAME_COL_TOOLTIP,
            NS_CAPABILITY_COL_TOOLTIP, NS_FDMI_HOST_NAME_COL_TOOLTIP, NS_VIRTUAL_VS_TARGET_COL_TOOLTIP,
            NS_HOST_VS_TARGET_COL_TOOLTIP, NS_ZONE_MEMBER_COL_TOOLTIP, NS_ALIAS_MEMBER_COL_TOOLTIP,
            NS_FC4TYPE_COL_TOOLTIP, NS_COS_COL_TOOLTIP, NS_PORTNAME_COL_TOOLTIP, NS_FABRIC_PORT_WWN_COL_TOOLTIP,
            NS_PORT_IP_ADDR_COL_TOOLTIP, NS_HARD_ADDR_COL_TOOLTIP, NS_PORT_INDEX_TOOLTIP, NS_SHARED_AREA_TOOLTIP,
            NS_NODEUNITTYPE_COL_TOOLTIP, NS_NODEMANUFCT_COL_TOOLTIP, NS_NODEMANUFCTPLANT_COL_TOOLTIP
    };

    /**
     * NO_VALUE is visible text, so data that really contains "No Value" cannot be told apart from
     * this placeholder by comparing strings.
     */
    public static final String NO_VALUE                             = "No Value";
    
    /* Device Association types */
    public static final int    AD_DIRECT_PORT                       = 0x0;
    /**
     * Association codes 0 to 3 pair direct or indirect with port or device: even values are direct
     * and odd ones indirect, while 0 and 1 concern ports and 2 and 3 devices.
     */
    public static final int    AD_INDIRECT_PORT                     = 0x1;
    public static final int    AD_DIRECT_DEVICE                     = 0x2;
    public static final int    AD_INDIRECT_DEVICE                   = 0x3;

    /**
     * Zoneable states are ints, not booleans; any int other than 0 or 1 matches neither constant.
     */
    public final static int    ZONEABLE_STATE_NO                    = 0;
    public final static int    ZONEABLE_STATE_YES                   = 1;
    
    public final static String DEFAULT_ZONE_DB_NAME                 = "defaultZoneDB";
    public final static String DEFAULT_AD_NAME                      = "defaultAD";
    public final static String DEFAULT_FABRIC_NAME                  = "defaultFabric";
    /**
     * Joins the three default names with semicolons in AD, fabric, database order, giving
     * "defaultAD;defaultFabric;defaultZoneDB"; since every part is a constant, the whole string is
     * a compile-time constant too.
     */
    public final static String DEFAULT_ZONE_DB_UNIQUE_IDENTIFIER    = DEFAULT_AD_NAME+";"+DEFAULT_FABRIC_NAME+";"+DEFAULT_ZONE_DB_NAME;
    
    public final static String WWN_NODE_LABEL                       = "WWNs";
    public final static String SWITCHPORTS_NODE_LABEL               = "Switch Ports";
    public final static String ALIASES_NODE_LABEL                   = "Aliases";
    public final static String CONFIGURATIONS_NODE_LABEL            = "Configurations";
    public final static String ZONES_NODE_LABEL                     = "Zones";
    /**
     * HOST_AND_TARGET_LABEL, HOST_LABEL and TARGET_LABEL are separate group labels, so a device
     * acting as both host and storage can be placed under its own group instead of one of the
     * other two.
     */
    public final static String HOST_AND_TARGET_LABEL                = "Devices acting as both Host & Storage";
    public final static String UNKNOWN_NODES_LABEL                  = "Unknown Members";
    public final static String HOST_LABEL                           = "Hosts";
    public final static String TARGET_LABEL                         = "Targets";
    /**
     * The exact text, underscores included, is the value, and defaultConfig is the only field here
     * named in lower camel case.
     */
    public static final String defaultConfig                        = "d__efault__Cfg";

    /**
     * Unlike the tooltip sentences above, these three values are upper-case identifiers; displayed
     * as they are, a user would see the identifier itself.
     */
    public final static String McDATA_OpenFabricMode_ToolTip  ="MCDATA_OPEN_FABRIC_MODE_TOOLTIP";    
    public final static String COPY_ACTIVE_ZONE_DLG_TITLE = "Copy Effective Zone Configuration";
    public final static String MCDATA_OPENFABRICMODECLEARALL_TOOLTIP ="MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP";    
    public final static String MCDATA_OPENFABRICMODEDISABLEZONING_TOOLTIP = "MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP";

    public final static String ZONING_MODE_TXT                = "Zoning Modes";
    public final static String BASIC_ZONES_TXT                = "Basic Zones";
    /**
     * The selected forms wrap the plain label in bold blue HTML markup by concatenation, so
     * changing BASIC_ZONES_TXT changes both forms together; the leading "<html>" is what marks the
     * text as HTML for components that render it.
     */
    public final static String BASIC_ZONES_SELECTED_TXT       = "<html><b><font color=blue>"+BASIC_ZONES_TXT+"</font></b></html>";
    public final static String TRAFFIC_ISOLATION_ZONES_TXT    = "Traffic Isolation Zones";
    /**
     * Built the same way from TRAFFIC_ISOLATION_ZONES_TXT, so the plain and highlighted traffic
     * isolation labels always carry the same words.
     */
    public final static String TRAFFIC_ISOLATION_ZONES_SELECTED_TXT  = "<html><b><font color=blue>"+TRAFFIC_ISOLATION_ZONES_TXT+"</font></b></html>";
    public final static String TRAFFIC_ISOLATION_ZONE_STATUS_TXT      = "Traffic Isolation Zone status:";
    /**
     * Line breaks in TIZ_INFO_STR come from its <BR> tags, not newline characters, so it breaks
     * into three lines only where HTML is rendered.
     */
    public final static String TIZ_INFO_STR = "<HTML>Traffic Isolation Zones are one of the types of Traffic Shaping Zones which<BR>control the routing of traffic between set of devices. It defines allowable<BR>paths for frames sent between its members.</HTML>";
}
