package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.newfw.FWAlarm;
import com.obroren.web.newfw.FabricWatchApplet;
import com.obroren.web.newfw.FabricWatchConstants;
import com.obroren.web.newfw.FabricWatchContext;
import com.obroren.web.newfw.ThresholdAlarmClient;
import com.obroren.web.newfw.ThresholdAlarmDoc;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The advanced performance monitors against the switch stand-in, started in this process on a
 * free port of 127.0.0.1 with the Performance Monitor licence by this test's own call: a SID/DID
 * monitor set as its graph sets it counts the words between a host and an array, is listed among
 * the port's monitors and removed; a SCSI filter counts the array port's commands; a port of a
 * trunk area finds the area's devices under its logical port; without the licence no monitor is
 * told. The SCSI vs IP graph reads its monitors by port and filter, and Fabric Watch tells them
 * as its Filter-Based elements until they are removed; the AL_PA graph reads the CRC errors of
 * the disk on port 6's loop, which Fabric Watch tells as its AL-PA element.
 */
public class PerfMonitorAdvancedStandInTest {

    /**
     * Read on every hasLicense call, so a test can take the licence away while the switch runs.
     * Each test sets it back to true first.
     */
    private static boolean licensed = true;
    private static SwitchData data;
    private static PerfContext context;
    private static FabricWatchContext watch;

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                return licensed;
            }
        });
        StandInSession.login();
        AdvSwitchFactory.getInstance().setCodeBase(base);
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "Performance Monitoring");
        // getSwitchData returns the current value of data, which stays null until it is set in
        // this method. Boolean methods return false and all others return null.
        context = (PerfContext) Proxy.newProxyInstance(PerfMonitorAdvancedStandInTest.class.getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // Fabric Watch's requests, as its panels send them through its applet
        final FabricWatchApplet applet = new FabricWatchApplet();
        // Only the three-argument sendRequest is forwarded, with args[2] cast to Boolean.
        watch = (FabricWatchContext) Proxy.newProxyInstance(PerfMonitorAdvancedStandInTest.class.getClassLoader(),
            new Class[] { FabricWatchContext.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : !method.getName().equals("sendRequest") ? null
                : applet.sendRequest((String) args[0], (URL) args[1], (Boolean) args[2]));
        DocFactory df = DocFactory.getInstance(context, true);
        data = (SwitchData) df.getDoc(PerfConstants.ID_SWITCHDATA);
        data.setClient((SwitchDataClient) df.getDocClient(PerfConstants.ID_SWITCHDATA));
        // Runs after the client is set on data, since the fabric information is read through it.
        data.setFabInfo();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    /** A line graph's client set up as its graph sets it, for a monitor of the given id. */
    private static PerfLineClient monitor(DocFactory df, int id, String query) {
        PerfLineClient client = (PerfLineClient) df.getDocClient(id);
        client.setRefNeeded(true);
        client.setGetRefQuery(PerfConstants.GETREF_QUERY[id] + query);
        client.setDelRefQuery(PerfConstants.DELREF_QUERY[id] + query);
        client.setGetDataQuery(PerfConstants.QUERY_STRING[id] + query);
        return client;
    }

    /** The names of the elements Fabric Watch tells the alarms of in a class's first area. */
    private static List<String> watched(int cls) throws Exception {
        ThresholdAlarmClient client = new ThresholdAlarmClient();
        client.setContext(watch);
        ThresholdAlarmDoc doc = new ThresholdAlarmDoc();
        doc.setClassId(cls);
        // Area 0 is the class's first area.
        doc.setAreaId(0);
        client.setDocInstance(doc);
        client.getDoc();
        List<String> names = new ArrayList<String>();
        for (Object alarm : doc.getAttributes()) {
            names.add(((FWAlarm) alarm).getThresholdName());
        }
        return names;
    }

    @Test
    public void theScsiVsIpMonitorsAreReadByPortAndFilterAndWatchedUntilRemoved() throws Exception {
        licensed = true;
        DocFactory df = DocFactory.getInstance(context, true);
        ScsiIpClient client = (ScsiIpClient) df.getDocClient(PerfConstants.ID_SCSI_IP);
        // as the SCSI vs IP graph sets its client up for the ports picked
        Port host = data.getFabInfo(false).getSwitch(1).getSlot(0).getPort(0);
        Port array = data.getFabInfo(false).getSwitch(1).getSlot(0).getPort(5);
        client.setQueryPorts(new ArrayList<Port>(Arrays.asList(host, array)));
        client.setRefNeeded(true);
        client.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_SCSI_IP] + ",portlist=");
        client.setGetRefQuery(PerfConstants.GETREF_QUERY[PerfConstants.ID_SCSI_IP] + ",portlist=");
        client.setDelRefQuery(PerfConstants.DELREF_QUERY[PerfConstants.ID_SCSI_IP] + ",portlist=");
        // The first read sets the monitors up. The values asserted come from a read more than a
        // second later.
        client.getDoc();
        Thread.sleep(1100);
        PerfSnapshotDoc shares = (PerfSnapshotDoc) client.getDoc();
        assertEquals(2, shares.getNumOfPorts());
        // all the FCP traffic of the two ports is SCSI
        assertEquals(Arrays.asList(1.0, 1.0), shares.getScsiPercent());
        assertTrue(watched(FabricWatchConstants.AGENT_FLT).containsAll(Arrays.asList("Port 0 SCSI_IP", "Port 5 SCSI_IP")));

        // After removal neither port's filter element is watched any more.
        client.removeReference();
        assertFalse(watched(FabricWatchConstants.AGENT_FLT).contains("Port 0 SCSI_IP"));
        assertFalse(watched(FabricWatchConstants.AGENT_FLT).contains("Port 5 SCSI_IP"));
    }

    @Test
    public void theAlpaGraphReadsTheLoopDeviceThatFabricWatchWatches() throws Exception {
        licensed = true;
        // Preconditions of the graph: port 6 is an FL-Port with AL_PA E8 on its loop.
        assertTrue(data.isAlpaCrcErrCntSupported());
        assertEquals("FL-Port", data.getFabInfo(false).getSwitch(1).getSlot(0).getPort(6).getPortType());
        assertTrue(data.getNsInfo(true).hasAlpaOnPort(1, 6, "E8"));
        // as the AL_PA error graph sets its client up for port 6 and AL_PA E8
        PerfLineClient crc = (PerfLineClient) DocFactory.getInstance(context, true).getDocClient(PerfConstants.ID_ALPA_ERROR);
        crc.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_ALPA_ERROR] + ",portlist=0/6,alpa=E8");
        crc.getDoc();
        Thread.sleep(1100);
        // No CRC errors are counted for the loop device.
        assertEquals(0.0, (Double) ((PerfLineDoc) crc.getDoc()).getGraphData(2).get(0), 0);
        // Port 5 has no loop, so the same AL_PA is refused with this exact message, including the
        // trailing " #".
        crc.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_ALPA_ERROR] + ",portlist=0/5,alpa=E8");
        try {
            crc.getDoc();
            fail("an AL_PA on a port without a loop");
        } catch (PerformanceException e) {
            assertEquals("No loop device with AL_PA E8 on port 5. #", e.getMessage());
        }
        // Fabric Watch names the element with the AL_PA in lower case.
        assertEquals(Arrays.asList("Port 6 AL_PA e8"), watched(FabricWatchConstants.AGENT_ALPA));
    }

    @Test
    public void theMonitorsCountTheirTrafficAndNoneIsToldWithoutTheLicence() throws Exception {
        licensed = true;
        DocFactory df = DocFactory.getInstance(context, true);
        // the advanced monitors are offered on this switch
        assertTrue(data.getPerfLicense());
        assertEquals(PerfConstants.HARDWARE_BLOOM, data.getHardwareType());
        // the SID/DID dialog finds the host and the array by their port ids
        assertTrue(data.getNsInfo(true).isPidInNsTable("010000"));
        assertTrue(data.getNsInfo(false).isPidInNsTable("010400"));

        PerfLineClient endToEnd = monitor(df, PerfConstants.ID_SID_DID, ",portlist=0/0,sid=010000,did=010400");
        PerfLineClient scsi = monitor(df, PerfConstants.ID_SCSI_RW_PORT, ",portlist=0/4");
        endToEnd.getDoc();
        scsi.getDoc();
        // The SID/DID and SCSI monitors are set up by the first reads and counted over more than a
        // second.
        Thread.sleep(1100);
        PerfLineDoc words = (PerfLineDoc) endToEnd.getDoc();
        assertTrue((Double) words.getGraphData(0).get(0) > 0);
        assertTrue((Double) words.getGraphData(1).get(0) > 0);
        assertTrue((Double) ((PerfLineDoc) scsi.getDoc()).getGraphData(3).get(0) > 0);

        Port host = data.getFabInfo(false).getSwitch(1).getSlot(0).getPort(0);
        EEMonitorRefClient preset = new EEMonitorRefClient(context);
        // The host port's monitor lists the array as its destination, and it is gone after
        // removeReference.
        assertEquals("010400", ((EEMonitor) preset.getEEMonitors(host).get(0)).getDid());
        endToEnd.removeReference();
        assertEquals(0, preset.getEEMonitors(host).size());

        // the host ports in a trunk area: the SID/DID dialog finds its devices under the area's port
        TrunkFactory.getInstance().getTrunkGroupDao().postCALRequest("0", new ArrayList<Port>(Arrays.asList(
            AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(0),
            AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPort(1))), false);
        Port member = data.getFabInfo(true).getSwitch(1).getSlot(0).getPort(1);
        assertTrue(member.isTrunkAreaPresent());
        assertTrue(data.getNsInfo(true).hasDevicesOnPort(1, member.getLogicalPortNumber()));

        // From here on every licensed request is refused. The other tests set the flag back before
        // they run.
        licensed = false;
        try {
            preset.getEEMonitors(host);
            fail("a monitor told without the Performance Monitor licence");
        } catch (Exception e) {
            assertEquals("Performance Monitor license is missing.", e.getMessage());
        }
    }
}
