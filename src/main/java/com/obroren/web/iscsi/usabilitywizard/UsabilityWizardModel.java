/*
 * Holds the state that the wizard steps share: the current and original selections, naming and
 * mapping options, flags, and working maps keyed by each object's getKey(). The DD and DD set maps
 * merge rather than replace. When an object is added under a key that is already present, its
 * fields are copied onto the stored instance, so any holder of that stored reference sees the
 * change. A separate cloned map collects domain objects by key, and UsabilityWizardReport reads
 * its values back as iSCSI ports. The remaining fields are plain setter and getter pairs with no
 * checks.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;

import java.util.Collection;
import java.util.HashMap;

public class UsabilityWizardModel {

    private Object[] ddSets;
    private Collection ddMembers;
    private String setDDName;
    private Collection originalDDMembers;
    private Object[] originalDDSets;
    private boolean isEdit = false;
    private String prefix = "";
    private String prefixValue = "";
    private String mode = "";
    private String mappingRule = "";
    private HashMap ddsCollection;
    private HashMap ddSetCollection; 

    /**
     * Stays null until addtoClonedMap or cleanClonedMap runs, so getClonedMap returns null before
     * either call.
     */
    private HashMap clonedMap;

    private DDSetContainer originalDDSetCollection;
    
    private UsabilityWizardDlg wizardDlg;
    
    private int fixedValue = 0;

    /**
     * Filled only through setOriginalEnabledDDSet and null until then.
     */
    private DDSet ddSet = null;
    
    private boolean forwardFlag;
    
    public void setSelectedDDSets(Object [] ddSets)    {
        this.ddSets = ddSets;
    }
    
    public Object [] getSelectedDDSets()
    {
        return ddSets;
    }

    public void setSelectedDDMembers(Collection ddMembers)  {
        this.ddMembers = ddMembers;
    }
    
    public Collection getSelectedDDMembers()
    {
        return ddMembers;
    }

    public void setDDName(String ddName)   {
        this.setDDName = ddName;    
    }
    
    /**
     * Entries are keyed by getKey(), so a later object with an equal key replaces the earlier
     * entry instead of adding a second one.
     */
    public void addtoClonedMap(DomainObjectI domainObject) {
        if(clonedMap == null)
        {
            clonedMap = new HashMap();
        }
        clonedMap.put(domainObject.getKey(), domainObject);
    }
    
    /**
     * Either branch leaves an empty, non-null map, so callers can iterate getClonedMap afterward
     * without a null check.
     */
    public void cleanClonedMap() {
        if(clonedMap == null){
            clonedMap = new HashMap();
        }else {
            clonedMap.clear();
        }
    }
    
    public HashMap getClonedMap() {
        return clonedMap;
    }
    
    public String getDDName()   {
        return setDDName;
    }
    
    public void setOriginalDDMembers(Collection origDDMembers) {
        this.originalDDMembers = origDDMembers;    
    }
    
    public Collection getOriginalDDMembers()    {
        return originalDDMembers;
    }
    
    public void setOriginalDDSets(Object[] origDDsetddMembers) {
        this.originalDDSets = origDDsetddMembers;
    }
    
    public Object [] getOriginalDDSets()   {
        return originalDDSets;
    }
    
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;    
    }
    
    public boolean isEdit() {
        return isEdit;    
    }
    
    public void setPrefixType(String prefix) {
        this.prefix = prefix;
    }
    
    public String getPrefixType() {
        return prefix;
    }
    
    public void setPrefixTypeValue(String prefixValue) {
        this.prefixValue = prefixValue;    
    }
    
    public String getPrefixTypeValue() {
        return prefixValue;
    }

    public void setCreationMode(String mode) {
        this.mode = mode;
    }
    
    public String getCreationMode() {
        return mode;
    }
    
    public void setMappingRule(String mappingRule) {
        this.mappingRule = mappingRule;    
    }
    
    public String getMappingRule() {
        return mappingRule;
    }
    
    /**
     * The first add of a key stores the given object itself. A repeat key keeps the stored
     * instance and merges into it. For example, adding dd A with 3 members and then another dd
     * with the same key and 5 members leaves A in the map with a member count of 5.
     */
    public void addToDDCollection(DD dd) {
        
        if(ddsCollection == null) {
            ddsCollection = new HashMap();    
        }
        
        if(!ddsCollection.containsKey(dd.getKey())) {
            ddsCollection.put(dd.getKey(), dd);        
        }else
        {
           // Reached only when the key is already present, so updateDDObject always finds a stored
           // object to update.
           updateDDObject(dd);
        }    
    }
    
    /**
     * Members and member count are copied only when the incoming members are non-null, but the
     * object state is copied in every case.
     */
    private void updateDDObject(DD dd) {
        if(ddsCollection != null) {
            DD tempdd = (DD) ddsCollection.get(dd.getKey());
            if(dd.getMembers() != null) {
                // The count is derived from the size of the incoming member list, not from any
                // count stored on dd.
                tempdd.setMemberCount(dd.getMembers().size());
                tempdd.setDDMembers(dd.getMembers());
            }               
            tempdd.setObjectState(dd.getObjectState());
        }
    }
    
    /**
     * Creates the map if it is absent, so the getters afterward see a non-null map. Removing a key
     * that is not present does nothing.
     */
    public void reomveFromDDCollection(DD dd) {
        
        if(ddsCollection == null)   {
            ddsCollection = new HashMap();
        }
        
        if(ddsCollection.containsKey(dd.getKey())) {
            ddsCollection.remove(dd.getKey());
        }    
    }
    
    /**
     * Unlike the getters and the remove method, this does not create the map when it is null.
     */
    public void clearDDCollection() {
        if(ddsCollection != null) {
            ddsCollection.clear();    
        }    
    }
    
    public void addToDDSetCollection(DDSet ddSet) {
        
        if(ddSetCollection == null) {
            ddSetCollection = new HashMap();
        }
        
        if(!ddSetCollection.containsKey(ddSet.getKey())) {
            ddSetCollection.put(ddSet.getKey(), ddSet);    
        }else {
            updateDDSetObject(ddSet);        
        }
    }
    
    /**
     * Member count, object state and status are copied every time. Associated DDs are copied only
     * when the incoming map is non-null, and then only its values view is passed on.
     */
    private void updateDDSetObject(DDSet ddSet) {
        
        if(ddSetCollection != null) {
            DDSet tempDDSet = (DDSet) ddSetCollection.get(ddSet.getKey());
            tempDDSet.setMemberCount(ddSet.getMemberCount());
            tempDDSet.setObjectState(ddSet.getObjectState());
            if(ddSet.getAssociatedDDs() != null) {
                tempDDSet.setAssociatedDDs(ddSet.getAssociatedDDs().values());        
            }
            // The status is taken from isEnabled() on the incoming set.
            tempDDSet.setStatus(ddSet.isEnabled());
        }
    }
    
    public void reomveFromDDSetCollection(DDSet ddSet) {
        if(ddSetCollection == null){
            ddSetCollection = new HashMap();    
        }
        
        if(ddSetCollection.containsKey(ddSet.getKey())) {
            ddSetCollection.remove(ddSet.getKey());        
        }
    }
    
    public void clearDDSetCollection() {
        if(ddSetCollection != null) {
            ddSetCollection.clear();
        }    
    }
    
    public void setOriginalEnabledDDSet(DDSet ddSet) {
        this.ddSet = ddSet;    
    }
    
    public DDSet getOriginalEnabledDDSet() {
        return ddSet;    
    }
    
    /**
     * Created lazily, so the result is never null. It is the live map, so changes made by the
     * caller change the model.
     */
    public HashMap getDDsCollection() {
        if(ddsCollection == null) {
            ddsCollection = new HashMap();
        }
        return ddsCollection;
    }
    
    /**
     * Same lazy creation as getDDsCollection. The live map is returned, not a copy.
     */
    public HashMap getDDSetCollection() {
        if(ddSetCollection == null) {
            ddSetCollection = new HashMap();
            }
        return ddSetCollection;
    }
    
    public void setUsabilityWizardDlg(UsabilityWizardDlg dlg) {
        this.wizardDlg = dlg;
    }
    
    public UsabilityWizardDlg getUsabilityWizardDlg() {
        return this.wizardDlg;
    }
    
    public void setFixedValue(int value) {
        this.fixedValue = value;    
    }
    
    public int getFixedValue() {
        return this.fixedValue;
    }
    
    public void setForwardFlag(boolean flag) {
        
        this.forwardFlag = flag;
    }
    
    public boolean getForwardFlag() {
        
        return this.forwardFlag;
    }
}
