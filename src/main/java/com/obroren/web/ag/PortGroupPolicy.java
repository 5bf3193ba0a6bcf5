/*
 * Holds port group policy settings: five on/off flags plus two string arrays that the factory
 * fills by splitting comma lists. updateFrom copies the flags from another policy and then fires a
 * change event. toChecksumString and getKey give the identity used by the DomainObject base class.
 */
package com.obroren.web.ag;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

public class PortGroupPolicy extends DomainObject
{
	private boolean isPGRPEnabled;
	private boolean isLoginBalanceEnabled;
	private boolean isFailOverEnabled;
	private boolean isFabricNameMonitorEnabbled;
	
	private boolean isAutoEnabled;
	
	/**
	 * Set only as whole arrays; no code shown here copies or compares their contents.
	 */
	private String[] policyTypes;
	private String[] policyTypeNames;
	

	public boolean isAutoEnabled() 
	{
		return isAutoEnabled;
	}


	public void setAutoEnabled(boolean isAutoEnabled) 
	{
		this.isAutoEnabled = isAutoEnabled;
	}


	public boolean isPGRPEnabled() 
	{
		return isPGRPEnabled;
	}


	public void setPGRPEnabled(boolean isPGRPEnabled) 
	{
		this.isPGRPEnabled = isPGRPEnabled;
	}


	public String[] getPolicyTypeNames() 
	{
		return policyTypeNames;
	}


	public void setPolicyTypeNames(String[] policyTypeNames) 
	{
		this.policyTypeNames = policyTypeNames;
	}


	public String[] getPolicyTypes() 
	{
		return policyTypes;
	}


	public void setPolicyTypes(String[] policyTypes) 
	{
		this.policyTypes = policyTypes;
	}
	
	/**
	 * Throws ClassCastException unless other is a PortGroupPolicy. It copies the five flags but
	 * not policyTypes or policyTypeNames, then fires a changed event even if no value differed.
	 */
	public void updateFrom(DomainObjectI other)
	{
		setPGRPEnabled(((PortGroupPolicy)other).isPGRPEnabled());		
		setFailOverEnabled(((PortGroupPolicy)other).isFailOverEnabled());
		setLoginBalanceEnabled(((PortGroupPolicy)other).isLoginBalanceEnabled());
		setFabricNameMonitorEnabbled(((PortGroupPolicy)other).isFabricNameMonitorEnabbled());		
		setAutoEnabled(((PortGroupPolicy)other).isAutoEnabled());		
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}
	
	/**
	 * Concatenates the five flags with no separators, for example
	 * "isPGRPEnabled=trueisAutoEnabled=false...". The type arrays have no effect on the result.
	 */
	public String toChecksumString()
	{
		StringBuffer str = new StringBuffer();
		
		str.append("isPGRPEnabled=").append(isPGRPEnabled);
		str.append("isAutoEnabled=").append(isAutoEnabled);
		str.append("isLoginBalanceEnabled=").append(isLoginBalanceEnabled);
		str.append("isFailOverEnabled=").append(isFailOverEnabled);
		str.append("isFabricNameMonitorEnabbled=").append(isFabricNameMonitorEnabbled);
				
		return str.toString();
	}
	
	/**
	 * Constant, so every instance reports the same key.
	 */
	public Object getKey()
	{
		return "Port Group Policy";
	}


	public boolean isLoginBalanceEnabled() 
	{
		return isLoginBalanceEnabled;
	}


	public void setLoginBalanceEnabled(boolean isLoginBalanceEnabled) 
	{
		this.isLoginBalanceEnabled = isLoginBalanceEnabled;
	}


	public boolean isFailOverEnabled() 
	{
		return isFailOverEnabled;
	}


	public void setFailOverEnabled(boolean isFailOverEnabled) 
	{
		this.isFailOverEnabled = isFailOverEnabled;
	}


	public boolean isFabricNameMonitorEnabbled() 
	{
		return isFabricNameMonitorEnabbled;
	}


	public void setFabricNameMonitorEnabbled(boolean isFabricNameMonitorEnabbled) 
	{
		this.isFabricNameMonitorEnabbled = isFabricNameMonitorEnabbled;
	}	
}
