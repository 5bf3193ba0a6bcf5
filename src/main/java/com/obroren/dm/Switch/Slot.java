package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * SLOT represents a slot in the backplane for blade switch (such as the 24000
 * switch). Use SlotFactory to create instances of slots.
 * 
 */

public class Slot extends DomainObject implements Serializable, Comparable {

	private int m_domainid; // domain id of this switch

	private boolean m_isPopulated; // status indicating presence of blade in
									// slot

	private int m_portCount; // the number of active ports on this slot

	private int logicalPortCount;

	private Port[] m_ports; // The list of ports defined for this slot

	private int m_slotNumber; // the slot number of this slot on the switch

	private Switch m_switch; // the switch associated with this slot

	private int m_bladeId; // m_bladeId for slot

	private String m_bladeType; // blade type for slot

	private boolean isFCRSupportingBlade;

	private HashMap portCollection = new HashMap();

	private HashMap gigePortCollection = new HashMap();

	private HashMap iclPortCollection = new HashMap();

	private HashMap logicalPortCollection = new HashMap();

	private boolean fastWriteFeatureEnabled = false;

	private boolean isSlotLicensed = false;

	private boolean isFCoESupported = false;

	private String slotLicenseFeature = null;

	private String gigeMode = null;

	private boolean licenseUpdateFlag = false;

	private boolean isVEPortPresent;

	public Slot(int domainid, int slotNumber) {
		m_domainid = domainid;
		m_slotNumber = slotNumber;
	}

	public Slot(int domainid, int slotNumber, int bladeId) {
		m_domainid = domainid;
		m_slotNumber = slotNumber;
		m_bladeId = bladeId;
	}

	/**
	 * Ordering is by domain id, then by slot number within one domain.
	 */
	public int compareTo(Object obj) {
		int result = -1;
		Slot s = null;
		if (obj instanceof Slot)
			s = (Slot) obj;
		if (m_domainid == s.getDomainId())
			result = m_slotNumber - s.getSlotNumber();
		else
			result = m_domainid - s.getDomainId();
		return result;
	}

	/**
	 * Method getDomainId returns the domain id for this slot.
	 */
	public int getDomainId() {
		return m_domainid;
	}

	/**
	 * Method getPort returns the port specific to the given port number. User
	 * Port 0 - n
	 */
	public Port getPort(int portNumber) {
		// m_ports must have been set first; unlike getPorts(), this does not treat a null array as
		// empty.
		for (int i = 0; i < m_ports.length; i++)
			if (m_ports[i].getPortNumber() == portNumber)
				return m_ports[i];

		return null;
	}

	/**
	 * Method getPort returns the port specific to the given port id.
	 */
	public Port getPort(String portId) {
		for (int i = 0; i < m_ports.length; i++)
			if (m_ports[i].getPortId().equalsIgnoreCase(portId))
				return m_ports[i];

		return null;
	}

	/**
	 * Method getPortCount returns the total number of ports associated with
	 * this slot.
	 */
	public int getPortCount() {
		return m_portCount;
	}

	/**
	 * Method getPorts returns the ports associated with this slot.
	 */
	public Port[] getPorts() {
		if (m_ports == null) {
			return new Port[0];
		}
		return m_ports;
	}

	/**
	 * Method getPorts returns the ports associated with this slot of the
	 * given allowed port type.
	 */
	public Port[] getPorts(String portType) {
		ArrayList al = new ArrayList();

		// m_ports must be set; the match ignores case, so "F_Port" and "f_port" select the same
		// ports.
		for (int i = 0; i < m_ports.length; i++) {
			if (portType.equalsIgnoreCase(m_ports[i].getAllowPortType()))
				al.add(m_ports[i]);
		}

		int size = al.size();
		Port[] p = new Port[size];

		for (int i = 0; i < size; i++)
			p[i] = (Port) al.get(i);

		return p;
	}

	/**
	 * Method getPortsOfType returns the ports associated with this slot of
	 * given port type.
	 */
	public Port[] getPortsOfType(String portType) {
		ArrayList al = new ArrayList();

		for (int i = 0; i < m_ports.length; i++)
			if (portType.equalsIgnoreCase(m_ports[i].getPortType()))
				al.add(m_ports[i]);

		int size = al.size();
		Port[] p = new Port[size];

		for (int i = 0; i < size; i++)
			p[i] = (Port) al.get(i);

		return p;
	}

	/**
	 * Method getSlotNumber.
	 */
	public int getSlotNumber() {
		return m_slotNumber;
	}

	/**
	 * Method getSwitch returns the switch associated with this slot.
	 */
	public Switch getSwitch() {
		return m_switch;
	}

	/**
	 * Method isPopulated returns whether this slot is populated or not
	 */
	public boolean isPopulated() {
		return m_isPopulated;
	}

	/**
	 * Method setDomainId sets the domain id associated with this slot.
	 */
	public void setDomainId(int domainId) {
		m_domainid = domainId;
	}

	/**
	 * Method setIsPopulated sets whether this slot is populated or not.
	 */
	public void setIsPopulated(boolean isPopulated) {
		m_isPopulated = isPopulated;
	}

	/**
	 * Method setPortCount sets the total number of ports associated with this
	 * slot.
	 */
	public void setPortCount(int portCount) {
		m_portCount = portCount;
	}

	/**
	 * Method setLogicalPortCount sets the number of logical ports associated
	 * with this slot.
	 */
	public void setLogicalPortCount(int portCount) {
		logicalPortCount = portCount;
	}

	/**
	 * Method setPorts sets the ports associated with this slot.
	 */
	public void setPorts(Port[] ports) {
		// The first call, or a call with an array of another length, keeps the given array itself;
		// later calls of the same length copy element by element into the existing array.
		if (m_ports == null || m_ports.length != ports.length)
			m_ports = ports;
		else
			// copy into the existing array so references to it stay valid
			for (int i = 0; i < m_ports.length; i++) {
				m_ports[i] = ports[i];
			}
	}

	/**
	 * Method setSlotNumber sets the slot number for this slot.
	 */
	public void setSlotNumber(int slotNumber) {
		m_slotNumber = slotNumber;
	}

	/**
	 * Method setSwitch sets the switch for this slot.
	 */
	public void setSwitch(Switch swtch) {
		m_switch = swtch;
	}

	/**
	 * @return a string form for this slot in a human-readable form. This string
	 *         is constructed using the domain id of the switch with which this
	 *         slot associates, and the slot number.
	 */
	public String toNameString() {
		// Uses the domain id of the attached switch, not m_domainid, so setSwitch must have been
		// called first.
		return m_switch.getDomainId() + "," + m_slotNumber;
	}

	public String toString() {
		String sName, sSlot = "Slot ";

		sName = "" + m_slotNumber;
		// Example: slot 3 holding blade 24 prints as "Slot 3(24)".
		sSlot = sSlot + sName + "(" + m_bladeId + ")";
		return sSlot;
	}

	/**
	 * Method getBladeId.
	 * 
	 * @return int
	 */
	public int getBladeId() {
		return m_bladeId;
	}

	/**
	 * Method setBladeId.
	 * 
	 * @param m_bladeId
	 */
	public void setBladeId(int m_bladeId) {
		this.m_bladeId = m_bladeId;
	}

	/**
	 * @param bladeType
	 *            the m_bladeType to set
	 */
	public void setBladeType(String bladeType) {
		this.m_bladeType = bladeType;
	}

	/**
	 * @return the m_bladeType
	 */
	public String getBladeType() {
		return m_bladeType;
	}

	public int getGigEPortCount() {
		return gigePortCollection.size();
	}

	public HashMap getGigEPortsMap() {
		return gigePortCollection;
	}

	public GigEPort[] getGigEPorts() {
		GigEPort[] gigeports = null;
		if (gigePortCollection != null) {
			gigeports = new GigEPort[gigePortCollection.size()];
			int i = 0;
			for (Iterator it = gigePortCollection.keySet().iterator(); it
					.hasNext();) {
				// Order follows the HashMap iteration, not port number.
				gigeports[i++] = (GigEPort) gigePortCollection.get(it.next());
			}
		}
		return gigeports;
	}

	public GigEPort getGigEPort(int portNumber) {
		// Keys have the form "slot:port", for example "2:5" for port 5 in slot 2.
		return (GigEPort) gigePortCollection.get(m_slotNumber + ":"
				+ String.valueOf(portNumber));
	}

	public ICLConnector getICLPort(int connectorNumber) {
		Collection coll = iclPortCollection.values();
		for (Iterator it = coll.iterator(); it.hasNext();) {
			ICLConnector iclPort = (ICLConnector) it.next();
			if (iclPort.getConnectorNumber() == connectorNumber)
				return iclPort;
		}
		return null;
	}

	public ICLConnector getICLConnectorForICLPort(int portNumber) {
		int connector_number = 0;
		// Ports 16 and up belong to connector 1; on switch type 77 the split is at port 8 instead,
		// so port 10 maps to connector 1 there and to connector 0 elsewhere.
		if (portNumber >= 16)
			connector_number = 1;
		else if ((portNumber >= 8) && (m_switch.getSwitchType() == 77))
			connector_number = 1;
		
		return (ICLConnector) iclPortCollection.get(m_slotNumber
				+ ":" + connector_number);
	}

	/**
	 * Copies only the scalar state; slot number, blade type, license fields and the port maps are
	 * left as they were. Listeners are notified after every copy.
	 */
	public void updateFrom(DomainObjectI nslot) {
		Slot ns = (Slot) nslot;
		m_bladeId = ns.m_bladeId;
		m_domainid = ns.m_domainid;
		m_isPopulated = ns.m_isPopulated;
		m_portCount = ns.m_portCount;
		isVEPortPresent = ns.isVEPortPresent;
		logicalPortCount = ns.logicalPortCount;
		fastWriteFeatureEnabled = ns.fastWriteFeatureEnabled;
		isFCRSupportingBlade = ns.isFCRSupportingBlade;
		gigeMode = ns.gigeMode;
		fireModelChange(new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED));

	}

	/**
	 * Any field added to updateFrom should also be appended here so that a change is detected.
	 */
	public String toChecksumString() {
		StringBuffer basicinfo = new StringBuffer();

		basicinfo.append("Domain Id=").append(m_domainid);
		basicinfo.append(", slotNumber=").append(m_slotNumber);
		basicinfo.append(", PortCount=").append(m_portCount);
		basicinfo.append(", VEPortPresent=").append(isVEPortPresent);
		basicinfo.append(", isPopulated=").append(m_isPopulated);
		basicinfo.append(", logicalPortCount=").append(logicalPortCount);
		basicinfo.append(", bladeId=").append(m_bladeId);
		basicinfo.append(", fastWriteFeatureEnabled=").append(
				fastWriteFeatureEnabled);
		basicinfo.append(", isFCRSupportingBlade=").append(
				isFCRSupportingBlade);
		basicinfo.append(", GigeMode=").append(gigeMode);
		return basicinfo.toString();
	}

	/**
	 * The key is built only from domain id and slot number, so two slots on the same switch with
	 * equal numbers share a key.
	 */
	public Object getKey() {
		StringBuffer basicinfo = new StringBuffer();

		basicinfo.append("Domain Id=").append(m_domainid);
		basicinfo.append(", slotNumber=").append(m_slotNumber);

		return basicinfo.toString();
	}

	public HashMap getPortsMap() {
		return portCollection;
	}

	public void setPortsMap(HashMap portsMap) {
		portCollection = portsMap;
		// The array is sized to the whole map, so if any value is not a Port the trailing entries
		// stay null and Arrays.sort would fail on them.
		m_ports = new Port[portCollection.size()];
		int cnt = 0;
		for (Iterator it = portCollection.keySet().iterator(); it.hasNext();) {
			Object obj = portCollection.get(it.next());
			if (obj instanceof Port) {
				m_ports[cnt++] = (Port) obj;
			}
		}
		Arrays.sort(m_ports);
	}

	public void setGigePortsMap(HashMap gigeMap) {
		gigePortCollection = gigeMap;
	}

	public void setICLPortsMap(HashMap iclports) {
		iclPortCollection = iclports;
	}

	public void setLogicalPortsMap(HashMap logicalMap) {
		logicalPortCollection = logicalMap;
	}

	public HashMap getLogicalPortsMap() {
		return logicalPortCollection;
	}

	public Port[] getLogicalPorts() {
		Port[] lports = null;
		if (logicalPortCollection != null) {
			lports = new Port[logicalPortCollection.size()];
			int i = 0;
			for (Iterator it = logicalPortCollection.keySet().iterator(); it
					.hasNext();) {
				lports[i++] = (Port) logicalPortCollection.get(it.next());
			}
		}
		return lports;
	}

	public boolean isExPortSupported() {

		return (m_bladeId == 24 || this.isFCRSupportingBlade);
	}

	public boolean isISCSISupported() {

		return (m_bladeId == 31);
	}

	public boolean isAPFwdlSupported() {

		return (m_bladeId == 33);
	}

	public boolean isXenonSupported() {

		return (m_bladeId == 39);
	}

	/**
	 * Slot 0 defers to the switch-wide setting; every other slot uses its own flag.
	 */
	public boolean isFcFastWriteModeEnabled() {
		if (m_slotNumber == 0)
			return m_switch.isFcFastWriteModeEnabled();
		else
			return this.fastWriteFeatureEnabled;
	}

	public void setFCFastWriteModeEnabled(boolean value) {
		this.fastWriteFeatureEnabled = value;
	}

	public void setFCRSupported(boolean isFCRSupported) {
		this.isFCRSupportingBlade = isFCRSupported;
	}

	public void setGigeMode(String mode) {

		// Any value other than "0", "1" or "2" leaves the previous mode unchanged; a null mode
		// throws.
		if (mode.equals("0")) {
			this.gigeMode = "1G";
		} else if (mode.equals("1")) {
			this.gigeMode = "10G";
		} else if (mode.equals("2")) { // Dual
			this.gigeMode = "Dual";
		}

	}

	public String getGigeMode() {
		return gigeMode;
	}

	public void setSlotLicenseStatus(boolean licenseStatus) {
		this.isSlotLicensed = licenseStatus;
	}

	public boolean getSlotLicenseStatus() {
		return this.isSlotLicensed;
	}

	public synchronized boolean getTenGigSupport() {
		if (slotLicenseFeature == null)
			return false;

		// True when the feature string contains "10" anywhere.
		return (slotLicenseFeature.indexOf("10") > -1);
	}

	public void setSlotLicenseFeatures(String feature) {

		this.slotLicenseFeature = feature;

	}

	public String getSlotLicenseFeatures() {
		return slotLicenseFeature;
	}

	/**
	 * @return Returns the isFCoESupported.
	 */
	public boolean isFCoESupported() {
		return isFCoESupported;
	}

	/**
	 * @param isFCoESupported
	 *            The isFCoESupported to set.
	 */
	public void setFCoESupported(boolean isFCoESupported) {
		this.isFCoESupported = isFCoESupported;
	}

	/**
	 * Used to notify if the license for this slot has been updated.
	 * 
	 * @param value
	 */
	public void setLicenseUpdateFlag(boolean value) {
		this.licenseUpdateFlag = value;
	}

	/**
	 * Used to notify if the license for this slot has been updated.
	 */
	public boolean getLicenseUpdateFlag() {
		return this.licenseUpdateFlag;
	}

	/**
	 * Method isICLPortsSupported returns if ICL ports are supported by the
	 * blade in this slot.
	 */
	public boolean isICLPortsSupported() {
		boolean isICL = false;
		if (this.m_bladeId == 52
				|| this.m_bladeId == 46
				|| this.m_bladeId == 99
				|| this.m_bladeId == 98) {
			isICL = true;
		}
		return isICL;
	}

	/**
	 * 
	 * Method isVEPortsSupported, returns if the VEPorts are supported by this
	 * Slot
	 */
	public boolean isVEPortsSupported() {

		boolean isVE = false;
		int switchType = 0;

		switchType = m_bladeId;
		if ((switchType == 0x18) || (switchType == 0x4b)) {
			isVE = true;
		} else {
			// For other blades the answer comes from the switch, so setSwitch must have been
			// called first.
			isVE = this.getSwitch().isSpike();
		}

		return isVE;

	}

	public void setVEPortPresent(boolean value) {
		this.isVEPortPresent = value;
	}

	public boolean isVEPortPresent() {
		return this.isVEPortPresent;
	}
}
