/*
 * Declares what a Gigabit Ethernet port model exposes: its place (slot, port, domain), its link,
 * license and persistent-disable state, its media, speed, MAC address and protocol, and the IP
 * interfaces and IP routes configured on it, with a separate inband set of each. PortFactory
 * builds implementations by choosing an iSCSI or FCIP class from the protocol string. It then
 * fills domain, slot, speed, MAC address, port type and protocol through the setters declared
 * here. Each kind of IP collection has a check method beside its add or set method, and the check,
 * add and remove methods may throw BrcdException.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * Interface representing a GigEPort.
 */

public interface GigEPort  extends Cloneable, DomainObjectI,Serializable{

    public abstract String getMediaType();

    public abstract void setProtocol(String protocol);

    public abstract boolean isOnline();

    public abstract String getStatus();

    public abstract String getState();

    public abstract boolean isEnabled();

    public abstract int getSlotNumber();

    public abstract int getPortNumber();

    public abstract boolean isLicensed();

    public abstract String getMACAddress();

    public abstract void setMACAddress(String mAC);

    public abstract int getSpeed();

    public abstract void setSpeed(int speed);

    public abstract void setDomainID(int i);

    public abstract int getDomainID();

    public abstract void setPersistentDisable(boolean persistentDisable);

    public abstract boolean isPersistentDisabled();

    /**
     * Redeclared as public because extending Cloneable alone does not make clone callable through
     * the interface type.
     */
    public Object clone() throws CloneNotSupportedException;

    public void checkIPInterfaceForAddition(IPInterface intf)
	    throws BrcdException;

    public void addIPInterface(IPInterface intf) throws BrcdException;

    public void removeIPInterfaces(Collection c) throws BrcdException;

    public void checkIPRouteForAddition(IPRoute route) throws BrcdException;

    public void addIPRoute(IPRoute route) throws BrcdException;

    public void removeIPRoutes(Collection c) throws BrcdException;

    public String getProtocol();

    public GigEStatistics getGigEStatistics(boolean isRefresh);

    public void setGigEStatistics(GigEStatistics stats);

    public void setIPInterfaces(Collection c);

    public void setIPRoutes(Collection c);

    /**
     * Returns a Map containing the IP Routes on this gigeport.
     */
    public HashMap getIPRoutes(boolean forceSwitchRead);

    /**
     * Returns a Map containing the IP Interfaces on this gigeport.
     */
    public HashMap getIPInterfaces(boolean forceSwitchRead);

    public String getGbicType();

    public void setGbicType(String gbicType);

    public String getPortType();

    public void setPortType(String portType);

    public void setSlotNumber(int slotNumber);

    public Slot getSlot();

    public void setSlot(Slot slt);

    public void setPortStatusModel( PortStatusModel psm);

    public void setPortStatisticsModel(PortStatisticModel psm);

    public PortStatusModel getPortStatusModel();

    /**
     * compareTo is declared directly with an Object argument and the interface does not extend
     * Comparable, so code relying on Comparable for natural ordering cannot use it unless the
     * implementing class also implements Comparable.
     */
    public int compareTo(Object gige);

    public HashMap getInbandIPRoutes(boolean forceSwitchRead);

    public void setInbandIPRoutes(Collection<IPRoute> inbandRoutes);

    public void checkInbandRouteForAddition(IPRoute intf) throws BrcdException;

    public String getINBANDMgmtPortStatus();

    public void setINBANDMgmtPortStatus(String status);

    public HashMap getInbandIPInterfaces(boolean forceSwitchRead);

    public void setInbandIPInterfaces(Collection<IPInterface> c);

    public void checkInbandInterfaceForAddition(IPInterface intf) throws BrcdException;
}
