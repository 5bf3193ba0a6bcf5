/*
 * Refreshes FCoE data by fetching all trunk groups through the factory and then asking the factory
 * for each trunk's connected devices in turn. It logs the elapsed time of the whole pass and of
 * each trunk.
 */
package com.obroren.dm.fcoe.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.DaoException;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.List;

public class FCoETrunkUpdater extends CacheUpdater
{
    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkUpdater.class);
    
    public void updateCache() throws DaoException
    {
        long startTime = System.currentTimeMillis();
        // A DaoException from this fetch propagates before any trunk is processed.
        List<FCoETrunk> connectedTrunks = FCoETrunkFactory.getInstance().getAllFCoETrunkGroups(); 
        Iterator itr = connectedTrunks.iterator();
        while(itr.hasNext())
        {   
            FCoETrunk fctrunk = (FCoETrunk) itr.next();       
            updateConnectedDevice(fctrunk);
        }
        long stopTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 1999 ms logs as 1 sec.
        logger.debug("Time taken to update FCoETrunkUpdater  ={0} {1} ", new Object[]{((stopTime-startTime)/1000)," sec."});
    }
    public void updateConnectedDevice(FCoETrunk fctrunk) throws DaoException
    {
        long startTime = System.currentTimeMillis();
        // The returned peer list is dropped; the call is made only for its effect inside the
        // factory.
        FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(fctrunk);
        long stopTime = System.currentTimeMillis();
        logger.debug("Time taken to update updateConnectedDevice  ={0} {1} ", new Object[]{((stopTime-startTime)/1000)," sec."});
    }
}
