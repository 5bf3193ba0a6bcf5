/*
 * Models an IPsec security policy by reusing every field of SecurityPolicy and adding nothing of
 * its own. It keys itself as type:number, prefixes its checksum string with the class label and
 * copies the shared fields from another instance.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

public class IPSecPolicy extends SecurityPolicy{
    
    /**
     * Instantiates a new iPSec policy.
     * 
     * @param secPolicyNum the sec policy num
     */
    public IPSecPolicy(int secPolicyNum)
    {
    	// Only the policy number is set here; the type, algorithms and lifetime stay unset until
    	// setters or updateFrom run.
    	super(secPolicyNum);
    }
    
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.ipsec.SecurityPolicy#getKey()
	 */
	public Object getKey() {
    	// With type "IPSEC" and number 5 the key is "IPSEC:5", the form
    	// SecurityPolicyContainer.getIPSecPolicy looks up.
    	return getPolicyType()+":"+getPolicyNumber();
    }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
	public String toChecksumString() {
        StringBuffer cs = new StringBuffer("IPSecPolicy: ");
        cs.append(super.toChecksumString());
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not an IPSecPolicy.
		IPSecPolicy ipsecPolicy = (IPSecPolicy)other;
		this.setPolicyNumber(ipsecPolicy.getPolicyNumber());
		this.setPolicyType(ipsecPolicy.getPolicyType());
		this.setEncryptionAlgo(ipsecPolicy.getEncryptionAlgo());
		this.setAuthenticationAlgo(ipsecPolicy.getAuthenticationAlgo());
		this.setSecLifeInSec(ipsecPolicy.getSecLifeInSec());
	}
}
