package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.fcr.LsanFabric;

import java.util.Collection;

/**
 * Read access to LSAN zones, listed either all at once or per fabric.
 */
public interface LsanZoneDao
{
	/**
	 * Returns a collection of all LSAN zones
	 *
	 * @return Collection - a collection of all LSAN zones
	 */
	public Collection getAllLsanZones() throws DaoException;

	/**
	 * Returns a collection of LSAN zones for a particular fabric
	 *
	 * @param lsanFabric - The fabric for which we want all LSAN zones.
	 * @return Collection - a collection of the LSAN zones of the fabric
	 */
	public Collection getLsanZonesForFabric(LsanFabric lsanFabric) throws DaoException;

}
