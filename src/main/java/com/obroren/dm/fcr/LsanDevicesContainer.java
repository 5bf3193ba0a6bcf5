/*
 * Holds physical and proxy LSAN device ports in two maps built from collections, merges a newer
 * container into itself one map at a time, and finds a port by fabric id and WWN.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class LsanDevicesContainer extends DomainObject
{
    private HashMap m_physicalDevices;

    private HashMap m_proxyDevices;

    private Date m_lastRefreshTime;

    /**
     * DomainObject turns each collection into a map. getLsanDevicePort expects these maps to be
     * keyed by LsanDevicePortImpl.getKey.
     */
    public LsanDevicesContainer(Collection physicalDevices,
      Collection proxyDevices)
    {
        m_physicalDevices = DomainObject
          .convertCollectionOfDomainObjectsToMap(physicalDevices);
        m_proxyDevices = DomainObject
          .convertCollectionOfDomainObjectsToMap(proxyDevices);
    }

    public Date getLastRefreshTime()
    {
        return m_lastRefreshTime;
    }

    public HashMap getPhysicalDevices()
    {
        return m_physicalDevices;
    }

    public HashMap getProxyDevices()
    {
        return m_proxyDevices;
    }

    @Override
    public void updateFrom(DomainObjectI doBuilder)
    {
        // The physical and proxy maps are merged separately. Each is replaced by the result of
        // updateCachedMapFromNewMap, with this container as owner.
        LsanDevicesContainer dmb = (LsanDevicesContainer)doBuilder;
        HashMap newProxyDevices = dmb.getProxyDevices();
        HashMap newPhysicalDevices = dmb.getPhysicalDevices();

        m_physicalDevices = DomainObject.updateCachedMapFromNewMap(
          m_physicalDevices, newPhysicalDevices, this);

        m_proxyDevices = DomainObject.updateCachedMapFromNewMap(
          m_proxyDevices, newProxyDevices, this);
    }

    @Override
    public String toChecksumString()
    {
        return "";
    }

    @Override
    public Object getKey()
    {
        return "";
    }

    /**
     * Looks in the physical map first, then the proxy map, and returns null when neither map holds
     * the key.
     */
    public LsanDevicePort getLsanDevicePort(int fabricId, WWN wwn)
    {
        Object key = LsanDevicePortImpl.getKey(fabricId, wwn);
        LsanDevicePort lsanDevicePort = (LsanDevicePort)m_physicalDevices
          .get(key);
        if (lsanDevicePort == null)
        {
            lsanDevicePort = (LsanDevicePort)m_proxyDevices.get(key);
        }
        return lsanDevicePort;
    }
}
