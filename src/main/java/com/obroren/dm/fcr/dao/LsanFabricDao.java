package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Data access for LSAN fabrics, adding a bulk read on top of the updatable-objects contract.
 */
public interface LsanFabricDao extends UpdatableObjectsDao {

	/**
	 * Gets all LSAN fabrics.
	 *   
	 * @return collection of LSAN fabrics.
	 */
	public Collection getAllLsanFabrics() throws DaoException;			
}
