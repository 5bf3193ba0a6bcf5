/*
 * Registry of the modules that logging is organised by: the constructor stores each instance in
 * moduleMap under its name, so getModule can find it by that string. Class initialisation runs the
 * constant initialisers in declaration order, and only after them does the static block copy the
 * map's values into SupportedWTModules, in the map's iteration order rather than declaration
 * order. DebuggableWTModules instead lists a fixed subset in an explicit sequence that sets their
 * output order. Names, int values and flags are plain data read through getters;
 * supportsMultiLevelDebugging also has a setter.
 */
package com.obroren.wtcommon.debug;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * WTModule hold the detailed information for a web tools module/package.
 */
public class WTModule
{
  /**
   * Keyed by module name rather than by the module object, so getModule takes the name string;
   * constructing a second module with an existing name replaces the earlier entry.
   */
  private final static Map moduleMap = Collections.synchronizedMap(new WeakHashMap());

  /**
   * The int constant declared just before each module is passed in as its intValue; the values run
   * from 0 to 29 with no repeats, so intValue() distinguishes the modules.
   */
  public static final int WT_ROOT_INT_VALUE = 0;
  /**
   * Root module, keyed "WT"; WTLogger's default logger is built for it. Separately debuggable,
   * without multi-level debugging.
   */
  public static final WTModule WTRoot = new WTModule("WT", WT_ROOT_INT_VALUE, "WT Root", "com.obroren", true,         false);
  public static final int WT_COMMON_INT_VALUE = 1;
  /**
   * Keyed "WTCommon"; separately debuggable, without multi-level debugging.
   */
  public static final WTModule WTCommon = new WTModule("WTCommon", 
	  		                                           WT_COMMON_INT_VALUE, 
	  		                                           "Web Tools Shared Utilities", 
	  		                                           "com.obroren.wtcommon", 
	  		                                           true, 
	  		                                           false);
  public static final int INIT_INT_VALUE = 2;
  /**
   * Init and Event are created with both flags true, so they report separate and multi-level
   * debugging.
   */
  public static final WTModule Init = new WTModule("Init",
                                                   INIT_INT_VALUE,
                                                   "Initialization",
                                                   "com.obroren.web.common.gui",
                                                   true,
                                                   true);  
  public static final int EVENT_INT_VALUE = 3;
  public static final WTModule Event = new WTModule("Event",
                                                   EVENT_INT_VALUE,
                                                   "Events",
                                                   "com.obroren.web.common",
                                                   true,
                                                   true);
  public static final int NET_INT_VALUE = 4;
  /**
   * Registered under "Net", not its field name: getModule("Net") returns this instance, while
   * getModule("Network") returns null.
   */
  public static final WTModule Network = new WTModule("Net",
                                                   NET_INT_VALUE,
                                                   "Network Layer",
                                                   "com.obroren.web.net",
                                                   true,
                                                   false);
  public static final int HTTP_INT_VALUE = 5;
  /**
   * Http and Communication share the package name com.obroren.web.net with Network; packageName is
   * not a key, so the shared value does not affect lookup.
   */
  public static final WTModule Http = new WTModule("HTTP", 
                                                   HTTP_INT_VALUE, 
                                                   "HTTP Transport", 
                                                   "com.obroren.web.net", 
                                                   true, 
                                                   false);
  public static final int COMM_INT_VALUE = 6;
  public static final WTModule Communication = new WTModule("Communication", 
                                                            COMM_INT_VALUE, 
                                                            "Communication", 
                                                            "com.obroren.web.net", 
                                                            true, 
                                                            false);
  public static final int SECURE_SAN_INT_VALUE = 7;
  /**
   * Key and field name match, so getModule("SecureSAN") returns this constant.
   */
  public static final WTModule SecureSAN = new WTModule("SecureSAN", 
                                                        SECURE_SAN_INT_VALUE, 
                                                        "Secure SAN", 
                                                        "com.obroren.web.secsan", 
                                                        true, 
                                                        false);  
  public static final int ACCESS_CONTROL_INT_VALUE = 8;
  /**
   * The field ContextControl is registered as "AccessControl", so lookups and toString() use
   * "AccessControl"; multi-level debugging is on for it.
   */
  public static final WTModule ContextControl = new WTModule("AccessControl", 
                                                        ACCESS_CONTROL_INT_VALUE, 
                                                        "Web Tools Access Control", 
                                                        "com.obroren.wtcommon.access", 
                                                        true, 
                                                        true); 
  public static final int DA_INT_VALUE = 9;
  /**
   * Keyed by the short name "DA"; toString() on this constant yields "DA" too.
   */
  public static final WTModule DataAccess = new WTModule("DA", 
                                                        DA_INT_VALUE, 
                                                        "Data Access Layer", 
                                                        "com.obroren.da", 
                                                        true, 
                                                        false); 
  public static final int WEB_START_INT_VALUE = 10;
  /**
   * WebStart comes last in DebuggableWTModules even though its int value, 10, lies between
   * DataAccess (9) and AdminDomain (11).
   */
  public static final WTModule WebStart = new WTModule("WebStart", 
                                                        WEB_START_INT_VALUE, 
                                                        "Web Start", 
                                                        "com.obroren", 
                                                        true, 
                                                        true); 
  
  // applets
  public static final int ADMIN_DOMAIN_INT_VALUE = 11;
  /**
   * AppletModule constants take two trailing arguments beyond the six WTModule ones; since they
   * are placed in the WTModule[] arrays, AppletModule must be a WTModule subclass.
   */
  public static final AppletModule AdminDomain = new AppletModule("AdminDomain",
                                                       ADMIN_DOMAIN_INT_VALUE,
                                                       "Admin Domain",
                                                       "com.obroren.web.ad",
                                                       true,
                                                       false,
                                                       "view.AdminDomainApplet",
                                                       "admindomain.html");

  public static final int PERF_MONITOR_INT_VALUE = 12;	
  public static final AppletModule PerfMonitor = new AppletModule("PerfMonitor",
                                                       PERF_MONITOR_INT_VALUE,
                                                       "Performance Monitoring",
                                                       "com.obroren.web.newperf",
                                                       true,
                                                       false,
                                                       "PerfMonitorApplet",
                                                       "PerformanceMonitor.html");
  public static final int FABRIC_WATCH_INT_VALUE = 13; 	
  public static final AppletModule FabricWatch = new AppletModule("FabricWatch",
                                                       FABRIC_WATCH_INT_VALUE,
                                                       "Fabric Watch",
                                                       "com.obroren.web.newfw",
                                                       true,
                                                       false,
                                                       "FabricWatchApplet",
                                                       "FabricWatch.html");
  
  
  public static final int ISCSI_INT_VALUE = 14;   
  /**
   * iSCSI sits after FCIP in DebuggableWTModules although its int value, 14, is below FCIP's 15;
   * that array's order, not intValue, defines the output sequence.
   */
  public static final AppletModule iSCSI = new AppletModule("iSCSI",
                                                       ISCSI_INT_VALUE,
                                                       "iSCSI Administration",
                                                       "com.obroren.web.iscsi",
                                                       true,
                                                       true,
                                                       "views.IscsiAdminApplet",
                                                       "iSCSIadmin.html");
  
  public static final int FCIP_INT_VALUE = 15;
  /**
   * A plain WTModule with both flags true, between the applet modules iSCSI and USBVIEW in int
   * order.
   */
  public static final WTModule FCIP = new WTModule("FCIP",
                                                   FCIP_INT_VALUE,
                                                   "FC over IP",
                                                   "com.obroren.web.fcip",
                                                   true,
                                                   true);  
  
  
  /**
   * USBVIEW, which uses this value, is separately debuggable but is not listed in
   * DebuggableWTModules.
   */
  public static final int USB_INT_VALUE = 16;	
  
  /**
   * Number of modules which are available for logging.
   */
  public static final int NUM_DEBUGGABLE_MODULES = 17;
  
  /**
   * Its key "USB Admin" contains a space, so getModule needs that exact string; its description is
   * just "USB".
   */
  public static final AppletModule USBVIEW = new AppletModule("USB Admin",
	                                                   USB_INT_VALUE,
	                                                   "USB",
	                                                   "com.obroren.web.switchview.usb",
	                                                   true,
	                                                   false,
	                                                   "view.USBPortMgmtView",
	                                                   "n.html");  

  
  public static final int SWITCH_EXPLORER_INT_VALUE = 17;	
  /**
   * From SwitchExplorer onward every module is created with both flags false, so none of them is
   * separately debuggable.
   */
  public static final AppletModule SwitchExplorer = new AppletModule("SwitchExplorer",
                                                   SWITCH_EXPLORER_INT_VALUE,
                                                   "Web Tools",
                                                   "com.obroren.web.switchview",
                                                   false,
                                                   false,
                                                   "SwitchExplorerApplet",
                                                   "switchExplorer.html");
  
  public static final int SWITCH_VIEW_INT_VALUE = 18;	
  /**
   * SwitchView and SwitchInfo are plain WTModules sharing the package com.obroren.web.switchview
   * with SwitchExplorer.
   */
  public static final WTModule SwitchView = new WTModule("SwitchView",
                                                         SWITCH_VIEW_INT_VALUE,
                                                         "Switch View",
                                                         "com.obroren.web.switchview",
                                                         false,
                                                         false);
  public static final int SWITCH_INFO_INT_VALUE = 19;	
  public static final WTModule SwitchInfo = new WTModule("SwitchInfo",
                                                         SWITCH_INFO_INT_VALUE,
                                                         "Switch Info",
                                                         "com.obroren.web.switchview",
                                                         false,
                                                         false);  

  public static final int SWITCH_ADMIN_INT_VALUE = 20;	
  public static final AppletModule SwitchAdmin = new AppletModule("SwitchAdmin",
                                                       SWITCH_ADMIN_INT_VALUE,
                                                       "Switch Administration",
                                                       "com.obroren.web.admin",
                                                       false,
                                                       false,
                                                       "SwitchAdminApplet",
                                                       "admin.html");

  public static final int PORT_ADMIN_INT_VALUE = 21;	
  public static final AppletModule PortAdmin = new AppletModule("PortAdmin",
                                                       PORT_ADMIN_INT_VALUE,
                                                       "Port Administration",
                                                       "com.obroren.web.port",
                                                       false,
                                                       false,
                                                       "view.PortAdminApplet",
                                                       "PortAdmin.html");

  public static final int NAME_SERVER_INT_VALUE = 22;	
  /**
   * NameServer and ZoneAdmin share package com.obroren.web.zoning but have distinct keys, so both
   * stay in moduleMap.
   */
  public static final AppletModule NameServer = new AppletModule("NameServer",
                                                       NAME_SERVER_INT_VALUE,
                                                       "Name Server",
                                                       "com.obroren.web.zoning",
                                                       false,
                                                       false,
                                                       "NameServerApplet_SS",
                                                       "NSTableShow.html");
  
  public static final int ZONE_ADMIN_INT_VALUE = 23;	
  public static final AppletModule ZoneAdmin = new AppletModule("ZoneAdmin",
                                                       ZONE_ADMIN_INT_VALUE,
                                                       "Zone Administration",
                                                       "com.obroren.web.zoning",
                                                       false,
                                                       false,
                                                       "ZoneAdminApplet_SS",
                                                       "ZoneAdmin.html");

  
  public static final int FCR_INT_VALUE = 24;	
  /**
   * Key "FCR" matches the field name, so getModule("FCR") returns this constant.
   */
  public static final AppletModule FCR = new AppletModule("FCR",
                                                        FCR_INT_VALUE,
                                                        "FC Router",
                                                        "com.obroren.web.fcr",
                                                        false,
                                                        false,
                                                        "views.FCRAdminApplet",
                                                        "fcradmin.html");    
  
  public static final int DM_INT_VALUE = 25; 
  /**
   * Keyed "DM"; the field name DataModel is not a key, so getModule("DataModel") returns null.
   */
  public static final WTModule DataModel= new WTModule("DM",
													   DM_INT_VALUE,
	                                                   "Data Model",
	                                                   "com.obroren.dm",
	                                                   false,
	                                                   false);
  
  public static final int HA_INT_VALUE = 26; 
  
  /**
   * Keyed "HA"; the field name HiAvail is not used for lookup.
   */
  public static final AppletModule HiAvail = new AppletModule("HA",
	                                                            HA_INT_VALUE,
	                                                            "High Availability",
	                                                            "com.obroren.web.haadmin",
	                                                            false,
	                                                            false,
	                                                            "HaAdminApplet",
	                                                            "HaAdmin.html");
  public static final int EZSETUP_INT_VALUE = 27; 
  /**
   * EZSetup and EZManager use the com.obroren.pm packages and are plain WTModules, neither
   * separately debuggable.
   */
  public static final WTModule EZSetup = new WTModule("EZSetup",
		  											  EZSETUP_INT_VALUE,
		                                              "Web Tools EZ - Setup",
		                                              "com.obroren.pm.ezsetup",
		                                              false,
		                                              false);

  public static final int EZMGR_INT_VALUE = 28; 
  public static final WTModule EZManager = new WTModule("EZMgr",
		  											    EZMGR_INT_VALUE,
		                                                "Web Tools EZ - Switch Manager",
		                                                "com.obroren.pm.ezmgr",
		                                                false,
		                                                false);

  public static final int ACCESS_GATEWAY_DEVICE_INT_VALUE = 29;
  /**
   * Declared last among the constants, so it is constructed before SupportedWTModules is sized
   * from moduleMap.
   */
  public static final AppletModule AGDevice = new AppletModule("AGDevice",
															   ACCESS_GATEWAY_DEVICE_INT_VALUE,
															   "Access Gateway Device Display",
															   "com.obroren.web.ag",
															   false,
															   false,
															   "AccessGatewayDeviceApplet",
															   "AGDeviceShow.html");


  
  
  /**
   * Supported Web Tools Modules
   */
  public final static WTModule[] SupportedWTModules= new WTModule[moduleMap.size()];
  /**
   * The array above was sized from moduleMap.size() after every constant had been constructed,
   * because static initialisers run in textual order; a module declared below the array would be
   * left out of it.
   */
  static
  {
    // Fills the array in the map's iteration order, which WeakHashMap does not tie to declaration
    // or int order; the loop needs the iterator to yield at least as many values as the recorded
    // size.
    Iterator it = moduleMap.values().iterator();
    for (int i = 0; i < SupportedWTModules.length; i++)
      SupportedWTModules[i] = (WTModule)it.next();
  }
  
  /**
   * Debuggable Web Tools Modules. Output in sequence.
   */  
  public static final WTModule[] DebuggableWTModules = 
  {
    WTRoot,
    WTCommon,
    Init,
    Event,
    Network,
    Http,
    Communication,
    SecureSAN,
    ContextControl,  
    DataAccess,
    AdminDomain,
    PerfMonitor,
    FabricWatch,    
    FCIP,
    iSCSI,
    WebStart
  };
  
  /**
   * Set by the constructor; name doubles as the moduleMap key and as the toString() result.
   */
  private String name;
  private String description;
  private String packageName;  
  private int intValue;
  /**
   * Read by isSeparatelyDebuggable; the constructor shown here is what assigns it.
   */
  private boolean separatelyDebuggable;  
  /**
   * Unlike the other fields this one can also be changed later through
   * setSupportsMultiLevelDebugging.
   */
  private boolean supportsMultiLevelDebugging;
  
  protected WTModule(String name, 
                     int intVal,
                     String description,
                     String packageName,
                     boolean separatelyDebuggable,
                     boolean supportsMultiLevels)
  {
    this.name = name;
    this.intValue = intVal;
    this.description = description;
    this.packageName = packageName;
    this.separatelyDebuggable = separatelyDebuggable;
    this.supportsMultiLevelDebugging = supportsMultiLevels;
    // Registering here makes every instance built through this constructor findable by getModule
    // under its name; a duplicate name replaces the earlier entry.
    moduleMap.put(name, this);
  }
  
 /**
  * Get the WTModule object of this module name
  */
  public final static WTModule getModule(String moduleName)
  {
    // Looks up by exact, case-sensitive key: getModule("HTTP") finds Http, but getModule("Http")
    // returns null, as does any name never registered.
    return (WTModule)moduleMap.get(moduleName);
  }
  
  /**
   * Get the description of this module
   */
  public String getDescription()
  {
    return description;
  }
  
  /**
   *  get the name of this module
   */
  public String getName()
  {
    return name;
  }  

  /**
   * Get the integer value of this module
   */
  public int intValue()
  {
    return intValue;
  }
  
  /**
   * Get the package name of this module
   */
  public String getPackageName()
  {
    return packageName;  
  }
  
  /**
   * Check if this module can be debugged separately
   * @return true, if the module can be debugged separately
   */
  public boolean isSeparatelyDebuggable()
  {
    return separatelyDebuggable;
  }  
  
  public boolean supportsMultiLevelDebugging()
  {
    return supportsMultiLevelDebugging;
  }
  
  /**
   * Mutates a shared static constant, so the change is seen everywhere the module is referenced,
   * including DebuggableWTModules and SupportedWTModules.
   */
  public void setSupportsMultiLevelDebugging(boolean supportsMultiLevels)
  {
    this.supportsMultiLevelDebugging = supportsMultiLevels;
  }
  
  public String toString()
  {
    // Returns the registry key, so concatenating a module into a string prints "Net" for Network
    // rather than its description "Network Layer".
    return name;
  }  
}
