package com.obroren.web.switchexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.ModeMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.acl.FCSPolicyImpl;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.web.admin.RoutingClient;
import com.obroren.web.admin.RoutingDoc;
import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.admin.SwitchSettingsClient;
import com.obroren.web.admin.SwitchSettingsDoc;
import com.obroren.web.common.Doc;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.port.PostController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.SwitchParser;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * A fabric of two switches: two stand-ins started in this process on free ports of 127.0.0.1,
 * cabled to each other, the program logged in to the first behind the license check (this test's
 * own call; both switches hold their licences by it too), through the program's own classes as
 * its modules join them: the fabric tree lists both switches and opens the second at its own port,
 * and moves it among the segmented switches while its link is down; the E-ports link, trunk and
 * route to the other domain; a disabled switch's ports are offline (in the switch view too) and its
 * devices leave the name server until it is enabled; the name server tells the other switch's
 * devices and a zone holding one, committed on the first switch, is the second switch's zoning
 * too; an FCS policy whose primary is the second switch makes the first a non-primary FCS switch.
 */
public class FabricOfTwoSwitchesStandInTest {

    private static final SwitchState first = new Licensed(), second = new Licensed();
    private static URL[] peers;

    static class Licensed extends SwitchState {
        public boolean hasLicense(String feature) {
            return true;
        }
    }

    @BeforeClass
    public static void startFabric() throws Exception {
        peers = StandInSession.startFabric(first, second);
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(peers[0]);
        // the address the program was started with, as its main sets it
        System.setProperty("ipAddress", "127.0.0.1");
    }

    @AfterClass
    public static void stopFabric() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    private static String page(String name) throws Exception {
        return new SecureRequest(peers[0] + name, null).sendWithRetry(new URL(peers[0], name), 10000, 3).getData();
    }

    /** The switch administration's context, at the first switch. */
    private static SwitchAdminContextIf adminContext() {
        return (SwitchAdminContextIf) Proxy.newProxyInstance(FabricOfTwoSwitchesStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? peers[0]
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    private static void portState(int port, int state) throws Exception {
        PostController.getInstance().postData("PortSetting.html", "\n--BEGIN PORT 0 " + port + "\nstate=" + state
            + "\n--END PORT 0 " + port, AdvSwitchFactory.getInstance().getContext());
    }

    @Test
    public void theTreeOpensTheOtherSwitchAtItsPortAndSetsItApartWhileItsLinkIsDown() throws Exception {
        ModelFactory models = ModelFactory.getInstance("fabric-test");
        models.setSwitchModelFactory(new HTTPSwitchModelFactory());
        models.setFabricModelFactory(new HTTPFabricModelFactory());
        FabricModel fabric = models.getFabricModel(peers[0]);
        fabric.update(new ByteArrayInputStream(page("FabricInfo.html?include=FAB_INFO").getBytes()));
        FabricTreeModel tree = new FabricTreeModel("fabric-test", peers[0], fabric);
        assertEquals(2, tree.getSwitchCount());

        FabricConfiguration.initialize(peers[0]);
        FabricConfiguration.getInstance().update(fabric);
        SecuritySetting.initialize(peers[0], first.wwn);
        URL other = null;
        for (int i = 0; i < 100 && (other == null || other.getPort() != peers[1].getPort()); i++) {
            Thread.sleep(50);
            other = SecuritySetting.getURL(second.wwn, "127.0.0.1", "/");
        }
        assertEquals(peers[1], other);

        portState(3, 0);
        fabric.update(new ByteArrayInputStream(page("FabricInfo.html?include=FAB_INFO").getBytes()));
        assertEquals(1, tree.getSwitchCount());
        assertEquals(1, tree.getSegmentedSwitchCount());
        portState(3, 1);
        fabric.update(new ByteArrayInputStream(page("FabricInfo.html?include=FAB_INFO").getBytes()));
        assertEquals(2, tree.getSwitchCount());
        assertEquals(0, tree.getSegmentedSwitchCount());
    }

    @Test
    public void theEPortsLinkTrunkAndRouteToTheOtherDomain() throws Exception {
        Port ePort = AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(3);
        assertEquals("E-Port", ePort.getPortType());
        assertEquals(second.wwn, ePort.getRemoteNode());
        ArrayList<TrunkGroup> trunks = TrunkFactory.getInstance().getTrunkGroupDao().getAllETrunkGroups();
        assertEquals(1, trunks.size());
        assertEquals(3, trunks.get(0).getMasterPortNumber());

        RoutingClient routing = new RoutingClient() {
            public Doc getDocInstance() {
                return new RoutingDoc();
            }
        };
        routing.setContext(adminContext());
        RoutingDoc.RouteList routes = ((RoutingDoc) routing.getDoc()).getUnicastRoute(0);
        // each port with a device routes to domain 2 over the E-port
        assertEquals(5, routes.size());
        RoutingDoc.UnicastRoute route = (RoutingDoc.UnicastRoute) routes.get(0);
        assertEquals(2, route.getDestDomain());
        assertEquals(3, route.getOutPort());
        assertEquals(500, route.getMetric());
    }

    @Test
    public void aDisabledSwitchsPortsAreOfflineAndItsDevicesLeaveTheNameServerUntilItIsEnabled() throws Exception {
        SwitchSettingsClient settings = new SwitchSettingsClient() {
            public Doc getDocInstance() {
                return new SwitchSettingsDoc();
            }
        };
        settings.setContext(adminContext());
        // the switch view's ports, as its parser reads them at each poll
        PortStatusModel[] models = new PortStatusModel[8];
        for (int i = 0; i < models.length; i++) {
            models[i] = new PortStatusModel(0, i);
        }
        WTApplet applet = new WTApplet("Switch View") {
            public URL getCodeBase() {
                return peers[0];
            }
        };
        applet.setAppContext(new AppContext() {
            public SessionContext getSessionContext() {
                return AccessController.getContext().getSessionContext();
            }
        });
        SwitchParser parser = new SwitchParser(new URL(peers[0], "switch.html?preservePortBlock=1&position=0"), applet);
        parser.setPortStatusModels(models);
        parser.setSwitchModel(new SwitchModel());
        for (Boolean status : new Boolean[] { SwitchSettingsDoc.DISABLE, SwitchSettingsDoc.ENABLE }) {
            // as Switch Administration's Disable and Enable set it
            SwitchSettingsDoc doc = (SwitchSettingsDoc) settings.getDoc();
            settings.setBackupDoc((Doc) Doc.deepCopy(doc));
            doc.setStatus(status);
            assertEquals("0", ((HashMap) settings.putDoc(doc)).get("ErrorCode"));
            boolean on = status.booleanValue();
            // the F-port, the E-port and the FL-port of the loop device
            int[] numbers = { 0, 3, 6 };
            String[] types = { "F-Port", "E-Port", "FL-Port" };
            for (int i = 0; i < numbers.length; i++) {
                Port port = AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(numbers[i]);
                assertEquals(on, port.isOnline());
                assertEquals(on ? types[i] : "U-Port", port.getPortType());
            }
            parser.dataExpired(null);
            assertEquals(on ? "E-Port" : "U-Port", models[3].getPortType());
            ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peers[0]);
            Fabric fabric = ZoneAdministration.getInstance().getDocument();
            fabric.load();
            assertEquals(on ? 10 : 0, fabric.getNameServerInfoList().size());
        }
    }

    @Test
    public void theOtherSwitchsDevicesAreZonedAndTheZoningIsTheSecondSwitchsToo() throws Exception {
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peers[0]);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.load();
        // the name server tells the ten devices of both switches
        assertEquals(10, fabric.getNameServerInfoList().size());
        Zone zone = fabric.findZone("zone_host_0");
        zone.addMember(WWNFactory.getInstance().createWWN("21:00:00:00:0b:00:02:01"));
        fabric.setCfgToEnable(fabric.getCurrentEnabledCFG());
        fabric.commitZone(ZoneConstants.COMMIT_ENABLE);
        fabric.monitorZone();

        String zoning = StandInSession.read(peers[1], "gzoneinfo.htm?cmd=getActiveZone");
        assertTrue(zoning, zoning.matches("(?s).*\\|zone zone_host_0:[^|]*21:00:00:00:0b:00:02:01;.*"));
        // the host of domain 2 reaches the storage of domain 1
        assertTrue(page("nsinfo.htm?type=zonemembers&pid=020000").contains("50:00:00:00:0c:00:00:01"));
    }

    @Test
    public void anFcsPolicyWithTheSecondSwitchFirstMakesTheFirstANonPrimaryFcsSwitch() throws Exception {
        FCSPolicyImpl fcs = new FCSPolicyImpl();
        fcs.setMembers(new ArrayList(Arrays.asList(new FCSSwitch(second.wwn), new FCSSwitch(first.wwn))));
        ACLController controller = ACLController.getACLController();
        controller.acquireTransaction();
        controller.createFCSPolicy(fcs);
        controller.commitTransaction();
        controller.activatePolicies();

        assertTrue(StandInSession.read(peers[1], "switch.html?switchBlockOnly=1").contains("isPrimaryFcs=1"));
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isFCSEnabled());
        assertFalse(ADConfig.shouldAllowADOperations());
        ModeMatrixDao modes = new ModeMatrixDao(AccessController.getContext().getSessionContext(), new UrlDataSource(peers[0]));
        assertTrue(modes.getModeMatrix().isModeOn(EMMode.NonPrimaryFCS));
        // the fabric's snapshot tells the second switch as its primary FCS, before the first
        ModelFactory models = ModelFactory.getInstance("fabric-test");
        models.setSwitchModelFactory(new HTTPSwitchModelFactory());
        models.setFabricModelFactory(new HTTPFabricModelFactory());
        FabricModel fabric = models.getFabricModel(peers[0]);
        fabric.update(new ByteArrayInputStream(page("FabricInfo.html?include=FAB_INFO").getBytes()));
        assertEquals(FabricModel.PRIMARYFCS, fabric.getFCS());
    }
}
