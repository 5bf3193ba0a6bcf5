/*
 * Declares route lookups for a GigE port, given either the port object or its slot and port
 * numbers, along with the create and remove operations of the interfaces it extends.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;

import java.util.Collection;

public interface IPRouteDao extends CreatableObjectsDao,RemovableObjectsDao, DaoI{ 
    public Collection getAllIPRoutes(GigEPort gigEPort) throws DaoException;
    public Collection getAllIPRoutes(int slotNumber,int gigEPortNum) throws DaoException;
	
}
