package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.ip.IPInterface;

import java.util.Collection;

/**
* DAO Interface for the Inband Interface configuration on a switch.
* 
*/
public interface InbandIPInterfaceDao extends CreatableObjectsDao,
        RemovableObjectsDao, DaoI {
    /**
     * Sets the Inband interface state of the <code>GigEPort</code>
     *
     * @param slotNumber slot to configure
     * @param portNumber port to configure
     * @param state true for bring up; false for bring down
     * @throws DaoException
     */
    public void setInbandMgmtInterfaceState(int slotNumber, int portNumber,
            boolean state) throws DaoException;

    /**
     * Get All the GigE ports of the switch on which inband ip management is enabled.
     * 
     * @return The collection of IPInterface in the switch   
     * @throws DaoException
     */
    public Collection<IPInterface> getAllInbandInterfaces()
            throws DaoException;
}
