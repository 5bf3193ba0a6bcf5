/*
 * Collects the property key names, and some matching default values, for the Fabric Manager
 * properties file. They cover the browser path, the debug flag, poll intervals, frame titles,
 * sizes and positions, the icon cache, known fabric URLs, the log window, telnet and list sorting.
 * The interface declares no methods, so implementing or referring classes use these constants
 * directly.
 */
package com.obroren.web.keys;

/**
 * This interface declares the keys used in the Fabric Manager Properties file
 */
public interface FabricManagerProperties
{
	static final String DEFAULT_URL = "file:FabricManager.Properties";
	static final String BROWSERPATH_KEY = "BrowserPath";
	static final String DEBUG_KEY = "Debug";
	/**
	 * These are the string spellings for boolean property values, such as the one stored under
	 * DEBUG_KEY.
	 */
	static final String TRUE_VALUE = "true";
	static final String FALSE_VALUE = "false";

	static final String NEWSWITCHPOLLTIME_KEY = "NewSwitch.polltime";
	static final String EVENTSPOLLTIME_KEY = "Events.polltime";
	static final String FABRICINFOPOLLTIME_KEY = "FabricInfo.polltime";
	static final String GROUPINFOPOLLTIME_KEY = "GroupInfo.polltime";
	/**
	 * This is the only poll-time default declared, a long with no unit stated here, and it is
	 * shared by the four poll-time keys above.
	 */
	static final long DEFAULT_POLLTIME = 10;

	static final String FABRIC_FRAMEPREFIX_KEY = "fabric.frameprefix";
	static final String FABRIC_FRAMEPREFIX_DEFAULT = "Fabric Manager View -";

	/**
	 * Each frame setting below pairs a key with a default of the expected type, for example width
	 * 700 and height 500 with a position of 0, 0.
	 */
	static final String FABRIC_FRAMEWIDTH_KEY = "fabric.framewidth";
	static final int FABRIC_FRAMEWIDTH_DEFAULT = 700;

	static final String FABRIC_FRAMEHEIGHT_KEY = "fabric.frameheight";
	static final int FABRIC_FRAMEHEIGHT_DEFAULT = 500;

	static final String FABRIC_FRAMEX_KEY = "fabric.framex";
	static final int FABRIC_FRAMEX_DEFAULT = 0;

	static final String FABRIC_FRAMEY_KEY = "fabric.framey";
	static final int FABRIC_FRAMEY_DEFAULT = 0;

	static final String SWITCH_EVENTS_FRAMEPREFIX_KEY = "switch.events.frameprefix";
	static final String SWITCH_EVENTS_FRAMEPREFIX_DEFAULT = "Events for Switch -";

	static final String GROUP_FRAMEPREFIX_KEY = "group.frameprefix";
	static final String GROUP_FRAMEPREFIX_DEFAULT = "Group View -";

	static final String GROUP_MISSINGSWITCH_NAME_KEY = "group.missingswitch.name";
	static final String GROUP_MISSINGSWITCH_NAME_DEFAULT = "Missing Switch";

	static final String ICONCACHE_LOCATION_KEY = "IconCache.location";

	/** Key for the list of known FabricConnector URLs. */
	static final String FABRICCONNECTOR_URLS = "KnownFabricURLs";

	/** Indicates the max number of distinctly known fabrics. */
	static final String FABRICCONNECTOR_MAX_URLS = "MaxNumKnownFabricURLs";
	
	/**
	 * The log window keys, like the URL, telnet and icon cache keys, have no default constants in
	 * this interface.
	 */
	static final String FMLOG_FRAMEWIDTH = "FMLogFrameWidth";
	static final String FMLOG_FRAMEHEIGHT = "FMLogFrameHeight";
	static final String FMLOG_MAXLINES = "FMLogMaxLines";

	static final String TELNET_STATUS_KEY = "TelnetStatus";
	static final String TELNET_PATH_KEY = "TelnetPath";
	
	static final String FABRIC_LISTVIEW_SORT_KEY = "FabricListViewSort";
	/**
	 * The default sort value is the same string as DOMAINID_KEY in FabricInfo, "domainid".
	 */
	static final String FABRIC_LISTVIEW_SORT_DEFAULT = "domainid";
}
