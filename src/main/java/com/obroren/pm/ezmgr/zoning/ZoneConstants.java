package com.obroren.pm.ezmgr.zoning;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * This class holds static constants for the zone view and edit.
 *         
 */
public interface ZoneConstants {

	/**
	 * The zone access map component title.
	 */
	public static final String ZONE_ACCESS_MAP_TITLE =
		ResManager.getString("ZoneAccessMap.title");

	/**
	 * This is the name that will be used to label the initiator column in the zone access map.
	 */
	public static final String INITIATOR_LABEL_NAME = ResManager.getString("ZoneAccessMap.initiators.label");

	/**
	 * This is the name that will be used to label the target row in the zone access map.
	 */
	public static final String TARGET_LABEL_NAME = ResManager.getString("ZoneAccessMap.targets.label");

	/**
	 * this is the message displayed in an options pane if
	 * there are no online or fabric devices
	 */
	public static final String NO_INITIATOR_OR_TARGET_MSG = ResManager.getString("ZoneAccessMap.noOnlineDevice.msg");

	/**
	 * Labels used in the HTML headers built by InitTgtAccessMap.getMapHeaders.
	 */
	public static final String ALIAS_LABEL = ResManager.getString("ZoneAccessMap.alias.label");
	public static final String WWN_LABEL = ResManager.getString("ZoneAccessMap.wwn.label");
	
}
