/*
 * Holds an IP filter configuration: an action string, a list of switch names and an Accept or
 * Reject permission, which can be set from the enum or from a name.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.List;

public class IPFilterConfig extends DomainObject {

   private String action ; 
   private List<String> switchList;
   private PERM permission;
	
	public enum PERM
	{
		Accept,Reject;
		
	}
  
	@Override
	public void updateFrom(DomainObjectI domainObjectI) {
		
	}

	@Override
	public String toChecksumString() {
		return null;
	}

	@Override
	public Object getKey() {
		return null;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	/**
	 * The parameter must be an ArrayList, but it is stored and returned through the List type.
	 */
	public void setSwitchList(ArrayList<String> switchList) {
		this.switchList = switchList;
	}

	public List<String> getSwitchList() {
		return switchList;
	}

	public void setPermission(PERM permission) {
		this.permission = permission;
	}
	
	/**
	 * Only a case-insensitive "Accept" gives Accept; anything else, including null, gives Reject.
	 * For example, "accept" gives Accept and "Allow" gives Reject.
	 */
	public void setPermission(String permissionName) {
		if (PERM.Accept.toString().equalsIgnoreCase(permissionName)) {
			permission = PERM.Accept;
		} 
		else 
		{
			permission = PERM.Reject;
		}	
	}

	public PERM getPermission() {
		return permission;
	}

	

}
