/*
 * Holds one IP route of a GigE port in one of two forms: IPv4, as parsed IpAddress values, or
 * IPv6, as raw address and gateway strings. IPFormat chooses which set the string getters, the key
 * and the checksum text read. The IPv4 constructor blanks the IPv6 strings, and the IPv6 one nulls
 * the IPv4 address and gateway but keeps whatever mask is given. setGigEPort attaches the port
 * object, whose key starts the route's identity key. Only the two-argument setMetric reports a
 * change to the property map.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * Implements the IPRoute model.
 * 
 */
public class IPRouteImpl extends DomainObject implements IPRoute {

	/**
	 * These are instance fields, not constants. The IPFormat initializer below reads them and gets
	 * 4 because it is declared after them.
	 */
	public int IPFORMAT_IPV6 = 6;
	public int IPFORMAT_IPV4 = 4;
	private GigEPort gigEPort;
	private int slotNum;
	private int gigePortNum;
	private String IPv6Address;
	private String IPv6Gateway;
	private int IPFormat = IPFORMAT_IPV4;

	private IpAddress ipAddress;
	private IpAddress netMask;
	private IpAddress gateway;
	private int metric;
	boolean flag = false;

	public IPRouteImpl(int slot, int gigEPort, IpAddress ipAddress, IpAddress netMask,
			IpAddress gateway) {
		slotNum = slot;
		gigePortNum = gigEPort;
		this.ipAddress = ipAddress;
		this.netMask = netMask;
		this.gateway = gateway;
		IPv6Gateway = "";
		IPv6Address = "";
		IPFormat = IPFORMAT_IPV4;
	}

	public IPRouteImpl(int slot, int gigEPort, String IPv6Address, IpAddress netMask,
			String IPv6Gateway) {
		slotNum = slot;
		gigePortNum = gigEPort;
		this.IPv6Address = IPv6Address;
		// The mask is kept as given, and routes built by createIPRoute for IPv6 pass null here.
		this.netMask = netMask;
		this.IPv6Gateway = IPv6Gateway;
		this.ipAddress = null;
		this.gateway = null;
		IPFormat = IPFORMAT_IPV6;
	}

	@Override
   public int getSlotNum() {
		return slotNum;
	}

	@Override
   public GigEPort getGigEPort() {
		return gigEPort;
	}

	@Override
   public int getGigePortNum() {
		return gigePortNum;
	}

   @Override
   public IpAddress getIpAddress() {
		return ipAddress;
	}

   @Override
   public IpAddress getNetMask() {
		return netMask;
	}

   @Override
   public IpAddress getGateway() {
		return gateway;
	}

   @Override
   public int getMetric() {
		return metric;
	}

	public void setGigePortNum(int i) {
		gigePortNum = i;
	}

	@Override
   public void setGateway(String theGateway) {
		this.gateway = IpAddress.fromString(theGateway);
	}

	@Override
   public void setGateway(IpAddress theGateway) {
		gateway = theGateway;
	}

	@Override
   public void setIpAddress(String theIpAddress) {
		this.ipAddress = IpAddress.fromString(theIpAddress);
	}

	@Override
   public void setIpAddress(IpAddress theIpAddress) {
		this.ipAddress = theIpAddress;
	}

	/**
	 * Sets the value silently, recording nothing in the property map; createIPRoute and updateFrom
	 * use this form.
	 */
	public void setMetric(int theMetric) {
		this.metric = theMetric;
	}

	@Override
	public void setMetric(int metric, boolean ignored) {
		// Equal values return early, so no change entry is recorded. Otherwise the old and new
		// metric, for example 1 then 5, are recorded before the field changes.
		if (this.metric == metric)
			return;
      this.updatePropertyMap("Metric", new Integer(this.metric), new Integer(metric));
		this.metric = metric;
	}

	@Override
   public void setNetMask(String theMask) {
		this.netMask = IpAddress.fromString(theMask);
	}

	@Override
   public void setNetMask(IpAddress theMask) {
		this.netMask = theMask;
	}

	public void setSlotNum(int i) {
		slotNum = i;
	}

	@Override
   public void setGigEPort(GigEPort port) {
		this.gigEPort = port;
		// A null port leaves the stored port number unchanged, and the slot number is never taken
		// from the port.
		if (port != null) {
			setGigePortNum(port.getPortNumber());
		}
	}

	@Override
	public void updateFrom(DomainObjectI dobj) {
		// Copies only the metric from the other route, then fires a changed event even when the
		// metric was already equal.
		IPRoute route = (IPRoute) dobj;
		setMetric(route.getMetric());
		this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	@Override
   public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("SlotNumber=").append(slotNum);
		buffer.append(", GigEPortNumber=").append(gigePortNum);
		buffer.append(", IPAddress=").append(getIPAddressStr());
		// NetMask is left out when null, as for IPv6 routes built by createIPRoute.
		if (getNetMask() != null) {
			buffer.append(", NetMask=").append(netMask);
		}
		buffer.append(", Gateway=").append(getIPGatewayStr());
		buffer.append(", Metric=").append(metric);
		buffer.append(", Flag=").append(flag);
		return buffer.toString();
	}

	@Override
	public String toString() {
		return this.toChecksumString();
	}

	@Override
   public Object getKey() {
		// Both forms expect an attached GigEPort whose key is a String, since the static overloads
		// start from it.
		if (IPFormat != IPFORMAT_IPV6) {
			return getKey(this.getGigEPort(), ipAddress, netMask, gateway);
		} else {
			return getKey(this.getGigEPort(), IPv6Address, IPv6Gateway);
		}
	}

	public static Object getKey(GigEPort port, IpAddress ipAddress, IpAddress netMask,
			IpAddress gateway) {
		StringBuffer buffer = new StringBuffer((String) port.getKey());
		buffer.append("#").append(ipAddress.toString()).append("#").append(netMask.toString())
				.append("#").append(gateway.toString());
		return buffer.toString();
	}

	/**
	 * The IPv6 key leaves out the mask, so two IPv6 routes that differ only in mask share a key.
	 */
	public static Object getKey(GigEPort port, String IPv6Address, String IPv6Gateway) {
		StringBuffer buffer = new StringBuffer((String) port.getKey());
		buffer.append("#").append(IPv6Address).append("#").append(IPv6Gateway);
		return buffer.toString();
	}

   @Override
   public Object clone() {
		IPRouteImpl other = null;
		try {
			other = (IPRouteImpl) super.clone();

		} catch (CloneNotSupportedException e) {
			// Can't happen
		}

		// Addresses are rebuilt as new IpAddress objects from this route's values, while the
		// GigEPort reference below is shared with the clone.
		if (this.ipAddress != null)
			other.setIpAddress(new IpAddress(ipAddress.getIpAddress()));
		if (this.gateway != null)
			other.setGateway(new IpAddress(gateway.getIpAddress()));
		if (this.netMask != null)
			other.setNetMask(new IpAddress(netMask.getIpAddress()));

		if (this.IPv6Address != null)
			other.setIPv6Address(IPv6Address);

		if (this.IPv6Gateway != null)
			other.setIPv6Gateway(IPv6Gateway);

		other.setIPFormat(IPFormat);
		other.setFlag(this.flag);
		// setGigEPort also resets the clone's port number from the port when it is non-null.
		other.setGigEPort(this.gigEPort);

		return other;
	}

	@Override
   public void setFlag(boolean flag) {
		this.flag = flag;
	}

   @Override
   public boolean getFlag() {
		return flag;
	}

	@Override
	public int getIPFormat() {
		return IPFormat;
	}

	@Override
	public void setIPFormat(int format) {
		this.IPFormat = format;
	}

	@Override
   public String getIPv6Address() {
		return IPv6Address;
	}

   @Override
   public void setIPv6Address(String IPv6Address) {
		this.IPv6Address = IPv6Address;
	}

   @Override
   public String getIPv6Gateway() {
		return IPv6Gateway;
	}

   @Override
   public void setIPv6Gateway(String gateway) {
		this.IPv6Gateway = gateway;
	}

	@Override
	public String getIPGatewayStr() {
		if (IPFormat == IPFORMAT_IPV6) {
			return IPv6Gateway;
		} else {
			// IPv4 routes need a non-null gateway here, since toChecksumString and toString call
			// this method.
			return gateway.toString();
		}
	}

	@Override
	public String getIPAddressStr() {
		if (IPFormat == IPFORMAT_IPV6) {
			return IPv6Address;
		} else {
			return ipAddress.toString();
		}
	}

}
