/*
 * Records how one WWN maps to N ports: primary and secondary ports, a group id, failover and
 * failback flags, and old or removed values kept alongside the current ones. The port setters mark
 * the WWN as mapped whenever they get a real port. The port getters rewrite sentinel values to
 * "none" in the field itself.
 */
package com.obroren.web.ag;

import java.io.Serializable;

public class WWNPort implements Serializable, Comparable, Cloneable
{
	private String WWN;
	private String primaryNPort;
	private String SecondaryNPort;
	
	private boolean ruleEnabled;
	private boolean failBackEnabled;
	private boolean failOverEnabled;
	/**
	 * -1 until a group id is set, and the same default applies to oldPortGroupId.
	 */
	private int portGroupId = -1;
	
	private String currentNPort;
	
	private boolean isDetached;
	/**
	 * Starts true for both constructors until setNewWWN changes it.
	 */
	private boolean isNewWWN = true;
	
	private String removedPrimaryNPort;
	
	private String removedSecondaryNPort;
	
	private boolean isMappedToNPort = false;
	
	private boolean isMappedToGroup = false;
	
	/**
	 * Empty until a port setter stores "Primary" or "Secondary".
	 */
	private String mappedTo = "";
	
	private String oldPrimaryNPort;
	
	private String oldSecondaryNPort;
	
	private int oldPortGroupId = -1;
		
	private boolean isWWNPropertiesConfigured;
	
	/**
	 * Assigns the fields directly instead of through the setters, so the "None" ports leave
	 * isMappedToNPort false and mappedTo empty.
	 */
	public WWNPort(String WWN)
	{
		this.WWN = WWN;
		isDetached = true;
		primaryNPort="None";
		SecondaryNPort="None";
	}
	
	/**
	 * Leaves the WWN and both ports null and isDetached false, unlike the other constructor.
	 */
	public WWNPort()
	{
	}

	public String getWWN() 
	{
		return WWN;
	}

	public void setWWN(String wwn) 
	{
		WWN = wwn;
	}

	/**
	 * Rewrites only the "4294967295" sentinel, which the comment below marks as unassigned, to
	 * lower-case "none" in the field. Unlike the secondary getter, "-2" is returned unchanged.
	 */
	public String getPrimaryNPort() 
	{
		if(primaryNPort!= null && primaryNPort.equals("4294967295")) // unassigned port value
		    primaryNPort = "none";		
		return primaryNPort;
	}

	/**
	 * Marks the WWN as mapped for any value other than null, the two sentinels or "none" in any
	 * case. For example, "5" sets mappedTo to "Primary". An unmapped value never clears flags set
	 * earlier.
	 */
	public void setPrimaryNPort(String primaryNPort) 
	{
	    this.primaryNPort = primaryNPort;
	    if(primaryNPort != null && !primaryNPort.equals("4294967295") && !primaryNPort.equals("-2") && !primaryNPort.equalsIgnoreCase("none"))
	    {
	        setMappedToNPort(true);
	        setMappedTo("Primary");
	    }
	}

	public String getSecondaryNPort() 
	{
		// Rewrites both "4294967295" and "-2" to "none", storing the result back in the field.
		if(SecondaryNPort!= null && (SecondaryNPort.equals("4294967295") 
		        || SecondaryNPort.equals("-2")))
		    SecondaryNPort = "none";
		
	
		
		return SecondaryNPort;
	}

	/**
	 * Uses the same test as setPrimaryNPort. When both setters get real ports, the later call
	 * decides mappedTo: primary "3" then secondary "7" leaves "Secondary".
	 */
	public void setSecondaryNPort(String secondaryNPort) 
	{
	    SecondaryNPort = secondaryNPort;
	    if(SecondaryNPort != null && !SecondaryNPort.equals("4294967295") && !SecondaryNPort.equals("-2")
	            && !SecondaryNPort.equalsIgnoreCase("none"))
	    {
	        setMappedToNPort(true);
	        setMappedTo("Secondary");
	    }
	}

	public int getPortGroupId() 
	{
		return portGroupId;
	}

	public void setPortGroupId(int portGroupId) 
	{
		this.portGroupId = portGroupId;
	}

	public String getCurrentNPort() 
	{
		return currentNPort;
	}

	public void setCurrentNPort(String currentNPort) 
	{
		this.currentNPort = currentNPort;
	}

	public boolean isFailBackEnabled() 
	{
		return failBackEnabled;
	}

	public void setFailBackEnabled(boolean failBackEnabled) 
	{
		this.failBackEnabled = failBackEnabled;
	}

	public boolean isFailoverEnabled() 
	{
		return failOverEnabled;
	}

	public void setFailoverEnabled(boolean failoverEnabled) 
	{
		this.failOverEnabled = failoverEnabled;
	}

	public boolean isRuleEnabled() 
	{
		return ruleEnabled;
	}

	public void setRuleEnabled(boolean ruleEnabled) 
	{
		this.ruleEnabled = ruleEnabled;
	}

	/**
	 * Returns 0 for any argument, so every pair of instances compares as equal.
	 */
	public int compareTo(Object obj) 
	{		
		return 0;
	}

	public boolean isDetached()
    {
        return isDetached;
    }

    public void setDetached(boolean isDetached)
    {
        this.isDetached = isDetached;
    }

    public boolean isNewWWN() 
    {
        return isNewWWN;
    }

    public void setNewWWN(boolean isNewWWN) 
    {
        this.isNewWWN = isNewWWN;
    }

    public String getRemovedPrimaryNPort() 
    {
        return removedPrimaryNPort;
    }

    public void setRemovedPrimaryNPort(String removedPrimaryNPort) 
    {
        this.removedPrimaryNPort = removedPrimaryNPort;
    }

    public String getRemovedSecondaryNPort()
    {
        return removedSecondaryNPort;
    }

    public void setRemovedSecondaryNPort(String removedSecondaryNPort)
    {
        this.removedSecondaryNPort = removedSecondaryNPort;
    }

    public boolean isMappedToNPort()
    {
        return isMappedToNPort;
    }

    public void setMappedToNPort(boolean isMappedToNPort)
    {
        this.isMappedToNPort = isMappedToNPort;
    }

    public String getMappedTo()
    {
        return mappedTo;
    }

    public void setMappedTo(String mappedTo)
    {
        this.mappedTo = mappedTo;
    }

    public String getOldPrimaryNPort()
    {
        return oldPrimaryNPort;
    }

    public void setOldPrimaryNPort(String oldPrimaryNPort)
    {
        this.oldPrimaryNPort = oldPrimaryNPort;
    }


    public boolean isWWNPropertiesConfigured()
    {
        return isWWNPropertiesConfigured;
    }

    public void setWWNPropertiesConfigured(boolean isWWNPropertiesConfigured)
    {
        this.isWWNPropertiesConfigured = isWWNPropertiesConfigured;
    }

    public String getOldSecondaryNPort()
    {
        return oldSecondaryNPort;
    }

    public void setOldSecondaryNPort(String oldSecondaryNPort)
    {
        this.oldSecondaryNPort = oldSecondaryNPort;
    }

    public boolean isMappedToGroup()
    {
        return isMappedToGroup;
    }

    public void setMappedToGroup(boolean isMappedToGroup)
    {
        this.isMappedToGroup = isMappedToGroup;
    }

    public int getOldPortGroupId()
    {
        return oldPortGroupId;
    }

    public void setOldPortGroupId(int oldPortGroupId)
    {
        this.oldPortGroupId = oldPortGroupId;
    }
	
	
}
