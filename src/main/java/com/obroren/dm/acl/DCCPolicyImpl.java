/*
 * Holds a named DCC policy with a status, a general member list, and separate device and switch
 * member vectors, and works out how those members differ from another member set. getKey joins
 * name and status, so two objects with the same name but different status have different keys.
 * computeModifiedMembers compares the given vectors with this object's devices and switches and
 * stores the results, which the added, removed and updated getters then return. Until it runs, the
 * added and removed vectors are null and the updated vector is empty. updateFrom replaces the
 * member data but leaves name and status, and so the key, unchanged.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Vector;

public class DCCPolicyImpl extends DomainObject implements com.obroren.dm.acl.DCCPolicy
{
    private String policyName;
    private int status;
    private Vector members;
    /**
     * Starts empty rather than null so computeModifiedMembers and clone can call size and clone
     * before any setter runs; passing null to the setter removes that guarantee.
     */
    private Vector deviceVector = new Vector();
    private Vector switchVector = new Vector();
    private Vector addedDevices;
    private Vector removedDevices;
    private Vector addedSwitches;
    private Vector removedSwitches;
    /**
     * Replaced by a new vector at the start of each computeModifiedMembers call, so switches found
     * by an earlier call do not carry over.
     */
    private Vector updatedSwitches = new Vector();

    public DCCPolicyImpl(){}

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
    public Vector getMembers(){
        return this.members;
    }
    public void setMembers(Vector v){
        this.members = v;
    }

    public void setDeviceMembers(Vector deviceVector){
        this.deviceVector = deviceVector;
    }

    public void setSwitchMembers(Vector switchVector){
        this.switchVector = switchVector;
    }

    public String toChecksumString(){
        StringBuffer sb = new StringBuffer("DCCPolicy: ");
        sb.append("PolicyName=").append(policyName).append(", Status=").append(status)
          .append(", Members=").append(members);
        
        sb.append("deviceVector").append(deviceVector).append("switchVector").append(switchVector);

        return sb.toString();
    }

    /**
        Return the key which uniquely identifies this domain object.
        @return Object
    */
    public Object getKey(){
        // For example, name P with status 1 gives the key P_1.
        return (getPolicyName()+"_"+status);
    }

    public void updateFrom(DomainObjectI obj)
    {
        // Throws ClassCastException if obj is not a DCCPolicy; the vectors are assigned, not
        // copied, so both objects then share them.
        DCCPolicy p = (DCCPolicy)obj;
        this.setMembers(p.getMembers());
        this.setDeviceMembers(p.getDevices());
        this.setSwitchMembers(p.getSwitches());
    }

    public Vector getDevices(){
        return this.deviceVector;
    }

    public Vector getSwitches(){
        return this.switchVector;
    }

    public String toString(){
        return getPolicyName();
    }

    public Object clone() throws CloneNotSupportedException {
        DCCPolicyImpl copy = (DCCPolicyImpl)super.clone();
        // Vector.clone duplicates the vector but not its elements, and only these two vectors are
        // cloned here; the other vector fields are not.
        copy.deviceVector = (Vector)this.deviceVector.clone();
        copy.switchVector = (Vector)this.switchVector.clone();
        return copy;
    }

    /**
     * Treats the arguments as the other member set: entries only in the arguments become removed,
     * and entries only in this object's vectors become added. Devices match by toString and
     * switches by their wwn field, each through a nested scan. Example: other devices [A, B]
     * against own [B, C] give removed [A] and added [C].
     */
    public void computeModifiedMembers(Vector otherDevices, Vector otherSwitches){
        Vector removedDevices = new Vector();
        int size1 = otherDevices.size();
        for(int i=0; i<size1; i++){
            String wwn = otherDevices.get(i).toString();
            boolean found = false;
            int size2 = deviceVector.size();
            for(int j=0; j<size2; j++){
                if(wwn.equals(deviceVector.get(j).toString())){
                    found = true;
                }
            }
            if(!found)
                removedDevices.add(wwn);
        }
        setRemovedDevices( removedDevices );

        Vector addedDevices = new Vector();
        int size3 = deviceVector.size();
        for(int i=0; i<size3; i++){
            String wwn = deviceVector.get(i).toString();
            boolean found = false;
            int size4= otherDevices.size();
            for(int j=0; j<size4; j++){
                if(otherDevices.get(j).toString().equals(wwn))
                    found = true;
            }
            if(!found)
                addedDevices.add(wwn);
        }

        setAddedDevices(addedDevices);

        Vector removedSwitches = new Vector();
        updatedSwitches = new Vector();
        int size5 = otherSwitches.size();
        for(int i=0; i<size5; i++){
            Switch sw1 = (Switch)otherSwitches.get(i);
            boolean found = false;
            int size6 = switchVector.size();
            for(int j=0; j<size6; j++){
                //switches are matched by wwn
                Switch sw2 = (Switch)switchVector.get(j);
                if(sw1.wwn.equals(sw2.wwn)){
                    found=true;
                    //check if any of sw1's areas is removed or added
                    if(!sw1.toString().equals(sw2.toString())){
                        // sw1 comes from otherSwitches, so compute runs on the argument's switch
                        // with this object's areas, and that same object is the one stored in
                        // updatedSwitches.
                        sw1.compute(sw2.areaVector);
                        updatedSwitches.add(sw1);
                    }
                }
            }
            if(!found){
                removedSwitches.add(sw1);
            }
        }
        setRemovedSwitches(removedSwitches);

        Vector addedSwitches = new Vector();
        int size7 = switchVector.size();
        for(int i=0; i<size7; i++){
            Switch sw1 = (Switch)switchVector.get(i);
            boolean found = false;
            int size8 = otherSwitches.size();
            for(int j=0; j<size8; j++){
                Switch sw2 = (Switch)otherSwitches.get(j);
                if(sw2.wwn.equals(sw1.wwn)){
                        found = true;
                }
            }
            if(!found)
                addedSwitches.add(sw1);
        }

        setAddedSwitches(addedSwitches);
    }


    public void setAddedDevices(Vector addedDevices){
        this.addedDevices = addedDevices;
    }

    public Vector getAddedDevices(){
        return this.addedDevices;
    }

    private void setRemovedDevices(Vector removedDevices){
        this.removedDevices = removedDevices;
    }

    public Vector getRemovedDevices(){
        return this.removedDevices;
    }

    public Vector getUpdatedSwitches(){
        return this.updatedSwitches;
    }

    private void setAddedSwitches(Vector addedSwitches_){
        addedSwitches = addedSwitches_;
    }

    public Vector getAddedSwitches(){
        return this.addedSwitches;
    }

    private void setRemovedSwitches(Vector removedSwitches_){
        removedSwitches = removedSwitches_;
    }

    public Vector getRemovedSwitches(){
        return this.removedSwitches;
    }

}
