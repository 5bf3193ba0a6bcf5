/*
 * Abstract base for zone members, adding to ZoningElement a helper that counts how many of a
 * slot's ports appear as keys in ZoneAdministration's AD map.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.zoning.ZoneAdministration;

import java.util.HashMap;
import java.util.Map;

public abstract class ZoneMember extends ZoningElement implements Formatable {

    protected ZoneMember(String name, String zoneDBName) {
        super(name, zoneDBName);
    }

    /**
     * Builds a "domain_index" key per port from the domain ID without offset; for example domain 3
     * and port index 7 give "3_7", and the area ID is used when the index is negative. Ports whose
     * key maps to a non-null value are counted. When ZoneAdministration is not AD capable, the map
     * is empty and the result is 0.
     */
    protected int getZoneablePortCounts(Slot aSlot) {
        StringBuffer portID = new StringBuffer();
        Port[] ports =null;
        int zonePortCount = 0;
        ports = aSlot.getPorts();
        Map portMap = new HashMap();
        if (ZoneAdministration.getInstance().isADCapable()) {
            portMap = ZoneAdministration.getInstance().getADMap();
        }

        for (int i = 0; i < ports.length; i++) {
            portID.setLength(0);
            Port aPort = ports[i];
            int index = aPort.getPortIndex();
            if(index < 0){
               index =  aPort.getAreaId();
            }
            portID.append(String.valueOf(ZonePortFactory.getInstance().
                getDomainIdWithoutOffsert(aPort.getDomainId())));
            portID.append("_");
            portID.append(String.valueOf(index));
            Integer ad_Id = (Integer) portMap.get(portID.toString());
            if(ad_Id != null){
                    zonePortCount++;
            }
        }

        return zonePortCount;
    }

}
