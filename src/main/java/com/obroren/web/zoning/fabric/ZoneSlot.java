/*
 * Represents one slot of a switch as a zone member whose children are the ZonePorts of its ports,
 * made once in the constructor through the default ZonePortFactory. Of the ports in a trunk area
 * only the trunk master is kept. toTreeNode shows the ports that pass the fabric filter when
 * showChildren is set, and toString labels the slot with a port count chosen by the current AD
 * context.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneSlot extends ZoneMember
{

    private Slot m_slot;

    /**
     * Fixed at construction; toTreeNode, toString and getZonePorts all read this array, not the
     * member list.
     */
    private ZonePort[] zonePorts;

    ZoneSlot(Slot slot, String wwn)
    {
        // The name is the domain and slot number, e.g. "5,3".
        super(slot.getDomainId() + "," + slot.getSlotNumber(), wwn);

        m_slot = slot;

        Port[] ports = m_slot.getPorts();

        // A slot without a port array gets no ports.
        if (ports == null)
        {
            ports = new Port[0];
        }
        this.zonePorts = this.getZonePorts(ports);

        for (int i = 0; i < zonePorts.length; i++)
        {
            addMember(zonePorts[i]);
        }

    }

    /**
     * @see com.obroren.web.zoning.fabric.ZoningElement#toTreeNode()
     */
    public DefaultMutableTreeNode toTreeNode()
    {
        node = new DefaultMutableTreeNode(this);

        // With showChildren off the slot is a leaf node.
        if (!showChildren)
        {
            return node;
        }

        for (int i = 0; i < zonePorts.length; i++)
        {
          if(ZoneAdministration.getInstance().getFabricFilter().accept(zonePorts[i]))
          {
          node.add(zonePorts[i].toTreeNode());  
          }
            
        }
        return node;
    }

    /**
     * Creates the zone ports of the slot; of a trunk area only the trunk master port is kept.
     */
    private ZonePort[] getZonePorts(Port[] ports)
    {
        if (ports == null) return new ZonePort[0]; // this never happens
        int numOfPorts = ports.length;
        ArrayList portList = new ArrayList();

        for (int i = 0; i < numOfPorts; i++)
        {
            // Trunk-area ports are kept only when their index equals the trunk group index, so a
            // trunk of four ports contributes one ZonePort.
            if (ports[i].isTrunkAreaPresent())
            {
                if (ports[i].isIndexSameAsTrunkGroupIndex()) portList.add(ZonePortFactory.getInstance().createPort(ports[i])); // trunk
                                                                                                                              // master
                                                                                                                              // port
            }
            else
            {
                portList.add(ZonePortFactory.getInstance().createPort(ports[i]));
            }
        }
        ZonePort[] zpArray = new ZonePort[portList.size()];
        for (int i = 0; i < portList.size(); i++)
            zpArray[i] = (ZonePort) portList.get(i);
        return zpArray;

    }

    /**
     * @see com.obroren.web.zoning.fabric.ZoneElement#addToParent(com.obroren.web.zoning.fabric.ZoningElement)
     */
    public void addToParent(ZoningElement parent)
    {
        // Only member ports whose zoneable state is 1 are enabled and added to the parent; the
        // slot itself is not added.
        Iterator it = getMemberList();
        while (it.hasNext())
        {
            Object ob = it.next();
            if (ob instanceof ZonePort)
            {
                if (((ZonePort) ob).getZoneableState() == 1)
                {
                    ((ZonePort) ob).updateAddRemButton(true);

                    ((ZonePort) ob).addToParent(parent);
                }
            }
        }
    }

    /**
     * @see com.obroren.web.zoning.fabric.ZoningElement#toString()
     */
    public String toString()
    {
        AccessContext context = AccessController.getContext();
        int adId = context.getADContext().getADId();
        String label = "Slot" + m_slot.getSlotNumber();
        String displayBuffer = label;
        // For an AD id other than 0 and 255 the count is of zoneable ports; otherwise, outside a
        // true AD environment, it is of all ports, and inside one no count is shown.
        if ((adId != 0) && (adId != 255))
        {
            label += "(" + getZoneableCounts() + " Ports)";
        }
        else if (!context.getSessionContext().isTrueADEnvironment())
        {
            label += "(" + getZonePorts().length + " Ports)";
        }

        int childCount = this.getChildrenCount();

        // Any child count other than -1 replaces the whole suffix with the size of zonePorts.
        if (childCount != -1)
        {
            label = displayBuffer + "(" + zonePorts.length + " Ports)";
        }
        return label;
    }

    public String toNameString()
    {
        return getDomainId() + "," + m_slot.getSlotNumber();
    }

    public int getDomainId()
    {
        return m_slot.getDomainId();
    }

    public ZonePort[] getZonePorts()
    {
        return zonePorts;
    }

    /**
     * Counts the zoneable ports of the slot; all ports when no AD map exists.
     * 
     * @return number of zoneable ports
     */
    private int getZoneableCounts()
    {
        // Without an AD map every port counts as zoneable.
        if (ZoneAdministration.getInstance().getADMap().size() == 0)
        {
            return getZonePorts().length;
        }
        else
            return getZoneablePortCounts(m_slot);
    }
}
