/*
 * Describes one policy entity: its ID, the UI permission mode, RBAC and admin-domain awareness,
 * the RBAC classes it belongs to and whether it is a chassis command. Values are set only at
 * construction and are read afterwards, and equality and hashing use the entity ID alone.
 */
package com.obroren.dm.access;

public class WTPolicyEntity {

	private String entityID;
	private RBACAwareType rbacAware;
	/**
	 * Stored and returned as the caller's own array, not a copy, and may be null.
	 */
	private RBACClassType rbacClasses[];
	private UIPermission opMode; 
	private ADAwareType adAware;
	private boolean isChassisCommand;
	
	public WTPolicyEntity(String entityID, UIPermission opMode, RBACAwareType rbacAware,
					    RBACClassType rbacClasses[], ADAwareType adAware,boolean isChassisCommand)
	{
		if(entityID == null && entityID.length() == 0)
			throw new IllegalArgumentException("Invalid entity ID:" + entityID);
		
		if(opMode == null)
			throw new IllegalArgumentException("Invalid operation mode:" + opMode);
		
		this.entityID = entityID;
		this.opMode = opMode;        
		this.rbacAware = rbacAware;
		this.rbacClasses = rbacClasses;
		this.adAware = adAware;
		this.isChassisCommand=isChassisCommand;
	}
    
	public String getEntityID() {
		return this.entityID;
	}
	
	/**
	 * Any non-null awareness value counts as RBAC-aware.
	 */
	public boolean isRBACAware() {
		return (this.rbacAware != null);
	}

	/**
	 * Only Insensitive and Filtered count as unaware; any other value, including null, returns
	 * true.
	 */
	public boolean isADAware() {
		return (this.adAware != ADAwareType.Insensitive &&
		        this.adAware != ADAwareType.Filtered);
	}

	public boolean isChassisCommand() {
		return (this.isChassisCommand);
	}
	
	public RBACAwareType getRBACAwareness() {
		return this.rbacAware;
	}

	public RBACClassType[] getRBACClasses() {
		return rbacClasses;
	}
	
	public ADAwareType getADAwareness() {
		return this.adAware;
	}
	
	public UIPermission getOpMode() {
		return this.opMode;
	}
    
	/**
	 * Two entities with the same ID are equal even if their permissions or classes differ, which
	 * keeps this consistent with hashCode.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true; 
		
		if (!(obj instanceof WTPolicyEntity))
			return false;
		
		WTPolicyEntity pe = (WTPolicyEntity)obj;
		
		return (this.entityID.equals(pe.entityID));
	}
    
	public int hashCode() {
		return this.entityID.hashCode();
	}
    
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("WTPolicyEntity[entityID=" + entityID);
                
		sb.append(", RBACAware=" + this.rbacAware);
                
		sb.append(", RBACClasses=[");        
		if(this.rbacClasses != null) {
			for(int i = 0; i < this.rbacClasses.length; i++) {
				sb.append(this.rbacClasses[i] + ",");
			}
			// Removes the comma appended after the last class.
			sb.deleteCharAt(sb.length()-1);	
		}else
			sb.append(this.rbacClasses);
        
		sb.append("]");
        
		sb.append(", ADAware=" + this.adAware);

		sb.append("]");
	
		sb.append("]");
	
		sb.append(", isChassisCommand=" + isChassisCommand);

		sb.append("]");
	
		return sb.toString();
	}
}
