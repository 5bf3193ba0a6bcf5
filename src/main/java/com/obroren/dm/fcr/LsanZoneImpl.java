package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Data representation of an LSAN zone.
 */
public class LsanZoneImpl extends DomainObject implements LsanZone,  Comparable {

	private int fabricId;
	private LsanFabric lsanFabric;
	private String zoneName;
	private Collection wwnList;
	private HashMap physicalDevices; // Subset of devices in this zone
										// that are physically attached

	private HashMap proxyDevices; // Subset of devices in this zone
									// that are proxy
	private Date physicalDevicesLastRefreshTime;
	private Date proxyDevicesLastRefreshTime;
	private boolean devicesRetrieved = false;

	/**
	 * Creates a new, empty LSAN zone.
	 */
	public LsanZoneImpl() {
	}

	/**
	 * Creates a new LSAN zone.
	 * 
	 * @param fabricId
	 *            The fabricId of the fabric containing this LSAN zone
	 * @param zoneName
	 *            The name of this LSAN zone
	 */
	public LsanZoneImpl(int fabricId, String zoneName) {
		this.fabricId = fabricId;
		this.zoneName = zoneName;
	}

	/**
	 * @return The fabricId of the fabric containing the LSAN zone
	 */
	public int getFabricId() {
		return fabricId;
	}

	public void setFabricId(int fabricId) {
		this.fabricId = fabricId;
	}

	/**
	 * @param zoneName the zoneName to set
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * @return The name of the LSAN zone
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * @return The associated LSAN fabric
	 */
	public LsanFabric getLsanFabric() {
		return lsanFabric;
	}

	/**
	 * Keeps fabricId in step with the fabric; a null fabric throws NullPointerException.
	 */
	public void setLsanFabric(LsanFabric lsanFabric) {
		this.lsanFabric = lsanFabric;
		setFabricId(lsanFabric.getFabricId());
	}
	
	/**
	 * @param wwnList List of WWNs in this zone
	 */
	public void setWwnList(Collection wwnList) {
		this.wwnList = wwnList;
	}

	/**
	 * @return List of Wwns in this LSAN zone
	 */
	public Collection getWwnList() {
		return wwnList;
	}

	/**
	 * @return Checksum string
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		// Throws NullPointerException when lsanFabric is unset.
		buffer.append("Lsan Fabric: id=").append(fabricId).append(", name=")
				.append(zoneName).append(", members list=").append(wwnList)
				.append(",Fabric=").append(lsanFabric.toChecksumString());

		return buffer.toString();
	}

	/**
	 * @return a string representation of this zone
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getZoneName()).append(" (").append(fabricId).append(")");

		return buffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI zone) {
		LsanZone newZone = (LsanZone) zone;

		// Only the member list is copied; name and fabric ID form the key, so they are never
		// changed here.
		setWwnList(newZone.getWwnList());

		fireModelChange(new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		return getKey(fabricId, zoneName);
	}

	/**
	 * @param fabricId
	 *            The fabricId of the fabric containing the LSAN zone
	 * @param zoneName
	 *            The name of the LSAN zone
	 * @return the key to use for this zone in an internal HashMap
	 */
	public static Object getKey(int fabricId, String zoneName) {
		// Key format is "fabricId:zoneName", for example 5 and "z1" give "5:z1".
		// LsanZonesContainer builds the same key.
		StringBuffer buffer = new StringBuffer();
		buffer.append(fabricId);
		buffer.append(':');
		buffer.append(zoneName);
		return buffer.toString();
	}

	/**
	 * @return the WWNs of this zone found neither among the physical nor the proxy devices
	 */
	public Collection getOfflineDevices() {
		Collection onlineDev = new ArrayList();
		// Throws NullPointerException if wwnList was never set.
		Iterator iter = wwnList.iterator();
		while (iter.hasNext()) {
			boolean addIt = false;
			WWN wwn = (WWN) iter.next();
			// Device key for this WWN in this zone's fabric, not a zone name.
			Object zoneName = LsanDevicePortImpl.getKey(getFabricId(), wwn);
			// Loads both device maps on the first pass only, since retrieve is false.
			getPhysicalDevices(false);
			getProxyDevices(false);
			if (physicalDevices != null
					&& physicalDevices.get(zoneName) != null) {
				addIt = true;
			}
			if (!addIt && proxyDevices != null
					&& proxyDevices.get(zoneName) != null) {
				addIt = true;
			}
			// A WWN found in neither map counts as offline and is returned.
			if (!addIt) {
				onlineDev.add(wwn);
			}
		}
		return onlineDev;
	}

	public HashMap getPhysicalDevices(boolean retrieve) {
		// Shares devicesRetrieved with getProxyDevices: one load sets both the physical and the
		// proxy devices.
		if(!devicesRetrieved || retrieve) {
			devicesRetrieved = true;
			LsanDeviceFactory.getInstance().setPhysicalDevicesForZone(this);
		}
		return this.physicalDevices;
	}
	
	public HashMap getProxyDevices(boolean retrieve) {
		if(!devicesRetrieved || retrieve) {
			devicesRetrieved = true;
			LsanDeviceFactory.getInstance().setProxyDevicesForZone(this);
		}
		return this.proxyDevices;
	}
	
	public void setProxyDevices(Collection devices) {
		HashMap newDevices = DomainObject.convertCollectionOfDomainObjectsToMap(devices);
		proxyDevices = DomainObject.updateCachedMapFromNewMap(proxyDevices, newDevices, this);
		proxyDevicesLastRefreshTime = new Date();
	}

	/**
	 * Unlike setProxyDevices, no refresh time is stamped here.
	 */
	public void setPhysicalDevices(Collection devices) {
		HashMap newDevices = DomainObject.convertCollectionOfDomainObjectsToMap(devices);
		physicalDevices = DomainObject.updateCachedMapFromNewMap(physicalDevices, newDevices, this);
	}
	
	public int compareTo(Object obj) {
		LsanZoneImpl zone = null;
		int result = -1;
		
		if(obj instanceof LsanZoneImpl) {
			zone = (LsanZoneImpl)obj;
		}
		
		// Orders by toString, name then fabric ID. A non-zone argument throws
		// NullPointerException.
		return (toString().compareTo(zone.toString()));
	}
}
