package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/** Tunnel Data Access Interface.<br>
 * Define the behaviour of a Tunnel DAO.<br>
 */

public interface FCIPTunnelDao extends CreatableObjectsDao, 
										UpdatableObjectsDao, 
										RemovableObjectsDao, 
										DaoI {
	
	/**
	 * retrieves all FCIP Tunnels on the given port.<br>
     *
	 * @param gigEPort
	 *            the Gigabit Ethernet Port to get the tunnels for.
	 * @return Collection
	 *            collection containing FCIPTunnel.
	 * @throws DaoException
	 *             if it could not retrieve the tunnel list.
	 */
	public Collection getAllFCIPTunnels(GigEPort gigEPort) throws DaoException;
	
	/**
	 * retrieves all FCIP Tunnels.<br>
     *
	 * @return Collection
	 *            collection containing FCIPTunnel.
	 * @throws DaoException
	 *             if it could not retrieve the tunnel list.
	 */
	public Collection getAllFCIPTunnels() throws DaoException;
	
	/**
	 * retrieves all FCIPX Tunnels.<br>
     *
	 * @return Collection
	 *            collection containing FCIPTunnel.
	 * @throws DaoException
	 *             if it could not retrieve the tunnel list.
	 */
	public Collection getAllFCIPXTunnels() throws DaoException;

	/**
	 * retrieves an FCIP Tunnel.<br>
     *
	 * @param slotNum
	 * 			Slot Number containing Tunnel.
	 * @param gigEPortNumber
	 * 			Gigabit Ethernet Port for Tunnel.
	 * @return FCIPTunnel
	 *            the requested FCIPTunnel.
	 * @throws DaoException
	 *             if it could not retrieve the FCIP Tunnel.
	 */
	public FCIPTunnel getFCIPTunnel(int slotNum, int gigEPortNumber) throws DaoException;
	
	/**
	 * Retrieves the FCIP Tunnel IPsec statistics from the switch
	 * 
	 * @param tunnel the tunnel to retrieve IPsec statistics for
	 * @return the IPsec statistics for the specified tunnel
	 * @throws DaoException if failed to retrieve the statistics
	 */
	public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel tunnel) throws DaoException;
	
	
	/**
	 * retrieves the circuits for a given FCIP Tunnel.<br>
     *
	 * @param tunnel
	 *            the tunnel to get the circuits for.
	 * @return Collection
	 *            A collection of realized instances of the 
	 *            FCIPTunnelCircuit domain object.
	 * @throws DaoException
	 *             if it could not retrieve the circuits.
	 */
	public Collection getCircuits(FCIPTunnel tunnel) throws DaoException;
	
  
}
