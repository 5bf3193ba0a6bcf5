/*
 * Refreshes the CHAP record container through the CHAPFactory singleton, passing true to
 * getAllCHAPRecords, and logs how long the call took in whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * This class updates the CHAP container
 */
public class CHAPUpdater extends CacheUpdater {

    private static Logger logger = WTLoggerFactory.getLogger(CHAPUpdater.class);

    @Override
    public void updateCache() throws Exception {
        long startTime = System.currentTimeMillis();
        CHAPFactory.getInstance().getAllCHAPRecords(true);
        // Integer division drops the remainder, so a 1999 ms refresh logs 1 and anything under a
        // second logs 0.
        long timeTaken = (System.currentTimeMillis()-startTime)/1000;
        logger.debug("Time taken to update CHAP container = {0}{1}", new Object[]{timeTaken, " sec."});
    }
}
