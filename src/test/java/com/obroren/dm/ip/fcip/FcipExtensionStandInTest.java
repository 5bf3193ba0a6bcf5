package com.obroren.dm.ip.fcip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DataException;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.InbandIPInterfaceFactory;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.InbandIPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.InbandIPRouteDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.InbandInterfaceCfgDlg;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.SwitchParser;
import com.obroren.web.switchview.SwitchViewRBACPrivilegesFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * FCIP on the stand-in's extension switch (type 83), started in this process on a free port of
 * 127.0.0.1 and logged in to behind the license check, the switch holding the FCIP licence and
 * the upgrade to all its ports by this test's own call. Its tunnels are those of VE ports 16-23, each carried by circuits; the
 * switch starts with the tunnel of VE port 16 on two circuits, from 192.168.10.1 on ge0 and from
 * 192.168.11.1 on ge1. The GigE tab's own controllers and data classes read, add and delete the
 * tunnels, read their statistics and change the in-band management of a GigE port; an in-band
 * interface whose edit the switch refuses is kept.
 */
public class FcipExtensionStandInTest {

    private static SwitchState state = new SwitchState("extension") {
        @Override
        public boolean hasLicense(String feature) {
            return feature.equals("FCIP") || feature.equals("7800 Upgrade");
        }
    };

    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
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

    private static String error(DomainObjectI object) {
        return object.getSelfError() == null ? null : object.getSelfError().getGuiFriendlyErrorMessage(200);
    }

    private static FCIPTunnelDao tunnels() {
        return FCIPTunnelFactory.getInstance().getFCIPTunnelDao();
    }

    @Test
    public void aTunnelIsListedWithItsCircuitsOnTheirPortsAndTheWizardAddsAndDeletesOne() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        FCIPTunnel t16 = (FCIPTunnel) ge0.getFCIPTunnels(true).values().iterator().next();
        assertEquals(16, t16.getFCIPPortNumber());
        assertEquals("Up", t16.getStatusString());
        // listed on the GigE port of each circuit, the circuits' details read through their tunnel
        assertEquals(1, gigE(1).getFCIPTunnels(true).size());
        List<FCIPCircuit> circuits = new ArrayList<FCIPCircuit>(tunnels().getCircuits(t16));
        assertEquals(2, circuits.size());
        assertEquals(2, DomainObject.convertCollectionOfDomainObjectsToMap(circuits).size());
        assertEquals("192.168.11.1", circuits.get(1).getLocalIPAddressString());
        assertEquals("Off", circuits.get(1).getFCIPTunnel().getCompressionMode());
        assertEquals("VE-Port", readSwitch().getSlot(0).getPort(16).getPortType());

        // the wizard's tunnel 1 of ge0 is VE port 17's, its addresses, rate and VLAN its circuit 0
        FCIPController controller = new FCIPController(readSwitch(), ge0);
        FCIPTunnel created = controller.createFCIPTunnel(ge0, 1, "192.168.10.1", "192.168.20.7", 50000, true, true,
            false, WWN.fromString("10:00:00:00:0a:00:20:07"), 0, 0, "", 100);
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
        assertNull(error(created));
        FCIPTunnel t17 = tunnels().getFCIPTunnel(0, 17);
        assertEquals("Standard", t17.getCompressionMode());
        assertTrue(t17.isFastWriteEnabled());
        FCIPCircuit circuit = (FCIPCircuit) tunnels().getCircuits(t17).iterator().next();
        assertEquals("192.168.20.7", circuit.getRemoteIPAddressString());
        assertEquals(50000, circuit.getMaxCommunRate());
        assertEquals(100, circuit.getVlanId());
        assertEquals("VE-Port", readSwitch().getSlot(0).getPort(17).getPortType());
        // the wizard reads it back as its tunnel 1 of ge0
        assertTrue(ge0.getFCIPTunnels(true).containsKey(FCIPTunnelImpl.getKey(ge0, 1)));

        // deleted as the tunnels table deletes: a copy marked removed
        FCIPTunnel copy = (FCIPTunnel) ((FCIPTunnel) ge0.getFCIPTunnels(false).get(FCIPTunnelImpl.getKey(ge0, 1))).clone();
        copy.setObjectState(3);
        GigEPortController.getInstance().saveTunnels(ge0, new ArrayList(Arrays.asList(copy)));
        assertNull(error(copy));
        assertEquals("U-Port", readSwitch().getSlot(0).getPort(17).getPortType());
        assertEquals(1, tunnels().getAllFCIPXTunnels().size());
    }

    @Test
    public void aRefreshShowsTheCompressionOfATunnelChangedOnTheSwitch() throws Exception {
        FCIPGigEPort ge0 = gigE(0);
        FCIPTunnel t16 = (FCIPTunnel) ge0.getFCIPTunnels(true).values().iterator().next();
        assertEquals("Off", t16.getCompressionMode());
        FCIPTunnel changed = tunnels().getFCIPTunnel(0, 16);
        changed.setCompressionEnabled(true, true);
        tunnels().updateDomainObject(changed);
        try {
            // the GigE port's refresh brings the switch's values into the tunnel it holds
            ge0.getFCIPTunnels(true);
            assertEquals("Standard", t16.getCompressionMode());
        } finally {
            changed = tunnels().getFCIPTunnel(0, 16);
            changed.setCompressionEnabled(false, true);
            tunnels().updateDomainObject(changed);
        }
    }

    @Test
    public void aTunnelsTextDoesNotShowItsPresharedKeyButChangesWithIt() {
        FCIPTunnel t16 = (FCIPTunnel) gigE(0).getFCIPTunnels(true).values().iterator().next();
        FCIPTunnel keyed = (FCIPTunnel) t16.clone();
        keyed.setPresharedKey("tunnelsecret1");
        assertFalse(keyed.toString(), keyed.toString().contains("tunnelsecret1"));
        assertFalse(keyed.equals(t16));
    }

    @Test
    public void aTunnelsQosAndTcpStatisticsGrowWithTheTrafficOfItsCircuits() throws Exception {
        FCIPPort ve16 = (FCIPPort) readSwitch().getSlot(0).getPort(16);
        Collection qos = ve16.getXFCIPQOSStats(true);
        assertEquals(4, qos.size());
        long bytes = 0;
        for (Object s : qos) {
            bytes += ((XFCIPQOSStats) s).getOutBytes();
        }
        Thread.sleep(300);
        long later = 0;
        for (Object s : ve16.getXFCIPQOSStats(true)) {
            later += ((XFCIPQOSStats) s).getOutBytes();
        }
        assertTrue(later > bytes);
        // one connection for each priority of each of the two circuits
        Collection tcp = ve16.getXFCIPTCPStats(true);
        assertEquals(8, tcp.size());
        // a VE port without a tunnel has none
        assertNull(((FCIPPort) readSwitch().getSlot(0).getPort(20)).getXFCIPQOSStats(true));
    }

    @Test
    public void anInbandInterfaceAndRouteAreAddedAndInbandManagementIsTurnedOnForTheirPort() throws Exception {
        FCIPGigEPort ge1 = gigE(1);
        GigEPortController ports = GigEPortController.getInstance();
        // without an in-band interface the switch keeps it off
        try {
            InbandIPInterfaceFactory.getInstance().setInbandMgmtInterfaceState(0, 1, true);
            throw new AssertionError("in-band management turned on without an in-band interface");
        } catch (com.obroren.dm.DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no in-band management interface"));
        }

        IPInterfaceImpl inband = new IPInterfaceImpl(0, 1, IpAddress.fromString("10.10.10.5"));
        inband.setNetMask("255.255.255.0");
        inband.setMtuSize(1500);
        inband.setGigEPort(ge1);
        inband.setObjectState(1);
        ports.saveInbandInterface(ge1, inband);
        assertNull(error(inband));
        IPRouteImpl route = new IPRouteImpl(0, 1, IpAddress.fromString("10.20.0.0"), IpAddress.fromString("255.255.0.0"),
            IpAddress.fromString("10.10.10.254"));
        route.setGigEPort(ge1);
        route.setObjectState(1);
        ports.saveInbandRoute(ge1, route);
        assertNull(error(route));

        Collection<IPInterface> interfaces = new InbandIPInterfaceDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getAllInbandInterfaces();
        assertEquals("10.10.10.5", interfaces.iterator().next().getIPAddressStr());
        List<String> routes = new ArrayList<String>();
        for (IPRoute r : new InbandIPRouteDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getAllInbandIPRoutes()) {
            routes.add(r.getIPAddressStr() + " via " + r.getIPGatewayStr());
        }
        routes.sort(null);
        assertEquals(Arrays.asList("10.10.10.0 via 10.10.10.5", "10.20.0.0 via 10.10.10.254"), routes);

        InbandIPInterfaceFactory.getInstance().setInbandMgmtInterfaceState(0, 1, true);
        assertEquals("1", gigE(1).getINBANDMgmtPortStatus());
        assertEquals("0", gigE(0).getINBANDMgmtPortStatus());
    }

    @Test
    public void anInbandInterfaceWhoseEditTheSwitchRefusesIsKept() throws Exception {
        FCIPGigEPort ge2 = gigE(2);
        IPInterfaceImpl inband = new IPInterfaceImpl(0, 2, IpAddress.fromString("10.10.12.5"));
        inband.setNetMask("255.255.255.0");
        inband.setMtuSize(1500);
        inband.setGigEPort(ge2);
        inband.setObjectState(1);
        GigEPortController.getInstance().saveInbandInterface(ge2, inband);
        ge2.getInbandIPInterfaces(true);
        IPInterfaceTable table = new IPInterfaceTable(new IPInterfaceTableModel(ge2, true));
        table.setRowSelectionInterval(0, 0);

        // Edit, the address changed to ge0's 192.168.10.1, which the switch refuses; the error is
        // closed, then the dialog is cancelled
        int[] step = {0};
        Timer user = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || !(w instanceof JDialog)) {
                    continue;
                }
                JDialog d = (JDialog) w;
                if ("Error".equals(d.getTitle())) {
                    d.dispose();
                    step[0] = 2;
                } else if (d instanceof InbandInterfaceCfgDlg && step[0] != 1) {
                    if (step[0] == 0) {
                        ((JTextField) find(d, "10.10.12.5")).setText("192.168.10.1");
                    }
                    JButton button = (JButton) find(d, step[0] == 0 ? "OK" : "Cancel");
                    step[0] = step[0] == 0 ? 1 : 3;
                    SwingUtilities.invokeLater(button::doClick);
                }
            }
        });
        user.start();
        new InbandInterfaceCfgDlg(null, "Edit Inband Interface Configuration", true, table).dispose();
        user.stop();
        assertEquals(3, step[0]);

        List<String> addresses = new ArrayList<String>();
        for (IPInterface i : (Collection<IPInterface>) new InbandIPInterfaceDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getAllInbandInterfaces()) {
            addresses.add(i.getIPAddressStr());
        }
        assertTrue(addresses.toString(), addresses.contains("10.10.12.5"));
        inband.setObjectState(3);
        GigEPortController.getInstance().saveInbandInterface(ge2, inband);
    }

    /** The text field or button in the container whose text is the given one. */
    private static Component find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && text.equals(((JTextField) child).getText())
                || child instanceof JButton && text.equals(((JButton) child).getText())) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withTheUpgradeLicenceAllPortsAreShownAndTheSwitchViewsGigEPortsOpenInPortAdmin() throws Exception {
        assertEquals(6, readSwitch().getSlot(0).getGigEPortCount());
        assertEquals("U-Port", readSwitch().getSlot(0).getPort(15).getPortType());
        // the switch view's ports: FC 0-15, GigE ge0-ge5 at 16-21, the USB port
        PortStatusModel[] models = new PortStatusModel[23];
        for (int i = 0; i < models.length; i++) {
            models[i] = new PortStatusModel(0, i);
        }
        WTApplet applet = new WTApplet("Switch View") {
            public URL getCodeBase() {
                return base;
            }
        };
        applet.setAppContext(new AppContext() {
            public SessionContext getSessionContext() {
                return AccessController.getContext().getSessionContext();
            }
        });
        SwitchParser parser = new SwitchParser(new URL(base, "switch.html?preservePortBlock=1&position=0"), applet);
        parser.setPortStatusModels(models);
        parser.setSwitchModel(new SwitchModel());
        parser.dataExpired(null);
        // a click opens Port Admin on a port that is enabled and whose kind the user may read
        assertTrue(models[15].isSpikePortEnable() && models[21].isSpikePortEnable());
        assertEquals("GigE-Port", models[16].getPortType());
        assertTrue(SwitchViewRBACPrivilegesFactory.getInstance().isReadable(models[16]));
    }

    @Test(expected = DataException.class)
    public void aTcpConnectionRecordLackingAStatisticIsRejected() throws Exception {
        // every counter 1, the last one missing
        XFCIPTCPStatsFactory.createXFCIPTCPStats(new DtoImpl("Obroren_XFCIPTCPStats", new HashMap()) {
            public Property getProperty(String name) {
                return name.equals("KeepAliveSinceLastAct") ? null : new Property(name, "1");
            }
        });
    }
}
