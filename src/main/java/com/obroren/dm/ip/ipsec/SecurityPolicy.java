package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The Class SecurityPolicy.
 */
public class SecurityPolicy extends DomainObject {
    
    /** The policy num. */
    public	int		policyNum;
    
    /** The policy type. */
    public 	String 	policyType;
    
    /** The encryption algo. */
    public	String 	encryptionAlgo;
    
    /** The authentication algo. */
    public 	String 	authenticationAlgo;
    
    /** The sec life in sec. */
    public long secLifeInSec = 0;
    
    /** The sec lifein mb. */
    public 	long	secLifeinMB = 0;

    
    /**
     * Instantiates a new security policy.
     * 
     * @param secPolicyNum the sec policy num
     */
    public SecurityPolicy(int secPolicyNum)
    {
    	// Goes through the setter, so a subclass that overrides setPolicyNumber affects
    	// construction.
    	setPolicyNumber(secPolicyNum);
    }
    
    /**
     * Sets the policy number.
     * 
     * @param pn the new policy number
     */
    public void setPolicyNumber(int pn)
    {
    	policyNum = pn;
    }
    
    /**
     * Gets the policy number.
     * 
     * @return the policy number
     */
    public int getPolicyNumber()
    {
    	return policyNum;
    }
    
    /**
     * Sets the policy type.
     * 
     * @param pt the new policy type
     */
    public void setPolicyType(String pt)
    {
    	policyType  = pt;
    }
    
    /**
     * Gets the policy type.
     * 
     * @return the policy type
     */
    public String getPolicyType()
    {
    	return policyType;
    }
    
    /**
     * Sets the encryption algo.
     * 
     * @param encryptAlgo the new encryption algo
     */
    public void setEncryptionAlgo(String encryptAlgo)
    {
    	encryptionAlgo = encryptAlgo;
    }
    
    /**
     * Gets the encryption algo.
     * 
     * @return the encryption algo
     */
    public String getEncryptionAlgo()
    {
    	return encryptionAlgo;
    }
    
    /**
     * Sets the authentication algo.
     * 
     * @param authAlgo the new authentication algo
     */
    public void setAuthenticationAlgo(String authAlgo)
    {
    	authenticationAlgo = authAlgo;
    }
    
    /**
     * Gets the authentication algo.
     * 
     * @return the authentication algo
     */
    public String getAuthenticationAlgo()
    {
    	return authenticationAlgo;
    }
    
    /**
     * Sets the sec life in sec.
     * 
     * @param secLifeSec the new sec life in sec
     */
    public void setSecLifeInSec(long secLifeSec)
    {
    	secLifeInSec = secLifeSec;
    }
    
    /**
     * Gets the sec life in sec.
     * 
     * @return the sec life in sec
     */
    public long getSecLifeInSec()
    {
    	return secLifeInSec;
    }
    
    /**
     * Sets the sec life in mb.
     * 
     * @param secLifemb the new sec life in mb
     */
    public void setSecLifeInMB(long  secLifemb)
    {
    	secLifeinMB = secLifemb;
    }
    
    /**
     * Gets the sec life in mb.
     * 
     * @return the sec life in mb
     */
    public long getSecLifeInMB()
    {
    	return secLifeinMB;
    }

  	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public Object getKey(){return policyType +":" + policyNum; }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
	public String toChecksumString() { 
        StringBuffer cs = new StringBuffer();
        // The lifetime in MB is not part of the checksum, so a change to it alone goes unnoticed.
        cs.append("PolicyNum=").append(policyNum);
         cs.append(", PolicyType=").append(policyType);
         cs.append(", EncryptionAlgo=").append(encryptionAlgo);
         cs.append(", AuthenticationAlgo=").append(authenticationAlgo);
         cs.append(", SECLifeInSec=").append(secLifeInSec);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not a SecurityPolicy.
		SecurityPolicy secPolicy = (SecurityPolicy)other;
		this.setPolicyNumber(secPolicy.getPolicyNumber());
		this.setPolicyType(secPolicy.getPolicyType());
		this.setEncryptionAlgo(secPolicy.getEncryptionAlgo());
		this.setAuthenticationAlgo(secPolicy.getAuthenticationAlgo());
		this.setSecLifeInSec(secPolicy.getSecLifeInSec());
	}    
}
