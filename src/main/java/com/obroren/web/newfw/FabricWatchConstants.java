/*
 * Collects the fixed labels, tool tips, numeric codes and display-name tables for a Fabric Watch
 * monitoring panel. Most groups pair a run of int codes with a String array whose positions line
 * up with those codes, so a code reads its display text as NAMES[code], and a MAX_ value gives an
 * upper index for the group. The AGENT_ codes then select a class's area name list and its upper
 * index from the parallel CLASSAREAS and CLASSAREAMAX tables. Every field is implicitly public,
 * static and final because it sits in an interface, yet TIME_BASES starts empty and anything put
 * into it is shared by all readers, and the one DEFAULT_COMBO_SIZE Dimension of 150 by 20 has
 * public width and height fields that any holder can change.
 */
package com.obroren.web.newfw;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FabricWatchConstants --  Defines Fabric Watch Constants.<p>
 * Defined the following constants<p>
 *		<ul>
 * 			<li>Monitoring events, counter group, counter.
 * 			<li>Basic page layout parameters.
 * 		</ul>
 *
 */
public interface FabricWatchConstants
{

	/**
	  * Define labels for select fields on operation panel.
	  * 
	*/

	static final String CLASS_SELECT_LABEL = "Class Selection";
	static final String AREA_SELECT_LABEL = "Area Selection";
	static final String ELEM_SELECT_LABEL = "Element Selection";
	static final String CLASS_SELECT_TIP = "Select Fabric Watch class";
	static final String AREA_SELECT_TIP = "Select Fabric Watch area";
	static final String ELEM_SELECT_TIP = "Select Fabric Watch element";

	/**
	  * Define labels for fields on configuration panel.
	  * 
	*/

	static final String DEFAULT_LABEL = "System Default";
	static final String CUSTOM_LABEL = "Custom Defined";
	static final String ACTIVATE_LABEL = "Activate Level";
	static final String UNIT_LABEL = "Unit";
	static final String HIGH_LABEL = "High Boundary";
	static final String LOW_LABEL = "Low Boundary";
	static final String BZ_LABEL = "Buffer Size";
	static final String TIMEBASE_LABEL = "Time Base";
	static final String RECIPIENT_LABEL = "Recipient Email Address";
	static final String EMAILSTATUS_LABEL = "Email Alert Status";
	static final String TESTEMAIL_LABEL = "Test Email Alert";
	static final String FRUSERIAL_LABEL = "Serial Number";
	static final String FRUSTATE_LABEL = "FRU Alarm State";
	static final String FRUACTION_LABEL = "FRU Alarm Action";
	static final String FRUSTATUS_LABEL = "FRU Status";






	/**
	  * Define varaibles and data values for select fields on configuration panel.
	  *
	*/

	/************** Threshold settings ******************/
	static final Map<Integer, String> TIME_BASES = new LinkedHashMap<Integer, String>();
        /**
         * The FRU time base codes start at 1 while FRU_TIMEBASES starts at 0, so by order
         * FRUTB_MINUTE (1) lines up with FRU_TIMEBASES[0] "Minute" and FRUTB_HOUR (2) with
         * FRU_TIMEBASES[1] "Hour".
         */
        static final int FRUTB_MINUTE = 1;
        static final int FRUTB_HOUR = 2;
        static final String[] FRU_TIMEBASES = {"Minute", "Hour"};


	/***** Threshold types *****/
	static final int FW_DEFAULT_LEVEL = 1;
	static final int FW_CUSTOM_LEVEL = 2;

	/***** Enable/disable stauts *****/
	static final int FW_DISABLE_STATUS = 0;
	/**
	 * The status codes pair with the strings by meaning, 0 with DISABLE_STATUS and 1 with
	 * ENABLE_STATUS, not by the order in which the two strings are declared below.
	 */
	static final int FW_ENABLE_STATUS = 1;
	static final String ENABLE_STATUS = "Enabled";
	static final String DISABLE_STATUS = "Disabled";

	/***** Behaviors								*****/
	static final int FW_TRIG_BEHA = 0;
	/**
	 * FW_TRIG_BEHA (0) and FW_CONT_BEHA (1) match TRIG_BEHA and CONT_BEHA in that order.
	 */
	static final int FW_CONT_BEHA = 1;
	static final String TRIG_BEHA = "Triggered";
	static final String CONT_BEHA = "Continuous";

	/************** Events settings ******************/
	/***** Events 										*****/
	static final int EVENT_START = 0;
	static final int EVENT_CHANGED = 1;
	static final int EVENT_EXCEEDED= 2;
	static final int EVENT_BELOW = 3;
	static final int EVENT_ABOVE = 4;
	static final int EVENT_INBETWEEN = 5;
        static final int EVENT_LOWABOVE = 6;
        static final int EVENT_HIGHBELOW = 7;
	/**
	 * MAX_EVENT (7) is the last index of the eight-entry EVENT_NAMES and EVENT_TIPS, so a loop
	 * from EVENT_START to MAX_EVENT inclusive visits every event once; for example EVENT_BELOW is
	 * 3 and reads "Low Below".
	 */
	static final int MAX_EVENT = 7;
	static final String[] EVENT_NAMES = { "Start", "Changed", "Exceeded",
									"Low Below", "High Above", "In Between",
                                                                        "Low Above", "High Below" };
	/**
	 * Each tip shares its index with the EVENT_NAMES entry above, so both arrays must keep the
	 * same order and length of eight; EVENT_HIGHBELOW (7) maps to "High Below" and "Event of
	 * Counter Below High Boundaries".
	 */
	static final String[] EVENT_TIPS = { "Event of Monitor Staring Event",
									 "Event of Counter Changed",
									 "Event of Counter Exceeded Boundaries",
									 "Event of Counter Below Low Boundary",
									 "Event of Counter Above High Boundary",
                                                                         "Event of Counter In Between Boundary",
									 "Event of Counter Above Low Boundaries",
									 "Event of Counter Below High Boundaries" };

	/***** Actions										   *****/
	static final int EVENTLOG_ERRLOG = 0;
	static final int EVENTLOG_SNMPTRAP = 1;
	static final int EVENTLOG_PORTLOGLOCK = 2;
	static final int EVENTLOG_RAPI_TRAP = 3;
	static final int EVENTLOG_EMAIL = 4;
	static final int EVENTLOG_PF = 5;
	/**
	 * MAX_EVENTLOG (5) is the last index of the six action names and tips, ending at EVENTLOG_PF
	 * with "PORT_FENCING"; a new action needs a new code, an entry in both arrays at that position
	 * and a larger maximum.
	 */
	static final int MAX_EVENTLOG = 5;
	static final String[] EVENTLOG_NAMES = { "ERROR_LOG", "SNMP_TRAP", "PORT_LOG_LOCK",
									   "RAPI_TRAP", "EMAIL_ALERT", "PORT_FENCING" };
	static final String[] EVENTLOG_TIPS = { "Error Log Alarm",
									  "SNMP Trap Alarm",
									  "Port Log Locked Alarm",
									  "RAPI Trap Alarm",
									  "Email Alert",
									  "Port Fencing" };

	/***** States 										   *****/
	static final int STATE_INFO = 0;
	static final int STATE_INRANGE = 1;
	static final int STATE_OUTRANG = 2;
	/**
	 * MAX_STATE (2) is the last index of STATE_NAMES, so STATE_OUTRANG reads "Out_Of_Range".
	 */
	static final int MAX_STATE = 2;
	static final String[] STATE_NAMES = { "Informative", "In_Range", "Out_Of_Range" };

	/*** FRU State ***/
	static final int FRUSTATE_ABSENT = 0;
	static final int FRUSTATE_INSERTED = 1;
	static final int FRUSTATE_On = 2;
	static final int FRUSTATE_OFF = 3;
	static final int FRUSTATE_FAULTY = 4;
	/**
	 * The five FRU state codes run 0 to 4 in the same order as FRUSTATE_NAMES and FRUSTATE_TIPS;
	 * FRUSTATE_FAULTY (4), equal to MAX_FRUSTATE, reads "Faulty".
	 */
	static final int MAX_FRUSTATE = 4;
	static final String[] FRUSTATE_NAMES = { "Absent", "Inserted", "On", "Off", "Faulty" };
	static final String[] FRUSTATE_TIPS = { "Event for FRU absent",
										"Event for FRU inserted",
										"Event for FRU on",
										"Event for FRU off",
										"Event for FRU faulty" };






	/** Environment and SFP class areas ***/
	static final int ENV_TEMP = 0;
	static final int ENV_FAN = 1;
	static final int ENV_PS = 2;
	static final int MAX_ENVAREA = 1;
	static final String[] ENVAREA_NAMES = { "Temperature", "Fan", "Power Supply" };

	static final int GBIC_TEMP = 0;
	static final int GBIC_RX_POWER = 1;
	static final int GBIC_TX_POWER = 2;
        static final int GBIC_CURRENT = 3;
        static final int GBIC_VOLTAGE = 4;
	/**
	 * The SFP area codes 0 to 4 index GBICAREA_NAMES directly, and MAX_GBICAREA (4) is its last
	 * index, "Voltage".
	 */
	static final int MAX_GBICAREA = 4;
	static final String[] GBICAREA_NAMES = { "Temperature", "RX Power", "TX Power", "Current", "Voltage" };

	/** Port Class Areas ***/
	static final int PORT_LINK = 0;
	static final int PORT_SYNC = 1;
	static final int PORT_SIGNAL = 2;
	static final int PORT_PE = 3;
	static final int PORT_WORDS = 4;
	static final int PORT_CRCS = 5;
	static final int PORT_RXPERF = 6;
	static final int PORT_TXPERF = 7;
	static final int PORT_STATE = 8;
	static final int PORT_UTILIZATION = 9;
	static final int PORT_PACKET_LOSS = 10;
	/**
	 * MAX_PORTAREA (10) is the last index of the eleven-entry PORTAREA_NAMES, which is "C3
	 * Discard".
	 */
	static final int MAX_PORTAREA = 10;
	static final String[] PORTAREA_NAMES = { "Link Loss", "Sync Loss", "Signal Loss",
						 "Protocol Error", "Invalid Words", "Invalid CRCs",
						 "RX Performance", "TX Performance", "State Changes",
                                                 "Link Resets", "C3 Discard"};
	// F/FL port specific area
	static final int MAX_FL_PORTAREA = 11;
	/**
	 * The F/FL list repeats the plain port list and adds "Trunk Util" at index 11, the value of
	 * MAX_FL_PORTAREA.
	 */
	static final String[] FL_PORTAREA_NAMES = { "Link Loss", "Sync Loss", "Signal Loss",
						 "Protocol Error", "Invalid Words", "Invalid CRCs",
						 "RX Performance", "TX Performance", "State Changes",
						 "Link Resets", "C3 Discard", "Trunk Util"};

	// E port specific area
	static final int MAX_E_PORTAREA = 13;
	/**
	 * The E-port list inserts "Utilization" and "Packet Loss" at E_PORT_UTILIZATION (10) and
	 * E_PORT_PACKET_LOSS (11), which pushes "C3 Discard" to 12 and "Trunk Util" to 13, the value
	 * of MAX_E_PORTAREA; the plain PORT_ codes therefore match this list only from 0 to 9.
	 */
	static final int E_PORT_UTILIZATION = 10;
	static final int E_PORT_PACKET_LOSS = 11;
	static final String[] E_PORTAREA_NAMES = { "Link Loss", "Sync Loss", "Signal Loss",
						 "Protocol Error", "Invalid Words", "Invalid CRCs",
						 "RX Performance", "TX Performance", "State Changes",
						 "Link Resets", "Utilization", "Packet Loss", "C3 Discard", "Trunk Util" };
        // VE port specific area
        static final int VE_MAX_PORTAREA = 2;
        /**
         * The VE list has three entries, so VE_MAX_PORTAREA (2) and VE_PORT_POCKET_LOSS (2) both
         * name its last position, "Packet Loss".
         */
        static final int VE_PORT_POCKET_LOSS = 2;
	static final String[] VE_PORTAREA_NAMES = { "State Changes", "Utilization", "Packet Loss"};

	/** Fabric area ***/
	static final int FABRIC_ED = 0;
	static final int FABRIC_RECONFIG = 1;
	static final int FABRIC_DID = 2;
	static final int FABRIC_SEG = 3;
	static final int FABRIC_ZONE = 4;
	static final int FABRIC_F2Q = 5;
        static final int FABRIC_FLOGINS = 6;
	static final int FABRIC_GBICSTATE = 7;
	/**
	 * MAX_FABRICAREA (6) is the last index of the seven FABRICAREA_NAMES, reached by
	 * FABRIC_FLOGINS ("Fabric Logins").
	 */
	static final int MAX_FABRICAREA = 6;
	static final String[] FABRICAREA_NAMES = { "E-Ports Downs", "Fabric Reconfigure", "Domain ID Changes", "Segmentation",
						 "Zone Changes", "Fabric <-> QL", "Fabric Logins" };

	/** ALPA area ***/
	static final int ALPA_CRCS = 0;
	/**
	 * A maximum of 0 means the single entry at index 0 is the only area; the filter and resource
	 * groups below follow the same pattern.
	 */
	static final int MAX_ALPAAREA = 0;
	static final String[] ALPAAREA_NAMES = { "CRC Errors" };

	/** EE area ***/
	static final int EE_CRCS = 0;
	static final int EE_RXPERF = 1;
	static final int EE_TXPERF = 2;
	/**
	 * MAX_EEAREA (2) is the last index of the three EE names, so EE_TXPERF reads "TX Performance".
	 */
	static final int MAX_EEAREA = 2;
	static final String[] EEAREA_NAMES = { "CRC Errors", "RX Performance", "TX Performance" };

	/** FILTER area ***/
	static final int FILTER_CUSDEF = 0;
	static final int MAX_FILTERAREA = 0;
	static final String[] FILTERAREA_NAMES = { "Custom Filter Counter" };

	/** FRU area ***/

	static final int FRU_SLOT = 0;
	static final int FRU_PS = 1;
	static final int FRU_BLOWER = 2;
	static final int FRU_WWN = 3;
	/**
	 * FRU area codes 0 to 3 follow FRUAREA_NAMES, so FRU_BLOWER (2) reads "Fan" and MAX_FRUAREA
	 * (3) is FRU_WWN, "WWN".
	 */
	static final int MAX_FRUAREA = 3;
	static final String[] FRUAREA_NAMES = { "Slot", "Power Supply", "Fan", "WWN" };


	/** SEC area ***/
	static final int SEC_TELNET = 0;
	static final int SEC_HTTP = 1;
	static final int SEC_API = 2;
	static final int SEC_RSNMP = 3;
	static final int SEC_WSNMP = 4;
	static final int SEC_SES = 5;
	static final int SEC_MS = 6;
	static final int SEC_SERIAL = 7;
	static final int SEC_PANEL = 8;
        static final int SEC_SCC = 9;
        static final int SEC_DCC = 10;
        static final int SEC_LOGIN = 11;
	static final int SEC_INVALID_TS = 12;
	static final int SEC_INVALID_SIGN = 13;
	static final int SEC_INVALID_CERT = 14;
	static final int SEC_SLAP_FAIL = 15;
	static final int SEC_SLAP_BAD_PKT = 16;
	static final int SEC_TS_OUT_SYNC = 17;
	static final int SEC_NO_FCS = 18;
	static final int SEC_INCOMP_DB = 19;
	static final int SEC_ILLEGAL_CMD = 20;
	/**
	 * The 21 security codes run 0 to 20 in the order of SECAREA_NAMES, so MAX_SECAREA (20) is
	 * SEC_ILLEGAL_CMD, "Illegal Commands", and SEC_LOGIN (11) reads "Login Violations".
	 */
	static final int MAX_SECAREA = 20;
	static final String[] SECAREA_NAMES = { "Telnet Violations", "HTTP Violations", "API Violations", "RSNMP Violations", "WSNMP Violations","SES Violations", 
		      "MS Violations", "Serial Violations", "FrontPanel Violations", "SCC Violations", "DCC Violations", "Login Violations", 
                      "Invalid Timestamps", "Invalid Signatures", "Invalid Certificates", "SLAP Failures", "SLAP Bad Packets", 
		      "TS Out of Sync", "No-FCS", "Incompatible Security DB", "Illegal Commands"};	
 

	
	/** SAM area ***/
	static final int SAM_DOWN_TIME = 0;
	static final int SAM_UP_TIME = 1;
	static final int SAM_AVG_OCC = 2;
	static final int SAM_FREQ_OCC = 3;
	/**
	 * MAX_SAMAREA (3) is the last of the four SAM names, so SAM_FREQ_OCC reads "Freq".
	 */
	static final int MAX_SAMAREA = 3;
	static final String[] SAMAREA_NAMES = { "DownTime", "UpTime", "AvgDur", "Freq" };

	/** Resource area ***/
	static final int RES_FLASH = 0;
	static final int MAX_RESAREA = 0;
	static final String[] RESAREA_NAMES = { "Flash" };


	/** Agents ***/
	static final int AGENT_ENV = 0;
	static final int AGENT_GBIC = 1;
	static final int AGENT_PORT = 2;
	static final int AGENT_FABRIC = 3;
	static final int AGENT_EPORT = 4;
	static final int AGENT_FCUPORT = 5;
	static final int AGENT_FOPPORT = 6;
	static final int AGENT_ALPA = 7;
	static final int AGENT_EE = 8;
	static final int AGENT_FLT = 9;
	static final int AGENT_SEC = 10;
	static final int AGENT_SAM = 11;
	static final int AGENT_RES = 12;
	static final int AGENT_FRU = 13;
	static final int AGENT_VEPORT = 14;
	/**
	 * Each AGENT_ code is both a position in AGENT_NAMES and the row index into CLASSAREAS and
	 * CLASSAREAMAX; MAX_AGENT (14) is the last index of all three fifteen-entry arrays, so
	 * AGENT_VEPORT reads "VE-Port".
	 */
	static final int MAX_AGENT = 14;
	static final String[] AGENT_NAMES = { "Environment", "SFP", "Port", "Fabric",
					"E-Port", "F/FL Copper Port", "F/FL Optical Port",
					"AL-PA", "End-to-End", "Filter-Based",
					"Security", "SAM", "Resource", "FRU",
					"VE-Port" };
     

	/** All area ***/
	static final String[][] CLASSAREAS = {  ENVAREA_NAMES, GBICAREA_NAMES,
						PORTAREA_NAMES, FABRICAREA_NAMES,
						E_PORTAREA_NAMES, FL_PORTAREA_NAMES,
						FL_PORTAREA_NAMES, ALPAAREA_NAMES,
						EEAREA_NAMES, FILTERAREA_NAMES,
						SECAREA_NAMES, SAMAREA_NAMES,
						RESAREA_NAMES, FRUAREA_NAMES,
						VE_PORTAREA_NAMES };

	/**
	 * CLASSAREAMAX runs parallel to CLASSAREAS, both ordered by AGENT_ code, so one class index
	 * gives its area names and upper area index together; for AGENT_SEC (10) the pair is
	 * SECAREA_NAMES and 20, and AGENT_FCUPORT (5) and AGENT_FOPPORT (6) share the F/FL list and
	 * its maximum 11. Reordering or inserting in one array without the other would pair a class
	 * with another class's bound.
	 */
	static final int[] CLASSAREAMAX = { MAX_ENVAREA, MAX_GBICAREA,
						MAX_PORTAREA, MAX_FABRICAREA,
						MAX_E_PORTAREA, MAX_FL_PORTAREA,
						MAX_FL_PORTAREA, MAX_ALPAAREA,
						MAX_EEAREA, MAX_FILTERAREA,
						MAX_SECAREA, MAX_SAMAREA,
						MAX_RESAREA, MAX_FRUAREA,
						VE_MAX_PORTAREA };




	/***** Constraint *****/
	final static int MAX_IPADDR_LEN = 15;
	final static int MAX_UNIT_LEN = 10;

	/***** Element types *****/
	final static int ELEMENT_TYPE_PORT = 0;
	final static int ELEMENT_TYPE_OTHER = 1;

	/***** Javascript parameters						*****/
	final static String ARGC = "argc";
	final static String ARGV = "argv";
	final static String ERRORMSG = "ErrorMessage";
	final static String ERRORCODE = "ErrorCode";
	final static String UPDATEFLASH = "updateFlash";
	final static String _BLOCK = "BLOCK_ID";
	final static String _ISVALID = "isValid";
	final static String _CFG = "CONFIG";
	final static String _TYPE = "type";
	final static String _NAME = "name";
	/**
	 * VALID_VALUE holds the digit 1 as a String, so it matches only by string equality, not
	 * against the int 1.
	 */
	final static String VALID_VALUE = "1";


	/**
	 * INVALID_INDEX (-1) lies below every array index used in this interface, so it cannot clash
	 * with a real code such as 0.
	 */
	final static int INVALID_INDEX = -1;

	/***** Attributes								*****/
	final static String ATTR_DOCFACTORY = "DocFactory";
	final static String ATTR_ALARM_AREALIST = "AlarmAreaList";
	final static String ATTR_THRESH_AREALIST = "ThreshmAreaList";


	/***** Validation error								*****/
	static final String INVALID_SETTING = "Invalid Setting: ";
	/**
	 * INVALID_SETTING ends in a colon and a space so that appending a field name reads as one
	 * message, for example INVALID_SETTING + POLLING_INTERVAL gives "Invalid Setting: Polling
	 * Interval".
	 */
	static final String POLLING_INTERVAL = "Polling Interval";

	/***** Other items		                                         *****/
	static final String VERSION = "Version"; 


	/******************** LAYOUT CONSTANTS BEGIN HERE ***************************/
	static final Dimension DEFAULT_COMBO_SIZE = new Dimension(150, 20);
	/**************************** LAYOUT CONSTANTS ENDS HERE ***************************/


	// Memory Usage configuration labels.

	static final String USED_MEMEORY_LABEL  		=  "Used Memory";
	static final String TOTAL_MEMEORY_LABEL  	=  "Total Memory";
        static final String FREE_MEMEORY_LABEL 		=  "Free Memory";
	static final String USED_MEMEORY_LIMIT_LABEL  	=  "Used Memory Limit";

	static final String POLLING_INTERVAL_LABEL  	=  "Polling Interval";
	static final String NO_RETRIES_LABEL  		=  "No of Retries";
        static final String ACTIONS_LABEL  		=  "Actions";

	static final String KB_LABEL   						=  "KB";
	static final String SEC_LABEL  						=  "sec";
	static final String PERCENTAGE_LABEL  				=  "%";

	// CPU Usage configuration labels.
	static final String CPU_USAGE_LABEL  				=  "CPU Usage";
	static final String CPU_USAGE_LIMIT_LABEL  			=  "CPU Usage Limit";
	static final String USAGE_LIMIT_LABEL  				=  "Usage Limit";

        /** Class IDs For system wise SYS***/
        static final int AGENT_MEMORY = 20;
        /**
         * AGENT_MEMORY (20) and AGENT_CPU (21) lie beyond MAX_AGENT (14), so they have no row in
         * AGENT_NAMES, CLASSAREAS or CLASSAREAMAX; their display names are held separately in
         * MEMORY_AGENT_NAME and CPU_AGENT_NAME.
         */
        static final int AGENT_CPU = 21;

	static final String MEMORY_AGENT_NAME = "Memory Usage";
        static final String CPU_AGENT_NAME = "CPU Usage";

	/** Memory and CPU area ***/
	static final int CPU_AREA = 1;
	/**
	 * CPU_AREA (1) and MEMORY_AREA (2) are positions in CPU_MEMORY, whose index 0 holds "Start",
	 * so CPU_MEMORY[CPU_AREA] reads "CPU Usage Configuration".
	 */
	static final int MEMORY_AREA = 2;

	/** Memory and CPU Classes ***/
	static final String[] CPU_MEMORY = {"Start","CPU Usage Configuration", "Memory Usage Configuration"};

	/** System Event Actions ***/
	static final String[] SYSTEM_EVENT_LOG = {"RAS_LOG", "SNMP_TRAP"}; 
	/**
	 * SYSTEM_MAX_EVENT_LOG (1) is the last index of the two system actions, "SNMP_TRAP"; this list
	 * starts with "RAS_LOG" rather than the "ERROR_LOG" of EVENTLOG_NAMES, so system and per-class
	 * action indexes are read from different arrays.
	 */
	static final int SYSTEM_MAX_EVENT_LOG = 1;

	/** System Events ***/
	static final int SYSTEM_MAX_EVENT = 1;
        /**
         * SYSTEM_MAX_EVENT (1) is the last index of SYSTEM_EVENT, so the two system events are
         * "Start" at 0 and "Above" at 1.
         */
        static final String[] SYSTEM_EVENT = {"Start", "Above"};
}
