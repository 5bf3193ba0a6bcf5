package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Window;
import java.net.URL;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Zoning of the switch stand-in through Zone Administration's own classes as the program joins
 * them (the zone admin applet as the viewer that sends the requests), logged in behind the
 * license check (this test's own call): the zoning database is read, a new zone is added to the
 * configuration, the configuration is enabled through a zoning transaction that is monitored
 * until committed, and the next read shows the zone defined and in effect.
 */
public class ZoningTransactionTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = StandInSession.start(new SwitchState());
        StandInSession.login();
        // this session alone gives the access context (the first one listed does)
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
    public void aZoneAddedToTheConfigurationIsInEffectAfterTheEnableIsCommitted() throws Exception {
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peer);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.load();
        Configuration cfg = fabric.getCurrentEnabledCFG();
        assertEquals("standin_cfg", cfg.toString());
        assertEquals(2, cfg.getZoneArray().length);
        assertNotNull(fabric.findAlias("host_1"));

        Zone zone = fabric.createZone("lab_zone");
        zone.addMember(fabric.findAlias("host_1"));
        zone.addMember(fabric.findAlias("array_5"));
        cfg.addMember(zone);
        fabric.setCfgToEnable(cfg);
        fabric.commitZone(ZoneConstants.COMMIT_ENABLE);
        ZoneTransaction txn = fabric.getZoneTxn();
        assertEquals(ZoneTransaction.TransactionState.COMMITTING, txn.getCurrentState());
        fabric.monitorZone();
        assertEquals(ZoneTransaction.TransactionState.END, txn.getCurrentState());
        assertEquals(ZoneTransaction.TransactionAction.COMMITTED, txn.getLastAction());

        fabric.reload();
        assertEquals(2, fabric.findZone("lab_zone").getMemberArray().length);
        assertEquals(3, fabric.getCurrentEnabledCFG().getZoneArray().length);
        // in effect, the zone's aliases stand for the devices they name
        assertTrue(fabric.getEffectiveZones().contains("lab_zone"));
        assertTrue(fabric.getZoneMembers("lab_zone").containsAll(
            Arrays.asList("21:00:00:00:0b:00:00:02", "50:00:00:00:0c:00:00:02")));
    }

    @Test
    public void copyingALongZoneNameWhoseCopyNameIsTakenOffersASuffixedNameThatFits() throws Exception {
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peer);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.load();
        String name = "long_zone_name_of_fifty_eight_characters_for_the_copy_xyzw";
        fabric.createZone(name);
        fabric.createZone("CopyOf" + name);
        SwingUtilities.invokeLater(() -> {
            try {
                new CopyZoneInfoDialog(null, "Copy Zone", '\u0002', name);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        CopyZoneInfoDialog dialog = null;
        for (long end = System.currentTimeMillis() + 20000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof CopyZoneInfoDialog && w.isShowing()) {
                    dialog = (CopyZoneInfoDialog) w;
                }
            }
        }
        assertNotNull("the copy dialog opens", dialog);
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals(("CopyOf" + name).substring(0, 62) + "_1", dialog.getCopyName());
    }
}
