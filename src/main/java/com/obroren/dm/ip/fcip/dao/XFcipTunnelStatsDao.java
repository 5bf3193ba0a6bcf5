package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;

/**
 * This class allows access to the FCIP tunnel Stats.
 * 
 */
public interface XFcipTunnelStatsDao {

	/**
	 * Get the FCIP Tunnel Stats for a VE Port
	 * 
	 * @param slotNumber
	 *            slotnumber from where we need to get the FCIP Tunnel stats
	 * @param vePortNumber
	 *            portnumber from where we need to get the FCIP Tunnel stats
	 * @return XFcipTunnelStats object containing the FCIP Tunnel
	 *         stats
	 * @throws DaoException
	 */
	public XFcipTunnelStats getXFcipTunnelStats(int slotNumber, int vePortNumber)
			throws DaoException;

}
