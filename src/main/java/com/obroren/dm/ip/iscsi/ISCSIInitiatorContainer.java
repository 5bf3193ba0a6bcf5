/*
 * Keeps iSCSI initiators in a map keyed by each initiator's getKey and refreshes that map from a
 * newer container through DomainObject's cache-update helper.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class ISCSIInitiatorContainer extends DomainObject {

    HashMap iscsiInitiators;

    public ISCSIInitiatorContainer(Collection init) {
        super();
        
        this.iscsiInitiators = DomainObject.convertCollectionOfDomainObjectsToMap(init);
    }
    
    public Collection getISCSIInitiators(){
    	Collection i = null;
		if(iscsiInitiators!=null)
			i=iscsiInitiators.values();
		return i;
    }

    /**
	 * @param key
	 */
	public ISCSIInitiator getISCSIInitiator(String key) {
		return (ISCSIInitiator)this.iscsiInitiators.get(key);
		
	}
	/**
	 * @param initiator
	 */
	public void addISCSIInitiator(ISCSIInitiator initiator) {
		// An initiator whose key is already in the map replaces the stored entry.
		this.iscsiInitiators.put(initiator.getKey(),initiator);
		
	}
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    public Object getKey() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI newInInit) {

        // The argument must be an ISCSIInitiatorContainer or the cast throws ClassCastException;
        // its initiators are re-keyed into a map, passed with this container to
        // updateCachedMapFromNewMap, and the field takes the returned map.
        ISCSIInitiatorContainer newInInitContainer = (ISCSIInitiatorContainer)newInInit;
        HashMap newInInitiators =
            DomainObject.convertCollectionOfDomainObjectsToMap(newInInitContainer.getISCSIInitiators());
            this.iscsiInitiators =
            DomainObject.updateCachedMapFromNewMap(this.iscsiInitiators, newInInitiators,this);
    }

	

}
