/*
 * Holds one shared instance that captures the fabric document from ZoneAdministration at first
 * use. It answers two TI zoning questions: whether the fabric reports enhanced TI zoning support,
 * and whether a set of TI zones shares any member.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class TICommonUtility {

    private static Logger logger = WTLoggerFactory.getLogger(TICommonUtility.class);
    public Fabric fabric;
    private String isEnhTIZoningSupportedNVP = "isEnhTIZoningSupported";
    private static TICommonUtility tICommonUtility = null;

    /**
     * Used only to get the instance
     */
    private TICommonUtility() {

        ZoneAdministration zoneAdmin = ZoneAdministration.getInstance();
        fabric = zoneAdmin.getDocument();
    }

    /**
     * The instance is created lazily on the first call, and the fabric captured then is reused by
     * every later call.
     */
    public static TICommonUtility getInstance() {
        if (tICommonUtility == null) {
            tICommonUtility = new TICommonUtility();
        }
        return tICommonUtility;
    }

    /**
     * Fetches the fabric info page, parses it into a map of maps and reads the
     * isEnhTIZoningSupported entry from each inner map that has one. The last such value seen
     * decides, and only the value 1 gives true. A fetch failure is logged and parsing goes on with
     * a null string; a non-numeric value throws NumberFormatException out of this method.
     */
    public boolean isEnhancedTIZoneSupported() {
        int isEnhTIZoningSupported = 0;
        boolean isEnabled = false;
        String returnStr = null;

        try {
            returnStr = fabric.fetchFile("fabricinfo.html?include=FAB_INFO");
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }

        Map m = SwitchUtil.parseStream(returnStr);
        Iterator itr = m.values().iterator();

        while (itr.hasNext()) {
            Map fabInfo = (Map) itr.next();

            if (fabInfo.get(isEnhTIZoningSupportedNVP) == null)
                continue;

            isEnhTIZoningSupported = Integer.parseInt((String) fabInfo.get(isEnhTIZoningSupportedNVP));
        }

        if (isEnhTIZoningSupported == 1) {
            isEnabled = true;
        }

        return (isEnabled);
    }


    /**
     * Checks whether any member belongs to more than one of the given TI zones.
     *
     * @param tiZones
     */
    public boolean hasETIZonesParser(ArrayList tiZones) {
        boolean hasETIZones = false;
        ArrayList membersList = new ArrayList();
        for (TIZone tiZone : (ArrayList<TIZone>) tiZones) {
            membersList.add(tiZone.getChildrenList());
        }

        for (int i = 0; i < membersList.size(); i++) {
            for (Object str : (Vector) membersList.get(i)) {
                for (int j = 0; j < membersList.size(); j++) {
                    if (j != i && ((Vector) membersList.get(j)).contains(str)) {
                        hasETIZones = true;
                        break;
                    }

                }
            }
        }
        return (hasETIZones);
    }
}
