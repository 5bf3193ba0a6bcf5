/*
 * Holds DCC policies in a map built by the inherited helper, along with a distribution scope, an
 * accept-distribution flag and a switch WWN. ACLPoliciesContainer fetches it under the key "dcc".
 * updateFrom replaces the policies, flag and scope with those of a newer container but leaves the
 * switch WWN unchanged. toChecksumString joins the scope, the flag and every policy into one
 * string.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class DCCPoliciesContainer extends DomainObject {
    public DCCPoliciesContainer(Collection dccPolicies) {
        setDCCPolicies(dccPolicies);
    }

    /**
     * @param dccPolicies java.util.Collection
     */
    public void setDCCPolicies(Collection dccPolicies) {
        // Rebuilds the map from the collection, dropping the previous map.
        this.dccPolicies = convertCollectionOfDomainObjectsToMap(dccPolicies);
    }

    /**
     * @param newScope int
     */
    public void setScope(int newScope) {
        scope = newScope;
    }

    /**
     * @return int
     */
    public int getScope() {
        return scope;
    }

    /**
     * @param newAcceptDistribution boolean
     */
    public void setAcceptDistribution(boolean newAcceptDistribution) {
        isAcceptingDistributions = newAcceptDistribution;
    }

    /**
     * @return boolean
     */
    public boolean getAcceptDistribution() {
        return isAcceptingDistributions;
    }

    /**
     * @return java.util.Collection
     */
    public Collection getDCCPolicies() {
        // Returns the map's values view, or null when no map exists, so callers must handle null.
        Collection policies = null;
        if (dccPolicies != null) {
            policies = dccPolicies.values();
        }
        return policies;
    }

    /**
     * @param name java.lang.String
     * @return DCCPolicy
     */
    public DCCPolicy getDCCPolicy(String name) {
        DCCPolicy policy = null;
        if (dccPolicies != null) {
            policy = (DCCPolicy) dccPolicies.get(name);
        }
        return policy;
    }


    /**
     * @param newInfo com.obroren.dm.DomainObjectI
     */
    public void updateFrom(DomainObjectI newInfo) {
        DCCPoliciesContainer c = (DCCPoliciesContainer) newInfo;
        // newInfo must be a DCCPoliciesContainer. Its values are turned back into a map here by
        // the same helper.
        setDCCPolicies(c.getDCCPolicies());
        setAcceptDistribution(c.getAcceptDistribution());
        setScope(c.getScope());
    }

    /**
     * @return java.lang.Object
     */
    public Object getKey() {
        return "dcc";
    }

    /**
     * @return java.lang.String
     */
    public String toChecksumString() {
        StringBuffer b = new StringBuffer();
        b.append("DCCPolicyContainer: ");
        b.append("scope=").append(scope).append(", ");
        b.append("isAcceptingDistributions=").append(isAcceptingDistributions).append(", ");
        // dccPolicies must be non-null here. All values are appended once as a list, and then each
        // DCCPolicyImpl also appends its own checksum string; other value types add only their
        // toString text from that list.
        b.append("dccPolicies=").append(dccPolicies.values());
        for (final Object o : dccPolicies.values()) {
            if (o instanceof DCCPolicyImpl) {
                b.append(((DCCPolicyImpl) o).toChecksumString());
            }
        }
        return b.toString();
    }


    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }


    private HashMap dccPolicies;
    private int scope;
    private boolean isAcceptingDistributions;
    /**
     * Not copied by updateFrom, so it keeps whatever was set on this instance.
     */
    private String switchWWN;
}
