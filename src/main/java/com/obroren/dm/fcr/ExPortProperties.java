/*
 * Holds the settings of one EX port: fabric ID, interop mode, router port cost, neighbor switch
 * identity, last error and domain offset. The attached Port supplies its key. Fabric ID, interop
 * mode and port cost each have a second setter that records an old/new pair through
 * updatePropertyMap. That pair is recorded only when the value changes and the callback flag is
 * set. updateFrom copies the values from another instance without recording changes, and
 * toChecksumString flattens them into one string.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.io.Serializable;

public class ExPortProperties extends DomainObject implements Serializable, Cloneable
{
    /**
     * Values for m_interopMode; the constructors' starting value of -1 lies outside this set.
     */
    public static final int INTEROPMODE_OBROREN_NATIVE = 0;
    public static final int INTEROPMODE_OPEN = 1;
    public static final int INTEROPMODE_MCDATA_FABRIC = 2;
    public static final int INTEROPMODE_MCDATA_LEGACY_FABRIC = 3;
    public static final int INTEROPMODE_OBROREN_NOS_FABRIC = 5;

    //porperties of an ex port
    private int m_fabricID; // fabric id to which a port belongs to
    private int m_interopMode; // interopMode for example INTEROPMODE_OPEN etc

    //used for ether mcdata or open fabric 
    private String  m_neighborSwitchName;
    private WWN     m_neighborSwitchWWN;
    private IpAddress m_neighborSwitchIP;
    private String  m_neighborSwitchIPv6;

    private String  m_portLastError; // lase error on an ex port
    private int m_neighborDomainID;

    private int m_fcrRouterPortCost;
    /**
     * Read and written through getInteropModeDomainIdMode and setInteropModeDomainIdMode. It
     * starts at -1, while the other int fields start at 0.
     */
    private int ex_portDomainOffset=-1;
    
    /**
     * getKey depends on this, so an instance without a port cannot produce a key.
     */
    private Port    m_port;

    /**
     * The default constructor
     */
    public ExPortProperties()
    {
        // Interop mode starts as -1 because 0 means Obroren native.
        this.m_interopMode = -1;
    }

    /**
     * This constructor sets the attributes that uniquely identifies an ExPort
     */
    public ExPortProperties(Port port)
    {
        // Same unset marker as the default constructor.
        this.m_interopMode = -1;
        this.m_port = port;
    }

    public int getFabricID()
    {
        return m_fabricID;
    }

    /**
     * Plain setter; it never records a change.
     */
    public void setFabricID (int fabricID)
    {
        this.m_fabricID = fabricID;
    }
    
    /**
     * Changing 10 to 20 with the callback flag records ("EXPortFabricID", "10", "20"). Passing the
     * current value does nothing, and without the flag only the field is updated.
     */
    public void setFabricID (int value, boolean iscallbackEnabled)
    {
        if (this.m_fabricID != value) {
            if(iscallbackEnabled) {
                updatePropertyMap("EXPortFabricID", this.m_fabricID+"", value+"");
            }
            this.m_fabricID = value;
        }
    }

    public int getInteropMode()
    {
        return m_interopMode;
    }

    public void setInteropMode(final int interopMode)
    {
        this.m_interopMode = interopMode;
    }
    /**
     * Same change-recording rule as setFabricID, under the name EXPortInteropmode.
     */
    public void setInteropMode (int value, boolean iscallbackEnabled)
    {
        if (this.m_interopMode != value) {
            if(iscallbackEnabled) {
                updatePropertyMap("EXPortInteropmode", this.m_interopMode+"", value+"");
            }
            this.m_interopMode = value;
        }
    }

    public int getFCRRouterPortCost() {
		return m_fcrRouterPortCost;
	}
	public void setFCRRouterPortCost(final int fcrRouterPortCost) {
		this.m_fcrRouterPortCost = fcrRouterPortCost;
	}
	/**
	 * Same change-recording rule, under the name FCRRouterPortCost.
	 */
	public void setFCRRouterPortCost(int value, boolean iscallbackEnabled) {
        if (this.m_fcrRouterPortCost != value) {
            if(iscallbackEnabled) {
                updatePropertyMap("FCRRouterPortCost", this.m_fcrRouterPortCost+"", value+"");
            }
            this.m_fcrRouterPortCost = value;
        }
    }
	
    public int getNeighborDomainID()
    {
        return m_neighborDomainID;
    }
    public void setNeighborDomainID(final int domain)
    {
        this.m_neighborDomainID = domain;
    }

    public IpAddress getNeighborSwitchIP() {
		return m_neighborSwitchIP;
	}

    /**
     * IPv6 is kept as a plain string, separate from the IpAddress used for IPv4.
     */
    public void setNeighborSwitchIPv6(final String ipv6) {
        this.m_neighborSwitchIPv6 = ipv6;
    }

    public String getNeighborSwitchIPv6() {
        return this.m_neighborSwitchIPv6;
    }

    public void setNeighborSwitchIP(IpAddress neighborSwitchIP) {
		this.m_neighborSwitchIP = neighborSwitchIP;
	}

    public String getNeighborSwitchName()
    {
        return m_neighborSwitchName;
    }
    public void setNeighborSwitchName(final String name)
    {
        this.m_neighborSwitchName = name;
    }
    public WWN getNeighborSwitchWWN()
    {
        return m_neighborSwitchWWN;
    }
    public void setNeighborSwitchWWN(final WWN switchWWN)
    {
        this.m_neighborSwitchWWN = switchWWN;
    }
    public String getPortLastError() {
        return m_portLastError;
    }
    public void setPortLastError(final String portLastError) {
        this.m_portLastError = portLastError;
    }
    
    public void setPort(Port port){
        this.m_port=port;
    }
    public Port getPort(){
        return m_port;
    }
    public int getInteropModeDomainIdMode(){
        return ex_portDomainOffset;
    }
    public void setInteropModeDomainIdMode(int ex_portDomainOffset){
        this.ex_portDomainOffset=ex_portDomainOffset;
    }

    /**
     * Throws ClassCastException unless given an ExPortProperties. It uses the plain setters, so no
     * change is recorded. The port is not copied, and WWN and IpAddress references are shared.
     */
    public void updateFrom(DomainObjectI aDmObject_p)
    {
        ExPortProperties epProps = (ExPortProperties) aDmObject_p;
        setFabricID(epProps.getFabricID()); //fabric id
        setInteropMode(epProps.getInteropMode());
        setFCRRouterPortCost(epProps.getFCRRouterPortCost());
        setNeighborDomainID(epProps.getNeighborDomainID());
        setNeighborSwitchIP(epProps.getNeighborSwitchIP());
        setNeighborSwitchIPv6(epProps.getNeighborSwitchIPv6());
        setNeighborSwitchName(epProps.getNeighborSwitchName());
        setNeighborSwitchWWN(epProps.getNeighborSwitchWWN());
        setPortLastError(epProps.getPortLastError());
        setInteropModeDomainIdMode(epProps.getInteropModeDomainIdMode());
    }

    /**
     * Fields are appended in a fixed order, with null objects written as "null". The port is not
     * included.
     */
    public String toChecksumString()
    {
        StringBuffer checksum = new StringBuffer();
        checksum.append("FabricId=").append(m_fabricID);
        checksum.append(", Interop Mode=").append(m_interopMode);
        checksum.append(", FCRRouterPortCost=").append(m_fcrRouterPortCost);
        checksum.append(", Neighbour switch domain id=")
                .append(m_neighborDomainID);
        checksum.append(", switch wwn=").append(m_neighborSwitchWWN);
        checksum.append(", switch name=").append(m_neighborSwitchName);
        checksum.append(", switch ipv4address=").append(m_neighborSwitchIP);
        checksum.append(", switch ipv6address=").append(m_neighborSwitchIPv6);
        checksum.append(", Port last error=").append(m_portLastError);
        checksum.append(", ExPort Domain Offset=").append(ex_portDomainOffset);
        return checksum.toString();
    }

    /**
     * @see com.obroren.dm.DomainObject#getKey()
     */
    public Object getKey()
    {
        // Throws NullPointerException when no port has been set.
        return this.getPort().getKey();
    }
    
    /**
     * Returns a shallow copy of this object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // The copy shares its Port, WWN and IpAddress objects with this one.
        return (ExPortProperties) super.clone();
    }
}
