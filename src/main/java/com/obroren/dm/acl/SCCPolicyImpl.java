/*
 * Domain object for one SCC policy: its name, status and member Vector, plus member lists derived
 * from a comparison. The key joins name and status. computeModifiedMembers compares the members
 * with a given vector of ports in use and stores removed and added lists for the getters. The
 * two-argument setMembers also reports the change through updatePropertyMap.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * SCC Policy object
 */
public class SCCPolicyImpl extends DomainObject implements SCCPolicy
{
    private String policyName; //policy name
    private int status; // status
    private int scope; // scope

    private Vector policyMembers = new Vector();
    private boolean isAcceptingDistributions;

    private ArrayList removedMembers;
    private ArrayList addedMembers;
    /**
     * Filled only by setUpdatedMembers; computeModifiedMembers leaves it as it is.
     */
    private ArrayList updatedMembers;
        
    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#getPolicyName()
     */
    public String getPolicyName()
    {
        return this.policyName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#setPolicyName(java.lang.String)
     */
    public void setPolicyName(String policyName)
    {
        this.policyName = policyName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#getStatus()
     */
    public int getStatus()
    {
        return status;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#setStatus(int)
     */
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    
    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#getMembers()
     */
    public Vector getMembers()
    {
    	// Returns the stored Vector itself, so changes a caller makes show up in this policy.
    	return this.policyMembers;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#setMembers(java.util.Vector)
     */
    public void setMembers(Vector policyMembers)
    {
        this.policyMembers = policyMembers;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.acl.SCCPolicy#setMembers(java.util.Vector, boolean)
     */
    public void setMembers(Vector policyMembers, boolean modified)
    {
        // The old Vector has to be passed to updatePropertyMap before the field is overwritten, or
        // the old value would be lost.
        updatePropertyMap("SCC_POLICY_MEMBERS", this.policyMembers, policyMembers);
        this.policyMembers = policyMembers;
    }    
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer("SCCPolicy: ");
        sb.append("PolicyName=").append(policyName);
        sb.append(", Status=").append(status);
        sb.append(", Members=").append(toMemberString());
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#getKey()
     */
    public Object getKey()
    {
        // Name "p1" with status 2 gives "p1_2"; a null name gives "null_2".
        return (getPolicyName() + "_" + getStatus());
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Uses the one-argument setMembers, so no SCC_POLICY_MEMBERS change is recorded; status is
        // assigned directly.
        SCCPolicy update = (SCCPolicy) domainObject;
        if (update != null)
        {
            setMembers(update.getMembers());
            status = update.getStatus();
        }
    }
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
    
    private String toMemberString()
    {
        StringBuffer sb = new StringBuffer();
        Iterator it = policyMembers.iterator();
        while (it.hasNext())
        {
           // Members are joined with no separator, so ["a","b"] appears as "ab".
           sb.append(it.next());
        }
        return sb.toString();
    }

    /**
     * Removed holds each in-use port whose text matches no member's text. Added holds the members
     * left after removing the in-use ports. For in-use [1,2] and members [2,3], removed is [1] and
     * added is [3].
     */
    public void computeModifiedMembers(Vector InUsePorts) {
        //find removed members
        this.setRemovedMembers(new ArrayList());
        Iterator it = InUsePorts.iterator();
        while(it.hasNext()){
            String oldMember = it.next().toString();
            boolean isFound = false;
            Iterator it_inmemory = this.policyMembers.iterator();
            while(it_inmemory.hasNext()){
                String inmemoryMember = it_inmemory.next().toString();
                if (oldMember.equals(inmemoryMember)){
                    isFound = true;
                }
            }
            if (!isFound){
                this.removedMembers.add(oldMember);
            }
        }
        //find added members
        this.setAddedMembers(new ArrayList());
        this.addedMembers.addAll(this.policyMembers);
        // removeAll compares with equals, not toString, so a String "2" and an Integer 2 count as
        // different here even though the removed check matched them by text.
        this.addedMembers.removeAll(InUsePorts);
    }
    public void setRemovedMembers(ArrayList removedPorts) {
        this.removedMembers = removedPorts;
    }
    public ArrayList getRemovedMembers() {
        return this.removedMembers;
    }
    public void setAddedMembers(ArrayList addedPorts){
        this.addedMembers = addedPorts;
    }
    public ArrayList getAddedMembers() {
        return this.addedMembers;
    }
    public void setUpdatedMembers(ArrayList updatedPorts){
        this.updatedMembers = updatedPorts;
    }
    public ArrayList getUpdatedMembers() {
        return this.updatedMembers;
    }

}
