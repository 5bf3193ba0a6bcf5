/*
 * Builds and caches LSAN device ports read through a DAO bound to the session, and links each port
 * to its LSAN fabric. getAllLsanDevices loads all fabrics first. It then has the DAO split device
 * ports into physical and proxy collections, groups each collection by fabric id and hands the
 * groups to the matching fabrics. One long-lived container is kept, and later loads are merged
 * into it. The per-fabric and per-zone setters ask the DAO to fill one fabric or zone and record
 * any failure on that object instead of throwing. createLsanDevice turns one DTO into a physical
 * or proxy port.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanDeviceDao;
import com.obroren.dm.fcr.dao.LsanDeviceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LsanDeviceFactory
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LsanDeviceFactory factory = null;

    /**
     * Built once by the constructor, so it keeps the session context and URL that SessionInfo held
     * when the factory was first requested.
     */
    private LsanDeviceDao m_lsanDeviceDao;

    /**
     * Returned to callers. After the first successful load it stays the same object, and later
     * loads are merged into it, so references callers already hold see the new data.
     */
    private LsanDevicesContainer m_lsanDevicesContainer;

    /**
     * Set only after a successful load. While it is false, every call goes to the DAO even when
     * refresh is false.
     */
    private boolean m_allLsanDevicesRetrieved = false;

    private static final String DEVICE_WWN = "DeviceWwn";

    private static final String IS_PHYSICAL = "IsPhysical";

    private static final String DEVICE_FABRIC = "DeviceFabric";

    private static final String DEVICE_PHYSICAL_FABRIC =
      "DevicePhysicalFabric";

    /*
     * Constructor
     */
    private LsanDeviceFactory()
    {
        m_lsanDeviceDao = new LsanDeviceDaoImpl(
          SessionInfo.getSessionContext(),
          new UrlDataSource(SessionInfo.getSessionUrl()),
          new DefaultResponseFilter());
    }

    public static LsanDeviceFactory getInstance()
    {
        if (factory == null)
        {
            factory = new LsanDeviceFactory();
        }
        return factory;
    }

    /**
     * Returns the cached container when refresh is false and a load has already succeeded;
     * otherwise it reloads. Fabrics are loaded first, with the same refresh flag, because
     * buildAssociations needs them to resolve each device's fabric.
     */
    public LsanDevicesContainer getAllLsanDevices(boolean refresh)
    {
        if (!refresh && m_allLsanDevicesRetrieved)
        {
            return m_lsanDevicesContainer;
        }

        LsanFabricsContainer lsanFabricContainer = LsanFabricFactory
          .getInstance().getAllLsanFabrics(refresh);

        Collection physicalDevices = new ArrayList();
        Collection proxyDevices = new ArrayList();
        Map fabricToDeviceMap = new HashMap();

        try
        {
            // The DAO fills the two collections passed in rather than returning new ones.
            m_lsanDeviceDao.getAllLsanDevices(physicalDevices, proxyDevices);
        }
        catch(Exception e)
        {
            // On failure the cached container gets the error and is returned; on the very first
            // call an empty container is created for this. The retrieved flag is not changed here.
            ErrorInfo err = new ErrorInfo(
              LsanDevicesContainer.class.getName(), "", false, e);
            if (m_lsanDevicesContainer == null)
            {
                m_lsanDevicesContainer = new LsanDevicesContainer(
                  new ArrayList(), new ArrayList());
            }
            m_lsanDevicesContainer.addError(err);
            return m_lsanDevicesContainer;
        }

        LsanDevicesContainer devicesContainer = new LsanDevicesContainer(
          physicalDevices, proxyDevices);

        // Associations are built on the freshly read devices before they are merged into the
        // cached container.
        buildAssociations(devicesContainer, lsanFabricContainer);

        if (m_lsanDevicesContainer == null)
        {
            m_lsanDevicesContainer = devicesContainer;
        }
        else
        {
            m_lsanDevicesContainer.updateFrom(devicesContainer);
        }

        m_allLsanDevicesRetrieved = true;
        // Errors left by earlier failed loads are cleared only once a load succeeds.
        m_lsanDevicesContainer.clearAllErrors();
        return m_lsanDevicesContainer;
    }

    /**
     * Has the DAO load the fabric's devices into that fabric. Success clears errors previously
     * recorded on the fabric under LsanDevicePort; failure adds one instead of propagating the
     * exception.
     */
    public void setLsanDevicesForFabric(LsanFabric fabric)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(fabric);
            fabric.clearErrorsFor(LsanDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanDevicePort.class.getName(), "", true, e);
            fabric.addError(err);
        }
    }

    /**
     * Makes the same DAO call as setLsanDevicesForFabric; only the class name used to record and
     * clear errors differs, here LsanPhysicalDevicePort.
     */
    public void setPhysicalDevicesForFabric(LsanFabric fabric)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(fabric);
            fabric.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanPhysicalDevicePort.class.getName(), "", true, e);
            fabric.addError(err);
        }
    }

    /**
     * Makes the same DAO call as setLsanDevicesForFabric, recording and clearing errors under
     * LsanProxyDevicePort.
     */
    public void setProxyDevicesForFabric(LsanFabric fabric)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForFabric(fabric);
            fabric.clearErrorsFor(LsanProxyDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanProxyDevicePort.class.getName(), "", true, e);
            fabric.addError(err);
        }
    }

    /**
     * Has the DAO load the zone's devices into that zone. Success clears errors recorded on the
     * zone under LsanDevicePort; failure adds one instead of throwing.
     */
    public void setLsanDevicesForZone(LsanZone zone)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForZone(zone);
            zone.clearErrorsFor(LsanDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanDevicePort.class.getName(), "", true, e);
            zone.addError(err);
        }
    }

    /**
     * Makes the same DAO call as setLsanDevicesForZone, with errors kept under
     * LsanPhysicalDevicePort.
     */
    public void setPhysicalDevicesForZone(LsanZone zone)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForZone(zone);
            zone.clearErrorsFor(LsanPhysicalDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanPhysicalDevicePort.class.getName(), "", true, e);
            zone.addError(err);
        }
    }

    /**
     * Makes the same DAO call as setLsanDevicesForZone, with errors kept under
     * LsanProxyDevicePort.
     */
    public void setProxyDevicesForZone(LsanZone zone)
    {
        try
        {
            m_lsanDeviceDao.getLsanDevicesForZone(zone);
            zone.clearErrorsFor(LsanProxyDevicePort.class.getName());
        }
        catch(Exception e)
        {
            ErrorInfo err = new ErrorInfo(
              LsanProxyDevicePort.class.getName(), "", true, e);
            zone.addError(err);
        }
    }

    /**
     * Looks up each fabric's physical and proxy groups by LsanFabricImpl.getKey of its fabric id
     * and passes them to the fabric. A fabric with no matching group is given null.
     */
    private void buildAssociations(LsanDevicesContainer devicesContainer,
      LsanFabricsContainer fabricsContainer)
    {
        Collection pDevices = devicesContainer.getPhysicalDevices().values();
        Collection prxyDevices = devicesContainer.getProxyDevices().values();

        Map pDevFabricMap = getFabricToDeviceMap(pDevices, fabricsContainer);
        Map prxyDevFabricMap = getFabricToDeviceMap(prxyDevices,
          fabricsContainer);

        LsanFabric fabric = null;
        Collection fabrics = fabricsContainer.getLsanFabrics().values();

        Iterator it = fabrics.iterator();
        while (it.hasNext())
        {
            fabric = (LsanFabric)it.next();
            Object key = LsanFabricImpl.getKey(fabric.getFabricId());
            fabric.setPhysicalDevices((Collection)pDevFabricMap.get(key));
            fabric.setProxyDevices((Collection)prxyDevFabricMap.get(key));
        }
    }

    /**
     * Groups devices by fabric id, using Integer keys. Only devices not yet linked to a fabric are
     * grouped. Each one gets the fabric the container holds for its fabric id, which also resets
     * the device's fabric id from that fabric. Devices already linked are left out of the map. For
     * example, unlinked ports a, b and c on fabric ids 1, 1 and 4 give {1=[a, b], 4=[c]}.
     */
    private Map getFabricToDeviceMap(Collection devices,
      LsanFabricsContainer fabricsContainer)
    {
        Map fabricDeviceMap = new HashMap();
        LsanDevicePort device = null;

        Iterator it = devices.iterator();

        while (it.hasNext())
        {
            device = (LsanDevicePort)it.next();

            if (device.getLsanFabric() == null)
            {
                LsanFabric fab = fabricsContainer.getLsanFabric(device
                  .getFabricId());
                device.setLsanFabric(fab);

                // The id is read back from the fabric just assigned, which setLsanFabric has also
                // copied into the device.
                Integer fabId = new Integer(fab.getFabricId());

                Collection fabrics = (Collection)fabricDeviceMap.get(fabId);
                if (fabrics == null)
                {
                    fabrics = new ArrayList();
                    fabricDeviceMap.put(fabId, fabrics);
                }
                fabrics.add(device);
            }
        }
        return fabricDeviceMap;
    }

    /**
     * Points every device in the collection at the given container object.
     */
    private void setContainerForDevices(Collection devices,
      DomainObjectI container)
    {
        LsanDevicePort device = null;
        Iterator it = devices.iterator();
        while (it.hasNext())
        {
            device = (LsanDevicePort)it.next();
            device.setLsanDevicePortContainer(container);
        }
    }

    /**
     * Reads the required DTO properties in a fixed order, and the first missing one throws
     * MissingAttributeException naming it. A non-numeric fabric id or PID throws
     * NumberFormatException during parsing.
     */
    public static LsanDevicePort createLsanDevice(DTO dt)
      throws DataException
    {
        if (dt == null)
        {
            throw new IllegalArgumentException("null dto");
        }

        LsanDevicePortImpl lsanDevice = null;

        Property p = dt.getProperty("isPhysical");
        if (p == null)
        {
            throw new MissingAttributeException("isPhysical");
        }
        String isPhysical = (String)p.getValue();

        boolean isPhysicalDev = false;
        // Only the exact string "1" marks a physical port; "0", "true" or any other value yields a
        // proxy port.
        if ((isPhysical.equals("1")))
        {
            isPhysicalDev = true;
        }

        p = dt.getProperty("portWwn");
        if (p == null)
        {
            throw new MissingAttributeException("portWwn");
        }
        WWN wwn = WWN.fromString((String)p.getValue());

        p = dt.getProperty("fabricId");
        if (p == null)
        {
            throw new MissingAttributeException("fabricId");
        }
        int fabricId = Integer.parseInt((String)p.getValue());

        p = dt.getProperty("physicalPid");
        if (p == null)
        {
            throw new MissingAttributeException("physicalPid");
        }
        // physicalPid is read for both kinds of port. It becomes the PID of a physical port, but
        // the physicalPid of a proxy port, whose own PID comes from proxyPid.
        PID physicalPid = getPid((String)p.getValue());

        if (isPhysicalDev)
        {
            lsanDevice = new LsanPhysicalDevicePortImpl(fabricId, wwn);
            lsanDevice.setRole(LsanDevicePort.DEVICE_ROLE_PHYSICAL);
            lsanDevice.setPid(physicalPid);
        }
        else
        {
            lsanDevice = new LsanProxyDevicePortImpl(fabricId, wwn);
            lsanDevice.setRole(LsanDevicePort.DEVICE_ROLE_PROXY);
            LsanProxyDevicePortImpl prxyDev = (LsanProxyDevicePortImpl)lsanDevice;
            prxyDev.setPhysicalPid(physicalPid);

            // Proxy ports also need proxyPhysicalFabricId and proxyPid; a physical port's DTO may
            // lack both.
            p = dt.getProperty("proxyPhysicalFabricId");
            if (p == null)
            {
                throw new MissingAttributeException("proxyPhysicalFabricId");
            }
            prxyDev.setPhysicalFabricId(Integer.parseInt((String)p
              .getValue()));

            p = dt.getProperty("proxyPid");
            if (p == null)
            {
                throw new MissingAttributeException("proxyPid");
            }
            prxyDev.setPid(getPid((String)p.getValue()));
        }

        p = dt.getProperty("nodeWwn");
        if (p == null)
        {
            throw new MissingAttributeException("nodeWwn");
        }
        lsanDevice.setDeviceWwn(WWN.fromString((String)p.getValue()));

        p = dt.getProperty("state");
        if (p == null)
        {
            throw new MissingAttributeException("state");
        }
        // The state is trimmed, so " Online " is stored as "Online".
        lsanDevice.setState(((String)p.getValue()).trim());

        return lsanDevice;
    }

    /**
     * Parses the string as a decimal integer through the Integer constructor. For example, "16"
     * gives PID.fromInteger(16), and a non-numeric string throws NumberFormatException.
     */
    public static PID getPid(String pid)
    {
        return PID.fromInteger(new Integer(pid));
    }
}
