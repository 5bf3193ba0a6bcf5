package com.obroren.dm.trunk;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;

/**
 * 
 * 
 * Trunk Group comprises member ports.
 * 
 * 
 */
public class TrunkGroup {
    /**
     * Null until setMemberPorts is called. addMember, removeMember and isMemberPort throw
     * NullPointerException before then, while toString checks for null.
     */
    private ArrayList<Port>     memberPorts;
    private int                 trunkAreaId;
    private int                 masterPortNumber; // port number of the master
                                                  // port
    private String              trunkType;
    private int                 bandWidth;
    private double              rxThroughPut;
    private double              txThroughPut;
    private double              rxPercentage;
    private double              txPercentage;

    /** get the list of member ports. */
    public ArrayList<Port> getMemberPorts()
    {
        return memberPorts;
    }

    /** Set the list of member ports. */
    public void setMemberPorts( ArrayList<Port> memberPorts )
    {
        // Stores the caller's list itself, so later changes through addMember or removeMember show
        // up in that list too.
        this.memberPorts = memberPorts;
    }

    /** get trunk area id */
    public int getTrunkAreaId()
    {
        return trunkAreaId;
    }

    /** Set trunk area id of the group */
    public void setTrunkAreaId( int trunkAreaId )
    {
        this.trunkAreaId = trunkAreaId;
    }

    /** get port number of the master port */
    public int getMasterPortNumber()
    {
        return masterPortNumber;
    }

    /** Set the master port number */
    public void setMasterPortNumber( int portNum )
    {
        this.masterPortNumber = portNum;
    }

    public void addMember( Port port )
    {
        this.memberPorts.add( port );
    }

    public void removeMember( Port port )
    {
        this.memberPorts.remove( port );
    }

    public boolean isMemberPort( Port port )
    {
        return this.memberPorts.contains( port );
    }

    @Override
    public String toString()
    {
        // Produces, for example, "Trunk Grp5: (a,b)", or just "Trunk Grp5" when no member list has
        // been set.
        String desc = "Trunk Grp" + this.trunkAreaId;

        if (this.memberPorts != null) {
            desc += ": (";
            int n = this.memberPorts.size();
            if (n > 0) {
                desc += this.memberPorts.get( 0 ).toString();
            }
            for (int i = 1; i < n; i++) {
                desc += "," + this.memberPorts.get( i ).toString();
            }

            desc += ")";
        }

        return desc;
    }

    /** Returns the Trunk type */
    public String getTrunkType()
    {
        return trunkType;
    }

    /** Set The Trunk Type */
    public void setTrunkType( String trunkType )
    {
        this.trunkType = trunkType;
    }

    /** Returns the band width of the Trunk */
    public int getBandWidth()
    {
        return bandWidth;
    }

    /** Set the band width */
    public void setBandWidth( int bandWidth )
    {
        this.bandWidth = bandWidth;
    }

    /** Returns the Receive throughput of the Trunk */
    public double getRxThroughPut()
    {
        return rxThroughPut;
    }

    /** Set the Receive throughput */
    public void setRxThroughPut( double rxThroughPut )
    {
        this.rxThroughPut = rxThroughPut;
    }

    /** Returns the Transmit throughput of the Trunk */
    public double getTxThroughPut()
    {
        return txThroughPut;
    }

    /** Set the Transmit throughput */
    public void setTxThroughPut( double txThroughPut2 )
    {
        this.txThroughPut = txThroughPut2;
    }

    /** Returns the Receive utilization percentage of the Trunk */
    public double getRxPercentage()
    {
        return rxPercentage;
    }

    /** Set the Receive utilization percentage */
    public void setRxPercentage( double rxPercentage )
    {
        this.rxPercentage = rxPercentage;
    }

    /** Returns the Transmit utilization percentage of the Trunk */
    public double getTxPercentage()
    {
        return txPercentage;
    }

    /** Set the Transmit utilization percentage */
    public void setTxPercentage( double txPercentage )
    {
        this.txPercentage = txPercentage;
    }
}
