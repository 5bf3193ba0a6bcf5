/*
 * Declares a fabric-wide policy that holds one scope for each of the SCC, DCC, password and FCS
 * policies, with a plain setter and a two-argument setter for each scope.
 */
package com.obroren.dm.acl;

public interface FWCPolicy extends ACLPolicy{
    /**
     * Scope values are absent 0, tolerant 1 and strict 2; FWCPolicyImpl starts every scope at
     * absent.
     */
    public final static int FWCP_ABSENT = 0;
    public final static int FWCP_TOLERANT = 1;
    public final static int FWCP_STRICT = 2;
    
    public int getSCCPolicyScope();
    
    public void setSCCPolicyScope(int scope);
    
    public void setSCCPolicyScope(int scope, boolean omitPropertyChange);
    
    public int getDCCPolicyScope();
    
    public void setDCCPolicyScope(int scope);
    
    public void setDCCPolicyScope(int scope, boolean omitPropertyChange);

    public int getPasswdPolicyScope();
    
    public void setPasswdPolicyScope(int scope);
    
    public void setPasswdPolicyScope(int scope, boolean omitPropertyChange);

    public int getFCSPolicyScope();
    
    public void setFCSPolicyScope(int scope);
    
    public void setFCSPolicyScope(int scope, boolean omitPropertyChange);
}
