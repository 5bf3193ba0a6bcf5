package com.obroren.som.common;

/**
 * 
 * This interface defines all Block ids
 * 
 * 
 */
public interface BlockIds {

	/**
	 * Name of the block that holds the switch information table; kept distinct from SWITCH_INFO
	 * below, so the two must not be merged.
	 */
	public static final String SWITCH_INFORMATION = "SWITCH_INFORMATION";

	public static final String SWITCH_INFO = "SWITCH_INFO";

	/**
	 * Prefix only: the switch ID is appended, so the full block id is built at run time.
	 */
	public static final String SWITCH_PREFIX = "SWITCH_"; // SwitchID

	/**
	 * A fixed id that matches SWITCH_PREFIX followed by "1"; changing either one changes which
	 * block this names.
	 */
	public static final String FABRIC_SWITCH_INFO = "SWITCH_1";

	/** Represents table containing the security related data from webtools */
	public static final String SEC_INFO = "SECINFO";

	/** Represents table containing the switch settings data */
	public static final String SWITCH_SETTING = "SWITCH_SETTING";

	// Switch Temperature Sensors
	public static final String THERMOSENSOR_PREFIX = "THERMOSENSOR_"; // SwitchID_TempIndex

	// Switch Power Sensors
	public static final String POWER_SUPPLY_PREFIX = "PS_"; // SwitchID_PowerSupplyIndex

	// Switch Fan Sensors
	public static final String FAN_PREFIX = "FAN_"; // SwitchID_FanIndex

	// Fixed Port status
	public static final String PORT_STATUS_PREFIX = "PORT_STATUS_"; // SwitchID

	// Switch Blade Sensors
	public static final String BLADE_PREFIX = "BLADE_"; // SwitchID_ID

	/**
	 * Block id for the switch configuration information table.
	 */
	public static final String CONFIG_INFO = "CONFIG_INFO";

	// Switch Network Configuration table
	public static final String NETWORK_CONFIG = "NETWORK_CONFIG";

	/* EVENT LOG related Table ids */
	public static final String EVENT_META = "EVENT_META";

	/**
	 * The event prefixes end in a hyphen, not an underscore, so code that splits these ids on "_"
	 * will not separate the switch ID from them.
	 */
	public static final String EVENT_LOG_PREFIX = "EVENT_LOG-"; // SwitchID

	public static final String EVENT_WEBD_PREFIX = "EVENT_WEBD-"; // SwitchID

	public static final String EVENT_SEC_PREFIX = "EVENT_SEC-"; // SwitchID

	/**
	 * These ids carry no marked suffix but end in a hyphen like the prefixes above, so they are
	 * used as prefixes too.
	 */
	public static final String EVENT_EM = "EVENT_EM-";

	public static final String EVENT_FABR = "EVENT_FABR-";

	public static final String EVENT_FSSM = "EVENT_FSSM-";

	public static final String EVENT_HAM = "EVENT_HAM-";

	public static final String EVENT_HTTP = "EVENT_HTTP-";

	public static final String EVENT_IPAD = "EVENT_IPAD-";

	public static final String EVENT_MFIC = "EVENT_MFIC-";

	public static final String EVENT_RAS = "EVENT_RAS-";

	public static final String EVENT_SULB = "EVENT_SULB-";

	public static final String EVENT_TRCE = "EVENT_TRCE-";

	public static final String EVENT_ZONE = "EVENT_ZONE-";

	/**
	 * The suffix holds two values, the device world name and the connUnit id, so parsers must
	 * expect a separator inside it.
	 */
	public static final String DEVICEPORT_PREFIX = "DEVICEPORT_"; // DeviceWorldName,connUnitid

	public static final String FIRMWARE = "FIRMWARE";

	public static final String POST_RESPONSE = "POST_RESPONSE";

	public static final String USER_ADMIN = "USER_ADMIN";

	/**
	 * Prefix only; the switch ID is appended to form one account block per switch.
	 */
	public static final String ACCOUNT_PREFIX = "ACCOUNT_"; // SwitchID

	public static final String ZONE_CHANGE = "ZONE_CHANGE";
	
	/**
	 * ZONE_INFO, ZONE_CHANGE and ZONE_TXN_INFO are separate block ids and are not interchangeable.
	 */
	public static final String ZONE_INFO = "ZONE_INFO";

	public static final String ZONE_TXN_INFO = "ZONE_TXN_INFO";

}
