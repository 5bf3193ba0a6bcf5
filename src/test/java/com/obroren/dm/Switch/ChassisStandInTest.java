package com.obroren.dm.Switch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.usb.USBPortFactory;
import com.obroren.web.admin.BladeClient;
import com.obroren.web.admin.BladeDoc;
import com.obroren.web.admin.NetworkConfigClient;
import com.obroren.web.admin.NetworkConfigDoc;
import com.obroren.web.admin.PortSettingClient;
import com.obroren.web.admin.PortSettingDoc;
import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.newperf.DocFactory;
import com.obroren.web.newperf.PerfConstants;
import com.obroren.web.newperf.PerfContext;
import com.obroren.web.newperf.PerfSnapshotClient;
import com.obroren.web.newperf.PerfSnapshotDoc;
import com.obroren.web.newperf.SwitchData;
import com.obroren.web.newperf.SwitchDataClient;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.DrawModel;
import com.obroren.web.switchview.DrawModelFactory;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.SwitchParser;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The switch stand-in as a chassis, started in this process on a free port of 127.0.0.1 and
 * logged in to behind the license check by this test's own call: the switch factory reads its
 * blades and slot-numbered ports, the Switch View finds the drawings of the chassis and its
 * blades, Port Admin lists the ports slot by slot, the Blade tab lists the blades, disables all
 * the ports of one and sets a blade's Ethernet interfaces, the USB ports are the CPs', and the
 * Network, Extended Fabric and Performance Monitor read and set the chassis's CPs and slots.
 */
public class ChassisStandInTest {

    /**
     * Shared by every test in the class. The Blade tab test turns off slot 2's ports and the
     * Network test changes a CP address, and those changes stay for the tests after them.
     */
    private static SwitchState state = new SwitchState("chassis");
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // The returned URL is the code base handed to the switch factory, the admin contexts, the
        // parser and the perf context below.
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        // the GigE ports of the iSCSI blade are built with the switch's hardware capability
        SwitchHAMonitor.init(null, base, "Switch Admin");
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSwitchIsAChassisOfBladesWithSlotNumberedPortsAndItsDrawingsLoad() throws Exception {
        // getSwitch(true) reads the switch anew. User port numbers run on across slots: slot 2's
        // port 1 is 16 + 1 = 17.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertTrue(sw.isChassisBased());
        assertEquals(4, sw.getSlot(1).getBladeId());
        Port port = sw.getSlot(2).getPort(1);
        assertEquals(16, sw.getSlot(2).getPorts().length);
        assertEquals(17, port.getUserPortNumber());
        assertEquals("F-Port", sw.getSlot(1).getPort(4).getPortType());

        DrawModel chassis = DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(21), true, 128, 0, "");
        // A chassis drawing has 10 module positions. Blade ids 0, 4 and 5 each have their own
        // drawing.
        assertEquals(10, chassis.getMaxModules());
        for (int blade : new int[] { 0, 4, 5 }) {
            assertNotNull("bladeid_" + blade, DrawModelFactory.createDrawModelForBlade(blade));
        }
        assertEquals(16, DrawModelFactory.createDrawModelForBlade(4).getMaxModules());
    }

    @Test
    public void portAdminListsTheChassisPortsSlotBySlot() throws Exception {
        AdvSwitchFactory.getInstance().getSwitch(true);
        PortTableModel model = new PortTableModel(null, false, false);
        // The first call reads the switch; the table then loads that same switch through
        // getSwitch(false).
        model.loadTableModel(AdvSwitchFactory.getInstance().getSwitch(false));
        assertEquals(40, model.getRowCount());
        // There are 40 rows in slot order: 16 for slot 1, 16 for slot 2 and 8 for slot 3. Row 17,
        // for example, is slot 1 + 17/16 = 2, port 17 % 16 = 1.
        for (int row = 0; row < 40; row++) {
            Port p = (Port) model.getRowObject(row);
            assertEquals(1 + row / 16, p.getSlotNumber());
            assertEquals(row % 16, p.getPortNumber());
        }
    }

    /** Switch Administration's context, on a chassis (it has CPs). */
    private static SwitchAdminContextIf adminContext() {
        // Only getDocumentBase and hasCP get real answers. Other boolean methods return false and
        // everything else returns null; a method with another primitive return type would throw
        // NullPointerException through the proxy.
        return (SwitchAdminContextIf) Proxy.newProxyInstance(ChassisStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getName().equals("hasCP") ? Boolean.TRUE
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @Test
    public void theBladeTabListsTheBladesAndABladeActionDisablesAllItsPorts() throws Exception {
        BladeClient client = new BladeClient() {
            public Doc getDocInstance() {
                return new BladeDoc();
            }
        };
        client.setContext(adminContext());
        BladeDoc doc = (BladeDoc) client.getDoc();
        // Slots 5 and 6 are the CPs, ACTIVE and STANDBY; the port blades report ENABLED.
        assertEquals(Arrays.asList("1", "2", "3", "5", "6"), doc.getSlotNumList());
        assertEquals(Arrays.asList("ENABLED", "ENABLED", "ENABLED", "ACTIVE", "STANDBY"), doc.getBladeStateList());
        // The backup is a deep copy taken before the edit, so it keeps the values as they were
        // read.
        client.setBackupDoc((Doc) Doc.deepCopy(doc));

        doc.setSlotNumber(2);
        doc.setBladeEnable(false);
        // ErrorCode "0" is success. Ports 0 and 15 are the ends of slot 2, and slot 1 is left
        // enabled.
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        assertFalse(state.port(2, 0).enabled);
        assertFalse(state.port(2, 15).enabled);
        assertTrue(state.port(1, 0).enabled);
    }

    @Test
    public void theBladeTabSetsAPortBladesEthernetInterfacesAndShowsThemBack() throws Exception {
        // Five blades in slot order; index 3 is the first CP, slot 5.
        ArrayList<Blade> blades = new ArrayList<Blade>(BladeFactory.getAllBlades());
        assertEquals(5, blades.size());
        assertEquals("CP BLADE", blades.get(3).getVendorEquipmentType());
        assertEquals("0.0.0.0", blades.get(0).getEthIP0());

        // as the Set IP Address dialog sends a row: slot, interface, address, mask, gateway, action
        BladeFactory.setEhternetObjects(Arrays.asList(
            new ArrayList<Object>(Arrays.asList(1, "eth1", "10.1.1.6", "255.255.255.0", "10.1.1.1", 1))));
        // The first blade is slot 1. Only eth1 and the gateway change, and eth0 keeps 0.0.0.0.
        Blade slot1 = (Blade) BladeFactory.getAllBlades().iterator().next();
        assertEquals("10.1.1.6", slot1.getEthIP1());
        assertEquals("255.255.255.0", slot1.getMask1());
        assertEquals("10.1.1.1", slot1.getGwIP());
        assertEquals("0.0.0.0", slot1.getEthIP0());
    }

    @Test
    public void theUsbPortsAreTheControlProcessorsAndTheirDrawingHoldsThem() throws Exception {
        JApplet applet = new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        };
        SwitchParser parser = new SwitchParser(new URL(base, "switch.html?preservePortBlock=1&position=0"), applet);
        parser.setSwitchModel(new SwitchModel());
        // dataExpired(null) runs the parse at once; the parse fills the USB port factory, keyed by
        // CP slot.
        parser.dataExpired(null);
        assertEquals(new HashSet<String>(Arrays.asList("5", "6")),
                     USBPortFactory.getInstance().getUSBPorts(false).keySet());
        // the CP blade's one port is its USB port, drawn where the Switch View finds it
        DrawModel cp = DrawModelFactory.createDrawModelForBlade(5);
        assertEquals(1, cp.getMaxModules());
        assertEquals(1, cp.getMaxUSBLeds());
    }

    @Test
    public void theNetworkTabReadsAndSetsTheControlProcessorsAddresses() throws Exception {
        NetworkConfigClient client = new NetworkConfigClient() {
            public Doc getDocInstance() {
                return new NetworkConfigDoc();
            }
        };
        client.setContext(adminContext());
        NetworkConfigDoc doc = (NetworkConfigDoc) client.getDoc();
        // Three entries per CP: address, mask and an empty third. Index 3 is the second CP's
        // address.
        assertEquals(Arrays.asList("127.0.0.2", "255.0.0.0", "", "127.0.0.3", "255.0.0.0", ""), doc.getIpList());
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.getIpList().set(3, "127.0.0.9");
        client.putDoc(doc);
        // Read back from the switch with a fresh getDoc, not from the edited doc.
        assertEquals("127.0.0.9", ((NetworkConfigDoc) client.getDoc()).getIpList().get(3));
    }

    @Test
    public void theExtendedFabricTabReadsEachSlotAndSetsAPortOfTheSecond() throws Exception {
        PortSettingClient client = new PortSettingClient() {
            public Doc getDocInstance() {
                return new PortSettingDoc();
            }
        };
        client.setContext(adminContext());
        PortSettingDoc doc = (PortSettingDoc) client.getDoc();
        // Slots 1 to 3 are the port blades, with 16, 16 and 8 ports.
        assertEquals(1, doc.getStartBlade());
        assertEquals(3, doc.getBladeCount());
        assertEquals(16, doc.getNumPorts(2));
        assertEquals(8, doc.getNumPorts(3));
        // getPortNo(2) holds slot 2's user port numbers; index 1 is 17.
        assertEquals(Integer.valueOf(17), doc.getPortNo(2).get(1));
        client.setBackupDoc((Doc) Doc.deepCopy(doc));

        // the panel's level LE on port 17, the second of slot 2
        doc.setSelectedBlade(2);
        doc.getPortDistance(2).set(1, Integer.valueOf(1));
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        assertEquals(Integer.valueOf(1), ((PortSettingDoc) client.getDoc()).getPortDistance(2).get(1));
    }

    @Test
    public void thePerformanceMonitorReadsTheCountersOfEachSlotsPorts() throws Exception {
        final SwitchData[] data = new SwitchData[1];
        // Any method ending in Base answers the base URL. getSwitchData reads data[0] at call
        // time, so it can be set after the factory is made.
        PerfContext context = (PerfContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data[0]
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        DocFactory df = DocFactory.getInstance(context, true);
        // SwitchData gets its client and fabric info before the graph asks for data, since the
        // proxy hands it to any caller of getSwitchData.
        data[0] = (SwitchData) df.getDoc(PerfConstants.ID_SWITCHDATA);
        data[0].setClient((SwitchDataClient) df.getDocClient(PerfConstants.ID_SWITCHDATA));
        data[0].setFabInfo();

        // the startup graph, as SwitchThroughputUtilGraph sets its client up
        PerfSnapshotClient graph = (PerfSnapshotClient) df.getDocClient(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION);
        graph.setRefNeeded(false);
        graph.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION]
                              + ",portlist=" + PerfConstants.ALL_PORTS);
        // The first read gives the counters a starting point. After a pause of just over a second,
        // the second read has moved counters to compute throughput from.
        graph.getDoc();
        Thread.sleep(1100);
        PerfSnapshotDoc doc = (PerfSnapshotDoc) graph.getDoc();
        doc.computeThruput();
        ArrayList thruput = doc.getThroughput();
        // At least one value per port of the 40.
        assertTrue(thruput.size() >= 40);
        assertTrue((Double) thruput.get(0) > 0);
        // Port index 2 shows no traffic while port 0 does, so the values are not all alike.
        assertEquals(0.0, (Double) thruput.get(2), 0.0);
    }

    @Test
    public void theBladeLowOfTheFirstSampleIsThatSample() throws Exception {
        final SwitchData[] data = new SwitchData[1];
        PerfContext context = (PerfContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data[0]
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        DocFactory df = DocFactory.getInstance(context, true);
        data[0] = (SwitchData) df.getDoc(PerfConstants.ID_SWITCHDATA);
        data[0].setClient((SwitchDataClient) df.getDocClient(PerfConstants.ID_SWITCHDATA));
        data[0].setFabInfo();
        PerfSnapshotClient graph = (PerfSnapshotClient) df.getDocClient(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION);
        graph.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION]
                              + ",portlist=" + PerfConstants.ALL_PORTS);
        graph.getDoc();
        Thread.sleep(1100);
        PerfSnapshotDoc doc = (PerfSnapshotDoc) graph.getDoc();
        // the blades' rows of the chassis view: low, current and high of one sample are equal
        boolean busy = false;
        for (Slot slot : doc.getMonitoredSlots()) {
            // With only one sample taken, the low equals the current value.
            assertEquals(doc.getBladePerfData(slot, 0), doc.getBladeLowPerfData(slot, 0), 0.0);
            busy |= doc.getBladePerfData(slot, 0) > 0;
        }
        // At least one slot has traffic, so the equality above is not only between zeros.
        assertTrue(busy);
    }
}
