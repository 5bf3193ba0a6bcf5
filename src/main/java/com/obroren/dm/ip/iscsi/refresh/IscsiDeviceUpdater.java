/*
 * Refreshes the container behind VTFactory.getAllVirtualTargets and then the iSCSI initiator
 * container, passing true to each factory singleton and logging each step's duration in whole
 * seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * This class updates the VT and initiator containers of switch
 */
public class IscsiDeviceUpdater extends CacheUpdater {

    private static Logger logger = WTLoggerFactory.getLogger(IscsiDeviceUpdater.class);

    @Override
    public void updateCache() throws Exception {
       long startTime = System.currentTimeMillis();
       VTFactory.getInstance().getAllVirtualTargets(true);
       long timeTaken = (System.currentTimeMillis()-startTime)/1000;
       logger.debug("Time taken to update VT container {0}{1}  ", new Object[]{timeTaken, " sec."});
       // The clock restarts so the initiator time excludes the VT refresh. If the VT refresh
       // throws, the initiator refresh does not run.
       startTime = System.currentTimeMillis();
       ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
       timeTaken = (System.currentTimeMillis()-startTime)/1000;
       logger.debug("Time taken to update Initiator container {0}{1}= ", new Object[]{timeTaken, " sec."});
    }

}
