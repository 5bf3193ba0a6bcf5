/*
 * Builds the name-server result from a map of maps. Each entry whose key starts with DEVICEPORT_
 * holds one device's property map, which becomes a DeviceImpl. Other keys and null values are
 * skipped.
 */
package com.obroren.som.fcns.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.tm.http.DAOBuilder;

import java.util.List;
import java.util.Map;

public class FCNSBuilderImpl implements DAOBuilder {
	
	public DAO build(Map map)
    {
		WrapFCNS rootT = new WrapFCNS();
        WrapFCNS.DataType t = new FCNSImpl.DataTypeImpl();
        // getDevicesList returns the live list, so adding to dList fills t directly; devices
        // follow the map's key iteration order.
        List<Device> dList = t.getDevicesList();
        for(java.util.Iterator itor = map.keySet().iterator(); itor.hasNext();)
        {
            String key = (String)itor.next();
            if(key.startsWith("DEVICEPORT_"))
            {
                Map c = (Map)map.get(key);
                if(c != null)
                {
                    DeviceImpl con = new DeviceImpl();
                    con.mapProperties(c);
                    dList.add(con);
                }
            } 
        }
            
		rootT.setData(t);
		return rootT;
    }

}
