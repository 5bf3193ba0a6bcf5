/*
 * Holds an FCS policy as a list of FCSSwitch members plus a primary FCS name, keyed by name and
 * status. The name defaults to FCS_POLICY, so a new policy with status 0 has key FCS_POLICY_0, the
 * form FCSContainer looks up. computeModifiedMembers fills the added and removed lists that the
 * getters return; they are null until it runs or until a setter is called.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;

public class FCSPolicyImpl extends DomainObject implements FCSPolicy
{
 	private String policyName;
    private int status;
    private String primaryFCS;
    
    private ArrayList policyMembers = new ArrayList();
    private ArrayList removedMembers;
    private ArrayList addedMembers;

    public FCSPolicyImpl() {
        this.policyName = "FCS_POLICY";
    }

    public String getPolicyName(){
        return this.policyName;
    }
    public void setPolicyName(String p){
        this.policyName = p;
    }
    public int getStatus(){
        return this.status;
    }
    public void setStatus(int s){
        this.status = s;
    }
    public ArrayList getMembers(){
        return this.policyMembers;
    }
    public void setMembers(ArrayList s){
        this.policyMembers = s;
    }
    public void setMembers(ArrayList s, boolean omitPropertyChange){
        // Records the old and new lists under FCS_POLICY_MEMBERS before replacing them, which the
        // one-argument setter does not do.
        updatePropertyMap("FCS_POLICY_MEMBERS",this.policyMembers, s);
        this.policyMembers = s;
    }

    public String toChecksumString(){
        StringBuffer buf = new StringBuffer(45);
        buf.append("FCSPolicy: ").append("PolicyName=").append(policyName)
           .append(", Status=").append(status).append(", Members=").append(toMemberString());

        return buf.toString();
    }

    private String toMemberString() {
        StringBuffer sb = new StringBuffer();
        for(Iterator i = policyMembers.iterator(); i.hasNext();) {
            // Members are joined with no separator; two switches give, for example, a(1, w1)b(2,
            // w2) through FCSSwitch.toString.
            sb.append(i.next());
        }

        return sb.toString();
    }


    /**
        Return the key which uniquely identifies this domain object.
        @return Object
    */
    public Object getKey(){
        return (getPolicyName()+"_"+getStatus());
    }

    public void updateFrom(DomainObjectI obj)
    {
        FCSPolicy p = (FCSPolicy)obj;
        // A null argument leaves this object unchanged; copying status can change the result of
        // getKey.
        if(p != null){
            this.setMembers(p.getMembers());
            this.status = p.getStatus();
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void computeModifiedMembers(ArrayList newMembers) {
        
        // Fresh lists are needed before the loop, because it adds to removedMembers directly; this
        // also discards any earlier result.
        setAddedMembers(new ArrayList());
        setRemovedMembers(new ArrayList());
        
        for(Iterator i = newMembers.iterator(); i.hasNext(); ) {
            FCSSwitch newSwitch = (FCSSwitch)i.next();
            String wwn = newSwitch.getWwn();
            boolean found = false;
            for(Iterator j = policyMembers.iterator(); j.hasNext(); ) {
                FCSSwitch existingSwitch = (FCSSwitch)j.next();
                if(wwn.equals(existingSwitch.getWwn()))
                    found = true;
            }
            if(!found){
                removedMembers.add( newSwitch );
            }    
        }
        
        // Added members are those in policyMembers but not in newMembers, and removeAll matches by
        // the elements' equals rather than by wwn as the loop does. Example: current [w1, w2] and
        // new [w2, w3] give removed [w3], and give added [w1] when equals matches by wwn.
        addedMembers.addAll(policyMembers);
        addedMembers.removeAll(newMembers);
    }

    public void setRemovedMembers(ArrayList removedSwitches){
        removedMembers = removedSwitches;
    }

    public ArrayList getRemovedMembers(){
        return removedMembers;
    }
    
    public void setAddedMembers(ArrayList addedMembers){
        this.addedMembers = addedMembers;
    }

    public ArrayList getAddedMembers(){
        return addedMembers;
    }
    
    public String getPrimaryFCS() {
        return primaryFCS;
    }
    
    public void setPrimaryFCS(String primaryFCS_)
    {
        primaryFCS = primaryFCS_;
    }
}
