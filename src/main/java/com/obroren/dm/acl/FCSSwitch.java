/*
 * Represents a switch in an FCS policy with a list position and a primary flag, displayed as
 * name(domain, wwn) and ordered by wwn.
 */
package com.obroren.dm.acl;

public class FCSSwitch extends ACLSwitch implements Comparable
{
    private int position;
    private boolean primaryFCS;

    public FCSSwitch(String wwn)
    {
        setWwn(wwn);
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Position 1 marks the switch primary; any other position leaves the flag as it was, so
        // moving away from 1 does not clear it.
        if (position == 1) {
            setPrimaryFCS(true);
        }
    }

    public String todisplayString()
    {
        StringBuffer sb = new StringBuffer();
        // A null name is left out, giving for example (3, w1) instead of sw(3, w1).
        if( getName() != null )
        {
            sb.append( getName() );
        }

        sb.append('(').append(getDomain()).append(", ").append(getWwn()).append(')');

        return sb.toString();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return todisplayString();
    }

    /**
        Compares by the wwn attribute only.
        @param obj Object
        @return int
    */
    public int compareTo(Object obj){
        int ret = -1;
        FCSSwitch rhs = null;
        if(obj instanceof FCSSwitch){
            rhs = (FCSSwitch)obj;
        }

        // A non-FCSSwitch argument leaves rhs null, so this throws NullPointerException, as it
        // does when either wwn is null.
        return( getWwn().compareTo(rhs.getWwn()) );
    }

    public boolean isPrimaryFCS (){
        return this.primaryFCS;
    }
    
    public void setPrimaryFCS(boolean primaryFCS){
        this.primaryFCS = primaryFCS;
    }
}
