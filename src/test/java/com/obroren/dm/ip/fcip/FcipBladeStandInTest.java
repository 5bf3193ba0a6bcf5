package com.obroren.dm.ip.fcip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.admin.RoutingClient;
import com.obroren.web.admin.RoutingDoc;
import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.ExtendedFCIPTunnelTableModel;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsTablePanel;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The FCIP blade (blade id 75) in slot 4 of the stand-in's chassis75 kind, beside the chassis's
 * iSCSI blade in slot 3, started in this process on a free port of 127.0.0.1 and logged in to
 * behind the license check, the switch holding the FCIP licence and the blade's slot licence by
 * this test's own call: its GigE ports with their in-band management and the blade's GigE mode, a
 * tunnel added on it through the FCIP wizard's save, whose VE ports are 12-31, and its 10 Gbit/s
 * ports, which the GigE views show only on a slot with the slot licence. The tunnels tab lists a
 * tunnel the wizard's save of an edit deletes and creates anew again. Link Cost lists the blade's ports
 * 48-79 after the chassis's 0-39, and a cost set on 48 and 79 is read back on them.
 */
public class FcipBladeStandInTest {

    private static SwitchState state = new SwitchState("chassis75") {
        @Override
        public boolean hasLicense(String feature) {
            // Every other feature reads as unlicensed. The 10G feature gives slot 4 its slot
            // licence, so its xge ports are listed, while slot 3 gets neither.
            return feature.equals("FCIP") || feature.equals("10G (FTR_10G)");
        }
    };

    private static java.net.URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        // Registered once for all tests and removed in stopSwitch.
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "Port Administration");
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        // Sessions and refreshers go before the switch stops, so no refresher the tunnels tab
        // started keeps running against a closed port.
        AccessController.removeAllSessions();
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        StandInSession.stop();
    }

    @Test
    public void theBladesGigEPortsAndATunnelAddedOnItTakeTheBladesSlotAndVePorts() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        Slot blade = sw.getSlot(4);
        assertEquals(75, blade.getBladeId());
        assertEquals(12, blade.getGigEPortCount());
        // Of the blade's 12 GigE ports, numbers 10 and 11 show as xge0 and xge1.
        assertEquals("xge0", GigEUtil.getGigEPortDisplayNumber(blade.getGigEPort(10)));
        // as the FCIP wizard's title names it
        assertEquals("4/xge0", FCIPController.getPortString(blade.getGigEPort(10)));
        assertTrue(GigEUtil.isInbandMgmtSupported(sw));
        assertEquals("1G", blade.getGigeMode());
        assertEquals("0", blade.getGigEPort(0).getINBANDMgmtPortStatus());
        // the iSCSI blade's interfaces stay its own
        FCIPGigEPort ge0 = (FCIPGigEPort) blade.getGigEPort(0);
        assertEquals("192.168.10.1", ((IPInterface) ge0.getIPInterfaces(true).values().iterator().next()).getIPAddressStr());
        assertEquals(1, sw.getSlot(3).getGigEPort(0).getIPInterfaces(true).size());

        // The switch starts with this tunnel at index 0 on VE port 12, the first of 12-31. A
        // tunnel's VE port is 12 + its index.
        FCIPTunnel t12 = (FCIPTunnel) ge0.getFCIPTunnels(true).values().iterator().next();
        assertEquals(12, t12.getFCIPPortNumber());
        assertEquals(0, t12.getTunnelIndex());
        FCIPController controller = new FCIPController(sw, ge0);
        // Index 1 gives VE port 13. Rate 0 is the uncommitted case asserted below.
        FCIPTunnel created = controller.createFCIPTunnel(ge0, 1, "192.168.10.1", "192.168.20.9", 0, false, false,
            false, WWN.fromString("10:00:00:00:0a:00:20:09"), 0, 0, "", -1);
        // A single entry with status New and no old data makes the save an add. Any error lands on
        // created itself.
        controller.saveChangesToSwitchFromTable(ge0, Arrays.asList(new FCIPCfgTableEntry() {
            public Class getDataObjectType() {
                return created.getClass();
            }

            public DataObjectStatus getEntryStatus() {
                return DataObjectStatus.New;
            }

            public Object getOldData() {
                return null;
            }

            public Object getNewData() {
                return created;
            }
        }));
        assertNull(created.getSelfError());
        FCIPTunnel t13 = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(4, 13);
        assertEquals(1, t13.getTunnelIndex());
        // uncommitted: its circuit takes the GigE port's rate
        assertEquals(1000000, t13.getCommunicationRate());
        assertEquals("VE-Port", AdvSwitchFactory.getInstance().getSwitch(true).getSlot(4).getPort(13).getPortType());
    }

    @Test
    public void theTunnelsTabListsATunnelTheWizardEditedOnceItIsCreatedAnew() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(4).getGigEPort(0);
        // the tab shows ge0's tunnels
        FCIPTunnelsTablePanel panel = new FCIPTunnelsTablePanel(ge0, null);
        JFrame frame = new JFrame("GigE Ports");
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        ExtendedFCIPTunnelTableModel rows = (ExtendedFCIPTunnelTableModel) panel.getTable().getOriginalModel();
        // Counted before the save. The edit deletes tunnel 0 and creates it again, so once both
        // refreshes land the row count is unchanged.
        int count = rows.getRowCount();

        // the wizard's tunnel 0 (VE port 12) edited to compress, saved as the wizard saves an edit
        FCIPController controller = new FCIPController(sw, ge0);
        FCIPTunnelsNTableModel wizard = new FCIPTunnelsNTableModel(ge0);
        int row = wizard.getRowOfTunnel(0);
        FCIPTunnel t12 = wizard.getFCIPTunnel(row);
        // Only compression changes; the addresses and rate are t12's own.
        wizard.modifyFCIPTunnelAtRow(row, controller.createFCIPTunnel(ge0, 0, t12.getLocalIPAddressString(),
            t12.getRemoteIPAddressString(), t12.getCommunicationRate(), true, false, false, null, 0, 0, "", -1));
        controller.saveChangesToSwitchFromTable(ge0, wizard.getTableEntries());

        // the tab's refresher refreshes it after the delete and again after the create, whose
        // request comes while the blade's slower refresh after the delete still runs
        for (int i = 0; i < 100 && !"Standard".equals(compression(rows, 12)); i++) {
            Thread.sleep(100);
        }
        // Disposed before the asserts so the frame does not outlive a failing test.
        frame.dispose();
        assertEquals(count, rows.getRowCount());
        assertEquals("Standard", compression(rows, 12));
    }

    /** The compression mode the tunnels tab shows for the tunnel of a VE port. */
    private static Object compression(ExtendedFCIPTunnelTableModel rows, int vePort) {
        for (int i = 0; i < rows.getRowCount(); i++) {
            if (rows.getRowObject(i).getFCIPPortNumber() == vePort) {
                return rows.getValueAt(i, ExtendedFCIPTunnelTableModel.COMPRESSION);
            }
        }
        // Null when no row holds the VE port, which fails the compare with "Standard".
        return null;
    }

    @Test
    public void theSlotLicenceIsTheBladesSoItsTenGigabitPortsAreShown() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        // as the GigE table and tree ask before they list xge0 and xge1
        assertTrue(sw.getSlot(4).getSlotLicenseStatus() && sw.getSlot(4).getTenGigSupport());
        assertFalse(sw.getSlot(3).getSlotLicenseStatus() || sw.getSlot(3).getTenGigSupport());
    }

    @Test
    public void aLinkCostOfTheBladesFirstAndLastPortIsReadBackOnThem() throws Exception {
        RoutingClient client = new RoutingClient() {
            public Doc getDocInstance() {
                return new RoutingDoc();
            }
        };
        // The proxy answers getDocumentBase with the switch's URL, boolean methods with false and
        // all else with null. Returning null for a primitive boolean would throw on unboxing.
        client.setContext((SwitchContextIf) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SwitchContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        RoutingDoc doc = (RoutingDoc) client.getDoc();
        // The backup is the doc as first read, before the costs change.
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        List ports = doc.getPortNo(0);
        // Chassis ports 0-39 fill indexes 0-39, so blade port 48 is index 40 and port 79 is index
        // 40 + 31 = 71.
        assertEquals(Arrays.asList(48, 79), Arrays.asList(ports.get(40), ports.get(71)));
        doc.setSelectedBlade(0);
        doc.setSelectedTable(RoutingDoc.LINK_COST);
        doc.getLinkCost(0).set(40, "700");
        doc.getLinkCost(0).set(71, "900");
        // ErrorCode "0" means the put succeeded. The costs are then read from a fresh doc, not the
        // one sent.
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        List costs = ((RoutingDoc) client.getDoc()).getLinkCost(0);
        assertEquals(Arrays.asList("700", "900"), Arrays.asList(costs.get(40), costs.get(71)));
    }
}
