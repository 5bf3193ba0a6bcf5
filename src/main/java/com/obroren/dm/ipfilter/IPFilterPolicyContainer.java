/*
 * Stores IP filter policies in a map built from a collection by
 * DomainObject.convertCollectionOfDomainObjectsToMap and exposes them as a collection. It can look
 * up one policy's rules by name. updateFrom rebuilds a map from another container's policies and
 * passes it with the cached map to DomainObject.updateCachedMapFromNewMap, then keeps the map that
 * call returns.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IPFilterPolicyContainer extends DomainObject {
	private Map policies;

    public IPFilterPolicyContainer(Collection policies) {
    	this.policies = DomainObject.convertCollectionOfDomainObjectsToMap(policies);
    }

    public Collection getPolicies() {
        Collection policiesValues = null;
        if (policies != null)
        	policiesValues = policies.values();
        return policiesValues;    
    }
    
	/**
	 * Scans every policy and compares names without regard to case. When several names match, the
	 * last one the iterator yields wins. If none matches, an empty map is returned. A matching
	 * policy whose rules were never set gives null. A null policyName throws NullPointerException.
	 */
	public HashMap<Object,IPFilterRule> getAllIPFilterRulesforAIPFilter(String policyName) {
		
		HashMap<Object,IPFilterRule> allRules = null;
		Iterator policesIterator = policies.values().iterator();
		if(policesIterator== null )
		{
			return allRules;
		}
		HashMap<Object,IPFilterRule> rules = new  HashMap<Object,IPFilterRule>();
	
		while (policesIterator.hasNext())
		{
			IPFilterPolicy policyObject = (IPFilterPolicy) policesIterator.next();
			if(policyName.equalsIgnoreCase(policyObject.getIpFilterPolicyName()))
			{
				rules = policyObject.getRulesCollection();
			}
		}
	  return rules;
	}

    
    @Override
    public void updateFrom(DomainObjectI domainObjectI) {
        IPFilterPolicyContainer ipFilterPolicyContainer = (IPFilterPolicyContainer)domainObjectI;
        // Reading the other container through getPolicies means a container holding a null map
        // passes null to the conversion.
        Map newPolicyMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipFilterPolicyContainer.getPolicies());
        policies = DomainObject.updateCachedMapFromNewMap(policies, newPolicyMap, this); 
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
