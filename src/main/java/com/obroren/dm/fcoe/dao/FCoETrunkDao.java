package com.obroren.dm.fcoe.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.fcoe.FCoEPeer;
import com.obroren.dm.fcoe.FCoETrunk;

import java.util.List;
import java.util.Map;

/**
 * Data access for FCoE trunk groups on the device.
 */
public interface FCoETrunkDao
{
    /**
     * This method gets all FCoE trunk groups from the device.
     * 
     * @return a List of all FCoETrunk groups.
     * @exception DaoException
     *                is thrown for any errors.
     */
    List<FCoETrunk> getAllFCoETrunkGroups() throws DaoException;
    /**
     * Returns the peers attached to one trunk.
     */
    List<FCoEPeer> getConnectedDeviceForFCOETrunk(FCoETrunk fcoeTrunk) throws Exception;
    /**
     * Writes trunk properties taken from the map to the device.
     */
    void postCALRequest(Map map) throws DaoException;    
}
