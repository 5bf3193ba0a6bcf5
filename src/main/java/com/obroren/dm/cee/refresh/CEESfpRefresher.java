/*
 * Refresh task that, when its domain object is a CEEPhysicalInterface, asks CEEInterfaceFactory
 * for the SFP data at that port's slot and port numbers. A missing or different domain object
 * makes a run do nothing.
 */
package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * This class refreshes a SFP of CEE architecture
 */
public class CEESfpRefresher extends AbstractRefresher {
    
    CEEInterfaceFactory m_ceeInterfaceFactory = CEEInterfaceFactory.getInstance();

    @Override
    public void doRefreshTask() {
        if (m_domainObject == null) return;
        
        if( m_domainObject != null &&
                m_domainObject instanceof CEEPhysicalInterface) {
            
            CEEPhysicalInterface port = (CEEPhysicalInterface)m_domainObject;
            
            // The returned value is not kept by this refresher.
            m_ceeInterfaceFactory.getCEESFP(port.getSlotNumber(), port.getPortNumber(), true);
        }
    }

}
