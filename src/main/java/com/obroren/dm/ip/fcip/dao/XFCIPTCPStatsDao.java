package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;

import java.util.Collection;
import java.util.Map;

/** 
 * This class allows access to the FCIP TCP Stats.
 * 
 *
 */
public interface XFCIPTCPStatsDao {
    
	/**
	 * Get the FCIP specific TCP Connection details
	 * @param slotNumber
	 * 			slotnumber for the FCIP Tunnel
	 * @param vePortNumber
	 * 			vePortnumber for the FCIP Tunnel
	 * 
	 * @param circuitIndex
	 * 			index of the circuit (co-relates to the metric value for the circuit. Valid values are (0, 1, 2) for 6 port model and (0,1) for blade model
	 * @param tcpConnNumber
	 * 			TCP Connection number. Valid values (only two connection are supported for each circuit)
	 * @return XFCIPTCPStats object containing the FCIP TCP Connection stats
	 * @throws DaoException
	 */
	public XFCIPTCPStats getXFCIPTCPStats(int slotNumber, int vePortNumber, int circuitIndex, int tcpConnNumber) 
	throws DaoException;
	
	/**
	 * Get all the TCP Connections for all the tunnels
	 * @return Collection
	 * 			Collection of XFCIPTCPStats objects for all the FCIP TCP Connections
	 * @throws DaoException
	 */
	public Collection getAllXFCIPTCPStats() throws DaoException;
	
	/**
	 * Get selected TCP Connections on the board. A hashmap will contain all the requested TCP Connection properties
	 * @param keyMap
	 * 			HashMap object containing the requested TCP Connection properties
	 * @return Collection
	 * 			Collection of XFCIPTCPStats objects for the requested FCIP TCP Connections
	 * @throws DaoException
	 */
	public Collection getTCPStatsList(Map keyMap) throws DaoException;

}
