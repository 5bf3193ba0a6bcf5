package com.obroren.web.fcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.web.admin.SwitchAdminApplet;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.fcr.views.LSANFabricInfoPanel;
import com.obroren.web.fcr.views.LSANZoneTable;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardModel;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The FC router against the switch stand-in started with its FCR kind in this process on a free
 * port of 127.0.0.1, logged in to behind the license check by this test's own call, which also
 * answers the switch's integrated routing licence: the EX port wizard and the router port cost
 * change the EX ports, the LSAN fabrics, zones and devices are read through the module's
 * factories, and FC routing is disabled to set the backbone fabric ID; the module's LSAN Devices tab
 * shows them also when another module was opened after it.
 */
public class FcrStandInTest {

    /** Whether the switch holds the integrated routing licence, as this test sets it. */
    private static boolean licensed;
    private static URL base;
    private static SwitchState state = new SwitchState("fcr") {
        public boolean hasLicense(String feature) {
            return licensed;
        }
    };

    private static final String HOST0 = "21:00:00:00:0b:00:00:01", ARRAY = "50:00:00:00:0d:00:00:01",
        TAPE = "50:00:00:00:0d:00:00:02", EDGE_HOST = "21:00:00:00:0e:00:00:01";

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        // the port tab's refresher, which the router port cost runs once after its set
        FCTabRefreshController.getInstance().runImmediately(FCTabRefreshController.PORT_GENERAL_REFRESHER, null);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static Port readPort(int number) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(number);
    }

    @Test
    public void theWizardMakesAPortAnExPortAndTheRouterPortCostIsSetOnAnother() throws Exception {
        assertEquals("EX-Port", readPort(2).getAllowPortType());
        assertFalse("EX-Port".equals(readPort(6).getAllowPortType()));

        PortWizardModel wizard = new PortWizardModel();
        wizard.setSelectedPort(readPort(6));
        wizard.setSelectedPortsType(true);
        wizard.setIntFabricId(40);
        wizard.setInterOpMode(5);
        new PortWizardController().savePorts(wizard.getSelectedPorts(), true, false);
        Port port = readPort(6);
        assertEquals("EX-Port", port.getAllowPortType());
        assertTrue(port.isPortEnabled());
        assertEquals(40, port.getExPortProperties(true).getFabricID());
        assertEquals(5, port.getExPortProperties(false).getInteropMode());
        // written without taking the port offline first, the switch refuses the change
        port = readPort(3);
        port.getExPortProperties(true).setFabricID(30, true);
        try {
            new PortWizardController().savePort(port, true);
            fail("the switch changed the fabric ID of an enabled EX port");
        } catch (DaoException e) {
            assertEquals(20, readPort(3).getExPortProperties(true).getFabricID());
        }

        FCRController.setFCRRouterPortCost(1000, readPort(2));
        assertEquals(1000, readPort(2).getExPortProperties(true).getFCRRouterPortCost());
        try {
            FCRController.setFCRRouterPortCost(5000, readPort(2));
            fail("the switch took a router port cost it does not support");
        } catch (DaoException e) {
            assertEquals(1000, readPort(2).getExPortProperties(true).getFCRRouterPortCost());
        }
    }

    @Test
    public void theLsanFabricsAreTheBackboneAndTheEdgeFabricsBehindTheExPorts() throws Exception {
        LsanFabricsContainer fabrics = LsanFabricFactory.getInstance().getAllLsanFabrics(true);
        assertEquals(3, fabrics.getLsanFabrics().size());
        LsanFabric edge = fabrics.getLsanFabric(10);
        assertEquals(1, edge.getFabricType());
        assertEquals("edge10", edge.getSwitchName());
        assertEquals("127.0.1.10", edge.getSwitchIpAddress().toString());
        assertEquals(WWN.fromString(state.wwn), edge.getRouterWWN());
        assertEquals("edge20", fabrics.getLsanFabric(20).getSwitchName());
        Iterator it = fabrics.getLsanFabrics().values().iterator();
        while (it.hasNext()) {
            LsanFabric f = (LsanFabric) it.next();
            if (f.getFabricType() == 0) {
                assertEquals(state.name, f.getSwitchName());
            }
        }
    }

    @Test
    public void theLsanZonesOfEachFabricAreReadWithTheirMembers() throws Exception {
        int backbone = backboneId();
        LsanZone zone = LsanZonesFactory.getInstance().getAllLsanZones(true).getLsanZone(backbone, "lsan_backbone_array");
        assertNotNull(zone);
        assertEquals(state.name, zone.getLsanFabric().getSwitchName());
        assertTrue(zone.getWwnList().contains(WWN.fromString(HOST0)));
        assertTrue(zone.getWwnList().contains(WWN.fromString(ARRAY)));
        zone = LsanZonesFactory.getInstance().getAllLsanZones(false).getLsanZone(20, "lsan_tape");
        assertEquals("edge20", zone.getLsanFabric().getSwitchName());
        assertEquals(2, zone.getWwnList().size());
        assertNull(LsanZonesFactory.getInstance().getAllLsanZones(false).getLsanZone(backbone, "lsan_tape"));
    }

    @Test
    public void devicesAreImportedAsProxiesBetweenNativeFabricsOnlyWithTheLicence() throws Exception {
        int backbone = backboneId();
        licensed = false;
        LsanDevicesContainer devices = LsanDeviceFactory.getInstance().getAllLsanDevices(true);
        assertEquals(4, devices.getPhysicalDevices().size());
        // the NOS mode fabric 20 and the native fabric 10 share their devices without it
        LsanProxyDevicePort tape = (LsanProxyDevicePort) devices.getLsanDevicePort(20, WWN.fromString(TAPE));
        assertEquals(10, tape.getPhysicalFabricId());
        assertEquals("Imported", tape.getState());
        assertNotNull(devices.getLsanDevicePort(10, WWN.fromString(EDGE_HOST)));
        assertNull(devices.getLsanDevicePort(10, WWN.fromString(HOST0)));
        assertEquals(2, devices.getProxyDevices().size());

        licensed = true;
        devices = LsanDeviceFactory.getInstance().getAllLsanDevices(true);
        assertEquals(4, devices.getProxyDevices().size());
        LsanProxyDevicePort host = (LsanProxyDevicePort) devices.getLsanDevicePort(10, WWN.fromString(HOST0));
        assertEquals(backbone, host.getPhysicalFabricId());
        assertEquals("010000", host.getPhysicalPid().toString());
        assertNotNull(devices.getLsanDevicePort(backbone, WWN.fromString(ARRAY)));

        LsanZone zone = LsanZonesFactory.getInstance().getAllLsanZones(true).getLsanZone(10, "lsan_tape");
        assertEquals(1, zone.getPhysicalDevices(true).size());
        assertEquals(1, zone.getProxyDevices(false).size());
        assertTrue(zone.getOfflineDevices().isEmpty());
    }

    @Test
    public void theBackboneFabricIdIsSetWithFcrDisabledAndLeavesTheSwitchDisabled() throws Exception {
        LsanFabric backbone = LsanFabricFactory.getInstance().getFabric(backboneId(), true);
        backbone.setRequestedFabricId(100);
        try {
            new FCRController().updateBackBoneFabricID(backbone);
            fail("the switch took a backbone fabric ID with FC routing enabled");
        } catch (DaoException e) {
            // the switch refused it
        }

        assertTrue(FCRController.setFCREnable(false));
        assertFalse(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());
        // no EX port comes up: the backbone is the only fabric
        assertEquals(1, LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabrics().size());
        backbone = LsanFabricFactory.getInstance().getFabric(backboneId(), false);
        backbone.setRequestedFabricId(100);
        new FCRController().updateBackBoneFabricID(backbone);
        assertTrue(FCRController.setFCREnable(true));
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());
        assertEquals(100, backboneId());
        assertFalse(state.enabled);
        assertFalse(readPort(2).isPortEnabled());

        for (int p : new int[] { 2, 3 }) {
            state.setPortEnabled(state.ports.get(p), true, false);
        }
        // the EX ports enabled on the switch disabled stay down
        assertEquals(1, LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabrics().size());
        assertFalse("EX-Port".equals(readPort(2).getPortType()));
        state.enabled = true;
        assertEquals(3, LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabrics().size());
    }

    @Test
    public void theLsanDevicesTabShowsTheDevicesAlsoWhenSwitchAdminWasOpenedAfterFcRouter() throws Exception {
        FCRAdminApplet fcr = startFcRouter();
        // Switch Administration registers itself as it starts after it
        SwitchAdminApplet admin = new SwitchAdminApplet();
        new JFrame().add(admin);
        GUIServices.getInstance().setTopLevelParent(admin);

        JTree tree = null;
        for (int i = 0; i < 100 && tree == null; i++) {
            Thread.sleep(100);
            JTabbedPane tabs = fcr.getFCRMainpanel().getTabPane();
            if (tabs != null && tabs.getTabCount() == 5) {
                SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(4));
                tree = find((Container) tabs.getComponentAt(4), JTree.class);
            }
        }
        assertNotNull("the LSAN Devices tab shows no tree", tree);
        Object physical = tree.getModel().getChild(tree.getModel().getRoot(), 0);
        assertEquals(4, tree.getModel().getChildCount(physical));
    }

    @Test
    public void anEdgeFabricsPanelTakenOffTheScreenNoLongerListensToItsRouter() throws Exception {
        startFcRouter();
        LsanFabricImpl edge = (LsanFabricImpl) LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabric(10);
        // shown as the LSAN Fabrics tab shows a fabric chosen in its tree, then replaced
        LSANFabricInfoPanel panel = new LSANFabricInfoPanel(edge, null);
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack();
        frame.remove(panel);
        Field listeners = DomainObject.class.getDeclaredField("m_modelChangeListeners");
        listeners.setAccessible(true);
        for (Object ref : (List) listeners.get(RouterFactory.getInstance().getRouter(edge.getRouterWWN(), false))) {
            assertFalse("the panel taken off still listens to its router", ((Reference) ref).get() == panel);
        }
    }

    @Test
    public void aFabricsPanelShownWithoutLsanZonesShowsTheZonesThatComeLater() throws Exception {
        startFcRouter();
        // the backbone's LSAN zone is in its effective configuration, disabled while the panel is made
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), base);
        Fabric zoning = ZoneAdministration.getInstance().getDocument();
        zoning.load();
        Configuration cfg = zoning.getCurrentEnabledCFG();
        zoning.commitZone(ZoneConstants.COMMIT_DISABLE);
        zoning.monitorZone();
        LsanFabricImpl backbone = (LsanFabricImpl) LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabric(backboneId());
        LSANFabricInfoPanel panel = new LSANFabricInfoPanel(backbone, null);
        assertNull(find(panel, LSANZoneTable.class));
        zoning.setCfgToEnable(cfg);
        zoning.commitZone(ZoneConstants.COMMIT_ENABLE);
        zoning.monitorZone();
        // read again as the LSAN fabrics' refresher reads the shown fabric's zones
        LsanZonesFactory.getInstance().setLsanZonesForFabric(backbone);
        SwingUtilities.invokeAndWait(() -> { });
        LSANZoneTable table = find(panel, LSANZoneTable.class);
        assertNotNull("the panel shows no zone table", table);
        assertEquals(1, table.getRowCount());
        AccessController.removeAllSessions();
    }

    /** Starts FC Router in a frame of its own, as the main window starts a module. */
    private static FCRAdminApplet startFcRouter() {
        FCRAdminApplet fcr = new FCRAdminApplet();
        new JFrame().add(fcr);
        fcr.setApplication(true);
        fcr.setParameter("ipAddress", "127.0.0.1");
        fcr.setParameter("urlPort", String.valueOf(base.getPort()));
        fcr.initModule();
        return fcr;
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int backboneId() {
        Iterator it = LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabrics().values().iterator();
        while (it.hasNext()) {
            LsanFabric f = (LsanFabric) it.next();
            if (f.getFabricType() == 0) {
                return f.getFabricId();
            }
        }
        throw new AssertionError("no backbone fabric");
    }
}
