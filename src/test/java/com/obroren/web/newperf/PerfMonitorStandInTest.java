package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Performance monitoring against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and reached behind the license check by this test's own call: the monitor reads its
 * switch and fabric as it starts, two samples of the startup graph's port counters show the
 * ports with a device busy and the others idle, and a canvas saved with the startup graph is read
 * back.
 */
public class PerfMonitorStandInTest {

    private static SwitchData data;
    private static PerfContext context;

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(new SwitchState());
        StandInSession.login();
        // The session info is taken after the login, so the session added is the logged-in one.
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        // as the applet's start does: the switch pages are read from its code base
        SwitchHAMonitor.init(null, base, "Performance Monitoring");
        context = (PerfContext) Proxy.newProxyInstance(PerfMonitorStandInTest.class.getClassLoader(),
            new Class[] { PerfContext.class },
            (proxy, method, args) -> method.getName().endsWith("Base") ? base
                : method.getName().equals("getSwitchData") ? data
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theStartupGraphShowsTheBusyPortsAndASavedCanvasIsReadBack() throws Exception {
        DocFactory df = DocFactory.getInstance(context, true);
        // From here on the proxy's getSwitchData answers this document.
        data = (SwitchData) df.getDoc(PerfConstants.ID_SWITCHDATA);
        data.setClient((SwitchDataClient) df.getDocClient(PerfConstants.ID_SWITCHDATA));
        // Reads the switch and fabric, which the name and license checks below rely on.
        data.setFabInfo();
        assertEquals("standin01", data.getSwitchName());
        assertFalse(data.getPerfLicense());

        // the startup graph, as SwitchThroughputUtilGraph sets its client up
        PerfSnapshotClient graph = (PerfSnapshotClient) df.getDocClient(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION);
        graph.setRefNeeded(false);
        graph.setGetDataQuery(PerfConstants.QUERY_STRING[PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION]
                              + ",portlist=" + PerfConstants.ALL_PORTS);
        // First sample of the port counters; throughput comes only from the difference between two
        // samples.
        graph.getDoc();
        // Just over a second between the samples, so every counter delta spans a full second.
        Thread.sleep(1100);
        PerfSnapshotDoc doc = (PerfSnapshotDoc) graph.getDoc();
        doc.computeThruput();
        ArrayList thruput = doc.getThroughput();
        assertEquals(8, thruput.size());
        assertTrue((Double) thruput.get(0) > 0);
        assertTrue((Double) thruput.get(5) > 0);
        // Idle ports must read exactly zero, so the tolerance is 0.0.
        assertEquals(0.0, (Double) thruput.get(2), 0.0);
        assertEquals(0.0, (Double) thruput.get(7), 0.0);

        // the save of the canvas, as the monitor's File menu does it
        ConfigClient save = (ConfigClient) df.getDocClient(PerfConstants.ID_PERFCONFIG);
        ConfigDoc canvases = (ConfigDoc) df.getDoc(PerfConstants.ID_PERFCONFIG);
        save.setDocInstance(canvases);
        save.getDoc();
        assertEquals(0, canvases.getAttributes().size());
        PerfCanvasData canvas = new PerfCanvasData("busy", "startup graph");
        ArrayList graphs = new ArrayList();
        graphs.add(new PerfGraphData(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION));
        canvas.setGraphData(graphs);
        canvases.getAttributes().add(canvas);
        // The switch answers the save with a map whose "ErrorCode" is "0" on success.
        assertEquals("0", ((HashMap) save.putDoc(canvases)).get("ErrorCode"));

        // A new client and document, so the checks see what the switch stored rather than the
        // object just written.
        ConfigClient read = (ConfigClient) df.getDocClient(PerfConstants.ID_PERFCONFIG);
        ConfigDoc saved = (ConfigDoc) df.getDoc(PerfConstants.ID_PERFCONFIG);
        read.setDocInstance(saved);
        read.getDoc();
        assertEquals(1, saved.getAttributes().size());
        PerfCanvasData back = (PerfCanvasData) saved.getAttributes().get(0);
        assertEquals("busy", back.getName());
        assertEquals(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION,
                     ((PerfGraphData) back.getGraphData().get(0)).getGraphId());
    }
}
