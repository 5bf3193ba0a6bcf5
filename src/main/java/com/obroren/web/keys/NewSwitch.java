/*
 * String keys used with the new-switch page, its poll-time setting, and switch version, status,
 * hardware-base and image values, plus the constants inherited from FabricInfo.
 */
package com.obroren.web.keys;

public interface NewSwitch extends FabricInfo
{
	public static final String NEWSWITCH_PAGE = "NewSwitch.html";
	public static final String NEWSWITCH_POLLTIME = "NewSwitch.Polltime";
	
	public static final String VERSION_KEY = "swFWVersion";
	public static final String STATUS_KEY = "SwitchStatus";
	public static final String HARDWARE_BASE_KEY = "swHWBase";
	public static final String SWITCHIMAGE = "switchImage";
}
