/*
 * Declares a lookup of a port's EX_Port properties, on top of updatable-object and general DAO
 * operations.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.fcr.ExPortProperties;

public interface EXPortDao extends UpdatableObjectsDao, DaoI{

	ExPortProperties getExPortPropertiesForPort(Port port) throws DaoException;
	

}
