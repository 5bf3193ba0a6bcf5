package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;

/**
 * This class refreshes the inband management routes of the GigE port; the port fires the
 * changes.
 */
public class InbandRouteRefresher extends AbstractRefresher {

    /**
     * The domain object must be a GigEPort, or the cast throws.
     */
    @Override
    public void doRefreshTask() {
        ((GigEPort) getDomainObject()).getInbandIPRoutes(true);
    }
}
