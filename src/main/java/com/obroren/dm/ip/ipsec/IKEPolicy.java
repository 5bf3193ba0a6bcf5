package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

/**
 * The Class IKEPolicy.
 */
public class IKEPolicy extends SecurityPolicy{
    
    /** The dh group. */
    private int dhGroup;
    
    /** The pfs. */
    private int pfs;    
    
    /**
     * Instantiates a new iKE policy.
     * 
     * @param secPolicyNum the sec policy num
     */
    public IKEPolicy(int secPolicyNum)
    {
    	super(secPolicyNum);
    }
    
    /**
     * Sets the dH group.
     * 
     * @param dhgrp the new dH group
     */
    public void setDHGroup(int dhgrp)
    {
    	dhGroup = dhgrp;
    }
    
    /**
     * Gets the dH group.
     * 
     * @return the dH group
     */
    public int getDHGroup()
    {
    	return dhGroup;
    }
    
    /**
     * Setpfs.
     * 
     * @param pfs the pfs
     */
    public void setpfs(int pfs)
    {
    	this.pfs = pfs;
    }
    
    /**
     * Getpfs.
     * 
     * @return the int
     */
    public int getpfs()
    {
    	return pfs;
    }
    
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.ipsec.SecurityPolicy#getKey()
	 */
	public Object getKey(){
    	// The key has the form type:number, for example "IKE:3", the same form the container looks
    	// up.
    	return getPolicyType()+":"+getPolicyNumber();
    }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
	public String toChecksumString() {
        StringBuffer cs = new StringBuffer("IKEPolicy: ");
        cs.append(super.toChecksumString());
         // DH group and PFS come after the base fields, so a change to either alters the checksum.
         cs.append(", DHGroup=").append(dhGroup);
         cs.append(", PFS=").append(pfs);		
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not an IKEPolicy.
		IKEPolicy ikePolicy = (IKEPolicy)other;
		this.setPolicyNumber(ikePolicy.getPolicyNumber());
		this.setPolicyType(ikePolicy.getPolicyType());
		this.setEncryptionAlgo(ikePolicy.getEncryptionAlgo());
		this.setAuthenticationAlgo(ikePolicy.getAuthenticationAlgo());
		this.setpfs(ikePolicy.getpfs());
		this.setDHGroup(ikePolicy.getDHGroup());
		// The lifetime in MB is not copied here.
		this.setSecLifeInSec(ikePolicy.getSecLifeInSec());
	}
}
