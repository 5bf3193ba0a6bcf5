/*
 * Stores IP filter rules in a map built by DomainObject.convertCollectionOfDomainObjectsToMap and
 * returns them as a collection. updateFrom converts another container's rules and merges them
 * through DomainObject.updateCachedMapFromNewMap, then keeps the map that call returns.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IPFilterRuleContainer extends DomainObject {
	private Map rules;

    public IPFilterRuleContainer(Collection rules) {
        this.rules = DomainObject.convertCollectionOfDomainObjectsToMap(rules);    
    }

    /**
     * Returns the map's live value view, or null when the map is null.
     */
    public Collection getRules() {
        Collection rulesValues = null;
        if (rules != null)
        	rulesValues = rules.values();
        return rulesValues;    
    }
    
    @Override
    public void updateFrom(DomainObjectI domainObjectI) {
        // The cast throws ClassCastException if the other object is not an IPFilterRuleContainer.
        IPFilterRuleContainer cic = (IPFilterRuleContainer)domainObjectI;
        HashMap newIPFilteresMap = DomainObject.convertCollectionOfDomainObjectsToMap(cic.getRules());
        rules = DomainObject.updateCachedMapFromNewMap(rules, newIPFilteresMap, this); 
    }

    @Override
    public String toChecksumString() {
        return null;
    }

    @Override
    public Object getKey() {
        return null;
    }
	
}
