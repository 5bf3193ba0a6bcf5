/*
 * Refresh task that reloads the whole CEE physical interface container from CEEInterfaceFactory on
 * each run and keeps the latest result for readers.
 */
package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterfaceContainer;

/**
 * This class refreshes the CEE interfaces
 */
public class CEEInterfaceRefresher extends AbstractRefresher {
    
    CEEInterfaceFactory m_ceeInterfaceFactory = CEEInterfaceFactory.getInstance();

    private CEEPhysicalInterfaceContainer ceeInterface;
    
    @Override
    public void doRefreshTask() {
        // Each run replaces the stored container, so getCeeInterface returns null until the first
        // run completes.
        setCeeInterface(m_ceeInterfaceFactory.getAllCEEInterface(true));
    }
    public void setCeeInterface(CEEPhysicalInterfaceContainer ceeInterface) {
        this.ceeInterface = ceeInterface;
    }
    public CEEPhysicalInterfaceContainer getCeeInterface() {
        return ceeInterface;
    }

}
