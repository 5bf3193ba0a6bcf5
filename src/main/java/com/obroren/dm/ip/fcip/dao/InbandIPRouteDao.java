package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.ip.IPRoute;

import java.util.Collection;

/** 
 * Interface for DAO implementation for Inband IPRoute.
 */
public interface InbandIPRouteDao extends CreatableObjectsDao,
        RemovableObjectsDao, DaoI {

    /**
     * Get All the static Inband Routes of the switch. 
     * Routes configured at the interface level will be automatically created by the switch for an Inband interface, 
     * Hence fetching all the routes of the switch will suffice   
     * 
     * @return The collection of IPRoute   
     * @throws DaoException
     */
    public Collection<IPRoute> getAllInbandIPRoutes() throws DaoException;
}
