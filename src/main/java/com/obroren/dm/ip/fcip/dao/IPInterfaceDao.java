package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;

import java.util.Collection;

/**
 * DAO Interface for the IP interfaces of the GigE ports of a switch.
 */
public interface IPInterfaceDao extends CreatableObjectsDao,
        RemovableObjectsDao, DaoI {
    /**
     * Gets the IP interfaces of the given <code>GigEPort</code>.
     *
     * @param gigEPort the port to get the interfaces for
     * @return the collection of IPInterface of the port
     * @throws DaoException
     */
    public Collection getAllIPInterfaces(GigEPort gigEPort) throws DaoException;

    /**
     * Gets all the IP interfaces of the switch.
     *
     * @return the collection of IPInterface in the switch
     * @throws DaoException
     */
    public Collection getAllIPInterfaces() throws DaoException;
}
