/*
 * Models one FCIP switch port that lazily loads and caches its tunnel, QoS statistics and
 * per-profile TCP statistics. It fetches them through factory singletons and their DAOs on first
 * use, or again when bForceRefresh is true. Each cached value has a retrieved flag, so a null or
 * failed fetch is kept until a forced refresh. The owning GigE port is resolved on demand from the
 * current switch slot. This port registers as that GigE port's model-change listener, so reported
 * tunnel changes replace the cached tunnel and are re-fired to this port's own listeners.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FCIPPort extends Port implements  ModelChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(FCIPPort.class);
    private FCIPTunnel m_tunnel = null;
    private int m_gigEPortNo;
    private FCIPGigEPort fcipGigEPort = null;

    /**
     * Set before any fetch happens, so a null tunnel stays cached and is not fetched again until a
     * forced refresh.
     */
    private boolean tunnelRetrieved = false;

    private FCIPQOSStats qosStats = null;
    private boolean qosStatsRetrieved = false;

    private FCIPTCPStats tcpStatsControl = null;
    private FCIPTCPStats tcpStatsData = null;
    private boolean tcpStatsControlRetrieved = false;
    private boolean tcpStatsDataRetrieved = false;

    public FCIPPort(int slotNumber, int portType,
                    String portName, int portNumber, int dwFlags) {
        super(slotNumber, portType, portName, portNumber, dwFlags);

        // Ports up to 23 map to GigE port 0 and higher ones to GigE port 1, e.g. port 20 gives 0
        // and port 30 gives 1; getTunnelIndex uses the same threshold.
        if (portNumber <= 23) {
            setGigEPortNo(0);
        }
        else {
            setGigEPortNo(1);
        }
    }

    public FCIPTunnel getFCIPTunnel(boolean bForceRefresh) {
        FCIPTunnel fcipTunnel = null;

        int bladeId = 0;
        boolean emulator = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        // Captured before getGigEPort() below resolves and caches the GigE port, so the listener
        // is added only on the call that first resolved it.
        boolean gigEPortWasUnresolved = (null == fcipGigEPort);
        // With no GigE port in the slot this returns null without touching the cached tunnel or
        // the retrieved flag.
        if(getGigEPort() == null)
            return fcipTunnel;


        // Blade id 75, or an emulated switch, takes the factory path below; any other blade reads
        // the tunnel from the GigE port's tunnel map.
        if (getGigEPort().getSlot().getBladeId() == 75)
            bladeId = 1;

        if (bForceRefresh || !tunnelRetrieved) {
            tunnelRetrieved = true;
            if (emulator || bladeId != 0) {
                FCIPTunnelFactory.getInstance();

                // With an empty shared port-to-tunnel map the tunnel is read from the DAO by slot
                // and port number; otherwise it is looked up in the map by this port.
                if (FCIPTunnelFactory.portNTunnelMap.isEmpty()) {
                    try {
                        fcipTunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(getSlotNumber(), getPortNumber());
                    } catch (DaoException e) {
                        logger.error("Error Occurred:", e);
                    }
                } else {
                    FCIPTunnelFactory.getInstance();
                    fcipTunnel = (FCIPTunnel) FCIPTunnelFactory.portNTunnelMap.get((FCIPPort) getPort());
                }
                // Stored without comparison, so a null result clears any earlier tunnel.
                setFCIPTunnelNoComparisonWithExisting ((FCIPTunnelImpl)fcipTunnel);
            } else {
                if (gigEPortWasUnresolved) {
                    getGigEPort().addModelChangeListener(this);
                }

                int tunnelIndex = getTunnelIndex(getPortNumber());
                // Same key that modelChanged computes, so tunnel change events can be matched to
                // this port.
                Object key  = FCIPTunnelImpl.getKey(fcipGigEPort, tunnelIndex);
                fcipTunnel = (FCIPTunnel)fcipGigEPort.getFCIPTunnels(bForceRefresh).get(key);
                setFCIPTunnelNoComparisonWithExisting ((FCIPTunnelImpl)fcipTunnel);
            }
        }
        // Returns the field, not the local, so calls that skip the fetch still get the last stored
        // tunnel.
        return m_tunnel;
    }

    public FCIPQOSStats getFCIPQOSStats(boolean bForceRefresh) {
        FCIPQOSStats stats = null;

        if (bForceRefresh || !qosStatsRetrieved) {
            if (null == fcipGigEPort) {
                getGigEPort().addModelChangeListener(this);
            }

            try {
                // Any exception is logged and leaves stats null, which then overwrites the cached
                // value below.
                stats = FCIPQOSStatsFactory.getInstance().getFCIPQOSStatsDao().getFCIPQOSStats(getSlotNumber(),
                        getGigEPortNo(), getTunnelIndex(getPortNumber()));
            } catch (Exception e) {
                logger.error("Error Occurred:", e);
            }
            setFCIPQOSStatsNoComparisonWithExisting ((FCIPQOSStatsImpl)stats);
            qosStatsRetrieved = true;
        } else {
            stats = qosStats;
        }

        return stats;
    }

    public Collection getXFCIPQOSStats(boolean bForceRefresh) {
        Collection statslist = null;
        // Shares qosStatsRetrieved with getFCIPQOSStats, so once either has run the other fetches
        // only when forced. Nothing is cached here, so a call that skips the fetch returns null.
        if (bForceRefresh || !qosStatsRetrieved) {
            try {
                statslist = XFCIPQOSSTATSFactory.getInstance().getXFCIPQOSStatsDao().getQOSStats(getSlotNumber(), getPortNumber());
            } catch (Exception e) {
                logger.error("Error Occurred:", e);
            }
            qosStatsRetrieved = true;
        }
        return statslist;
    }


    public void setFCIPQOSStats(FCIPQOSStats stats) {
        qosStats = (FCIPQOSStats) DomainObject.updateCachedObjectFromNewObject(qosStats, stats, this, "setFCIPQOSStatsNoComparisonWithExisting");
    }

    public void setFCIPQOSStatsNoComparisonWithExisting(FCIPQOSStatsImpl qosStats) {
        this.qosStats = qosStats;
    }


    public FCIPTCPStats getFCIPTCPStats(boolean bForceRefresh, String profile) {
        FCIPTCPStats stats = null;

        // Only the exact profiles "control" and "data" can return a cached value; any other string
        // always fetches and is stored as data. A null profile throws NullPointerException.
        if (profile.equals("control")) {
            if (!bForceRefresh && tcpStatsControlRetrieved) {
                return tcpStatsControl;
            }
        } else if (profile.equals("data")) {
            if (!bForceRefresh && tcpStatsDataRetrieved) {
                return tcpStatsData;
            }
        }

        if (null == fcipGigEPort) {
            getGigEPort().addModelChangeListener(this);
        }

        try {
            if (profile.equals("control")) {
                tcpStatsControl = FCIPTCPStatsFactory.getInstance().getFCIPTCPStatsDao().getFCIPTCPStats(getSlotNumber(),
                        getGigEPortNo(), getTunnelIndex(getPortNumber()), profile);
            } else {
                tcpStatsData = FCIPTCPStatsFactory.getInstance().getFCIPTCPStatsDao().getFCIPTCPStats(getSlotNumber(),
                        getGigEPortNo(), getTunnelIndex(getPortNumber()), profile);
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        // The retrieved flag is set even when the fetch threw, so a null result is served from
        // cache until a forced refresh.
        if (profile.equals("control")) {
            tcpStatsControlRetrieved = true;
            stats = tcpStatsControl;
            setFCIPTCPStatsNoComparisonWithExisting ((FCIPTCPStatsImpl) stats, "control");
        } else {
            tcpStatsDataRetrieved = true;
            stats = tcpStatsData;
            setFCIPTCPStatsNoComparisonWithExisting ((FCIPTCPStatsImpl) stats, "data");
        }

        return stats;
    }

    public Collection getXFCIPTCPStats(boolean bForceRefresh) {
        Collection statslist = new ArrayList();
        try {
            // Queries the DAO on every call with no caching, concatenating the TCP stats of every
            // circuit in the tunnel.
            FCIPTunnel tunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(getSlotNumber(), getPortNumber());
            Collection circuits = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getCircuits(tunnel);
            // Returns null when there are no circuits, but an empty list when a DaoException is
            // logged.
            if (circuits == null) {
                return null;
            }
            for (Iterator iterator = circuits.iterator(); iterator.hasNext(); ) {
                FCIPCircuit ckt = (FCIPCircuit) iterator.next();
                Collection stats = FCIPCircuitFactory.getInstance().getFCIPCircuitDao().getTCPStats(ckt);
                // Empty per-circuit collections add nothing and are skipped.
                if (!stats.isEmpty()) {
                    statslist.addAll(stats);
                }
            }
        } catch (DaoException e) {
            logger.error("Error Occurred:", e);
        }
        return statslist;
    }


    public void setFCIPTCPStats(FCIPTCPStats stats, String profile) {
        if (profile.equals("control")) {
            // The profile picks which cached field is merged with the new stats; any profile other
            // than "control" updates the data stats.
            tcpStatsControl = (FCIPTCPStats) DomainObject.updateCachedObjectFromNewObject(tcpStatsControl, stats, this, "setFCIPTCPStatsNoComparisonWithExisting");
        } else {
            tcpStatsData = (FCIPTCPStats) DomainObject.updateCachedObjectFromNewObject(tcpStatsData, stats, this, "setFCIPTCPStatsNoComparisonWithExisting");
        }
    }

    /**
     * Despite the parameter name, the value goes to the control or data field according to
     * profile.
     */
    public void setFCIPTCPStatsNoComparisonWithExisting(FCIPTCPStatsImpl tcpStatsControl, String profile) {
        if (profile.equals("control")) {
            this.tcpStatsControl = tcpStatsControl;
        } else {
            this.tcpStatsData = tcpStatsControl;
        }
    }

    public void setFCIPTunnel(FCIPTunnel p_tunnel) {
        m_tunnel = (FCIPTunnel) DomainObject.updateCachedObjectFromNewObject(m_tunnel, p_tunnel, this, "setFCIPTunnelNoComparisonWithExisting");
    }

    public void setFCIPTunnelNoComparisonWithExisting(FCIPTunnelImpl p_tunnel) {
        m_tunnel = p_tunnel;
    }

    public FCIPGigEPort getGigEPort() {
        // Resolved once from the current switch's slot and kept until setGigEPort replaces it.
        if (fcipGigEPort == null) {
            fcipGigEPort = (FCIPGigEPort) AdvSwitchFactory.getInstance().getSwitch(false).getSlot(getSlotNumber()).getGigEPort(getGigEPortNo());
        }
        return fcipGigEPort;
    }

    public void setGigEPort(FCIPGigEPort writeFcipPort) {
        this.fcipGigEPort = writeFcipPort;
    }

    public int getGigEPortNo() {

        return m_gigEPortNo;
    }

    public void setGigEPortNo(int gigEPortNo) {
        m_gigEPortNo = gigEPortNo;
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Only FCIPTunnelImpl events whose changed keys include this port's tunnel key are
        // handled. The tunnel is reread from the GigE port's map without a refresh, and the event
        // is re-fired with this port as its source. fcipGigEPort is already set here, because the
        // listener is only registered after getGigEPort resolved it.
        int tunnelIndex = getTunnelIndex(getPortNumber());
        Object key = FCIPTunnelImpl.getKey(fcipGigEPort, tunnelIndex);

        if (null != event.getChildClassName() && event.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
            if (event.getChildModelKeys().contains(key)) {
                setFCIPTunnelNoComparisonWithExisting((FCIPTunnelImpl)fcipGigEPort.getFCIPTunnels(false).get(key));
                fireModelChange(new ModelChangeEvent(this, event.getChangeType(),
                        event.getChildClassName(),
                        event.getChildModelKeys()));
            }
        }
    }

    /**
     * Maps a port to its tunnel index within its GigE port, e.g. 16 gives 0, 23 gives 7, 24 gives
     * 0 and 31 gives 7; ports below 16 give negative indices.
     */
    public static int getTunnelIndex(int portNum) {
        int tunnelIndex = -1;
        if (portNum <= 23) {
            tunnelIndex = portNum - 16;
        }
        else {
            tunnelIndex = portNum - 24;
        }
        return tunnelIndex;
    }
}
