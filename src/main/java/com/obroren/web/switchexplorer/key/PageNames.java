/*
 * Holds the relative file names of the web pages the application requests, as static String
 * constants that callers inline at compile time.
 */
package com.obroren.web.switchexplorer.key;

/**
 * Defines page names used in the Application.
 */
public class PageNames {
	 
	public static final String FABRICINFO_PAGE = "FabricInfo.html";
	public static final String NEWSWITCH_PAGE = "NewSwitch.html";
	public static final String LICENSECHECK_PAGE = "licenseCheck.html";	
	/**
	 * The names are exact: TOPOLOGY_PAGE ends in .htm, and several names start in lowercase.
	 */
	public static final String TOPOLOGY_PAGE = "swFabric.htm";
	public static final String NAMESERVER_PAGE = "NSTableShow.html";
	public static final String ZONEADMIN_PAGE = "ZoneAdmin.html";
	public static final String ZONEADMINAUTH_PAGE = "ZoneAdminAuth.html";
	public static final String META_PAGE = "metaInfo.html";
	public static final String PROXY_PAGE = "Proxy_Redirect.html";
	public static final String MAINRIGHTFRAME_PAGE = "mainRightFrame.html";
}
