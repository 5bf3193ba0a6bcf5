/*
 * Mutable domain object for one IP interface on a GigE port. It holds either an IPv4 IpAddress or
 * an IPv6 string; the constructor chooses which, and IPFormat records the choice as 4 or 6. The
 * netmask is kept both as text and as an IpAddress, and setNetMask and setNetmask set the two
 * together. The setters that take a boolean compare the new value with the old one, return early
 * when they are equal, and otherwise record old and new through updatePropertyMap before changing
 * the field. The plain setters change fields without recording anything. Identity comes from
 * getKey, which joins the port's key with the address, using ':' for IPv4 and '#' for IPv6.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public class IPInterfaceImpl extends DomainObject implements IPInterface {

    /**
     * Format codes stored in IPFormat; getKey and getIPAddressStr compare against IPFORMAT_IPV6 to
     * pick the address form.
     */
    public int IPFORMAT_IPV6 = 6;
    public int IPFORMAT_IPV4 = 4;
	private GigEPort gigEPort;
	private int slotNum;
	private int gigePortNum;
	private IpAddress ipAddress;
	private String IPv6Address;    
	private String m_netMask;
	private IpAddress netmask;
	private int mtuSize;
	
    private int IPFormat;

    /**
     * IPv4 form: the mask stays null and the MTU stays 0 until set.
     */
    public IPInterfaceImpl(int theSlotNum, int thePortNum,
                               IpAddress aIpAddress) {
        this.slotNum = theSlotNum;
        this.gigePortNum = thePortNum;
        this.ipAddress = aIpAddress;
        this.IPv6Address = null;
        this.IPFormat = IPFORMAT_IPV4;         
    }

    /**
     * IPv6 form: the address is kept as the given string, unparsed, and ipAddress is null.
     */
    public IPInterfaceImpl(int theSlotNum, int thePortNum,
                         String aIpv6Address) {
      this.slotNum = theSlotNum;
      this.gigePortNum = thePortNum;
      this.ipAddress = null;
      this.IPv6Address = aIpv6Address;
      IPFormat = IPFORMAT_IPV6;
  }

    /**
     * Sets only the text form of the mask, so getNetmask returns null until setNetMask or
     * setNetmask runs.
     */
    public IPInterfaceImpl(int theSlotNum, int thePortNum,
                               IpAddress aIpAddress,
                               String theNetMask,
                               int theMtuSize) {
    	
        this(theSlotNum, thePortNum, aIpAddress );
        this.m_netMask = theNetMask;
        this.mtuSize = theMtuSize;
    }

    public IPInterfaceImpl(int theSlotNum, int thePortNum,
			String aIpAddress, int theMtuSize) {
    	
		this(theSlotNum, thePortNum, aIpAddress);
		this.mtuSize = theMtuSize;
	}

    public GigEPort getGigEPort() {
        return gigEPort;
    }

    public void setGigEPort(GigEPort aGigEPort) {
        this.gigEPort = aGigEPort;
    }

    public int getGigEPortNum() {
        return gigePortNum;
    }

    public void setGigEPortNum(int aGigEport) {
        this.gigePortNum = aGigEport;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IpAddress aAddress) {
        this.ipAddress = aAddress;
    }

    public void setIpAddress(String aAddress) {
        setIpAddress(IpAddress.fromString(aAddress));
    }
	
   /**
    * Compares the string form of the current address with the argument. When they match, nothing
    * is recorded; otherwise the change is recorded with the old string and then the new address is
    * parsed.
    */
   public void setIpAddress(String aAddress,boolean notiChange) {
	   
       if(ipAddress.toString().equals(aAddress)){
       	return;
       }
       updatePropertyMap("IpAddress",ipAddress.toString(),aAddress);
       ipAddress=IpAddress.fromString(aAddress);   
   }

   public int getMtuSize() {
        return mtuSize;
    }

    public void setMtuSize(int aMtuSize) {
        this.mtuSize = aMtuSize;
    }

    public int getSlotNum() {
        return slotNum;
    }

    public void setSlotNum(int aSlotnum) {
        this.slotNum = aSlotnum;
    }

    /**
     * Copies only the mask and the MTU from the updated object. Slot, port and address, which make
     * up the key, are left alone. A CHANGED event is fired after both values are set.
     */
    public void updateFrom(DomainObjectI anUpdatedDomainObj) {
        IPInterface aThatIPIntf = (IPInterface) anUpdatedDomainObj;
        setNetMask( aThatIPIntf.getNetMask() );
        setMtuSize( aThatIPIntf.getMtuSize() );
        fireModelChange(new ModelChangeEvent(this,
                                             ModelChangeEvent.EVENT_TYPE_CHANGED
                ));
    }


    /**
     * With slot 2, port 1, no mask and MTU 1500 the text starts "SlotNumber=2, GigEPortNumber=1,
     * NetMask=, MtuSize=1500". The IPv4 address is appended if present, otherwise the IPv6 string,
     * which may be null.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SlotNumber=").append(slotNum)
                .append(", GigEPortNumber=").append(gigePortNum)
                .append(", NetMask=");
                if( m_netMask != null )
                	sb.append( m_netMask ).append(", MtuSize=").append(mtuSize);
                else
                	sb.append(", MtuSize=").append(mtuSize);
                
                if (ipAddress != null)
                sb.append(", IPAddress=").append(ipAddress);
                else
                sb.append(", IPV6Address=").append(IPv6Address);
                
        return sb.toString();
    }

    public String toString() {
        return toChecksumString();
    }


    /**
     * Depends on the GigE port having been set. For a port key K this gives "K:" plus the IPv4
     * address text, or "K#fe80::1" for IPv6, so the two forms of key never look alike.
     */
    public Object getKey() {
    	if(this.IPFormat==IPFORMAT_IPV6)
    	{
    		return getKey(getGigEPort(), IPv6Address);
    	}
        return getKey(getGigEPort(), ipAddress);
    }

    public static Object getKey(GigEPort aGigEPort, IpAddress aAddress) {
        StringBuffer sb =
            new StringBuffer((String) aGigEPort.getKey());
        sb.append(':').append(aAddress.toString());
        return sb.toString();
    }

    public static Object getKey(GigEPort aGigEPort, String aAddress) {
        StringBuffer sb =
            new StringBuffer((String) aGigEPort.getKey());
        sb.append('#').append(aAddress);
        return sb.toString();
    }

    /**
     * After the field-by-field copy from super.clone, the address, mask and port are set again
     * through the setters. Calling setNetMask also rebuilds the parsed mask from its text.
     */
    public Object clone() {
        IPInterface ret = null;
        try {
            ret = (IPInterface) super.clone();
        } catch (CloneNotSupportedException e) {
            //Can't reach here
        }

        if (ipAddress!=null)
        ret.setIpAddress(ipAddress);
        else
        ret.setIPv6Address(IPv6Address);
        ret.setNetMask( m_netMask );
        ret.setGigEPort( gigEPort );
        return ret;
    }

    public String getNetMask() {
        return m_netMask;
    }

    /**
     * Sets the text and the parsed form together, so getNetMask and getNetmask describe the same
     * mask.
     */
    public void setNetMask(String netMask) {
        this.m_netMask = netMask;
        this.netmask = IpAddress.fromString(netMask);
    }
    
    public void setNetMask(String netMask,boolean notiChange) {
    	
        // An equal mask returns early without recording a change; otherwise the change is recorded
        // first, then both forms are updated.
        if(m_netMask.equals(netMask)){
        	return;
        }
        updatePropertyMap("NetMask",m_netMask,netMask);
        m_netMask=netMask;
        this.netmask = IpAddress.fromString(m_netMask);
    }
    public IpAddress getNetmask(){
    	return netmask;
    }
    
    /**
     * String.valueOf turns a null argument into the text "null", so the text form is never null
     * after this call.
     */
    public void setNetmask(IpAddress ipAddress){
    	this.netmask=ipAddress;
    	this.m_netMask=String.valueOf(ipAddress);
    }
    
    /**
     * Old and new sizes are recorded as Integer objects, e.g. 1500 to 9000; an unchanged size
     * records nothing.
     */
    public void setMtuSize(int aMtuSize,boolean notiChange) {
    	
        if(this.mtuSize == aMtuSize){
        	return;
        }
        
        updatePropertyMap("MTUSize",new Integer(mtuSize),new Integer(aMtuSize));
        this.mtuSize = aMtuSize;
        
    }

    public int getIPFormat() {
        return IPFormat;
    }

    public void setIPFormat(int ipFormat) {
        this.IPFormat = ipFormat;
    }

    public String getIPv6Address() {
        return IPv6Address;
    }

    public void setIPv6Address(String anAddress) {
    	IPv6Address = anAddress;
    }
    
    /**
     * Same pattern as setNetMask with a boolean: an equal value is skipped, otherwise the change
     * is recorded and the field is replaced.
     */
    public void setIPv6Address(String anAddress,boolean notiChange) {
    	
        if(this.IPv6Address.toString().equals(anAddress)){
        	return;
        }
        updatePropertyMap("IPv6Address",IPv6Address.toString(),anAddress);
        IPv6Address=anAddress;

    }

    /**
     * For IPv6 this returns the stored string as is; otherwise it returns the text form of the
     * IPv4 address.
     */
    public String getIPAddressStr() {
        if (this.IPFormat == IPFORMAT_IPV6)
        {
            return this.IPv6Address;
        }
        else
        return ipAddress.toString();
    }

    /**
     * Prefix length kept separate from the mask fields; neither setNetMask nor setNetmask changes
     * it.
     */
    private int prefix;

    public int getPrefix(){
    	return prefix;
    }
    
    public void setPrefix(int prefix){
    	this.prefix=prefix;
    }
    
}
