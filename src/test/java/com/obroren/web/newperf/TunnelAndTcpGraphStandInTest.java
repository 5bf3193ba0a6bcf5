package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Performance Monitor's Tunnel and TCP Graph against the FCIP blade of the stand-in's chassis75
 * kind, started in this process on a free port of 127.0.0.1 and logged in to behind the license
 * check by this test's own call: the graph's client lists the tunnels by slot and VE port and the
 * TCP connections of a tunnel's circuits, and the performance data cache turns two readings of
 * the tunnel's and a connection's statistics, four seconds apart, into their rates.
 */
public class TunnelAndTcpGraphStandInTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        java.net.URL base = StandInSession.start(new SwitchState("chassis75"));
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "Performance Monitor");
        // The switch is read once during setup, before any test.
        AdvSwitchFactory.getInstance().getSwitch(true);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    @Test
    public void theTunnelsThroughputAndItsConnectionsRatesAreTakenFromTwoReadings() throws Exception {
        TunnelNTCPClient client = new TunnelNTCPClient();
        assertEquals(1, client.getAllFCIPTunnels().size());
        // Keyed by the label getAllFCIPTunnels builds (slot 4, VE port 12, as in getTunnelStats(4,
        // 12)); that call has to come first.
        FCIPTunnel tunnel = TunnelNTCPClient.VETunnelIndexMap.get("Slot4 : VE Port# 12");
        List connections = client.getTCPList("Slot4 : VE Port# 12");
        // four priorities on each of its two circuits; circuit 0's medium priority carries its data
        assertEquals(8, connections.size());
        assertTrue(connections.contains("Circuit 0: TCP 2:2"));

        PerformanceDataCache cache = new PerformanceDataCache();
        // The first readings only prime the cache; their rates are not checked.
        cache.getDeltaTunnelStats(client.getTunnelStats(4, 12), 4);
        Collection data = client.getSelectedTCPStats(
            Collections.singletonMap("Circuit 0: TCP 2:2", new HashSet<String>()), tunnel);
        cache.getDeltaTCPStats((XFCIPTCPStats) data.iterator().next(), 4);
        // Matches the four seconds the cache is told.
        Thread.sleep(4000);
        float[] rates = cache.getDeltaTunnelStats(client.getTunnelStats(4, 12), 4);
        // the circuits carry four tenths of their 100000 and 50000 kbit/s: 7.5 MB a second
        assertEquals(7.5e6 / 1048576, rates[GraphConstants.getEffectiveThroughPutId().intValue()], 7.5e6 / 1048576 / 4);
        // Raw throughput counts more bytes than the effective throughput.
        assertTrue(rates[GraphConstants.getThroughPutId().intValue()] > rates[GraphConstants.getEffectiveThroughPutId().intValue()]);
        // A fresh reading of the connection; the one taken before holds the first counters.
        data = client.getSelectedTCPStats(Collections.singletonMap("Circuit 0: TCP 2:2", new HashSet<String>()), tunnel);
        rates = cache.getDeltaTCPStats((XFCIPTCPStats) data.iterator().next(), 4);
        // Circuit 0 alone: 0.4 × 100000 kbit/s = 40e6 bit/s = 5e6 bytes a second.
        assertEquals(5e6 / 1048576, rates[GraphConstants.getTCPTxId().intValue()], 5e6 / 1048576 / 4);
    }
}
