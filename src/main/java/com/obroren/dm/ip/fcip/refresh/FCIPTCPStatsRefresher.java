package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * This class refreshes the TCP statistics of the control and data connections of the FCIP port.
 */
public class FCIPTCPStatsRefresher extends AbstractRefresher {

    @Override
    public void doRefreshTask() {
        FCIPPort port = (FCIPPort) getDomainObject();
        // Both the control and the data connection are refreshed before one change event is fired
        // for the port.
        port.getFCIPTCPStats(true, "control");
        port.getFCIPTCPStats(true, "data");
        port.fireModelChange(new ModelChangeEvent(port, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
}
