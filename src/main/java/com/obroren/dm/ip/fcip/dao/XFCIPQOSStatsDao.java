package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;

import java.util.Collection;

/** 
 * This class allows access to the FCIP QOS Stats.
 * 
 *
 */
public interface XFCIPQOSStatsDao extends DaoI{
   
	/**
	 * Get the FCIP QOS Stats for a Tunnel
	 * @param slotNumber
	 * 		slotnumber from where we need to get the FCIP Tunnel stats
	 * @param vePortNumber
	 * 		portnumber from where we need to get the FCIP Tunnel stats
	 * @return collection of XFCIPQOSStats object containing the FCIP QOS stats
	 * @throws DaoException
	 */
	public Collection getQOSStats(int slotNumber, int vePortNumber) throws DaoException;
	
}
