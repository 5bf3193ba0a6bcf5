/*
 * Keeps one ZonePortFactory per zone DB name in a static table and, inside each, caches ZonePorts
 * by a "domain,index" key through the inherited get and put methods. createPort(Port) reuses a
 * cached ZonePort when that port's own string matches the key and copies newer fields from the
 * incoming Port into it; otherwise it stores a new one. The string overloads of createPort first
 * find or create a Port in the ports map under the same kind of key and then pass it to
 * createPort(Port). fromString turns three-field "domain,index,name" text into a port, checking
 * the current fabric document for a trunk area on the matching switch port.
 * getDomainIdWithoutOffsert strips a domain offset when one access mode is on.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZonePortFactory extends MultipleZoneDBElementFactory implements ZoneConstants
{
    /**
     * Port objects made from strings, keyed like the ZonePort cache; an existing Port is reused
     * and its WWN and name are left as they were.
     */
    private HashMap ports;
    private static Logger logger = WTLoggerFactory.getLogger(ZonePortFactory.class);

    private ZonePortFactory()
    {
        ports = new HashMap();
    }

    /**
     * Maps a zone DB name to its factory; getInstance fills it lazily and removeZoneDBFromCache
     * drops entries.
     */
    private static Hashtable zonePortFactoryHash = new Hashtable();

    public static ZonePortFactory getInstance()
    {
        return getInstance("defaultAD;defaultFabric;defaultZoneDB");
    }

    static public ZonePortFactory getInstance(String argZoneDBName)
    {
        ZonePortFactory zpFactory = null;

        // Only one thread at a time is allowed to access the zonePortFactoryHash
        synchronized (zonePortFactoryHash)
        {
            // The lookup and the put happen under one lock, so two threads cannot create two
            // factories for the same name; Hashtable's own remove locks the same table.
            zpFactory = (ZonePortFactory) zonePortFactoryHash.get(argZoneDBName);
            if (zpFactory == null)
            {
                zpFactory = new ZonePortFactory();
                zpFactory.setZoneDBName(argZoneDBName);
                zonePortFactoryHash.put(argZoneDBName, zpFactory);

            }
        }

        return zpFactory;
    }

    public static void removeZoneDBFromCache(String zoneDBName)
    {
        zonePortFactoryHash.remove(zoneDBName);
    }

    public ZonePort createPort(String domainId, String portIndex, String wwn, String portName)
    {
        // The index doubles as the area id, so "5","12" gives a Port with index 12 and area 12.
        return createPort(domainId, portIndex, wwn, portName, portIndex);
    }

    private ZonePort createPortForAreaId(String domainId, String portIndex, String wwn, String portName)
    {
        // With a null index the key and the index both take the area id, so the Port gets the area
        // value as its index.
        return createPort(domainId, null, wwn, portName, portIndex);
    }

    public int getIntegerParsedValue(String obj)
    {
        // Returns -1 for null or non-numeric input, e.g. " 12 " gives 12 and "ab" gives -1.
        int i = -1;
        try
        {
            if (obj != null)
            {
                i = Integer.parseInt(obj.trim());
            }

        }
        catch (NumberFormatException e)
        {
            // okay don't need to throw this
        }

        return i;

    }

    public ZonePort createPort(Port port)
    {
        String portIndex = null;

        if (port.getPortIndex() != -1)
            portIndex = port.getPortIndex() + "";
        else
            portIndex = port.getAreaId() + "";
        
        // key uses the port index, or the area id when no index is set
        String key = getInstance().getDomainIdWithoutOffsert(port.getDomainId()) + "," + portIndex;
        // The key goes through the default factory's offset method, which reads only the mode
        // context and the switch, not this factory's zone DB.
        ZonePort ob = (ZonePort) get(key);

        if (ob == null)
        {
            ob = new ZonePort(port);
            put(key, ob);
        }
        else
        {
            /*
             * If a port exists with the same index but a different area - can happen in rare case - the cached port is
             * not reused but recreated.
             */

            if (key.equals(ob.toString()))
            {
                // The cached port's toString gives its index or, when that is -1, its area, so a
                // match means the same domain and position; the entry is then refreshed in place,
                // keeping every holder of it current.
                ob.setAreaId(port.getAreaId());
                ob.setUserPortPumber(port.getUserPortNumber());
                // a port first built from name server data has no slot and port number; it takes
                // the switch port's
                if (null != port.getSlot())
                {
                    // Only a Port that carries a slot updates the slot and port number, so a later
                    // port without slot data does not wipe them.
                    ob.getPortObj().setSlot(port.getSlot());
                    ob.getPortObj().setPortNumber(port.getPortNumber());
                }

                // for name displayer update portName and PortId when ever it gets
                // change
                if (port.getPortIndex() != -1)
                    ob.setPortIndex(port.getPortIndex());

                if (null != port.getPortName())
                    ob.setPortName(port.getPortName());
                
                // The type is only copied from a port that has a real index.
                if(port.getPortIndex() != -1)
                    ob.setPortType(port.getPortType());

                if (null != port.getPortId())
                    ob.setPortId(port.getPortId());

            }
            else
            {
                // rare case
                ob = new ZonePort(port);
                // Replaces the cache entry so the key maps to the new wrapper.
                put(key, ob);
            }

        }
        return ob;
    }

    public ZonePort createPort(String domainId, String portIndex, String wwn, String portName, String areaId)
    {
        String key;
        Port port = null;

        // Example: domain "5", null index and area "7" give key "5,7" and index "7".
        key = domainId + "," + portIndex;

        if (portIndex == null)
        {

            key = domainId + "," + areaId;
            portIndex = areaId;
        }

        port = (Port) ports.get(key);

        if (port == null)
        {
            // Each field is parsed with getIntegerParsedValue, so a missing or bad value becomes
            // -1 rather than an error.
            port = new Port(getIntegerParsedValue(domainId), getIntegerParsedValue(portIndex), wwn, portName, getIntegerParsedValue(areaId));
            ports.put(key, port);
        }
        return createPort(port);
    }

    static ZonePort fromString(String zoneDBName, String vf)
    {
        StringTokenizer st = new StringTokenizer(vf, ",");
        // Anything other than exactly three comma-separated non-empty tokens is logged and gives
        // null; the loop below therefore runs once.
        if (st.countTokens() != 3)
        {
            logger.error("Illegal port string in ProtFactory/countTokens()");
            return null;
        }

        String domain = null;
        String idx = null;
        String portName = null;
        while (st.hasMoreTokens())
        {
            domain = st.nextToken().trim();
            idx = st.nextToken().trim();
            portName = st.nextToken().trim();
        }

        String key = domain + "," + idx;

        ZonePort ob = null;

        Fabric aFabric = null;
        // Without an administration instance or a document the trunk check is skipped and the
        // cache lookup path is used.
        if (ZoneAdministration.getInstance() != null)
        {
            aFabric = ZoneAdministration.getInstance().getDocument();
        }

        Switch aSwitch = null;
        Port aPort = null;

        if (idx != null && aFabric != null)
        {
            if (aFabric.domainToSwitch(domain) != null)
            {
                aSwitch = aFabric.domainToSwitch(domain).getSwitch();

                // idx must be numeric here, since Integer.valueOf throws NumberFormatException
                // otherwise.
                aPort = aSwitch.getPort(Integer.valueOf(idx).intValue());
            }
        }

        // A port in a trunk area is rebuilt through createPortForAreaId without the cache lookup
        // first, and the result is stored under the key.
        if (aPort != null && aPort.isTrunkAreaPresent())
        {
            ob = getInstance(zoneDBName).createPortForAreaId(domain, idx, null, portName);
            getInstance(zoneDBName).put(key, ob);
        }
        else
        {

            // Other ports reuse the entry cached under the key and are built only when none
            // exists.
            ob = (ZonePort) getInstance(zoneDBName).get(key);
            if (ob == null)
            {
                ob = getInstance(zoneDBName).createPortForAreaId(domain, idx, null, portName);
                getInstance(zoneDBName).put(key, ob);
            }

        }
        // create the port in this zone DB if none was found
        if (ob == null)
        {
            ob = getInstance(zoneDBName).createPortForAreaId(domain, idx, null, portName);
            getInstance(zoneDBName).put(key, ob);
        }
        return ob;

    }

    /**
     * @param domainId
     *            domain id, possibly with offset
     * @return the domain id without the McDATA fabric offset
     */

    public int getDomainIdWithoutOffsert(int domainId)
    {

        // removed offset for McData Fabric
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                && AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset() != 96)
        {
            // keep only the low five bits of the domain id
            domainId = domainId & 0x1f;
        }

        // With the mode on and an offset other than 96, domain 97 becomes 97 & 0x1f = 1; otherwise
        // the id is returned unchanged.
        return domainId;

    }
}
