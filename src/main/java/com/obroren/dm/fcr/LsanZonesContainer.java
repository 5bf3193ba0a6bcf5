/*
 * Holds LSAN zones in a HashMap keyed by the string LsanZoneImpl.getKey builds from fabric ID and
 * zone name, so zones with the same name stay apart on different fabrics. updateFrom merges
 * another container's map into this one.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class LsanZonesContainer extends DomainObject {
	private HashMap				m_lsanZones;
	private Date				m_lastRefreshTime;

	public LsanZonesContainer(Collection zones) {
		m_lsanZones = DomainObject.convertCollectionOfDomainObjectsToMap(zones);
	}
	
	public Date getLastRefreshTime() {
		return m_lastRefreshTime;
	}

	public HashMap getLsanZones() {
		return m_lsanZones;
	}

    /*
	 * (non Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI container) {
		 HashMap newZones = ((LsanZonesContainer)container).getLsanZones();
		 m_lsanZones = DomainObject.updateCachedMapFromNewMap(m_lsanZones, newZones, this);
	}
	
	public String toChecksumString() {
		return "";
	}
	/*
	 * (non Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		return "";
	}

	public LsanZone getLsanZone(int fabId, String name) {
		// Example: fabric 5 and zone name "abc" give the key "5:abc". Returns null when no zone
		// has that key.
		Object xKeyId = LsanZoneImpl.getKey(fabId, name);
		return (LsanZone)m_lsanZones.get(xKeyId);
	}


	/**
	 * A zone with the same fabric ID and name replaces the earlier entry.
	 */
	public void addLsanZone(LsanZone zone) {
		Object key = LsanZoneImpl.getKey(zone.getFabricId(), zone.getZoneName());
		m_lsanZones.put(key, zone);
	}	
}
