package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * Interface for the layer 3 IP Route. This class is extended from
 * <code>DomainObjectI</code>
 *
 */
public interface IPRoute extends DomainObjectI, Cloneable{

    /**
     * Answers the Slot number
     */
    int getSlotNum();
    
    /* Answers the GigE Port that this IP Address is configured on
     */
    GigEPort getGigEPort();

    /**
     * Get the physical GigE port index number
     */
    int getGigePortNum();
 
    /**
     * answers the IP Address.
     */
    IpAddress getIpAddress();
    /**
     * Getters for the IPv4 netmask and gateway.
     */
    IpAddress getNetMask();
    IpAddress getGateway();
    
    String getIPAddressStr();
    
    /**
     * Getters for the IPv6 address and gateway, held as text.
     */
    String getIPv6Address();
    String getIPv6Gateway();

    /**
     * Returns the gateway as text.
     */
    String getIPGatewayStr();
    
    int  getIPFormat();
    
    int getMetric();
    /**
     * The boolean argument marks whether the change is recorded, as in the interface setters.
     */
    void setMetric(int metric, boolean notiChange);
    
    
    /**
     * Setter for the GigE Port that this IP Address is configured on
     */
    void setGigEPort( GigEPort aGigEPort );
    
    /**
     * Setter for the IP Address
     */
    void setIpAddress( IpAddress aAddress );
    /**
     * Setters taking IpAddress objects for the IPv4 gateway and netmask.
     */
    void setGateway( IpAddress gateway );
    void setNetMask( IpAddress aAddress );

    /**
     * Setters taking the same IPv4 values as text.
     */
    void setIpAddress( String aAddress );
    void setGateway( String gateway );
    void setNetMask( String aAddress );

    /**
     * Setters for the IPv6 address and gateway and for the address format.
     */
    void setIPv6Address( String aAddress );
    void setIPv6Gateway( String aAddress );        
    void setIPFormat(int ipFormat);
  
    
    Object clone();
    
    void setFlag( boolean flag );
    boolean getFlag();

}
