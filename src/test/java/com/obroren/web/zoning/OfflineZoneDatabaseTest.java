package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The zone database editor as a host starts it (a host user set, a live zone database of the
 * switch stand-in's fabric), with the host's repository stand-in behind it, logged in behind the
 * license check (this test's own call): the live database, with an alias added, is saved to the
 * offline repository, opens from there as an offline database with the fabric's devices, and is
 * saved from there to the fabric.
 */
public class OfflineZoneDatabaseTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // the host's user and the switch's port, as the host sets them before the editor starts
        System.setProperty("fmuser.name", "tester");
        peer = StandInSession.start(new SwitchState());
        System.setProperty("fm.client.web.port", String.valueOf(peer.getPort()));
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(peer);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    @Test
    public void aLiveDatabaseSavedOfflineOpensFromTheRepositoryAndIsSavedToTheFabric() throws Exception {
        ZoneAdministration.setWebToolsUser(false);
        ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();
        applet.admin = ZoneAdministration.createInstance(applet, peer);
        ZoneAdministration.setZoneApplet(applet);
        ZoneDatabase db = new ZoneDatabase();
        db.setLive(true);
        db.setFabricId(1);
        db.setFabricName(peer.getHost());
        db.setSeedSwitchIp(peer.getHost());
        db.setAdName("AD0");
        db.setAdNum("0");
        Fabric fabric = applet.admin.getDocument();
        fabric.setZoneDbAttributes(db);
        fabric.load();

        Alias lab = fabric.createAlias("lab_alias");
        ZonePort.fromString("1,2").addToParent(lab);
        db.setZoneDbName("lab");
        applet.admin.saveToRepository(applet.admin.getFabricById(1), "1");
        assertTrue(db.getZoneDbId() > 0);

        // offline, the database and the fabric's files come from the repository
        db.setLive(false);
        fabric.reload();
        assertEquals(1, fabric.findAlias("lab_alias").getMemberArray().length);
        // the port WWNs of the four devices the name server told when it was saved
        assertEquals(4, fabric.getWWNArray(1).length);

        fabric.commitZone(ZoneConstants.COMMIT_SAVE);
        fabric.monitorZone();
        fabric.setNeedsLiveData(true);
        String live = fabric.getZoneRawDataFromFabric();
        assertNotNull(live);
        assertTrue(live.contains("\u0003lab_alias 1,2"));
    }
}
