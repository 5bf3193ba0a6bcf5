package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * This class refreshes the QOS statistics of the FCIP port.
 */
public class FCIPQOSStatsRefresher extends AbstractRefresher {

    @Override
    public void doRefreshTask() {
        FCIPPort port = (FCIPPort) getDomainObject();
        // The change is fired after the statistics call, so listeners read the refreshed values.
        port.getFCIPQOSStats(true);
        port.fireModelChange(new ModelChangeEvent(port, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
}
