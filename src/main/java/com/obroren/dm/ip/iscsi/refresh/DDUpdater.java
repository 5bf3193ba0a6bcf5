/*
 * Refreshes the DDSet and DD containers through DiscoveryDomainFactory and writes each step's time
 * to the debug log in whole seconds. A single, lazily created instance keeps one DDSet and one DD,
 * which callers register with the two setters; every refresh also loads members for whichever
 * object is registered. updateCache refreshes the DDSets and then the DDs. The DD refresh itself
 * starts by repeating the DDSet refresh and then walks every DDSet to load its members.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class updates the DD and DDSets container of switch
 */
public class DDUpdater extends CacheUpdater {

    private static Logger logger = WTLoggerFactory.getLogger(DDUpdater.class);
    /**
     * Registered by setDDForMembersRetrieval and passed to getAllMembersForDD on every DD refresh;
     * its name is logged only when it is non-null.
     */
    private DD dd;
    /**
     * Registered by setDDSetForMembersRetrieval and passed to getAllMembersForDDSet on every DDSet
     * refresh, whether or not one has been set.
     */
    private DDSet ddset;
    /**
     * Created by getInstance on the first call that finds it null.
     */
    private static DDUpdater ddUpdater = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private DDUpdater() {

    }

    /**
     * This method returns an instance of this class (singleton)
     * @return
     */
    public static DDUpdater getInstance() {
        if (ddUpdater == null) {
            ddUpdater = new DDUpdater();
        }
        return ddUpdater;
    }

    @Override
    public void updateCache() throws Exception {
       updateddSetCache();
       updateddCache();
    }

    public void updateddCache() throws Exception {
        long startTime = System.currentTimeMillis();
        updateddSetCache();
        // Reads the DDSets with false, unlike the true passed in updateddSetCache just before.
        // Each value must be a DDSetImpl, or the cast below throws ClassCastException.
        Collection ddSets = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values();
        Iterator iterator = ddSets.iterator();
        while (iterator.hasNext()) {
            DDSetImpl ddSet = (DDSetImpl)iterator.next();
            DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
        }
        // The clock restarts here, so both later logs exclude the DDSet work above. The second log
        // covers the DD refresh plus the member load for the registered DD.
        startTime = System.currentTimeMillis();
        DiscoveryDomainFactory.getInstance().getAllDDs(true);
        long timeTaken = (System.currentTimeMillis()-startTime)/1000;
        logger.debug("Time taken to update DD container = {0}{1} ", new Object[]{timeTaken, " sec."});
        DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        if(dd != null) {
            timeTaken = (System.currentTimeMillis()-startTime)/1000;
            logger.debug("Time taken to retrieve DD : name {0}, time={1}{2} ",
                    new Object[]{dd.getName(), timeTaken, " sec."});
        }
    }

    public void updateddSetCache() throws Exception {
        long startTime = System.currentTimeMillis();
        DiscoveryDomainFactory.getInstance().getAllDDSets(true);
        long timeTaken = (System.currentTimeMillis()-startTime)/1000;
        logger.debug("Time taken to update DDSet container = {0}{1}", new Object[]{timeTaken, " sec."});
        DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddset, true);
    }

    /**
     * This method enables the update model to load the DDSet members for the given DDSet
     * @param ddset
     */
    public void setDDSetForMembersRetrieval(DDSet ddset) {
        // Takes effect on the next DDSet refresh and stays in place until replaced.
        this.ddset = ddset;
    }

    /**
     * This method enables the update model to load the DD members for the given DD
     * @param dd
     */
    public void setDDForMembersRetrieval(DD dd) {
        // Takes effect on the next DD refresh and stays in place until replaced.
        this.dd = dd;
    }
}
