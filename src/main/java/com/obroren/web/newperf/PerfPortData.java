/*
 * Holds one sampled set of port statistics: five counters, the sample time and the port speed,
 * tied to a plain port, a GigE port or an FCoE trunk depending on the constructor used. The
 * counters are stored by index as tx, rx, ftx, frx and crc, read and overwritten through
 * getPerfData and setPerfData. The two string methods build port labels from the slot and port
 * numbers, with a separate GigE format.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

public class PerfPortData
implements Serializable, PerfConstants {
	private static Logger logger = WTLoggerFactory.getLogger(PerfPortData.class);
    /**
     * Each constructor sets exactly one of these three port references; the other two stay null.
     */
    private Port m_port;
    private GigEPort m_gigePort;
    private FCoETrunk fcoePort;
    /**
     * Indexes 0 to 4 hold tx, rx, ftx, frx and crc; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private long[] m_perf = new long[5];
    private int m_speed;
    private long  m_time;

    public PerfPortData(Port port,
                        long tx, long rx, 
                        long ftx, long frx, 
                        long crc, long time, 
                        int speed) {
        m_port = port;
        m_perf[0] = tx;
        m_perf[1] = rx;
        m_perf[2] = ftx;
        m_perf[3] = frx;
        m_perf[4] = crc;
        m_time=time;
        m_speed = speed;
    }
    public PerfPortData(GigEPort port,
                        long tx, long rx, 
                        long ftx, long frx, 
                        long crc, long time, 
                        int speed) {
        m_gigePort = port;
        m_perf[0] = tx;
        m_perf[1] = rx;
        m_perf[2] = ftx;
        m_perf[3] = frx;
        m_perf[4] = crc;
        m_time=time;
        m_speed = speed;
    }
    
    public PerfPortData(FCoETrunk port,
            long tx, long rx, 
            long ftx, long frx, 
            long crc, long time, 
            int speed) {
               this.fcoePort = port;
               m_perf[0] = tx;
               m_perf[1] = rx;
               m_perf[2] = ftx;
               m_perf[3] = frx;
               m_perf[4] = crc;
               m_time=time;
               m_speed = speed;
    }

    /**
     * Only valid for data built from a plain Port; for GigE or FCoE data m_port is null.
     */
    public int getPortArea() {
        return m_port.getUserPortNumber();
    }

    public Port getPort() {
        return m_port;
    }
    
    public GigEPort getGigePort() {
        return m_gigePort;
    }
    
    public FCoETrunk getFCoEPort(){
        return fcoePort;
    }

    public long getPerfData(int index) {
        return m_perf[index];
    }
    public void setPerfData(int index, long value) {
        m_perf[index] = value;
    }

    public int getPortSpeed() {
        return m_speed;
    }

    public long getSampleTime() {
        return m_time;
    }

    /**
     * A plain port gives "2/5" for slot 2, port 5, or "5" when the slot is 0. A GigE port in slot
     * 3 gives "3/G-xge0" for port 10, "3/G-xge1" for 11, and "3/G-4" for port 4, or just "4" with
     * no slot. FCoE-only data gives "".
     */
    public String getSimplePortString() {
        String st = null;
        if (m_port != null) {
            if (m_port.getSlot().getSlotNumber() > 0) {
                st = "" + m_port.getSlot().getSlotNumber() + "/" + m_port.getPortNumber();
            } else {
                st = "" + m_port.getPortNumber();
            }
        } else if (m_gigePort != null) {
            if (m_gigePort.getSlotNumber() > 0) {
                st = "" + m_gigePort.getSlotNumber() + "/" +
                "G-";
                if(m_gigePort.getPortNumber() == 10) {
                    st = st+"xge0";
                } else if (m_gigePort.getPortNumber() == 11) {
                    st = st+"xge1";
                } else {
                    st = st+m_gigePort.getPortNumber();
                }
                
            } else {
                st = "" + m_gigePort.getPortNumber();
            }
        } else {
            st = "";
        }
        logger.debug(" Get Simple Ports String : retrun:{0} ",new Object[]{st});
        return st;
    }

    /**
     * Same choices as getSimplePortString with letter prefixes: "S2/P5", "P5", "S3/G-xge1",
     * "S3/G-4", or "G-4" for a GigE port with no slot; FCoE-only data gives "".
     */
    public String getPortString() {
        String st = null;
        if (m_port != null) {
            if (m_port.getSlot().getSlotNumber() > 0) {
                st = "S" + m_port.getSlot().getSlotNumber() + "/" +
                     "P" + m_port.getPortNumber();
            } else {
                st = "P" + m_port.getPortNumber();
            }
        } else if (m_gigePort != null) {
            if (m_gigePort.getSlotNumber() > 0) {
                st = "S" + m_gigePort.getSlotNumber() + "/" +
                 "G-";
                 if(m_gigePort.getPortNumber() == 10) {
                     st = st+"xge0";
                 } else if (m_gigePort.getPortNumber() == 11) {
                     st = st+"xge1";
                 } else {
                     st = st+m_gigePort.getPortNumber();
                 }
            } else {
                st = "G-" + m_gigePort.getPortNumber();
            }
        } else {
            st = "";
        }
        logger.debug(" Get Simple Ports String : retrun:{0} ",new Object[]{st});
        return st;
    }

}
