/*
 * Holds FC targets in a map keyed by each target's getKey, which for FCTargetImpl is the port WWN,
 * so FCTargetFactory can look targets up by WWN.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FcContainer extends DomainObject {

    Map fcTargets = new HashMap();
    
    /**
     * Replaces the empty map set at the field with one built from the collection by DomainObject's
     * helper.
     */
    public FcContainer(Collection fcTargets) {
        super();
        this.fcTargets = DomainObject.convertCollectionOfDomainObjectsToMap(fcTargets);
    }
    
    
    public void addFcTarget(FCTarget fcTarget) {
        // Null targets are ignored; a target whose key is already present replaces the stored one.
        if ( fcTarget != null )
            this.fcTargets.put(fcTarget.getKey(), fcTarget);
    }
    
    public FCTarget getFCTarget(String key){
    	return (FCTarget)fcTargets.get(key);
    }
    
	/**
	 * @param key
	 */
	public boolean contains(String key) {
		return  this.fcTargets.containsKey(key);
		
		
	}
    
    public void removeFcTarget(Object key) {
        fcTargets.remove(key);
    }
    
    public Collection getFcTargets() {
        Collection f = null;
        // Returns the map's values view, so later adds or removes show through it; the result is
        // null only if the map is null.
        if ( fcTargets != null )
            f = fcTargets.values();
        return f;    
    }
    
    public Iterator getFcTargetKeys() {
        return fcTargets.keySet().iterator();
    }
    
    public boolean isEmpty() {
        return fcTargets.isEmpty();
    }
    
    public void clearFcTargetContainer() {
        fcTargets.clear();
    }
    
    public int getSize() {
        return fcTargets.size();
    }


    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI other) {
        FcContainer again = (FcContainer)other;
        
        
        
    }


    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
    public String toChecksumString() {
        return null;
    }


    public Object getKey() {
        return null;
    }
    
    
    
    
    
}
