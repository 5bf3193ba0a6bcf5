/*
 * Holds the state and behavior shared by physical and proxy LSAN device ports. A port's identity
 * is its fabric id plus its port WWN; the other fields are filled by setters while the port is
 * created. Zones are found lazily by scanning every zone from LsanZonesFactory for ones on this
 * fabric that list this port's WWN, and the result is cached per port. updateFrom merges a fresh
 * copy into this port, and ordering compares display strings.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.util.VendorDecoding;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class LsanDevicePortImpl extends DomainObject implements
  LsanDevicePort, Comparable
{
    private int m_fabricId;

    private int m_role;

    private String m_state;

    private Map m_lsanZones;

    private WWN m_wwn;

    private WWN m_deviceWwn;

    private PID m_pid;

    private LsanFabric m_fabric;

    /**
     * Set through setLsanDevicePortContainer and kept separately from the fabric link.
     */
    private DomainObjectI lsanDevicePortContainer;

    public LsanDevicePortImpl(int fabricId, WWN wwn)
    {
        super();
        m_fabricId = fabricId;
        m_wwn = wwn;
    }

    public int getRole()
    {
        return m_role;
    }

    public String getState()
    {
        return m_state;
    }

    public int getFabricId()
    {
        return m_fabricId;
    }

    public WWN getWWN()
    {
        return m_wwn;
    }

    public WWN getDeviceWWN()
    {
        return m_deviceWwn;
    }

    public PID getPid()
    {
        return m_pid;
    }

    public void setDeviceWwn(WWN wwn)
    {
        m_deviceWwn = wwn;
    }

    public void setFabricId(int fabricId)
    {
        m_fabricId = fabricId;
    }

    public void setPid(PID pid)
    {
        m_pid = pid;
    }

    public void setRole(int role)
    {
        m_role = role;
    }

    public void setState(String state)
    {
        m_state = state;
    }

    public void setWwn(WWN wwn)
    {
        m_wwn = wwn;
    }

    public LsanFabric getLsanFabric()
    {
        return m_fabric;
    }

    /**
     * Also overwrites the fabric id with the fabric's own id, so the fabric must be non-null, and
     * getKey changes along with it.
     */
    public void setLsanFabric(LsanFabric fabric)
    {
        m_fabric = fabric;
        m_fabricId = m_fabric.getFabricId();
    }

    public DomainObjectI getLsanDevicePortContainer()
    {
        return lsanDevicePortContainer;
    }

    public void setLsanDevicePortContainer(DomainObjectI devicesContainer)
    {
        this.lsanDevicePortContainer = devicesContainer;
    }

    /**
     * Returns the cached zone map unless refresh is true or nothing is cached yet. refresh is also
     * passed to the zone factory, which then reloads its own data too.
     */
    public Map getLsanZones(boolean refresh)
    {
        if (m_lsanZones != null && !refresh)
        {
            return m_lsanZones;
        }
        LsanZonesFactory factory = LsanZonesFactory.getInstance();

        LsanZonesContainer container = factory.getAllLsanZones(refresh);
        Map lsanZones = associateLsanZones(this, container);
        setLsanZones(lsanZones);
        return m_lsanZones;
    }

    private void setLsanZones(Map lsanZones)
    {
        // The new map is merged into the existing cached one through DomainObject, with this port
        // as owner.
        m_lsanZones = DomainObject.updateCachedMapFromNewMap(m_lsanZones,
          lsanZones, this);
    }

    @Override
    public void updateFrom(DomainObjectI domObj)
    {
        // Copies only the node WWN, PID, state and role. The fabric id and port WWN, which make up
        // the key, stay as they are.
        LsanDevicePort device = (LsanDevicePort)domObj;
        setDeviceWwn(device.getDeviceWWN());
        setPid(device.getPid());
        setState(device.getState());
        setRole(device.getRole());
    }

    @Override
    public String toChecksumString()
    {
        // m_wwn, m_pid and m_fabric must be non-null because methods are called on them.
        // m_deviceWwn is appended directly and shows as "null" when it is unset.
        StringBuffer buf = new StringBuffer();
        buf.append("Lsan Fabric id=").append(m_fabricId).append(", wwn=")
          .append(m_wwn.toString());

        buf.append(", device wwn=").append(m_deviceWwn).append(", Pid=")
          .append(m_pid.toString());

        buf.append(", state=").append(m_state).append(", role=")
          .append(m_role).append(", fabric=")
          .append(m_fabric.toChecksumString());

        return buf.toString();
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // The text is the port WWN, followed in parentheses by the fabric id and the vendor
        // derived from the node WWN, so the node WWN must be set.
        buf.append(m_wwn.toString()).append(" (").append(m_fabricId)
          .append(", ").append(
            VendorDecoding.getVendorFromWWNString(m_deviceWwn.toString()))
          .append(")");

        return buf.toString();
    }

    @Override
    public Object getKey()
    {
        return LsanDevicePortImpl.getKey(m_fabricId, m_wwn);
    }

    /**
     * The key is the fabric id, a dash, then the WWN's string form; fabric 5 with a WWN printing
     * as W gives "5-W". LsanDevicesContainer looks ports up with this same key.
     */
    public static Object getKey(int fabricId, WWN wwn)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(new Integer(fabricId)).append('-').append(wwn.toString());
        return buf.toString();
    }

    private Map associateLsanZones(LsanDevicePort lsanDevice,
      LsanZonesContainer lsanZonesContainer)
    {
        // Get all lsan zones.
        Collection zoneValues = lsanZonesContainer.getLsanZones().values();
        Iterator it = zoneValues.iterator();
        WWN wwn = lsanDevice.getWWN();

        LsanZone lsanZone = null;
        Map lsanZones = new HashMap();

        while (it.hasNext())
        {
            lsanZone = (LsanZone)it.next();

            // Skips zones on another fabric and zones whose WWN list lacks this port's WWN.
            // Matches are keyed by zone key, so a zone seen twice is stored once.
            if (getFabricId() != lsanZone.getFabricId()
              || !(lsanZone.getWwnList().contains(wwn)))
            {
                continue;
            }
            lsanZones.put(lsanZone.getKey(), lsanZone);
        }
        return lsanZones;
    }

    /**
     * Orders ports by the text of toString: port WWN first, then fabric id and vendor.
     */
    public int compareTo(Object o)
    {
        LsanDevicePortImpl lsanDevicePort = null;
        int diff = -1;
        if (o instanceof LsanDevicePortImpl)
        {
            lsanDevicePort = (LsanDevicePortImpl)o;
        }
        return (this.toString()).compareTo(lsanDevicePort.toString());
    }
}
