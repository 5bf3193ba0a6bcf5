package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * This class refreshes the FCIP tunnels of the domain object: the tunnel of an FCIP port, or all
 * the tunnels of an FCIP GigE port, which fires the changes itself.
 */
public class FCIPTunnelRefresher extends AbstractRefresher {

    @Override
    public void doRefreshTask() {
        Object domainObject = getDomainObject();
        // Anything that is not an FCIP port is cast to FCIPGigEPort, and any other type throws
        // ClassCastException. The GigE port fires its own changes, so no event is fired on that
        // path.
        if (domainObject instanceof FCIPPort) {
            FCIPPort port = (FCIPPort) domainObject;
            port.getFCIPTunnel(true);
            port.fireModelChange(new ModelChangeEvent(port, ModelChangeEvent.EVENT_TYPE_CHANGED));
        } else {
            ((FCIPGigEPort) domainObject).getFCIPTunnels(true);
        }
    }
}
