package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.tizone.TIZone;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.transaction.NonLockingZoneTxnLogic;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnProtocol;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Commits of Zone Administration that the zoning transaction test does not take, through its own
 * classes against the switch stand-in, logged in behind the license check (this test's own call):
 * the traffic isolation zones, which the database read again holds and Clear All takes off the
 * switch, the default zone's no access with zoning disabled, and a commit the switch answers
 * without a transaction.
 */
public class ZoneCommitStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = StandInSession.start(new SwitchState());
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

    private static Fabric loadedFabric() throws Exception {
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peer);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.load();
        return fabric;
    }

    /** Commits as the commit thread does: the transaction, then its monitoring until it ends. */
    private static void commit(Fabric fabric, int commitType) throws Exception {
        fabric.commitZone(commitType);
        fabric.monitorZone();
        assertEquals(ZoneTransaction.TransactionAction.COMMITTED, fabric.getZoneTxn().getLastAction());
    }

    private static TIZone tiZone(String name) {
        for (Object zone : TIZoneFactory.getInstance().getArray()) {
            if (zone.toString().equals(name)) {
                return (TIZone) zone;
            }
        }
        throw new AssertionError("no traffic isolation zone " + name);
    }

    @Test
    public void trafficIsolationZonesCommittedAreReadBackTakeEffectWithTheNextEnableAndGoWithClearAll() throws Exception {
        Fabric fabric = loadedFabric();
        fabric.loadTIZones();
        TIZone ti = new TIZone("ti_one");
        ZonePort.fromString("1,2").addToParent(ti);
        ZonePort.fromString("1,3").addToParent(ti);
        TIZoneFactory.getInstance().addTIZone(ti);
        commit(fabric, ZoneConstants.COMMIT_TIZONES);

        fabric.loadTIZones();
        TIZone read = tiZone("ti_one");
        assertEquals(2, read.getChildrenList().size());
        assertTrue(read.isConfiguredActive());
        assertFalse(read.isEnabledActive());

        // the switch's database holds the zone now: read again, it is kept by the next commit
        fabric.reload();
        assertEquals("ti_one", fabric.findTIZone("ti_one").toString());
        fabric.setCfgToEnable((Configuration) fabric.getCfgArray()[0]);
        commit(fabric, ZoneConstants.COMMIT_ENABLE);
        fabric.loadTIZones();
        assertTrue(tiZone("ti_one").isEnabledActive());

        // Clear All: the database cleared here, with its traffic isolation zones, is committed
        fabric.clearZoneInfo();
        TIZoneFactory.getInstance().clear(true);
        commit(fabric, ZoneConstants.COMMIT_CLEAR);
        fabric.loadTIZones();
        assertEquals(0, TIZoneFactory.getInstance().getArray().length);
    }

    @Test
    public void theSpecialTrafficIsolationZoneTheSwitchHoldsIsReadWithItsConfiguration() throws Exception {
        Fabric fabric = loadedFabric();
        fabric.loadTIZones();
        TIZone ti = new TIZone(ZoneInfo.SPCL_TIZONE_NAME);
        ZonePort.fromString("1,4").addToParent(ti);
        TIZoneFactory.getInstance().addTIZone(ti);
        commit(fabric, ZoneConstants.COMMIT_TIZONES);

        fabric.reload();
        assertEquals(ZoneInfo.SPCL_TIZONE_NAME, fabric.findTIZone(ZoneInfo.SPCL_TIZONE_NAME).toString());
        TIZoneFactory.getInstance().clear(true);
        commit(fabric, ZoneConstants.COMMIT_TIZONES);
    }

    @Test
    public void theNoAccessCommittedWithZoningDisabledIsTheDatabaseTheSwitchTells() throws Exception {
        Fabric fabric = loadedFabric();
        commit(fabric, ZoneConstants.COMMIT_DISABLE);
        fabric.reload();
        commit(fabric, ZoneConstants.COMMIT_NOACCESS);
        // the database the commit thread keeps after the commit, and the switch's, as the poll
        // for changes made elsewhere compares them
        String kept = fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed();
        String told = ParseHelper.getTextBetween(fabric.getZoneRawDataFromFabric(), "--BEGIN ZONE INFO", "--END ZONE INFO");
        assertEquals(ParseHelper.getTextUpto(kept, "\u0005"), ParseHelper.getTextUpto(told, "\u0005"));
        fabric.reload();
        assertEquals("d__efault__Cfg", fabric.getCurrentEnabledCFG().toString());
    }

    @Test
    public void aCommitAnsweredWithoutTransactionFailsAsATransactionError() throws Exception {
        NonLockingZoneTxnLogic logic = new NonLockingZoneTxnLogic();
        try {
            logic.parseAndTransition("", ZoneTxnProtocol.TxnProtocolAction.COMMIT_TXN,
                                     new ZoneTransaction(null, null, logic));
            fail("a commit without an answer");
        } catch (ZoneTransactionException e) {
            assertEquals("Did not recieve the information for transaction.", e.getTxnError().getErrorDesc());
        }
    }
}
