/*
 * Represents a port member named by domain id and port number, with optional slot, port, type and
 * name set later. The two-argument constructor also looks up the port on the switch to record
 * trunk area details. Ordering, equality and hashing use only the domain id and port number.
 */
package com.obroren.dm.ad;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;

public class PortMember extends BaseADMember
{

    /**
     * slot, port and trunkAreaId start at -1; trunkAreaId stays -1 unless the switch lookup finds
     * a trunk area.
     */
    private int domainId, portNumber, slot = -1, port = -1, trunkAreaId = -1;

    private boolean isIndexSameAsTrunkGroupIndex = false;
    
    private String portType, portName;

    public PortMember(int domainId, int portNumber)
    {
        this(domainId, portNumber, false, false, false, false);

        // Only this constructor does the switch lookup, so members built with explicit flags keep
        // trunkAreaId at -1.
        checkIsTAPresent(portNumber);

    }

    public PortMember(int domainId, int portNumber, boolean isImplicit, boolean isExplicit, boolean isExcluded,
                      boolean isInherited)
    {
        super(ADMemberType.PORT, isImplicit, isExplicit, isExcluded, isInherited);
        this.domainId = domainId;
        this.portNumber = portNumber;
    }

    public int getPortNumber()
    {
        return (portNumber);
    }

    public int getDomainId()
    {
        return domainId;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName(String portName)
    {
        this.portName = portName;
    }

    public String getPortType()
    {
        return portType;
    }

    public void setPortType(String portType)
    {
        this.portType = portType;
    }

    public int getSlot()
    {
        return slot;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    public void setDomainId(int id)
    {
        domainId = id;
    }

    public int getMemberType()
    {
        return 7;
    }

    //
    // Comparable Interface implementation
    //

    public int compareTo(Object o)
    {
        if(o instanceof PortMember)
        {
            PortMember pm = (PortMember) o;
            // Domain id decides first and port number breaks ties. For example, (2,5) against
            // (2,9) gives -1, and (3,0) against (2,9) gives 1.
            int result = domainId > pm.domainId ? 1 : (domainId < pm.domainId ? -1 : 0);
            if(result != 0)
                return result;
            else
                return portNumber > pm.portNumber ? 1 : (portNumber < pm.portNumber ? -1 : 0);
        }

        // Any other type, null included, gives -1, so equals is false for it.
        return -1;
    }

    public boolean equals(Object o)
    {
        return compareTo(o) == 0;
    }
    
    public String toString()
    {
        return "PortMember[domainId=" + domainId + 
                        ", portNumber=" + portNumber + 
        super.toString() + "]";
    }

    public int hashCode()
    {
        // Equal members share a hash, but different pairs can collide; for example, (1,2) and
        // (2,1) both give 3.
        return domainId ^ portNumber;
    }
    
    public int getTAId (){
        return trunkAreaId;
    }
    
    public void checkIsTAPresent (int portNumber){
        // Looks up by port number alone on the switch returned by getSwitch(false). A null port,
        // or a port without a trunk area, leaves both fields unchanged.
        Port port = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portNumber);
        if (port != null && port.isTrunkAreaPresent()){
            trunkAreaId = port.getTrunkAreaId();
            isIndexSameAsTrunkGroupIndex = port.isIndexSameAsTrunkGroupIndex();
        }
    }
    
    public boolean isIndexSameAsTrunkGroupIndex (){
        return this.isIndexSameAsTrunkGroupIndex;
    }
}
