/*
 * Physical device port that finds its proxy devices by scanning every proxy device known to the
 * device factory and keeping those whose WWN equals this port's WWN. The result is cached, and the
 * scan runs again only on the first call or when retrieve is true.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LsanPhysicalDevicePortImpl extends LsanDevicePortImpl implements LsanPhysicalDevicePort {
	 private HashMap m_createdProxyDevices = null;
	 private boolean proxyDevicesRetrieved = false;
	 
	public LsanPhysicalDevicePortImpl(int fabricId, WWN wwn) {
		super(fabricId, wwn);
	}

	/**
	 * Example: a first call with retrieve false still scans, because proxyDevicesRetrieved starts
	 * false; a second call with false returns the cached map.
	 */
	public Map getCreatedProxyDevices(boolean retrieve) {
		if(!retrieve && proxyDevicesRetrieved) {
			return m_createdProxyDevices;
		} else {
			proxyDevicesRetrieved = true;
			LsanDevicesContainer allDevice = LsanDeviceFactory.getInstance().getAllLsanDevices(false);
			setCreatedProxyDevices(allDevice);
			return m_createdProxyDevices;		
		}	
	}
    /**
    * Caches the proxy devices of the given container that share this port's WWN.
    * @param allDevice container holding all known LSAN devices
    */
    private void setCreatedProxyDevices(LsanDevicesContainer allDevice) {    
        Collection output = allDevice.getProxyDevices().values();
        Map result = new HashMap();
        
        Iterator iter = output.iterator();
        while(iter.hasNext()) 
        {
        	LsanDevicePort dev = (LsanDevicePort)iter.next();
        	// The match is on WWN alone, so a proxy with this WWN matches whatever its fabric, and
        	// each match is stored under its own getKey.
        	if(dev.getWWN().equals(getWWN())){
        		result.put(dev.getKey(), dev);
        	}
        }
    	m_createdProxyDevices = DomainObject.updateCachedMapFromNewMap(m_createdProxyDevices, result, this);
    }
    
    
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI obj) {
		super.updateFrom(obj);
        
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
	

    
}
