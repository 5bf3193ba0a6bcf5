package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * Interface for the layer 3 IP interface configured on GigE Port.
 * This class is extended from <code>DomainObjectI</code>
 *
 */
public interface IPInterface extends DomainObjectI, Cloneable {

    /**
     * Answers the GigE Port that this IP Address is configured on
     */
    GigEPort getGigEPort();

    /**
     * Setter for the GigE Port that this IP Address is configured on
     */
    void setGigEPort( GigEPort aGigEPort );

    /**
     * Answers the physical GigE port index number
     */
    int getGigEPortNum();

    /**
     * Setter for the physical GigE port index number
     */
    void setGigEPortNum( int aGigeport );

    /**
     * Answers the IPv4 address
     */
    IpAddress getIpAddress();

    /*
     * Answer IP version 6 address
     */
    String getIPv6Address();
    /**
     * Setter for the IPv6 address held as text.
     */
    void setIPv6Address(String addr);

    /**
     * answers the IP Address.
     */
    String getIPAddressStr();

    /**
     * set IP version 
     * @param ipFormat
     */
    void setIPFormat(int ipFormat);

    /**
     * get IP version 
     */
    int getIPFormat();
    

    /**
     * Setter for the IP Address
     */
    void setIpAddress( IpAddress aAddress );
    /**
     * Setter that takes the IPv4 address as text and converts it to an IpAddress.
     */
    void setIpAddress( String aAddress );

    /**
     * Answers the MTUSize
     */
    int getMtuSize();

    /*
     * Setter for the MTU Size
     */
    void setMtuSize( int aMtuSize );

    /**
     * Answers the Slot number
     */
    int getSlotNum();

    /*
     * Set the Slot number
     */
    void setSlotNum( int aSlotnum );
    
    /**
     * Answers the NetMask
     */
    String getNetMask();

    /*
     * Get the mask
     */
    IpAddress getNetmask();
    
    /**
     * Returns a copy of this interface.
     */
    Object clone();
    
    /*
     * Setter for the NetMask
     */
   void setNetMask( String mask );

   /*
    * Setter for the NetMask that records the change
    */
   public void setNetMask(String mask,boolean notiChange);
   
   /**
    * Setter for the netmask as an IpAddress.
    */
   void setNetmask( IpAddress mask );
   
   /**
    * Setter for the MTU size that records the change, as the two-argument netmask setter does.
    */
   public void setMtuSize( int size,boolean notiChange);
}
