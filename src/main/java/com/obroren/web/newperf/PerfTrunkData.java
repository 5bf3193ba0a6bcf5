package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;

/**
 * PerfTrunkData
 *    - Contains the trunk group details
 */
public class PerfTrunkData
{
        //The trunk group number
    private int groupNo;
    
    //The master port
    private Port masterPort;
    
    // Stores the member ports of this trunk
    private ArrayList memberPorts = new ArrayList();

   
    /**
     * Returns the trunk group no.
     */
    public int getGroupNo()
    {
        return groupNo;
    }

    /**
     * Set the trunk group no.
     */
    public void setGroupNo(int groupNo)
    {
        this.groupNo = groupNo;
    }

    /**
     * Returns the master port
     */
    public Port getMasterPort()
    {
        return masterPort;
    }

    /**
     * Set the Master port
     */
    public void setMasterPort(Port masterPort)
    {
        this.masterPort = masterPort;
    }

    /**
     * Returns the member ports list
     */
    public ArrayList getMemberPorts()
    {
        return memberPorts;
    }

    /**
     * Set the member port list
     */
    public void setMemberPorts(ArrayList memberPorts)
    {
        this.memberPorts = memberPorts;
    }
    
    /**
     * Returns the corresponding master port for a member port.
     */
    public Port getMasterPortForMember(Port mport) 
    {
        Port master = null;
        
        // The master itself has no master; compared by reference, not equals.
        if (mport == masterPort)
        {
            return null;
        }
        
        // Membership uses the list's equals-based contains, unlike the identity check above.
        if (memberPorts.contains(mport))
        {
            return masterPort;
        }
        
        return master;
    }
    
    /**
     * Example: group 2 with members A and B gives "  Trunk Grp2: (A,B)" using each port's
     * tree-node text; no members gives "  Trunk Grp2: ()".
     */
    public String toString()
    {
        String name = "  Trunk Grp" + groupNo + ": (";
        int nMPorts = memberPorts.size();
        if (nMPorts > 0)
        {
            name += ((Port)memberPorts.get(0)).toRightTreeNodeString();
        }
      
        for (int i = 1; i < nMPorts; i++)
        {
            name += "," + ((Port)memberPorts.get(i)).toRightTreeNodeString();
        }

        name += ")";
        
        return name;
    }

}
