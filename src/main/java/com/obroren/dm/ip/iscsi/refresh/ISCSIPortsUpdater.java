/*
 * Refreshes the switch model through AdvSwitchFactory. When iSCSI is enabled on that model, it
 * also reloads the iSCSI properties of every port, logging the time of each phase in whole
 * seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.Map;

/**
 * This class updates the container of ports
 */
public class ISCSIPortsUpdater extends CacheUpdater {

    private static Logger logger = WTLoggerFactory.getLogger(ISCSIPortsUpdater.class);

    @Override
    public void updateCache() throws Exception {
        long startTime = System.currentTimeMillis();
        // The model returned here is the one whose port map is walked below.
        Switch switchmodel = AdvSwitchFactory.getInstance().getSwitch(true);
        long timeTaken = (System.currentTimeMillis()-startTime)/1000;
        logger.debug("Time taken to update Switch model ={0} {1}", new Object[]{timeTaken, " sec."});
        startTime = System.currentTimeMillis();
        // Each value of this map is itself a map whose values are ISCSIPort objects; the nested
        // loops visit every port in every inner map.
        Map slotsPortsMap = switchmodel.getISCSIPorts();
        // When iSCSI is disabled no port is touched, so the second log reports only the time taken
        // to read the port map.
        if(switchmodel.isISCSIEnabled()) {
            Map portsMap;
            ISCSIPort port;
            Iterator slotPortsIterator = slotsPortsMap.values().iterator();
            while(slotPortsIterator.hasNext()) {
                portsMap = (Map) slotPortsIterator.next();
                Iterator portIterator = portsMap.values().iterator();
                while(portIterator.hasNext()) {
                    port = (ISCSIPort) portIterator.next();
                    port.getISCSIProperties(true);
                }
            }
        }
        timeTaken = (System.currentTimeMillis()-startTime)/1000;
        logger.debug("Time taken to update port properties{0} {1}= ", new Object[]{timeTaken, " sec."});
    }
}
