/*
 * Refresh task that, when its domain object is a CEEPhysicalInterface, asks CEEInterfaceFactory
 * for that port's statistics by interface index. A missing or different domain object makes a run
 * do nothing.
 */
package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * This class refreshes the statistics of a CEE physical interface
 */
public class CEEStatsRefresher extends AbstractRefresher {
    
    CEEInterfaceFactory m_ceeInterfaceFactory = CEEInterfaceFactory.getInstance();

    @Override
    public void doRefreshTask() {
        if (m_domainObject == null) return;
        
        if( m_domainObject != null &&
                m_domainObject instanceof CEEPhysicalInterface) {
            
            CEEPhysicalInterface port = (CEEPhysicalInterface)m_domainObject;

            // The returned statistics are not stored here.
            m_ceeInterfaceFactory.getCEEStats(port.getIfIndex(), true);
        }
    }

}
