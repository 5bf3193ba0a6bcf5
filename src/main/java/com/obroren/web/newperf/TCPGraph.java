package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Internal frame with the live graphs of one FCIP tunnel, named by its "Slot<n> : VE Port# <m>"
 * label: the tunnel's throughput and effective throughput, and the megabytes per second in and
 * out of each TCP connection of its circuits, as the performance data cache computes them from
 * one reading to the next. The switch is read every REFRESH_SECONDS seconds while the frame is
 * open.
 */
public class TCPGraph extends javax.swing.JInternalFrame {
    private static Logger logger = WTLoggerFactory.getLogger(TCPGraph.class);
    private static final int REFRESH_SECONDS = 10;
    private static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(),
            Color.magenta, Color.orange, Color.cyan.darker(), Color.black, Color.pink};

    private TunnelNTCPClient client = new TunnelNTCPClient();
    private FCIPTunnel tunnel;
    private JFChart tunnelChart;
    private JFChart tcpChart;
    private Timer timer;
    /**
     * Each series name keeps the first colour it was given. The eight colours repeat, so the ninth
     * new name gets blue again. One map serves both charts, and it is handed whole to each.
     */
    private HashMap colors = new HashMap();
    /** The previous statistics of the tunnel and its connections, and the rates since them. */
    private PerformanceDataCache cache = new PerformanceDataCache();
    private JFrame appFrame;

    /**
     * The graph of the tunnel on the given slot and VE port.
     */
    public TCPGraph(String slot, String vePort) {
        this("Slot" + slot.trim() + " : VE Port# " + vePort.trim() + " Graph", true, true, true, true,
                "Slot" + slot.trim() + " : VE Port# " + vePort.trim());
    }

    public TCPGraph(String title, boolean resizable, boolean closable, boolean maximizable,
                    boolean iconifiable, String tunnelName) {
        super(title, resizable, closable, maximizable, iconifiable);
        // The static map is refilled only when the name is missing. An unknown tunnel fails here,
        // before the charts or the timer exist.
        if (!TunnelNTCPClient.VETunnelIndexMap.containsKey(tunnelName)) {
            client.getAllFCIPTunnels();
        }
        tunnel = TunnelNTCPClient.VETunnelIndexMap.get(tunnelName);
        if (tunnel == null) {
            throw new IllegalArgumentException("No FCIP tunnel " + tunnelName);
        }
        tunnelChart = new JFChart(tunnelName, "Throughput (MB/sec)", 600);
        tcpChart = new JFChart("TCP Connections", "MB/sec", 600);
        getContentPane().setLayout(new GridLayout(2, 1));
        getContentPane().add(tunnelChart);
        getContentPane().add(tcpChart);
        setSize(630, 435);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                timer.cancel();
                if (appFrame != null) {
                    appFrame.dispose();
                }
            }
        });
        // A daemon timer, so it does not keep the JVM running. The first reading is taken at once,
        // then one every REFRESH_SECONDS seconds, on the timer's thread.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                refresh();
            }
        }, 0, REFRESH_SECONDS * 1000L);
    }

    /**
     * As an application the graph is shown in a window of its own, which closes with it.
     */
    public void setApplication(boolean application) {
        // Only the first call with true builds the window; false does nothing.
        if (application && appFrame == null) {
            appFrame = new JFrame(getTitle());
            JDesktopPane desktop = new JDesktopPane();
            appFrame.getContentPane().add(desktop);
            appFrame.setSize(660, 480);
            appFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Disposing the internal frame fires internalFrameClosed, which stops the
                    // timer and disposes this window.
                    TCPGraph.this.dispose();
                }
            });
            desktop.add(this);
            setVisible(true);
            appFrame.setVisible(true);
        }
    }

    /**
     * Reads the tunnel's and its connections' statistics and adds them to the charts.
     */
    private void refresh() {
        // The switch is read on the timer thread and the charts are updated on the event thread.
        // The maps are not touched again after they are handed over.
        final Date now = new Date();
        final HashMap tunnelData = new HashMap();
        final HashMap tcpData = new HashMap();
        XFcipTunnelStats stats = client.getTunnelStats(tunnel.getSlotNum(), tunnel.getGigEPortNum());
        // Without tunnel statistics, the tunnel chart gets an empty map for this tick.
        if (stats != null) {
            // The rates are taken over REFRESH_SECONDS, not over the time actually measured
            // between readings.
            float[] delta = cache.getDeltaTunnelStats(stats, REFRESH_SECONDS);
            tunnelData.put("Tunnel:Throughput", new Float(delta[GraphConstants.getThroughPutId().intValue()]));
            tunnelData.put("Tunnel:Effective Throughput",
                    new Float(delta[GraphConstants.getEffectiveThroughPutId().intValue()]));
        }
        Collection tcpStats = client.getTCPStats(tunnel);
        for (Iterator it = tcpStats.iterator(); it.hasNext();) {
            XFCIPTCPStats tcp = (XFCIPTCPStats) it.next();
            // For circuit 0, priority 1 and connection 2, this gives the series "Circuit 0 TCP
            // 1/2:In" and "Circuit 0 TCP 1/2:Out".
            String name = "Circuit " + tcp.getCircuitIndex() + " TCP " + tcp.getTCPPriority()
                    + "/" + tcp.getTCPConnNumber();
            float[] delta = cache.getDeltaTCPStats(tcp, REFRESH_SECONDS);
            tcpData.put(name + ":In", new Float(delta[GraphConstants.getTCPRxId().intValue()]));
            tcpData.put(name + ":Out", new Float(delta[GraphConstants.getTCPTxId().intValue()]));
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tunnelChart.updateData(tunnelData, colorsOf(tunnelData), now);
                tcpChart.updateData(tcpData, colorsOf(tcpData), now);
            }
        });
    }

    /**
     * Called only inside invokeLater, so the colour map is changed only on the event thread.
     */
    private HashMap colorsOf(HashMap data) {
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            if (!colors.containsKey(key)) {
                colors.put(key, COLORS[colors.size() % COLORS.length]);
            }
        }
        return colors;
    }
}
