/*
 * Serializable domain object for one user-defined role, keyed by its name. It keeps the current
 * privileges, the initial privileges and an optional removed list apart. Read-only and read-write
 * views are built on demand by filtering the current list. The setters copy into the existing
 * lists, while updateFrom takes the source's list by reference and then fires a change event. The
 * checksum string covers name, description and current privileges only.
 */
package com.obroren.web.admin;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDefinedRoleImpl extends DomainObject implements UserDefinedRole, Serializable{
    private String name;
    private String description = "";
    private String type;
    
    /**
     * setPrivileges clears and refills this list in place, so a list got earlier from
     * getPrivileges sees the change; updateFrom, however, swaps in the source's list object.
     */
    private List<Privilege> privileges = new ArrayList<Privilege>();
    private List<Privilege> initPrivileges = new ArrayList<Privilege>();
    /**
     * Stays null until setRemovedPrivileges is called.
     */
    private List<Privilege> removedPrivileges;
    
    
    public UserDefinedRoleImpl(){
    }
    
    public String getName(){
        return name;
    }
    
    public String getDescription(){
        return description;
    }
    
    public String getType(){
        return type;
    }
       
    /**
     * Returns a new list on each call, so changing it does not touch the role's privileges.
     */
    public List<Privilege> getReadOnlyPrivileges(){
        List<Privilege> currentRO = new ArrayList<Privilege>();
        for(Privilege p : privileges){
            if(p.isReadOnly()){
                currentRO.add(p);
            }
        }
        return currentRO;
    }
    
    public List<Privilege> getReadWritePrivileges(){
        List<Privilege> currentRW = new ArrayList<Privilege>();
        for(Privilege p : privileges){
            if(p.isReadWrite()){
                currentRW.add(p);
            }
        }
        return currentRW;
    }
    
    public List<Privilege> getPrivileges(){
        return privileges;
    }
    
    /**
     * Copies the given elements after clearing; passing this role's own list would clear it first
     * and leave it empty.
     */
    public void setPrivileges(List<Privilege> privies){
        privileges.clear();
        this.privileges.addAll(privies);
    }

    public void setInitPrivileges(List<Privilege> privies){
        initPrivileges.clear();
        this.initPrivileges.addAll(privies);
    }

    
    public List<Privilege> getInitPrivileges() {
        return initPrivileges;
    }

    public void setName(String name){
        this.name = name;
    }
    
    public void setDescription(String description){
        this.description = description;
    }
       
    public void setType(String type){
        this.type = type;
    }
    
   
    public Object getKey(){
        return name;
    }
    
    
    /**
     * Two roles match on name alone; a null argument gives false.
     */
    public boolean equalsByKey(UserDefinedRole role){
        if(role == null)
            return false;
        
        if(role.getName().equals(this.getName())){
            return true;
        }
        return false;
    }

    /**
     * For example, a role named r1 with the default empty description and no privileges gives
     * "name=r1,description=,privileges=[]".
     */
    public String toChecksumString(){
        StringBuffer b = new StringBuffer();
        b.append("name=").append(name);
        b.append(",description=").append(description);
        b.append(",privileges=").append(privileges.toString());
        return b.toString();
    }
   
    /**
     * Copies the name and description and shares the source's privilege list; type, initial and
     * removed privileges are left as they were. The cast is outside the try, so the change event
     * in finally fires only once the cast has succeeded.
     */
    public void updateFrom(DomainObjectI sources) {
        UserDefinedRoleImpl tmpObjImpl = (UserDefinedRoleImpl)sources;
        try {    
           name = tmpObjImpl.name;
           description = tmpObjImpl.description;
           privileges = tmpObjImpl.privileges;   
        } catch (Exception e) {
           e.printStackTrace();  
        }finally{  
            fireModelChange(new ModelChangeEvent(this,ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public void setRemovedPrivileges(List<Privilege> remove){
        this.removedPrivileges = remove;
    }
    
    public List<Privilege> getRemovedPrivileges(){
        return removedPrivileges;
    }
    
}
