/*
 * Holds the four fabric-wide scopes (SCC, DCC, password and FCS), each starting absent. The
 * one-argument setters assign silently. The two-argument setters return early when the value is
 * unchanged, and otherwise pass the old and new values to updatePropertyMap before assigning.
 * updateFrom goes through the one-argument setters. Each get*PolicyString turns its scope into a
 * short code: null for absent, the bare policy name for tolerant, and the name with :S for strict.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class FWCPolicyImpl extends DomainObject implements FWCPolicy
{
 	private String policyName;
    private int status;
    private int sccPolicyScope = FWCP_ABSENT;
    private int dccPolicyScope = FWCP_ABSENT;
    private int passwdPolicyScope = FWCP_ABSENT;
    private int fcsPolicyScope = FWCP_ABSENT;
	
    public FWCPolicyImpl() {
    }

    public String getPolicyName(){
        return this.policyName;
    }
    public void setPolicyName(String p){
        this.policyName = p;
    }
    public int getStatus(){
        return this.status;
    }
    public void setStatus(int s){
        this.status = s;
    }
    public int getSCCPolicyScope(){
        return sccPolicyScope;
    }
    public void setSCCPolicyScope(int s){
        sccPolicyScope = s;
    }
    public void setSCCPolicyScope(int scope, boolean omitPropertyChange){
        // Setting the current value again returns at once, so no property change is recorded for
        // it.
        if(scope == this.sccPolicyScope) {
            return;
        }
        
        updatePropertyMap(" SCC Policy", new Integer(sccPolicyScope), new Integer(scope));
        this.sccPolicyScope = scope;
    }

    public int getDCCPolicyScope(){
        return this.dccPolicyScope;
    }
    public void setDCCPolicyScope(int s){
        this.dccPolicyScope = s;
    }

    public void setDCCPolicyScope(int scope, boolean omitPropertyChange){
        if(scope == this.dccPolicyScope) {
            return;
        }
        
        updatePropertyMap(" DCC Policy", new Integer(dccPolicyScope), new Integer(scope));
        this.dccPolicyScope = scope;
    }

    public int getPasswdPolicyScope(){
        return this.passwdPolicyScope;
    }
    public void setPasswdPolicyScope(int s){
        this.passwdPolicyScope = s;
    }

    public void setPasswdPolicyScope(int scope, boolean omitPropertyChange){
        if( scope == this.passwdPolicyScope) {
            return;
        }
        
        updatePropertyMap(" Password Policy", new Integer(passwdPolicyScope), new Integer(scope));
        passwdPolicyScope = scope;
    }

    /**
     * Status is not included, so two objects that differ only in status give the same string.
     */
    public String toChecksumString(){
        StringBuffer sb = new StringBuffer("FWCPolicy: ");
        sb.append("PolicyName=").append(policyName)
          .append(", SCCPolicyScope=").append( sccPolicyScope) 
          .append(", DCCPolicyScope=").append( dccPolicyScope) 
          .append(", PasswdPolicyScope=").append( passwdPolicyScope)
          .append(", FCSPolicyScope=").append( fcsPolicyScope);

        return sb.toString();
    }

    /**
        Return the key which uniquely identifies this domain object.
        @return Object
    */
    public Object getKey(){
        // Constant, so every instance has the same key whatever its name or status.
        return "fabwide";
    }

    public String getSCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SCC");
        // There is no default branch, so a value outside 0 to 2 also gives plain SCC, the same as
        // tolerant.
        switch (sccPolicyScope) {
            case FWCP_ABSENT:
                {
                    return null;
                }
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                {
                    sb.append(":S");
                    break;
                }
        }
        return sb.toString();
    }

    public String getDCCPolicyString() {

        StringBuffer sb = new StringBuffer();
    	sb.append("DCC");
        // Same mapping as the SCC string: null, DCC or DCC:S.
        switch (dccPolicyScope) {
            case FWCP_ABSENT:
                {
                    return null;
                }
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                {
                    sb.append(":S");
                    break;
                }
        }
        return sb.toString();
    }

    public String getFCSPolicyString() {

        StringBuffer sb = new StringBuffer();
    	sb.append("FCS");
        // Same mapping: null, FCS or FCS:S.
        switch (fcsPolicyScope) {
            case FWCP_ABSENT:
                {
                    return null;
                }
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                {
                    sb.append(":S");
                    break;
                }
        }
        return sb.toString();
    }
    public String getPasswordPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PWD");
        // Same mapping: null, PWD or PWD:S.
        switch (passwdPolicyScope) {
            case FWCP_ABSENT:
                {
                    return null;
                }
            case FWCP_TOLERANT:
                {
                    break;
                }
            case FWCP_STRICT:
                {
                    sb.append(":S");
                    break;
                }
        }
        return sb.toString();
    }

    public void updateFrom(DomainObjectI obj)
    {
        // Throws ClassCastException if obj is not an FWCPolicy. Because the one-argument setters
        // are used, no property changes are recorded, and name and status are not copied.
        FWCPolicy p = (FWCPolicy)obj;

        this.setSCCPolicyScope(p.getSCCPolicyScope());
        this.setDCCPolicyScope(p.getDCCPolicyScope());
        this.setPasswdPolicyScope(p.getPasswdPolicyScope());

        this.setFCSPolicyScope(p.getFCSPolicyScope());
    }

    public int getFCSPolicyScope(){
        return this.fcsPolicyScope;
    }
    public void setFCSPolicyScope(int s){
        this.fcsPolicyScope = s;
    }

    public void setFCSPolicyScope(int scope, boolean omitPropertyChange){
        // Same early return and record-then-assign order as the SCC setter, under the label " FCS
        // Policy".
        if( scope == this.fcsPolicyScope) {
            return;
        }
        
        updatePropertyMap(" FCS Policy", new Integer(fcsPolicyScope), new Integer(scope));
        fcsPolicyScope = scope;
    }
}
