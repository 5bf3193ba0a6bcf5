package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Internal data representation of the LSAN fabrics within the network.
 */
public class LsanFabricImpl extends DomainObject implements LsanFabric, Comparable{

	/**
	 * Key of this object: getKey() wraps it in an Integer, and compareTo orders fabrics by it.
	 */
	private int				fabricId;						// key
	private int				requestedFabricId;
	private int 			fabricType;
	private WWN				switchWwn;
	private String			switchName;
	private IpAddress		switchIpAddress;
	private String			switchIpV6Address;

	/**
	 * The three device and zone maps stay null until their setters or lazy getters first fill
	 * them.
	 */
	private HashMap			lsanZones;						// Zones on this fabric
	private HashMap			physicalDevices;				// Subset of devices that are attached to
															// this fabric
	private HashMap			proxyDevices;					// Subset of devices that are proxy-
															// attached to this fabric
	private Date			lastRefreshTime;
	private Date			lsanZonesLastRefreshTime;	// Refresh times for the device caches
	private Date			physicalDevicesLastRefreshTime;
	private Date			proxyDevicesLastRefreshTime;
	
	private boolean 		zonesRetrieved = false;
	private boolean			devicesRetrieved = false;
	private WWN 			routerWWN;
	private int				numOfFCRRoutes;
	
	/**
	 * Only the fabric ID is fixed here; every other field is filled later through setters or
	 * updateFrom.
	 */
	public LsanFabricImpl(int fabricId) {
		super();
		this.fabricId = fabricId;
	}
	/**
	 * @param switchName The switchName to set.
	 */
	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}
	
	/**
	 * @param switchWwn The Wwn for the switch containing the FC_Router that manages this Fabric
	 */
	public void setSwitchWwn(WWN switchWwn) {
		this.switchWwn = switchWwn;
	}
	
	/**
	 * @param switchIpAddress The switchIpAddress to set.
	 */
	public void setSwitchIpAddress(IpAddress switchIpAddress) {
		this.switchIpAddress = switchIpAddress;
	}
	
	/**
	 * @param switchIpV6Address The switchIpV6Address to set.
	 */
	public void setSwitchIpV6Address(String switchIpV6Address) {
		this.switchIpV6Address = switchIpV6Address;
	}

	/**
	 * Merges the new zones into the existing cached map instead of replacing it, passing this
	 * fabric as owner, then stamps the refresh time.
	 */
	public void setLsanZones(Collection zones) {
		HashMap newZones = DomainObject.convertCollectionOfDomainObjectsToMap(zones);

		lsanZones = DomainObject.updateCachedMapFromNewMap(lsanZones, newZones, this);
		lsanZonesLastRefreshTime = new Date();
	}

	public void setPhysicalDevices(Collection devices) {
		HashMap newDevices = DomainObject.convertCollectionOfDomainObjectsToMap(devices);

		physicalDevices = DomainObject.updateCachedMapFromNewMap(physicalDevices, newDevices, this);
		physicalDevicesLastRefreshTime = new Date();
	}

	public void setProxyDevices(Collection devices) {
		HashMap newDevices = DomainObject.convertCollectionOfDomainObjectsToMap(devices);

		proxyDevices = DomainObject.updateCachedMapFromNewMap(proxyDevices, newDevices, this);
		proxyDevicesLastRefreshTime = new Date();
	}

	public Date getLastRefreshTime() {
		return lastRefreshTime;
	}
	
	public void setLastRefreshTime(Date refreshTime) {
		this.lastRefreshTime = refreshTime;
	}
	
	public Date getLsanZonesLastRefreshTime() {
		return lsanZonesLastRefreshTime;
	}
	public Date getPhysicalDevicesLastRefreshTime() {
		return physicalDevicesLastRefreshTime;
	}
	public Date getProxyDevicesLastRefreshTime() {
		return proxyDevicesLastRefreshTime;
	}

	/**
	 * @return Returns the switchName. Could be null.
	 */
	public String getSwitchName() {
		return this.switchName;
	}
	
	/**
	 * @return Returns the switchIpAddress. Could be null.
	 */
	public IpAddress getSwitchIpAddress() {
		return this.switchIpAddress;
	}
	/**
	 * @return Returns the switchIpV6Address. Could be null.
	 */
	public String getSwitchIpV6Address() {
		return this.switchIpV6Address;
	}
	
	
	/**
	 * @return Returns the WWN of the switch where the FC Router that manages this Fabric is running
	 */
	public WWN getSwitchWwn() {
		return this.switchWwn;
	}

	/**
	 * @return the wwn of the router for this fabric
	 */
	public WWN getRouterWWN() {
		return routerWWN;
	}

	/**
	 * @param routerWWN the wwn of the router.
	 */
	public void setRouterWWN(WWN routerWWN) {
		this.routerWWN = routerWWN;
	}	
	/**
	 * @return all LSAN zones for this fabric
	 */
	public HashMap getLsanZones(boolean retrieve) {
		// The first call always loads zones through the factory; later calls reload only when
		// retrieve is true. The flag is set before the load, so a load that fails is not retried.
		if(!zonesRetrieved || retrieve) {
			zonesRetrieved = true;
			LsanZonesFactory.getInstance().setLsanZonesForFabric(this);
		}
		return this.lsanZones;
	}

	/**
	 * @return all devices physically attached to this fabric
	 */

	public HashMap getPhysicalDevices(boolean retrieve) {
		// Shares devicesRetrieved with getProxyDevices: one load sets both the physical and the
		// proxy devices.
		if(!devicesRetrieved || retrieve) {
			devicesRetrieved = true;
			LsanDeviceFactory.getInstance().setPhysicalDevicesForFabric(this);
		}
		return this.physicalDevices;
	}

	/**
	 * @return all devices that are proxy-attached to this fabric
	 */

	public HashMap getProxyDevices(boolean retrieve) {
		// If getPhysicalDevices ran first, its load has set the proxy devices too; later calls
		// reload only when retrieve is true.
		if(!devicesRetrieved || retrieve) {
			devicesRetrieved = true;
			LsanDeviceFactory.getInstance().setProxyDevicesForFabric(this);
		}
		return this.proxyDevices;
	}

	/**
	 * @return Returns the fabricId.
	 */
	public int getFabricId() {
		return this.fabricId;
	}
	
	/*
	 * (non Javadoc)
	 * @see com.obroren.dm.fcr.LsanFabric#setRequestedFabricId(int)
	 */
	public void setRequestedFabricId(int requestedFabricId) {
		
		// The requested fabric ID is only set on fabrics of type 0
		if (getFabricType() != 0){
			return;
		}
		
		// No change event is recorded when the value is unchanged.
		if(this.requestedFabricId == requestedFabricId){
			return;
		}
		
		// Record the change
		updatePropertyMap("RequestedFabricID", new Integer(this.requestedFabricId).toString(),
					      new Integer(requestedFabricId).toString());
		
		this.requestedFabricId = requestedFabricId;
	}
	
	/*
	 * (non Javadoc)
	 * @see com.obroren.dm.fcr.LsanFabric#getFabricType()
	 */
	public int getFabricType() {
		return this.fabricType;
	}

	/**
	 * @param type the fabric type to set.
	 */
	public void setFabricType(int type) {
		this.fabricType = type;
	}

	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		// A null switchName prints as "null", for example "null (3)".
		buffer.append(switchName).append(" (").append(fabricId).append(")");

		return buffer.toString();
	}
	
	public String toNameString() {
		return switchName + " [ Fabric ID=" + fabricId + "]";
	}

	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		// Holds identity and switch fields only; zone, device, fabric type and route counts are
		// left out.
		buffer.append("Lsan Fabric: id=").append(fabricId)
			  .append(", switchName=").append(switchName)
			  .append(". switchIpAddress=").append(switchIpAddress)
			  .append(". switchIpV6Address=").append(switchIpV6Address)
			  .append(", switchWwn=").append(switchWwn)
			  .append(", RouterWWN=").append(routerWWN);

		return buffer.toString();
	}
	
	/**
	 * Copies every field except fabricId, requestedFabricId and the cached maps, then fires one
	 * change event after all setters have run.
	 */
	public void updateFrom(DomainObjectI fabric) {
    	LsanFabric newFabric = (LsanFabric) fabric;
    	
    	setFabricType( newFabric.getFabricType() );
    	setSwitchIpAddress( newFabric.getSwitchIpAddress() );
    	setSwitchIpV6Address( newFabric.getSwitchIpV6Address() );
    	setSwitchName( newFabric.getSwitchName() );
    	setSwitchWwn( newFabric.getSwitchWwn() );
    	setRouterWWN( newFabric.getRouterWWN() );
    	setNumOfFCRRoutes(newFabric.getNumOfFCRRoutes());
        
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
	
	/**
	 * Must match the key used by LsanFabricsContainer.getLsanFabric and addFabric, an Integer of
	 * the fabric ID.
	 */
	public Object getKey() {
		return getKey(getFabricId());
	}
	
	/**
	 * @param fabricId the numeric fabric ID of this fabric.
	 * @return the key to use for this object in an internal HashMap.
	 */
	public static Object getKey(int fabricId) {
		return new Integer(fabricId);
	}

	public int compareTo(Object obj) {
		LsanFabricImpl fab = null;
		int result = -1;
		
		if(obj instanceof LsanFabricImpl) {
			fab = (LsanFabricImpl)obj;
		}
		
		// If obj is not an LsanFabricImpl, fab stays null and this line throws
		// NullPointerException.
		return (new Integer(getFabricId())).compareTo(new Integer(fab.getFabricId()));
	}

	public int getNumOfFCRRoutes() {
		return numOfFCRRoutes;
	}
	public void setNumOfFCRRoutes(int numOfFCRRoutes) {
		this.numOfFCRRoutes = numOfFCRRoutes;
	}
}
