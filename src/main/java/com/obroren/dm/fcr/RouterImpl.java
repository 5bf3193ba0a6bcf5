/*
 * Holds one router's attributes, set by RouterFactory.createRouter and later overwritten through
 * updateFrom from a newly fetched instance, which then fires a change event. Its key and ordering
 * come from the WWN string, so a WWN must be set before getKey or compareTo are called.
 * setIPAddresses keeps the raw list and also copies the IPv4 and IPv6 entries into separate
 * fields. toChecksumString lists the attributes whose change should trigger a refresh.
 */
package com.obroren.dm.fcr;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.List;

public class RouterImpl extends DomainObject implements
                                        Router,
                                        Comparable
{
    private static Logger logger = WTLoggerFactory.getLogger(
                                                             RouterImpl.class);
    private int backboneFabricID;
    private int domainID;
    private WWN routerWWN;
    private List ipAddresses;
    /**
     * Defaults reported until the address list contains an entry of that type.
     */
    private String ipV6Address = "::";
    private String ipV4Address = "0.0.0.0";
    private String routerSwitchName;

    private static final String IPV6 = "IPv6";
    private static final String IPV4 = "IPv4";

    /**
     * Only the domain id is set here; the WWN must be set before getKey or compareTo, which
     * dereference it.
     */
    public RouterImpl(int domainID)
    {
        this.domainID = domainID;
    }

    public int getBackboneFabricID()
    {
        return this.backboneFabricID;
    }

    public int getDomainID()
    {
        return this.domainID;
    }

    public WWN getWWN()
    {
        return this.routerWWN;
    }

    public void setBackboneFabricID(int backboneFabricID)
    {
        this.backboneFabricID = backboneFabricID;
    }

    public void setDomainID(int domainID)
    {
        this.domainID = domainID;
    }

    public void setWWN(WWN routerWWN)
    {
        this.routerWWN = routerWWN;
    }

    public Object getKey()
    {
        // The key is the trimmed WWN string, the same form RoutersContainer.getRouter(WWN) passes
        // to its map lookup.
        return getKey(getWWN().toString().trim());
    }

    public static Object getKey(String wwn)
    {
        return new String(wwn);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("Domain ID=").append(this.domainID).append("\n").
                append("Router WWN=").append(this.routerWWN).append("\n").
                append("Backbone FabricID=").append(this.backboneFabricID).append("\n").
                append("IPV4Address=").append(this.ipV4Address).append("\n").
                append("IPV6Address=").append(this.ipV6Address).append("\n").
                append("RouterSwitchName=").append(this.routerSwitchName);
        return buffer.toString();
    }

    // Return a string used in a checksum. It should contain
    // those attributes which, if changed, need to trigger refreshing.
    public String toChecksumString()
    {
        // Unlike toString, this includes the raw IP list, so a change in any list entry also
        // changes the checksum.
        StringBuffer buffer = new StringBuffer();
        buffer.append("domainID=").append(this.domainID).append(",").
                append("routerWWN=").append(this.routerWWN).append(",").
                append("backboneFabricID=").append(this.backboneFabricID).append(
                ",").
                append("IPAddresses=").append(this.ipAddresses).append(
                ",").
                append("IPV4Address=").append(this.ipV4Address).append(",").
                append("IPV6Address=").append(this.ipV6Address).append(",").
                append("RouterSwitchName=").append(this.routerSwitchName);
        return buffer.toString();
    }

    public String toNameString()
    {
        return "Router WWN [ Domain ID=" + this.domainID + "]";
    }

    // Copy in changeable/non-key attributes from an incoming similar object
    // into our fields. The second model is typically a newly-retrieved instance
    // which was fetched by the DAO.
    public void updateFrom(DomainObjectI object)
    {
        // The argument must be a Router. The event fires only after all five fields are copied. An
        // address type missing from the new list keeps its previously extracted value.
        Router router = (Router) object;
        this.setDomainID(router.getDomainID());
        this.setBackboneFabricID(router.getBackboneFabricID());
        this.setWWN(router.getWWN());
        this.setIPAddresses(router.getIPAddresses());
        this.setRouterSwitchName(router.getRouterSwitchName());
        fireModelChange(new ModelChangeEvent(this,
                                             ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public int compareTo(Object o)
    {
        int returnVal = -1;
        RouterImpl other = null;
        // Orders routers by the text of their WWN; the argument is expected to be another
        // RouterImpl.
        if (o instanceof RouterImpl)
        {
            other = (RouterImpl) o;
        }
        return this.getWWN().toString().compareTo(new String(other.getWWN().
                toString()));
    }

    public void setIPAddresses(List ipAddresses)
    {
        this.ipAddresses = ipAddresses;
        // A null list leaves both extracted addresses unchanged.
        if (this.ipAddresses != null)
        {
            Iterator it = ipAddresses.iterator();
            ValueMap ipMap = null;
            while (it.hasNext())
            {
                ipMap = (ValueMap) it.next();
                String ipType = ipMap.getType();
                if (ipType != null)
                {
                    if (ipType.equalsIgnoreCase(IPV6))
                        this.ipV6Address = ipMap.getValue();
                    else if (ipMap.getType().equalsIgnoreCase(IPV4)) {
                        this.ipV4Address = ipMap.getValue();
                    }
                }
            }
        }
    }

    public void setRouterSwitchName(String routerSwitchName)
    {
        this.routerSwitchName = routerSwitchName;
    }

    public String getIPV4Address()
    {
        return this.ipV4Address;
    }

    public String getIPV6Address()
    {
        return this.ipV6Address;
    }
    
    public String getRouterSwitchName()
    {
        return this.routerSwitchName;
    }
    
    public List getIPAddresses()
    {
        return this.ipAddresses;
    }
}
