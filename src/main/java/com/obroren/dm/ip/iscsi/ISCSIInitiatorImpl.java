/*
 * Holds one iSCSI initiator as a domain object: its name, IP address, the names of its associated
 * virtual targets and its sessions. The name is central, since it is the key, the display text and
 * the sort order. A factory or caller builds the object with the name and then fills in the
 * address and targets through the setters. The domain-object methods let a cached copy be compared
 * by checksum and refreshed from a newer copy.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

public class ISCSIInitiatorImpl extends DomainObject  implements ISCSIInitiator, Comparable
{
    private String name;
    private IpAddress ipAddress;
    private Collection targets;
    private Collection sessions;
    private boolean isSessionsRetrieved = false;
    
    
    public ISCSIInitiatorImpl()
    {
    }
    
     public ISCSIInitiatorImpl(String name)
    {
        this.name = name;
    }

	public String getName() {
		return name;
	}

    public void setName(String name)
    {
        this.name = name;
    }
    
    public IpAddress getIpAddress()
    {
        return this.ipAddress;
    }    
   
    public void setIpAddress(IpAddress ipAddress)
    {
        this.ipAddress = ipAddress;
    } 
    
    public Collection getAssocVirtualTargetsNames()
    {
        return this.targets;
    }
    
    public void setAssocVirtualTargetsNames(Collection targets)
    {
        this.targets = targets;
    }
    
    /**
     * Returns whatever setSessions last stored, or null if it was never called; the refresh flag
     * starts no fetch here.
     */
    public Collection getSessions(boolean refresh)
    {
        if (refresh==false && this.isSessionsRetrieved==true)
        {
            this.isSessionsRetrieved = true;
        }
        
        return sessions;
    }
    
    public void setSessions(Collection sessions)
    {
        this.sessions = sessions; 
    }
    
    /**
     * The name is the key, so two initiators with the same name count as the same entry in keyed
     * maps.
     */
    public Object getKey()
    {
        return getName();
    }

    /**
     * Any change to the name, address, targets or sessions changes this string, because each value
     * is added through its own toString.
     */
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Virtual Initiator: ");
        sb.append("Name=").append(name);
        sb.append(", IP Address=").append(ipAddress);      
        sb.append(", Targets=").append(targets);
        sb.append(", Sessions=").append(sessions);
        return sb.toString();
    }

    /**
     * Orders by name with String.compareTo, so for example "iqn.a" sorts before "iqn.b".
     */
    public int compareTo(Object obj)
    {
        int rc = -1;
        ISCSIInitiatorImpl instance = null;
        try
        {
            instance = (ISCSIInitiatorImpl)obj;
        }
        catch (ClassCastException ex)
        {
        }
        
        return this.getName().compareTo(instance.getName());
    }

    /**
     * obj must be an ISCSIInitiator or the cast throws ClassCastException; only the name is
     * copied.
     */
    public void updateFrom( DomainObjectI obj )
    {
        ISCSIInitiator vi = (ISCSIInitiator)obj;
        setName(vi.getName());
    }
    
    /** @return a toString() representation of the object suitable for 
     *     display in a GUI label
     */     
     public String toString()
     {
        return getName();
    }


}
