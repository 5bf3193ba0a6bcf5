/*
 * Groups the ACL policy objects of the fabric in a map built by the inherited helper. Typed
 * getters fetch the entries stored under the keys "fabwide", "scc", "dcc" and "fcs". updateFrom
 * merges the map of a freshly built container into this one, which is how ACLPoliciesFactory
 * refreshes its cached instance.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class ACLPoliciesContainer extends DomainObject {

    private HashMap aclPolicies;

    public ACLPoliciesContainer(Collection policies) {
        aclPolicies = convertCollectionOfDomainObjectsToMap(policies);
    }

    /**
     * @return com.obroren.dm.acl.FWCPolicy
     */
    public FWCPolicy getFWCPolicy() {
        // Each cast assumes the entry under that key has the matching type. A missing key returns
        // null.
        return (FWCPolicy) aclPolicies.get("fabwide");
    }

    /**
     * @return SCCPolicyContainer
     */
    public com.obroren.dm.acl.SCCPolicyContainer getSCCPolicies() {
        return (SCCPolicyContainer) aclPolicies.get("scc");
    }

    /**
     * @return DCCPoliciesContainer
     */
    public com.obroren.dm.acl.DCCPoliciesContainer getAllDCCPolicies() {
        return (DCCPoliciesContainer) aclPolicies.get("dcc");
    }

    /**
     * @return FCSContainer
     */
    public com.obroren.dm.acl.FCSContainer getFCSPolicies() {
        return (FCSContainer) aclPolicies.get("fcs");
    }

    /**
     * @return java.util.HashMap
     */
    public HashMap getPolicies() {
        // Returns the live map, not a copy, and updateFrom in another container reads it this way.
        return aclPolicies;
    }


    /**
     * @param newInfo com.obroren.dm.DomainObjectI
     */
    public void updateFrom(DomainObjectI newInfo) {
        // newInfo must be an ACLPoliciesContainer or the cast throws ClassCastException.
        final HashMap newPolicies = ((ACLPoliciesContainer) newInfo).getPolicies();
        aclPolicies = updateCachedMapFromNewMap(aclPolicies, newPolicies, this);
    }

    /**
     * @return java.lang.Object
     */
    public Object getKey() {
        // The empty key and the empty checksum string give this container no identity or checksum
        // data of its own.
        return "";
    }

    /**
     * @return java.lang.String
     */
    public String toChecksumString() {
        return "";
    }

}
