package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Class SecurityPolicyContainer.
 */
public class SecurityPolicyContainer extends DomainObject{
    
    /** The sec policies. */
    HashMap secPolicies ;    
    
    /**
     * Instantiates a new security policy container.
     * 
     * @param c the c
     */
    public SecurityPolicyContainer(Collection c)
    {
    	// The map is keyed by each policy's getKey, for example "IPSEC:2".
    	secPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(c);
    }
    
    /**
     * Gets the policies.
     * 
     * @return the policies
     */
    public Collection getPolicies()
    {
    	// Returns null when the map is null, and callers such as getIKEPolicies then throw
    	// NullPointerException.
    	Collection c=null;
    	if(secPolicies != null)
    	{
    		// This is the map's live values view, not a copy.
    		c = secPolicies.values();
    	}
    	return c;
    }
    
    /**
     * Gets the iKE policies.
     * 
     * @return the iKE policies
     */
    public Collection getIKEPolicies()
    {
    	Collection secPolicy = new ArrayList();
    	Collection c = getPolicies();
    	Iterator iter = c.iterator();
    	while(iter.hasNext())
    	{
    		SecurityPolicy secPlcy =(SecurityPolicy) iter.next();
    		// The type comparison ignores case, so "ike" also matches here.
    		if("IKE".equalsIgnoreCase(secPlcy.getPolicyType()))
    		{
    			secPolicy.add(secPlcy);
    		}
    	}
    	return secPolicy;
    }
    
    /**
     * Gets the iP sec policies.
     * 
     * @return the iP sec policies
     */
    public Collection getIPSecPolicies()
    {
    	Collection secPolicy = new ArrayList();
    	Collection c = getPolicies();
    	Iterator iter = c.iterator();
    	while(iter.hasNext())
    	{
    		SecurityPolicy secPlcy =(SecurityPolicy) iter.next();
    		if("IPSEC".equalsIgnoreCase(secPlcy.getPolicyType()))
    		{
    			secPolicy.add(secPlcy);
    		}
    	}
    	return secPolicy;
    }
    
    /**
     * Gets the iKE policy.
     * 
     * @param secPolicy the sec policy
     * 
     * @return the iKE policy
     */
    public IKEPolicy getIKEPolicy(int secPolicy)
    {
    	// Lookup goes by the exact key "IKE:" plus the number, so a policy stored as "ike" is not
    	// found here even though getIKEPolicies lists it.
    	return (IKEPolicy) secPolicies.get("IKE:"+secPolicy);
    }
    
    /**
     * Gets the iP sec policy.
     * 
     * @param secPolicy the sec policy
     * 
     * @return the iP sec policy
     */
    public IPSecPolicy getIPSecPolicy(int secPolicy)
    {
    	return (IPSecPolicy) secPolicies.get("IPSEC:"+secPolicy);
    }
    
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.ipsec.SecurityPolicy#getKey()
	 */
	public Object getKey(){
    	return "";
    }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
	public String toChecksumString() {
		return "";
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		SecurityPolicyContainer spc = (SecurityPolicyContainer)other;
		HashMap spcMap = DomainObject.convertCollectionOfDomainObjectsToMap(spc.getPolicies());
		// Merges the new policies into the cached map rather than replacing the whole map.
		secPolicies = DomainObject.updateCachedMapFromNewMap(secPolicies,spcMap,this);
	}    
    
/**
 * Policy numbers run from 1 to 32.
 */
private final int MAX_IKEPOLICY_NUM = 32;
private final int MAX_IPSECPOLICY_NUM = 32;

/**
 * Gets the created iKE policy num.
 * 
 * @return the created iKE policy num
 */
public int[] getCreatedIKEPolicyNum()
{
	Collection c = this.getIKEPolicies();
	Iterator iter  = c.iterator();
	int [] num = new int[c.size()];
	int i = 0;
	while(iter.hasNext())
	{
		SecurityPolicy secPlcy = (SecurityPolicy)iter.next();
		num[i++] = secPlcy.getPolicyNumber();
	}
	// Sorted ascending whatever order the map returns.
	Arrays.sort(num);
	return num;
}

/**
 * Gets the un created iKE policy num.
 * 
 * @return the un created iKE policy num
 */
public int[] getUnCreatedIKEPolicyNum()
{
	int [] createdNum = getCreatedIKEPolicyNum();
	Arrays.sort(createdNum);
	// The size assumes no duplicate numbers and all numbers within 1..32; otherwise the free array
	// has too few or too many slots.
	int[] freeNum = new int[MAX_IKEPOLICY_NUM-(createdNum.length)];
	int[] untilNum = new int[MAX_IKEPOLICY_NUM];
	for(int i =1 ;i<= MAX_IKEPOLICY_NUM;i++)
	{
		untilNum[i-1]=i;
	}
	if(createdNum.length != 0){
		for(int i=0;i<createdNum.length;i++)
		{
			// Number n clears slot n-1; a number of 0 or above 32 throws
			// ArrayIndexOutOfBoundsException.
			untilNum[createdNum[i]-1]=0;
		}
		int k=0;
		for(int i=0;i<MAX_IKEPOLICY_NUM;i++)
		{
			if(untilNum[i] != 0)
			{
				// For created {2, 5}, this fills 1, 3, 4, 6..32, which is 30 entries.
				freeNum[k++] = untilNum[i];
			}
		}	
	}
	else freeNum = untilNum;
	Arrays.sort(freeNum);
	return freeNum;
}

/**
 * Gets the created iP sec policy num.
 * 
 * @return the created iP sec policy num
 */
public int[] getCreatedIPSecPolicyNum()
{
	Collection c = this.getIPSecPolicies();
	Iterator iter  = c.iterator();
	int [] num = new int[c.size()];
	int i = 0;
	while(iter.hasNext())
	{
		SecurityPolicy secPlcy = (SecurityPolicy)iter.next();
		num[i++] = secPlcy.getPolicyNumber();
	}
	Arrays.sort(num);
	return num;
}

/**
 * Gets the un created iP sec policy num.
 * 
 * @return the un created iP sec policy num
 */
public int[] getUnCreatedIPSecPolicyNum()
{
	int [] createdNum = getCreatedIPSecPolicyNum();
	// Same rule as the IKE case: each created number must be unique and within 1..32.
	int[] freeNum = new int[MAX_IPSECPOLICY_NUM-(createdNum.length)];
	int[] untilNum = new int[MAX_IPSECPOLICY_NUM];
	for(int i =1 ;i<= MAX_IPSECPOLICY_NUM;i++)
	{
		untilNum[i-1]=i;
	}
	if(createdNum.length != 0){
		for(int i=0;i<createdNum.length;i++)
		{
			untilNum[createdNum[i]-1]=0;
		}
		int k=0;
		for(int i=0;i<MAX_IPSECPOLICY_NUM;i++)
		{
			if(untilNum[i] != 0)
			{
				freeNum[k++] = untilNum[i];
			}
		}	
	}
	else freeNum = untilNum;
	Arrays.sort(freeNum);
	return freeNum;
}
}
