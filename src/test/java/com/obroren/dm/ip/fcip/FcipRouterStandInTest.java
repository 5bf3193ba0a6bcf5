package com.obroren.dm.ip.fcip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.table.BTableSorter;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsTablePanel;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.IPInterfacesNTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.IPRouteVA;
import com.obroren.web.fcip.view.IPRoutesNTable;
import com.obroren.web.fcip.view.IPRoutesNTableModel;
import com.obroren.web.fcip.view.PortSFPVA;
import com.obroren.web.newperf.DocFactory;
import com.obroren.web.newperf.PerfConstants;
import com.obroren.web.newperf.PerfContext;
import com.obroren.web.newperf.PerfLineClient;
import com.obroren.web.newperf.PerfLineDoc;
import com.obroren.web.newperf.SwitchData;
import com.obroren.web.newperf.SwitchDataClient;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.switchview.DrawModel;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.DrawModelFactory;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The GigE ports and FCIP tunnels of the stand-in's router kind (switch type 46), started in this
 * process on a free port of 127.0.0.1 and logged in to behind the license check, the switch
 * holding the FCIP licence by this test's own call. The tabs' own controllers and data classes
 * read and change the GigE ports, their IP interfaces and routes, the tunnels with their advanced
 * settings and statistics, as the tabs offer them; each change is read back from the switch. The
 * Performance Monitor's graph of a GigE port shows the traffic of its tunnels. The tunnels tab
 * lists a tunnel deleted and created anew, as the wizard saves an edit, once.
 * The switch starts with an interface 192.168.10.1/24 on ge0, a route to 192.168.20.0/24 through
 * 192.168.10.254 and tunnel 0 to 192.168.20.1 (VE port 16).
 */
public class FcipRouterStandInTest {

    private static SwitchState state = new SwitchState("router") {
        @Override
        public boolean hasLicense(String feature) {
            return feature.equals("FCIP");
        }
    };

    @BeforeClass
    public static void startSwitch() throws Exception {
        java.net.URL base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        // as a module's start does: the switch's hardware is read from its code base
        SwitchHAMonitor.init(null, base, "Port Administration");
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        StandInSession.stop();
    }

    private static Switch readSwitch() {
        return AdvSwitchFactory.getInstance().getSwitch(true);
    }

    private static FCIPGigEPort gigE(int number) {
        return (FCIPGigEPort) readSwitch().getSlot(0).getGigEPort(number);
    }

    private static IpAddress ip(String text) {
        return IpAddress.fromString(text);
    }

    /** A row of the wizard's tables: the object as it was and as it is to be. */
    private static FCIPCfgTableEntry row(final DataObjectStatus status, final Object oldData, final Object newData) {
        return new FCIPCfgTableEntry() {
            public Class getDataObjectType() {
                return newData.getClass();
            }

            public DataObjectStatus getEntryStatus() {
                return status;
            }

            public Object getOldData() {
                return oldData;
            }

            public Object getNewData() {
                return newData;
            }
        };
    }

    private static String error(DomainObjectI object) {
        return object.getSelfError() == null ? null : object.getSelfError().getGuiFriendlyErrorMessage(200);
    }

    @Test
    public void theRouterHasGigEPortsAndVePortsItsDrawingShowsAndAGigEPortIsDisabledAndEnabled() throws Exception {
        Switch sw = readSwitch();
        assertTrue(sw.hasGigePorts());
        assertTrue(sw.isVEPortsPresent());
        assertEquals(2, sw.getAllGigEPorts().size());
        assertEquals("00:05:1e:00:10:00", gigE(0).getMACAddress());
        Port ve = sw.getSlot(0).getPort(16);
        assertTrue(ve instanceof FCIPPort);
        assertEquals("VE-Port", ve.getPortType());
        assertEquals("U-Port", sw.getSlot(0).getPort(17).getPortType());

        DrawModel drawing = DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(46), false, 32, 0, "");
        assertEquals(19, drawing.getMaxModules());

        // the FC FastWrite panel of the switch view, shown for a type 46 switch with the FCIP licence
        new SwitchVAImpl();

        // the GigE port actions post the port with portType=GigEPort
        PostController.getInstance().postData("PortSetting.html", "\n--BEGIN BLADE 0\nportCount=32\n--END BLADE 0"
            + "\n--BEGIN PORT 0 0\n\nportType=GigEPort\nstate=0\n--END PORT 0 0", null);
        assertEquals("Disabled", gigE(0).getStatus());
        // its tunnel is inactive
        assertEquals(2, ((FCIPTunnel) FCIPTunnelFactory.getInstance().getFCIPTunnelDao()
            .getAllFCIPTunnels(gigE(0)).iterator().next()).getStatus());
        PostController.getInstance().postData("PortSetting.html", "\n--BEGIN PORT 0 0\n\nportType=GigEPort\nstate=1"
            + "\n--END PORT 0 0", null);
        assertTrue(gigE(0).isOnline());
    }

    @Test
    public void ipInterfacesAndRoutesAreAddedAndDeletedAsTheSwitchAllows() throws Exception {
        FCIPGigEPort ge1 = gigE(1);
        GigEPortController ports = GigEPortController.getInstance();
        IPInterfaceImpl added = new IPInterfaceImpl(0, 1, ip("172.16.1.1"));
        added.setNetMask("255.255.255.0");
        added.setMtuSize(1500);
        added.setGigEPort(ge1);
        added.setObjectState(1);
        ports.saveInterface(ge1, added);
        assertNull(error(added));
        assertEquals(Arrays.asList("172.16.1.1"), addresses(ge1.getIPInterfaces(true).values()));

        // an address the switch has already
        IPInterfaceImpl twice = new IPInterfaceImpl(0, 1, ip("192.168.10.1"));
        twice.setNetMask("255.255.255.0");
        twice.setMtuSize(1500);
        twice.setGigEPort(ge1);
        twice.setObjectState(1);
        ports.saveInterface(ge1, twice);
        assertTrue(error(twice), error(twice).contains("already exists"));

        IPRouteImpl route = new IPRouteImpl(0, 1, ip("10.1.0.0"), ip("255.255.0.0"), ip("172.16.1.254"));
        route.setMetric(5);
        route.setGigEPort(ge1);
        route.setObjectState(1);
        ports.saveRoute(ge1, route);
        assertNull(error(route));
        // the interface's own subnet and the static route
        List<String> routes = new ArrayList<String>();
        for (Object r : ge1.getIPRoutes(true).values()) {
            routes.add(((IPRoute) r).getIPAddressStr() + " via " + ((IPRoute) r).getIPGatewayStr()
                       + (((IPRoute) r).getFlag() ? " (interface)" : ""));
        }
        routes.sort(null);
        assertEquals(Arrays.asList("10.1.0.0 via 172.16.1.254", "172.16.1.0 via 172.16.1.1 (interface)"), routes);

        // a gateway off the port's subnets
        IPRouteImpl unreachable = new IPRouteImpl(0, 1, ip("10.2.0.0"), ip("255.255.0.0"), ip("10.9.9.9"));
        unreachable.setGigEPort(ge1);
        unreachable.setObjectState(1);
        ports.saveRoute(ge1, unreachable);
        assertTrue(error(unreachable), error(unreachable).contains("not on the subnet"));

        route.setObjectState(3);
        ports.saveRoute(ge1, route);
        added.setObjectState(3);
        ports.saveInterface(ge1, added);
        assertTrue(ge1.getIPInterfaces(true) == null || ge1.getIPInterfaces(true).isEmpty());

        // the interface of tunnel 0 stays while the tunnel uses it
        IPInterface used = (IPInterface) gigE(0).getIPInterfaces(true).values().iterator().next();
        used.setObjectState(3);
        ports.saveInterface(gigE(0), used);
        assertTrue(error(used), error(used).contains("FCIP tunnel still in progress"));
    }

    private static List<String> addresses(Collection interfaces) {
        List<String> list = new ArrayList<String>();
        for (Object i : interfaces) {
            list.add(((IPInterface) i).getIPAddressStr());
        }
        return list;
    }

    @Test
    public void aTunnelIsCreatedEditedWithItsAdvancedSettingsAndDeletedAndItsVePortFollows() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        FCIPController controller = new FCIPController(readSwitch(), ge0);
        FCIPTunnel created = controller.createFCIPTunnel(ge0, 2, "192.168.10.1", "192.168.20.7", 50000, true, true,
            true, WWN.fromString("10:00:00:00:0a:00:20:07"), 0, 0, "", 100);
        controller.saveChangesToSwitchFromTable(ge0, Arrays.asList(row(DataObjectStatus.New, null, created)));
        assertNull(error(created));

        FCIPTunnel read = (FCIPTunnel) ge0.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0, 2));
        assertEquals("192.168.20.7", read.getRemoteIPAddressString());
        assertEquals(50000, read.getCommunicationRate());
        assertTrue(read.isCompressionEnabled());
        assertTrue(read.isTapePipeliningEnabled());
        assertEquals(100, read.getVlanId());
        assertEquals("Active", read.getStatusDescription());
        assertEquals("VE-Port", readSwitch().getSlot(0).getPort(18).getPortType());

        // edited with policies as the wizard saves a changed row: the old tunnel goes, the new comes
        SecurityPolicyDaoImpl policies = new SecurityPolicyDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        IKEPolicy ike = new IKEPolicy(3);
        ike.setPolicyType("IKE");
        ike.setEncryptionAlgo("AES-128");
        ike.setAuthenticationAlgo("SHA-1");
        ike.setDHGroup(14);
        policies.createDomainObject(ike);
        IPSecPolicy ipsec = new IPSecPolicy(4);
        ipsec.setPolicyType("IPSEC");
        ipsec.setEncryptionAlgo("AES-256");
        ipsec.setAuthenticationAlgo("AES-XCBC");
        policies.createDomainObject(ipsec);
        FCIPTunnel secure = controller.createFCIPTunnel(ge0, 2, "192.168.10.1", "192.168.20.7", 0, false, false, false,
            WWN.fromString("10:00:00:00:0a:00:20:07"), 3, 4, "a shared key", -1);
        controller.saveChangesToSwitchFromTable(ge0, Arrays.asList(row(DataObjectStatus.Change, read, secure)));
        // a secure tunnel must be the only one of its GigE port: the old tunnel 2 comes back
        assertTrue(error(secure), error(secure).contains("only tunnel"));
        assertEquals(50000, ((FCIPTunnel) ge0.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0, 2)))
            .getCommunicationRate());

        FCIPTunnel tunnel0 = (FCIPTunnel) ge0.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0, 0));
        FCIPTunnel secure0 = controller.createFCIPTunnel(ge0, 0, "192.168.10.1", "192.168.20.1", 0, false, false,
            false, WWN.fromString("10:00:00:00:0a:00:20:01"), 3, 4, "a shared key", -1);
        read = (FCIPTunnel) ge0.getFCIPTunnels(false).get(FCIPTunnelImpl.getKey(ge0, 2));
        read.setObjectState(3);
        GigEPortController.getInstance().saveTunnels(ge0, new ArrayList(Arrays.asList(read)));
        assertNull(error(read));
        assertEquals("U-Port", readSwitch().getSlot(0).getPort(18).getPortType());
        controller.saveChangesToSwitchFromTable(ge0, Arrays.asList(row(DataObjectStatus.Change, tunnel0, secure0)));
        assertNull(error(secure0));
        FCIPTunnel back = (FCIPTunnel) ge0.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0, 0));
        assertEquals(3, back.getIKEPolicy());
        assertEquals(4, back.getIPSecPolicy());
        assertEquals(0, back.getCommunicationRate());
        assertFalse(back.getIPSecStatistics(true).hasError());

        // a policy a tunnel uses stays
        ike.setObjectState(3);
        try {
            policies.removeDomainObject(ike);
            throw new AssertionError("IKE policy 3 was deleted while tunnel 0 uses it");
        } catch (com.obroren.dm.DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("in use"));
        }
    }

    @Test
    public void aTunnelTheGigEPortWizardDeletesIsTakenOffTheSwitch() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        FCIPController controller = new FCIPController(readSwitch(), ge0);
        FCIPTunnel created = controller.createFCIPTunnel(ge0, 3, "192.168.10.1", "192.168.20.9", 0, false, false,
            false, null, 0, 0, "", -1);
        controller.saveChangesToSwitchFromTable(ge0, Arrays.asList(row(DataObjectStatus.New, null, created)));
        assertNull(error(created));

        // the wizard's save of the port with tunnel 3 deleted and nothing else changed
        ge0 = gigE(0);
        for (Object t : ge0.getFCIPTunnels(true).values()) {
            ((FCIPTunnel) t).setObjectState(0);
        }
        for (Object i : ge0.getIPInterfaces(true).values()) {
            ((IPInterface) i).setObjectState(0);
        }
        ((FCIPTunnel) ge0.getFCIPTunnels(false).get(FCIPTunnelImpl.getKey(ge0, 3))).setObjectState(3);
        GigEPortController.getInstance().saveGigEPort(ge0, true);
        assertNull(gigE(0).getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0, 3)));
    }

    @Test
    public void aWizardTunnelRowEditedAndEditedBackIsNoLongerChanged() {
        FCIPGigEPort ge0 = gigE(0);
        FCIPTunnelsNTableModel wizard = new FCIPTunnelsNTableModel(ge0);
        int row = wizard.getRowOfTunnel(0);
        FCIPTunnel asItIs = wizard.getFCIPTunnel(row);
        wizard.modifyFCIPTunnelAtRow(row, new FCIPController(readSwitch(), ge0).createFCIPTunnel(ge0, 0,
            asItIs.getLocalIPAddressString(), asItIs.getRemoteIPAddressString(), 50000, false, false, false, null,
            0, 0, "", -1));
        assertEquals(1, wizard.getChangedRowCount());
        wizard.modifyFCIPTunnelAtRow(row, asItIs);
        assertEquals(0, wizard.getChangedRowCount());
    }

    @Test
    public void aWizardRouteRowEditedToAnotherIpv6AddressIsChanged() {
        // an IPv6 route as the switch lists it, its address edited
        IPRoutesNTableModel wizard = new IPRoutesNTableModel(Arrays.asList(
            (IPRoute) new IPRouteImpl(0, 0, "2001:db8:1::/64", null, "2001:db8::1")));
        wizard.modifyIPRouteAtRow(0, new IPRouteImpl(0, 0, "2001:db8:2::/64", null, "2001:db8::1"));
        assertEquals(1, wizard.getChangedRowCount());
        // the default route edited to an IPv6 route, as the route dialog makes it
        wizard = new IPRoutesNTableModel(Arrays.asList(
            (IPRoute) new IPRouteImpl(0, 0, ip("0.0.0.0"), ip("0.0.0.0"), ip("192.168.10.254"))));
        wizard.modifyIPRouteAtRow(0, new IPRouteImpl(0, 0, "2001:db8:2::/64", ip("0.0.0.0"), "2001:db8::1"));
        assertEquals(1, wizard.getChangedRowCount());
    }

    @Test
    public void aWizardRouteTableAskedToDeleteARouteItDoesNotListKeepsItsRows() {
        IPRoutesNTableModel wizard = new IPRoutesNTableModel(Arrays.asList(
            (IPRoute) new IPRouteImpl(0, 0, ip("10.1.0.0"), ip("255.255.0.0"), ip("192.168.10.254"))));
        wizard.deleteIPRoute(new IPRouteImpl(0, 0, ip("10.2.0.0"), ip("255.255.0.0"), ip("192.168.10.254")));
        assertEquals(0, wizard.getChangedRowCount());
    }

    @Test
    public void aNewInterfaceOrRouteTheWizardDeletesLeavesItsTableSorted() {
        // ge1 has no interfaces and no routes: the new row is the first of its table
        FCIPGigEPort ge1 = gigE(1);
        IPInterfacesNTableModel interfaces = new IPInterfacesNTableModel(ge1);
        IPInterfacesNTable interfaceTable = new IPInterfacesNTable(interfaces);
        IPInterfaceImpl added = new IPInterfaceImpl(0, 1, ip("172.16.1.1"));
        added.setNetMask("255.255.255.0");
        interfaces.addNewIPInterface(added);
        interfaces.deleteIPInterface(0);
        assertEquals(0, interfaces.getRowCount());
        assertEquals(BTableSorter.ASCENDING,
            interfaceTable.getTableSorter().getSortingStatus(IPInterfacesNTableModel.Column.IPAddr.ordinal()));

        IPRoutesNTableModel routes = new IPRoutesNTableModel(ge1);
        IPRoutesNTable routeTable = new IPRoutesNTable(routes);
        routes.addNewIPRoute(new IPRouteImpl(0, 1, ip("10.1.0.0"), ip("255.255.0.0"), ip("172.16.1.254")));
        routes.deleteIPRoute(0);
        assertEquals(0, routes.getRowCount());
        assertEquals(BTableSorter.ASCENDING,
            routeTable.getTableSorter().getSortingStatus(IPRoutesNTableModel.Column.DestIP.ordinal()));
    }

    @Test
    public void theSfpTabOfAGigEPortShowsOnePanelAfterARefresh() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        PortSFPVA sfp = new PortSFPVA();
        sfp.setModel(ge0);
        JFrame frame = new JFrame("SFP");
        frame.add(sfp.getComponent());
        frame.pack();
        frame.setVisible(true);
        // the SFP refresher's change event
        PortGbicModel gbic = ge0.getPortGbicModel();
        gbic.fireModelChange(new ModelChangeEvent(gbic, ModelChangeEvent.EVENT_TYPE_CHANGED));
        assertEquals(1, sfp.getComponentCount());
        // the new panel is laid out in the tab
        for (int i = 0; i < 50 && sfp.getComponent(0).getHeight() == 0; i++) {
            Thread.sleep(100);
        }
        frame.dispose();
        assertTrue(sfp.getComponent(0).getHeight() > 0);
    }

    @Test
    public void theTunnelsTabListsATunnelCreatedAnewWhileTheListTheDeleteEmptiedIsFetchedAgainOnce()
            throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        final FCIPTunnel tunnel0 = (FCIPTunnel) ((FCIPTunnel) ge0.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(ge0,
            0))).clone();
        final FCIPTunnelDao tunnels = FCIPTunnelFactory.getInstance().getFCIPTunnelDao();
        // the wizard's create of an edited tunnel reaches the switch as its delete takes it off the list
        ModelChangeListener create = new ModelChangeListener() {
            public void modelChanged(ModelChangeEvent evt) {
                try {
                    if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
                        tunnels.createDomainObject(tunnel0);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        ge0.addModelChangeListener(create);
        FCIPTunnelsTablePanel panel = new FCIPTunnelsTablePanel(ge0, null);
        JFrame frame = new JFrame("GigE Ports");
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        tunnels.removeDomainObject(tunnel0);
        // the tab's refresh after the delete
        ge0.getFCIPTunnels(true);
        ge0.removeModelChangeListener(create);
        frame.dispose();
        assertEquals(1, panel.getTable().getOriginalModel().getRowCount());
    }

    @Test
    public void theStatisticsOfTheGigEPortsAndTunnelsGrowWithTheTrafficOfTheActiveTunnels() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        GigEStatisticsDao gigEStats = new GigEStatisticsDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        long before = gigEStats.getGigEStatistics(ge0).getBytesTransmitted();
        Thread.sleep(300);
        GigEStatistics after = gigEStats.getGigEStatistics(ge0);
        assertTrue(after.getBytesTransmitted() > before);
        assertEquals(0, gigEStats.getGigEStatistics(gigE(1)).getBytesTransmitted());

        FCIPPort ve16 = (FCIPPort) readSwitch().getSlot(0).getPort(16);
        assertTrue(ve16.getFCIPQOSStats(true).getBytes() > 0);
        assertTrue(ve16.getFCIPTCPStats(true, "data").getOutBytes() > 0);
        // a VE port without a tunnel has none
        assertNull(((FCIPPort) readSwitch().getSlot(0).getPort(20)).getFCIPQOSStats(true));
    }

    /** The texts of the buttons of a view. */
    private static List<String> buttons(java.awt.Container view) {
        List<String> texts = new ArrayList<String>();
        for (java.awt.Component c : view.getComponents()) {
            if (c instanceof javax.swing.AbstractButton) {
                texts.add(((javax.swing.AbstractButton) c).getText());
            } else if (c instanceof java.awt.Container) {
                texts.addAll(buttons((java.awt.Container) c));
            }
        }
        return texts;
    }

    @Test
    public void theTabsOfAGigEPortOfferTheirActions() {
        FCIPGigEPort ge0 = gigE(0);
        IPInterfacesVA interfaces = new IPInterfacesVA();
        interfaces.setModel(ge0);
        assertTrue(buttons(interfaces.getComponent()).containsAll(Arrays.asList("<html>&nbsp;<u>A</u>dd&nbsp;</html>",
            "<html>&nbsp;<u>E</u>dit&nbsp;</html>", "<html>&nbsp;<u>D</u>elete&nbsp;</html>")));
        IPRouteVA routes = new IPRouteVA();
        routes.setModel(ge0);
        assertTrue(buttons(routes.getComponent()).contains("<html>&nbsp;<u>A</u>dd&nbsp;</html>"));
        FCIPTunnelsVA tunnels = new FCIPTunnelsVA();
        tunnels.setModel(ge0);
        assertTrue(buttons(tunnels.getComponent()).containsAll(Arrays.asList("<html>&nbsp;<u>N</u>ew&nbsp;</html>",
            "Edit Configuration", "<html>&nbsp;<u>D</u>elete&nbsp;</html>")));
    }

    /** Whether the table of a view answers a right-click with the view's menu, not the table's default one. */
    private static boolean tableHasContextMenu(java.awt.Container view) {
        for (java.awt.Component c : view.getComponents()) {
            if (c instanceof com.obroren.common.ui.table.BSortedTable) {
                return Arrays.stream(c.getMouseListeners()).anyMatch(l -> l instanceof com.obroren.common.ui.table.BTableListener
                    && l.getClass() != com.obroren.common.ui.table.BTableListener.class);
            } else if (c instanceof java.awt.Container && tableHasContextMenu((java.awt.Container) c)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theInterfacesTableKeepsItsContextMenuWhenTheTabIsShownAgain() {
        IPInterfacesVA interfaces = new IPInterfacesVA();
        interfaces.setModel(gigE(0));
        interfaces.getComponent();
        assertTrue(tableHasContextMenu(interfaces.getComponent()));
    }

    @Test
    public void theRoutesTableKeepsItsContextMenuWhenTheTabIsShownAgain() {
        IPRouteVA routes = new IPRouteVA();
        routes.setModel(gigE(0));
        routes.getComponent();
        assertTrue(tableHasContextMenu(routes.getComponent()));
    }

    @Test
    public void theGigEThroughputGraphShowsTheTrafficOfTheTunnelsOfItsPort() throws Exception {
        final java.net.URL base = AdvSwitchFactory.getInstance().getCodeBase();
        final SwitchData[] data = new SwitchData[1];
        PerfContext context = (PerfContext) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data[0]
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        DocFactory docs = DocFactory.getInstance(context, true);
        data[0] = (SwitchData) docs.getDoc(PerfConstants.ID_SWITCHDATA);
        data[0].setClient((SwitchDataClient) docs.getDocClient(PerfConstants.ID_SWITCHDATA));
        data[0].setFabInfo();

        // as GigePortThroughputGraph sets its client up for ge0
        PerfLineClient graph = (PerfLineClient) docs.getDocClient(PerfConstants.ID_GIGE_PORT_THROUGHPUT);
        graph.setRefNeeded(false);
        graph.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_GIGE_PORT_THROUGHPUT]
                              + ",portlist=0/0,PortType=GIGE");
        PerfLineDoc doc = (PerfLineDoc) graph.getDoc();
        doc.setAggPorts(new ArrayList(Arrays.asList(gigE(0))));
        Thread.sleep(1100);
        graph.getDoc();
        List sent = doc.getGraphData(PerfConstants.PERFINDEX_TX);
        // tunnel 0 carries four tenths of its committed 100000 kbit/s: 5 MB/s
        assertEquals(5000000, (Double) sent.get(sent.size() - 1), 500000);
    }

    @Test
    public void aVePortsExPortPropertiesAreAskedForOnce() {
        FCIPPort ve16 = (FCIPPort) readSwitch().getSlot(0).getPort(16);
        // the switch routes no fabrics: the properties are missing and the error is kept
        ve16.getExPortProperties(false);
        assertNotNull(ve16.getErrorsFor("com.obroren.dm.fcr.ExPortProperties"));
    }

    @Test
    public void aTcpStatsRecordKeepsItsSenderUnacknowledgedCount() throws Exception {
        // a record whose counters are all 1 but its sender unacknowledged count, 7
        DtoImpl dto = new DtoImpl("Obroren_FCIPTCPStats", new HashMap()) {
            public Property getProperty(String name) {
                return new Property(name, name.equals("SenderUnAcknowledged") ? "7" : "1");
            }
        };
        assertEquals(7.0, FCIPTCPStatsFactory.createFCIPTCPStats(dto).getSenderUnAcknowledged(), 0);
    }
}
