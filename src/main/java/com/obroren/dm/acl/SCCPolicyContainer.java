/*
 * Holds one switch's SCC policies in a map, along with the scope, the accept-distribution flag and
 * the switch WWN. getSCCPolicy looks policies up by name plus "_" plus state, the same form
 * SCCPolicyImpl.getKey produces.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class SCCPolicyContainer extends DomainObject
{
    private HashMap sccPolicies;
    private int scope;
    private boolean isAcceptingDistributions;
    private String switchWWN = null;

    public SCCPolicyContainer(Collection policies)
    {
        // The map is replaced as a whole from the collection; nothing is merged with an earlier
        // map.
        setSCCPolicies(policies);
    }

    public void setSCCPolicies(Collection policies)
    {
        sccPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(policies);
    }

    public void setScope(int scope)
    {
        this.scope = scope;
    }

    public int getScope()
    {
        return this.scope;
    }

    public void setAcceptDistribution(boolean isAcceptingDistributions)
    {
        this.isAcceptingDistributions = isAcceptingDistributions;
    }

    public boolean getAcceptDistribution()
    {
        return isAcceptingDistributions;
    }

    /**
     * Returns null while no map is set. Otherwise it returns the map's values view, which follows
     * later changes to the map.
     */
    public Collection getSCCPolicies()
    {
        Collection result = null;
        if (sccPolicies != null)
        {
            result = sccPolicies.values();
        }
        return result;
    }

    /**
     * For name "p1" and state 2 the lookup key is "p1_2". It returns null when there is no map or
     * no match.
     */
    public SCCPolicy getSCCPolicy(String name, int state)
    {
        SCCPolicy sccPolicy = null;
        if (sccPolicies != null)
            sccPolicy = (SCCPolicy) sccPolicies.get(name + "_" + state);
        return sccPolicy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObject#getKey()
     */
    public Object getKey()
    {
        // A constant key, so every container compares under the same key "scc".
        return ("scc");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        // switchWWN is not part of the checksum text, so containers that differ only in WWN give
        // the same string.
        StringBuffer sb = new StringBuffer("SCCPolicyContainer: ");
        sb.append("scope=").append(scope);
        sb.append(", isAcceptingDistributions=").append(isAcceptingDistributions);
        sb.append(", sccPolicies=").append(sccPolicies);
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Copies policies, the flag and scope, but not switchWWN. An argument that is not an
        // SCCPolicyContainer throws ClassCastException.
        SCCPolicyContainer update = (SCCPolicyContainer) domainObject;
        setSCCPolicies(update.getSCCPolicies());
        setAcceptDistribution(update.getAcceptDistribution());
        setScope(update.getScope());
    }

    /*
     * WWN of the switch this container belongs to.
     */
    public void setSwitchWWN(String switchWWN)
    {
    	this.switchWWN = switchWWN;
    }
    
    public String getSwitchWWN()
    {
    	return switchWWN;
    }
}
