package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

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
 * told.
 */
public class PerfMonitorAdvancedStandInTest {

    private static boolean licensed = true;
    private static SwitchData data;
    private static PerfContext context;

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
        context = (PerfContext) Proxy.newProxyInstance(PerfMonitorAdvancedStandInTest.class.getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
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

    @Test
    public void theMonitorsCountTheirTrafficAndNoneIsToldWithoutTheLicence() throws Exception {
        DocFactory df = DocFactory.getInstance(context, true);
        data = (SwitchData) df.getDoc(PerfConstants.ID_SWITCHDATA);
        data.setClient((SwitchDataClient) df.getDocClient(PerfConstants.ID_SWITCHDATA));
        data.setFabInfo();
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
        Thread.sleep(1100);
        PerfLineDoc words = (PerfLineDoc) endToEnd.getDoc();
        assertTrue((Double) words.getGraphData(0).get(0) > 0);
        assertTrue((Double) words.getGraphData(1).get(0) > 0);
        assertTrue((Double) ((PerfLineDoc) scsi.getDoc()).getGraphData(3).get(0) > 0);

        Port host = data.getFabInfo(false).getSwitch(1).getSlot(0).getPort(0);
        EEMonitorRefClient preset = new EEMonitorRefClient(context);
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

        licensed = false;
        try {
            preset.getEEMonitors(host);
            fail("a monitor told without the Performance Monitor licence");
        } catch (Exception e) {
            assertEquals("Performance Monitor license is missing.", e.getMessage());
        }
    }
}
