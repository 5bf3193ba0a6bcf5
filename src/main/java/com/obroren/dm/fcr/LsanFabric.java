/*
 * Describes an LSAN fabric: its id and type, neighbor switch and router identities, and the zones
 * and physical and proxy devices that factories hand it through the setters.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;

public interface LsanFabric extends DomainObjectI
{
    int getFabricId();

    int getFabricType();

    WWN getSwitchWwn();

    String getSwitchName();

    IpAddress getSwitchIpAddress();

    String getSwitchIpV6Address();

    HashMap getLsanZones(boolean refresh);

    HashMap getPhysicalDevices(boolean refresh);

    HashMap getProxyDevices(boolean refresh);

    WWN getRouterWWN();

    void setPhysicalDevices(Collection physicalDevices);

    void setProxyDevices(Collection proxyDevices);

    void setLsanZones(Collection zones);

    void setRequestedFabricId(int requestedFabricId);

    int getNumOfFCRRoutes();

    void setNumOfFCRRoutes(int m_numofFCRRoutes);

    /**
     * Type codes matched against the value createLsanFabric parses from the Type property.
     */
    static final int FABRIC_TYPE_BACKBONE = 0;

    static final int FABRIC_TYPE_LOCAL = 1;
}
