/*
 * Gathers the labels, file names, icon paths, tab indices and polling values that the switch view
 * code shares, as fields of an interface so that any class implementing it can use them without
 * qualification. Every field is implicitly public, static and final. The String and int fields are
 * compile-time constants, so their values are copied into each class that uses them, and a change
 * reaches those classes only when they are recompiled.
 */
package com.obroren.web.switchview;

/**
 * Declares no methods, so implementing it only brings these names into scope, the way
 * SwitchViewRBACPrivilegesFactory takes in PortConstants.
 */
public interface SwitchViewConstants  {
	
	/**
	 * TEMPERATURE and STR_TEMPERATURE hold different text, so wherever a value is compared as a
	 * string, one cannot replace the other.
	 */
	public static final String SWITCH_ADMIN            = "Switch Admin";
	public static final String ZONE_ADMIN              = "Zone Admin";
	public static final String HIGH_AVAILABILITY       = "HA";
	public static final String ISCSI_ADMIN 			   = "iSCSI";
	public static final String NAME_SERVER    		   = "Name Server";
	public static final String AG_DEVICE_VIEW          = "Access Gateway Devices";
	public static final String EVENT_ALERTS            = "Fabric Watch";
	public static final String PERFORMANCE_MONITOR 	   = "Performance Monitor";
	public static final String TOPOLOGY                = "Fabric Summary";
	public static final String PORT_ADMIN              = "Port Admin";
	public static final String FCR_ADMIN               = "FCR";
	public static final String ADMIN_DOMAIN            = "Admin Domain";
	public static final String SWITCH_EVENTS           = "Switch Events";
	public static final String FABRIC_EVENTS           = "Fabric Events";
	public static final String TELNET 				   = "Telnet/SSH Client";
	public static final String BEACON                  = "Beacon";
	public static final String CHASSIS_BEACON          = "ChassisBeacon";
	public static final String SWITCH_STATUS           = "Status";
	public static final String FAN                     = "Fan";
	public static final String POWER                   = "Power";
	public static final String TEMPERATURE             = "Temp";
	public static final String STR_TEMPERATURE         = "Temperature";
	public static final String LOG_OUT                 = "Log Out";
	public static final String FONT_NAME               = "Arial Bold";
	public static final String TARGETSWITCHIP          = "targetSwitchIP";
	public static final String IS4X                    = "is4x";
	
	/**
	 * Bare file names with no directory part; where they resolve depends on the code that loads
	 * them.
	 */
	public static final String BEACON_CTL_HTML         = "beaconctl.htm";
	public static final String BEACON_ON_ICON          = "beacon_on_16.gif";
	public static final String BEACON_OFF_ICON         = "beacon_off_16.gif";
	
	//  This is the menu names
	public static final String TECHNICAL_SUPPORTSAVE         			= "Technical SupportSave";
	public static final String MENU_MANAGE     			                = "Manage";
	public static final String MENU_VIEW	       				        = "View";
	public static final String MENU_CONFIGURE  						    = "Configure";
	public static final String MENU_REPORTS			                    = "Reports";
	public static final String MENU_MONITOR		                        = "Monitor";
	public static final String MENU_TOOLS       	                    = "Tools";
	public static final String MENU_OTHER	        			        = "Other";
	public static final String BASIC								    = "Basic";	
	public static final String ADVANCED								    = "Advanced";	
	public static final String AUTOMATIC							    = "Automatic";	
    public static final String SWITCH_VIEW							    = "Switch View";
    public static final String N_PORT_GROUP								= "N-Port Groups";
    public static final String F_N_PORT_MAPPING							= "F-N Port Mappings";    
    public static final String WWN_N_PORT_MAPPING						= "WWN-N Port Mappings";
    
	public static final String PORT_CONFIG_POLICY						= "Port Configuration Policy";
	public static final String SWITCH_POLICY							= "Switch Status Policy";

	/**
	 * Distinct values 0 to 2; a new index must not reuse one of them, or two tabs would answer to
	 * the same number.
	 */
	public static final int SWITCH_VIEW_TABBED_INDEX                    = 0;
	public static final int PORT_ADMIN_TABBED_INDEX                     = 1;
	public static final int NAME_SERVER_AG_VIEW_TABBED_INDEX            = 2;

	/**
	 * final fixes only the array reference. The three entries stay writable and are shared by
	 * every user of this interface, so a write through one class is seen by all. An index outside
	 * 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] DEFAULT_POLLING_INTERVAL                  = {60000,45000,15000};

	public static final String TAB_PARAM    = "selectedTabbedIndex";
	/**
	 * Relative paths, one per status level; MARGINAL_ICON is a PNG while the other three are GIFs.
	 */
	public static final String HEALTHY_ICON = "badges/status/operational.gif";
	public static final String MARGINAL_ICON = "badges/status/marginal.png";
	public static final String CRITICAL_ICON = "badges/status/failed.gif";
	public static final String UNMONITORED_ICON = "badges/status/unknown.gif";
}
