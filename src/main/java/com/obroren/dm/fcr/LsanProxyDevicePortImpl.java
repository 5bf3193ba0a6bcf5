package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

/**
 * Proxy representation of a device port.
 */
public class LsanProxyDevicePortImpl extends LsanDevicePortImpl implements LsanProxyDevicePort {
	private int physicalFabricId;
	private PID physicalPid;
	
	public LsanProxyDevicePortImpl(int fabricId, WWN wwn) {
		super(fabricId, wwn);
	}

	/**
	 * @return get the fabricId of the physical (root) device.
	 */
	public int getPhysicalFabricId() {
		return physicalFabricId;
	}

	/**
	 * @param physicalFabricId the fabricId of the physical (root) device.
	 */
	public void setPhysicalFabricId(int physicalFabricId) {
		this.physicalFabricId = physicalFabricId;
	}

	/**
	 * @return get the fabric of the physical (root) device.
	 */
	public LsanFabric getPhysicalLsanFabric() {
		// Looked up on every call without caching; returns null if the fabric ID is unknown to the
		// container.
		LsanFabricsContainer allFabric = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
		return allFabric.getLsanFabric(getPhysicalFabricId());
	}
	
	/**
	 * @return get the PID of the physical (root) device.
	 */
	public PID getPhysicalPid() {
		return physicalPid;
	}
	
	/**
	 * @param pid the pid of the physical (root) device.
	 */
	public void setPhysicalPid(PID pid) {
		this.physicalPid = pid;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI device) {
		// The superclass copies the shared fields first; only the physical link fields are added
		// here.
		super.updateFrom(device);

        LsanProxyDevicePort newDevice = (LsanProxyDevicePort)device;

        setPhysicalFabricId(newDevice.getPhysicalFabricId());
        setPhysicalPid(newDevice.getPhysicalPid());
        
        // Fires a change event after those of the superclass updateFrom, if it fires any.
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
	
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer(super.toChecksumString());

		buffer.append(", Physical Fabric id=").append(this.physicalFabricId)
			  .append(", Physical PID=").append(this.physicalPid.toString());

		return buffer.toString();
	}
	
	public String toString() {
		return super.toString();
	}
}
