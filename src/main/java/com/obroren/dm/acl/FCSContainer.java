/*
 * Keeps a set of FCS policies in a map and picks out single policies by name and status, together
 * with a scope value, a flag for accepting distributions and a switch WWN. Lookups build keys in
 * the name_status form that FCSPolicyImpl.getKey produces, with status 0 read as the defined
 * policy and 1 as the active one. getKey is the constant fcs, so the container's key never depends
 * on its contents.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class FCSContainer extends DomainObject {
    private HashMap fcsPolicies;
    private int scope;
    private String switchWWN = null;
    private boolean isAcceptingDistributions;

	public FCSContainer(Collection fcsPolicies) {
        setFCSPolicies(fcsPolicies);
    }

    public final void setFCSPolicies(Collection fcsPolicies) {
        this.fcsPolicies = convertCollectionOfDomainObjectsToMap(fcsPolicies);
    }
    
    public void setAcceptDistribution(boolean accept){
        this.isAcceptingDistributions = accept;
    }
    
    public boolean getAcceptDistribution(){
        return isAcceptingDistributions;
    }
    
    public Collection getFCSPolicies() {
        Collection col = null;
        // Returns null, not an empty collection, when no map is set; otherwise it returns the
        // map's values view.
        if(fcsPolicies != null) {
            col = fcsPolicies.values();
        }
        return col;
    }
    
    public void setScope(int s){
        scope = s;
    }

    public int getScope(){
        return scope; 
    }
    
    /**
        Get Specified Fcs policy
        @param policyName String
        @param status int
        @return FCSPolicy
    */
    public FCSPolicy getFCSPolicy(String policyName, int status) {
        FCSPolicy fp = null;
        if(fcsPolicies != null) {
            // For example, policyName FCS_POLICY with status 1 looks up FCS_POLICY_1.
            fp =(FCSPolicy) fcsPolicies.get(policyName+"_"+status);
        }
        
        return fp;
    }

    /**
        Get Active FCS Policy
        @return FCSPolicy
    */
    public FCSPolicy getActiveFCSPolicy() {
        FCSPolicy fp = null;
        if(fcsPolicies != null) {
            // Equivalent to getFCSPolicy("FCS_POLICY", 1), which uses the default name
            // FCSPolicyImpl sets; a policy renamed through setPolicyName is not found here.
            fp =(FCSPolicy) fcsPolicies.get("FCS_POLICY_1");
        }
        return fp;
    }

    /**
        Get Defined FCS Policy
        @return FCSPolicy
    */
    public FCSPolicy getDefinedFCSPolicy() {
        FCSPolicy fp = null;
        if(fcsPolicies != null) {
            fp =(FCSPolicy) fcsPolicies.get("FCS_POLICY_0");
        }
        return fp;
    }

    public Object getKey(){
        return "fcs";
    }

    public String toChecksumString(){
        StringBuffer sb = new StringBuffer(55);
        sb.append("scope=").append(scope)
          .append(", isAcceptingDistributions=").append(isAcceptingDistributions)
          .append(", fcsPolicies=").append(fcsPolicies);
        return sb.toString();
    }

    public void updateFrom(DomainObjectI obj) {
        // Copies the policies, the distribution flag and the scope but not switchWWN, which keeps
        // this object's own value.
        FCSContainer cnt = (FCSContainer)obj;
        this.setFCSPolicies(cnt.getFCSPolicies());
        this.setAcceptDistribution(cnt.getAcceptDistribution());
        this.setScope(cnt.getScope());
    }

    public void setSwitchWWN(String aSwitchWWN)
    {
        switchWWN = aSwitchWWN;
    }

    public String getSwitchWWN()
    {
        return switchWWN;
    }

}
