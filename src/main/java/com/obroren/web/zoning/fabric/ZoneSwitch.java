/*
 * Represents a switch as a zone member in the fabric tree. The constructor wraps each slot in a
 * ZoneSlot, adds populated slots as members and, for switches that are not chassis based, also
 * adds every slot port directly, so such a switch shows its ports next to its slots. addToParent
 * hands zoneable ports on to a parent zone, toTreeNode builds the display node with filtered
 * ports, and toString labels the switch with its offset-free domain, name and a slot or port
 * count.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneSwitch extends ZoneMember implements ZoneConstants
{

    private Switch m_switch;

    private static Logger logger = WTLoggerFactory.getLogger(ZoneSwitch.class);

    public ZoneSwitch(Switch switchIn)
    {
        super(switchIn.getSwitchName(), switchIn.getWwn());

        m_switch = switchIn;
        // Marked as in the fabric before any members are built.
        setInFabric(true);
        
        // Any exception from reading slots or building members stops the loop quietly, keeping the
        // members added so far.
        try
        {
            ZoneSlot[] slots = getZonedSlots(m_switch.getSlots());

            for (int i = 0; i < slots.length; i++)
            {
                ZonePort[] ports = slots[i].getZonePorts();

                for (int j = 0; j < ports.length; j++)
                {
                    // Ports of every slot, populated or not, are marked as in the fabric.
                    ports[j].setInFabric(true);
                    
                    if(!m_switch.isChassisBased()) // if chassis based we cant have ports as direct children, as ports might be dupicate
                      addMember(ports[j]);
                    
                }

            }
        }
        catch (Exception iex)
        {

        }
    }

    /**
     * Every slot gets a ZoneSlot in the returned array, but only populated slots with a number
     * other than -1 become members.
     */
    private ZoneSlot[] getZonedSlots(Slot[] slots)
    {
        int ss = slots.length;

        ZoneSlot[] zoneSlots = new ZoneSlot[ss];

        for (int i = 0; i < ss; i++)
        {
            Slot slot = slots[i];
            String wwn = "";
            // Slot 0 gets an empty WWN; other slots take their switch's WWN.
            if (slot.getSlotNumber() != 0)
            {
                Switch switchObject = slot.getSwitch();
                wwn = switchObject.getWwn();
            }

            zoneSlots[i] = new ZoneSlot(slot, wwn);
            if (slot.isPopulated() && slot.getSlotNumber() != -1)
            {
                addMember(zoneSlots[i]);
            }

        }
        return zoneSlots;
    }

    /**
     * Only member ports whose zoneable state is 1 are added; members that are slots are skipped,
     * and an exception on one member is ignored so the rest still get added.
     */
    public void addToParent(ZoningElement parent)
    {
        Iterator it = getMemberList();
        while (it.hasNext())
        {
            try
            {
               Object ob = it.next();
                if (ob instanceof ZonePort )
                {
                    if( ((ZonePort) ob).getZoneableState() == 1)
                     {
                         ((ZonePort) ob).updateAddRemButton(true);
                         
                         ((ZonePort) ob).addToParent(parent);
                                           
                     }
                }
            }
            catch (Exception e)
            {
                
            }
        }
    }

    public String toString()
    {
        String label = "Ports";
        if (m_switch.isChassisBased())
            label = "Slots";
        // switch types 40 and 41 are shown without a count
        if(getSwitch().getSwitchType() == 40 || getSwitch().getSwitchType()== 41)
        {
            // Types 40 and 41 get only the domain and name, e.g. "5(sw1)".
            return m_switch.getDomainIdWithoutOffset() + "(" + name + ")";
        }
        else
        {
        AccessContext context = AccessController.getContext();
        int adId = context.getADContext().getADId();
        String label2 = m_switch.getDomainIdWithoutOffset() + "(" + name + ")";
        String displayBuffer = label2;
        // For an AD id other than 0 and 255 the zoneable count is shown; otherwise, outside a true
        // AD environment, the member count is shown.
        if ((adId != 0) && (adId != 255))
        {
            label2 += "(" + getZoneableCounts() + " " + label + ")";
        }
        else if (!context.getSessionContext().isTrueADEnvironment())
        {
            label2 += "(" + childrenList.size() + " " + label + ")";
        }

        int childCount = this.getChildrenCount();

        // A child count other than -1 replaces either suffix.
        if (childCount != -1)
        {
            label2 = displayBuffer + "(" + childCount + " " + label + ")";
        }
        return label2;
        }
    }

    /**
     * Counts the zoneable slots (chassis based) or ports of the switch; the number of slots when no AD map exists.
     * 
     * @return zoneable count
     */
    private int getZoneableCounts()
    {
        Slot[] slots = null;
        try
        {
            // If getSlots throws, the error is logged and slots stays null.
            slots = m_switch.getSlots();

        }
        catch (SwitchException e)
        {
            logger.error("Error Occurred:", e);
        }
        // With no AD map the slot count is returned, even for switches that otherwise count ports.
        if (ZoneAdministration.getInstance().getADMap().size() == 0)
            return slots.length;

        int totalZoeable = 0;
        for (int i = 0; i < slots.length; i++)
        {
            // Example: slots with 2, 0 and 5 zoneable ports give 2 on a chassis based switch and 7
            // otherwise.
            int count = getZoneablePortCounts(slots[i]);

            // chassis based switches count the slots having zoneable ports
            if (m_switch.isChassisBased())
            {
                if (count > 0)
                    totalZoeable++;
            }
            else
                totalZoeable += count;
        }
        return totalZoeable;
       
    }
    

    public DefaultMutableTreeNode toTreeNode()
    {
        this.node = new DefaultMutableTreeNode(this);

        Iterator i = childrenList.iterator();
        while (i.hasNext())
        {
            ZoneMember currMember = (ZoneMember) i.next();
            if (currMember instanceof ZonePort)//check for view filter
            {
               final ZonePort devPort = (ZonePort) currMember;
               if (ZoneAdministration.getInstance().getFabricFilter().
                     accept(devPort))
               {
                  this.node.add(currMember.toTreeNode());
               } 
            }

            else if (currMember instanceof ZoneSlot)
            {
                ZoneSlot currSlot = (ZoneSlot) currMember;

                DefaultMutableTreeNode currNode = currSlot.toTreeNode();
                node.add(currNode);
            }
            else
            {
                node.add(currMember.toTreeNode());
            }

        }
        return this.node;
    }

    public boolean isQLSupported()
    {
        return m_switch.isQLSupported();
    }

    public boolean isUnknownSwitch()
    {
        return m_switch.isUnknownSwitch();
    }

    public Switch getSwitch()
    {
        return this.m_switch;
    }

    /**
     * This method is to find whether the Selected Switch is of type Fabric OS 2.x OR Fabric Os 3.x
     * 
     * @return - Whether it is a Supported Switch(2.x or 3.x)
     */
    public boolean isFAQLCapableSwitch()
    {
        int currentSwitchType = this.getSwitch().getSwitchType();

        // Linear scan of switchTypesFor2x3x that returns true on the first equal entry.
        for (int i = 0; i < switchTypesFor2x3x.length; i++)
        {
            if (currentSwitchType == switchTypesFor2x3x[i])
            {
                return true;
            }
        }
        return false;

    }

    public static final int[] switchTypesFor2x3x = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 14, 15, 16, 17, 18 };

    public int getDomainId()
    {

        // The offset-free domain comes from the switch itself, not from ZonePortFactory.
        return m_switch.getDomainIdWithoutOffset();
    }

    public String getWwn()
    {
        return m_switch.getWwn();
    }

}
