package com.obroren.fabman.client.zoning;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.offline.ZoneDatabase;

/**
 * Stands in for the host program (a fabric manager) that starts the zone database editor, and
 * does the host's part only: it describes the live zone database of the fabric whose seed switch
 * has the address given as the argument, sets the host user (the system property fmuser.name,
 * else the user running it) and starts the editor on that database
 * (ZoneAdminApplet.initApplication). The editor reaches the switch on the port of the system
 * property fm.client.web.port, else 80.
 * <p>
 * Start: {@code java com.obroren.fabman.client.zoning.ZoneEditorHost address}
 */
public class ZoneEditorHost {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("fmuser.name") == null) {
            System.setProperty("fmuser.name", System.getProperty("user.name"));
        }
        WTApplet.setLookAndFeel();
        ZoneDatabase zoneDatabase = new ZoneDatabase();
        zoneDatabase.setLive(true);
        zoneDatabase.setFabricId(1);
        zoneDatabase.setFabricName(args[0]);
        zoneDatabase.setSeedSwitchName(args[0]);
        zoneDatabase.setSeedSwitchIp(args[0]);
        zoneDatabase.setAdName("AD0");
        zoneDatabase.setAdNum("0");
        if (!new ZoneAdminApplet_SS().initApplication(zoneDatabase)) {
            System.exit(1);
        }
    }
}
