/*
 * Declares reading iSCSI port statistics for one TCP connection or for one iSCSI port, and
 * clearing a port's statistics. The constants name the connection and port classes and the
 * association from each to its statistics.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;

import java.util.Collection;

public interface ISCSIPortStatsDao {
	public static final String OBROREN_ISCSI_TCPCONNECTION = "Obroren_ISCSITCPConnection";
	public static final String OBROREN_ASOC_STATS_FOR_TCPCONNECTION = "PortStatsForConnection";
	public static final String OBROREN_ISCSI_PORT = "Obroren_ISCSIPort";
	public static final String OBROREN_ASSOC_STATS_FOR_ISCSIPORT = "ISCSIStatsfromPort";
	
    /**
     * @param connection ISCSITCPConnection
	 * @return Collection
     */
    public Collection getStatsForTCPConnection(ISCSITCPConnection connection) throws Exception;
    
    /**
     * @param port ISCSIPort
     * @return Collection
     */
    public Collection getStatsForISCSIPort(ISCSIPort port) throws Exception;
    
    /**
     * Resets the statistics of the given port.
     */
    public void clearStatistics(ISCSIPort port) throws Exception;
}
