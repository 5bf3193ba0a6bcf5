/*
 * Holds, as static constants, the relative page names and query strings used when requesting
 * pages. Most are plain names. The composite ones join a base page with query parameters, and some
 * end with an open parameter such as position= that callers must complete.
 */
package com.obroren.web.common;

public class HtmlPages {

    // Switch specific pages
    public static final String PORT_ADMIN_PAGE = "PortAdmin.html";
    public static final String ZONEADMIN_PAGE = "ZoneAdmin.html";
    public static final String SWITCHINFO_PAGE = "SwitchInfo.html";
    public static final String SWITCH_ADMIN_PAGE = "admin.html";
    public static final String NAMESERVER_PAGE = "NSTableShow.html";
    public static final String ADMIN_DOMAIN_PAGE = "admindomain.html";
    public static final String HA_ADMIN_PAGE = "HaAdmin.html";
    public static final String FCR_ADMIN_PAGE = "fcradmin.html";
    public static final String PERFORMANCE_MONITOR_PAGE = "PerformanceMonitor.html";
    public static final String FABRIC_WATCH_PAGE = "FabricWatch.html";
    public static final String ISCSI_ADMIN_PAGE = "iSCSIadmin.html";
    
    // Fabric specific pages
    public static final String FABRICINFO_PAGE = "FabricInfo.html";
    
    // Global
    public static final String SWITCH_PAGE = "switch.html";
    
    // New Login
    public static final String NEWSWITCH_PAGE = "NewSwitch.html";
    public static final String LICENSECHECK_PAGE = "licenseCheck.html";

    // Frame specific pages
    public static final String META_PAGE = "metaInfo.html";
    public static final String PROXY_PAGE = "Proxy_Redirect.html";
    public static final String MAINRIGHTFRAME_PAGE = "mainRightFrame.html";
    public static final String CLOSE_WIN_PAGE = "closewin.html";

    /* Session control related pages */
    public static final String AUTHENTICATE_PAGE = "Authenticate.html";
    public static final String SESSION_PAGE = "session.html";
    /**
     * Derived from SESSION_PAGE, giving session.html?action=query; the renew form below differs
     * only in the action value.
     */
    public static final String SESSION_QUERY_PAGE = SESSION_PAGE
            + "?action=query";
    public static final String SESSION_RENEW_PAGE = SESSION_PAGE
            + "?action=renew";
    public static final String IS_ALIVE_PAGE = "isalive.html";
    /**
     * EventThread.run requests this page with ?adID= and the session's AD number appended. It
     * reads the timestamp attributes from the first row of the reply.
     */
    public static final String CHANGE_EVENT_PAGE = "WTLastEvent.html";
    public static final String DYNAMIC_DATA_PAGE = "DynamicData.html";

    // Chassis pages
    public static final String SWITCHVIEW_PAGE = "ChassisManager.html";

    // Switch View Frame pages
    public static final String TOPOLOGY_PAGE = "swFabric.htm";
    public static final String NETWORK_CONFIG_PAGE = "NetworkConfig.html";
    public static final String TELNET_PAGE = "telnet.html";
    public static final String CONFIGURE_PAGE = "Configure.html";
    public static final String SWITCH_SETTING_PAGE = "SwitchSetting.html";
    public static final String PORT_SETTING_PAGE = "PortSetting.html";
    public static final String PORT_DETAIL_PAGE = "PortDetail.html";
    public static final String FILE_XFER_PAGE = "FileXfer.html";
    
    /**
     * Already carries a query, so any further parameter must be joined with & rather than ?;
     * FABRIC_EVENTS_PAGE is the same page without it.
     */
    public static final String EVENTS_PAGE = "events.html?format=1";
    public static final String FABRIC_EVENTS_PAGE = "events.html";
    public static final String LICENSE_ADMIN_PAGE = "LicenseAdmin.html";
    public static final String ADD_LICENSE_PAGE = "AddLicense.html";
    public static final String SWITCH_REPORT_PAGE = "switchReport.html";
    
    public static final String OPEN_WIN_PAGE = "openwin.html";
    public static final String BEACON_CTL_PAGE = "beaconctl.htm";
    
    public static final String ZONEADMINAUTH_PAGE = "ZoneAdminAuth.html";
    
    public static final String ZONEDB_PAGE = "gzoneinfo.html";

    public static final String LOOP_DIAG_PAGE = "loopdiag.html";
    public static final String LOOP_ACTION_PAGE = "loopaction.html";
    public static final String OPEN_LOOP_ACTION_PAGE = "openloopActWin.html";

    /**
     * Calls Module.QueryModule.SWITCHVIEW.getQuery(), so unlike the literal constants this value
     * is computed when HtmlPages is initialized rather than inlined into callers at compile time.
     */
    public static final String CP_PARSER_PAGE = SWITCH_PAGE
            + "?position=1&"
            + Module.QueryModule.SWITCHVIEW.getQuery();

    /**
     * Ends with position= and no value, so callers append the position value.
     */
    public static final String AD_MODE_SWITCH_PARSER_PAGE = SWITCH_PAGE
            + "?preservePortBlock=1&includeFiconInfo=true&position=";

    /**
     * Complete as it stands, with no trailing parameter left to fill in.
     */
    public static final String VF_MODE_CHASSIS_SWITCH_PARSER_PAGE = SWITCH_PAGE
            + "?vf_context=chassis&includeFiconInfo=true&"
            + Module.QueryModule.SWITCHVIEW.getQuery();

    /**
     * Puts the SWITCHVIEW query first and ends with position=, so as with
     * AD_MODE_SWITCH_PARSER_PAGE callers append the position value.
     */
    public static final String VF_MODE_NON_CHASSIS_SWITCH_PARSER_PAGE = SWITCH_PAGE
            + "?"
            + Module.QueryModule.SWITCHVIEW.getQuery()
            + "&includeFiconInfo=true&position=";
}
