package com.obroren.dm.access;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * Access is a bit mask: VISIBLE, then EXECUTE, WRITE, READ and DELETE in the low bits.
 */
public final class UIPermission extends BasicPermission implements Cloneable {
	private static final long serialVersionUID = 1L;

	
	private static final int VISIBLE   = 0x010;
	private static final int EXECUTE   = 1;  // 0x001
	private static final int WRITE     = 2;  // 0x002
	private static final int READ      = 4;  // 0x004
	private static final int DELETE    = 8;  // 0x008
	private static final int ALL       = 31; // 0x01F
	private static final int NONE      = 0;  // 0x000
    
	private int mask = NONE;
	private boolean filterNeeded;	
	private String actions;
	/**
	 * Not part of equals, hashCode or clone.
	 */
	private boolean EGMLicPRESENT=false;


	/**
	 * Create a new UIPermission object with name "UIPermission" and default permission type FullAccess.
	 * NoArgument Constructor.
	 */
	public UIPermission() {
		this(PermissionType.FullAccess);
	}
	
	/**
	 * Create a new UIPermission object with the given permission Type.
	 * 
	 * @param permission Permission type
	 * @exception IllegalArgumentException when the permission type is invalid.
	 */
	public UIPermission(PermissionType permission) {
		super("UIPermission", "Check UI permission");
		if (permission == null)
			throw new IllegalArgumentException("Invalid permission type:" + permission);

		setPermission(permission);
	}
	
	/**
	 * Compares this object against the given object for equality.
	 * 
	 * @param objToCompare The reference object with which to compare.  
	 * @return true if this object is the same as the objToCompare argument; false otherwise.
	 */
	public boolean equals(Object objToCompare) {
		if (objToCompare == this)
			return true;

		if (!(objToCompare instanceof UIPermission))
			return false;

		UIPermission one = (UIPermission)objToCompare;

		return (this.mask == one.mask) && (this.filterNeeded == one.filterNeeded) && this.getName().equals(one.getName());
	}

	/**
     * Returns the hash code value for this object.
     * 
     * @return A hash code value for this object.
     */
	public int hashCode() {
		return this.mask ^ this.getName().hashCode() ^ 
							(this.filterNeeded? 1231: 1237);	
	}
	
	/**
	 * Reset permission with the given permission Type
	 * 
	 * @param permission Permission Type 
	 * 
	 * @exception IllegalArgumentException when the permission type is invalid.
	 *
	 */
	public void setPermission(PermissionType permission) {
		if (PermissionType.NoAccess.equals(permission)) {
			this.mask = VISIBLE;
		} else if (PermissionType.ReadOnly.equals(permission)) {
			this.mask = VISIBLE | READ;
		} else if (PermissionType.WriteOnly.equals(permission)) {
			this.mask = VISIBLE | WRITE;
		} else if (PermissionType.Invisible.equals(permission)) {
			// Sets every bit except VISIBLE, so the value is negative and all action bits are set;
			// the is* checks that test single bits then report true.
			this.mask = ~ VISIBLE;
		} else if (PermissionType.FullAccess.equals(permission)) {
			this.mask = ALL;
		} else {
			throw new IllegalArgumentException("Invalid permission type: " + permission);
		}
	}
	
	/**
	 * Change the permission by combining current permission with the given permission Type
	 * 
	 * @param permission Permission Type 
	 * 
	 * @exception IllegalArgumentException when the permission type is invalid.
	 *
	 */
	public void combinePermission(PermissionType permission) {
		if (PermissionType.NoAccess.equals(permission)) {
			this.mask |= VISIBLE;
		} else if (PermissionType.ReadOnly.equals(permission)) {
			this.mask |= VISIBLE | READ;
		} else if (PermissionType.WriteOnly.equals(permission)) {
			this.mask |= VISIBLE | WRITE;
		} else if (PermissionType.Invisible.equals(permission)) {
			// Turns on every bit but VISIBLE and leaves VISIBLE as it was.
			this.mask |= ~VISIBLE;
		} else if (PermissionType.FullAccess.equals(permission)) {
			this.mask |= ALL;
		} else {
			throw new IllegalArgumentException("Invalid permission type: " + permission);
		}
	}
	
	/**
	 * Combine the current permission with the give UIP's permission
	 * 
	 * @param uip class implementing UIPermission object
	 * 
	 * @exception IllegalArgumentException if the UIPermission provided is null
	 */
	public void combinePermission(UIPermission uip) {
		
		if (uip == null)
			throw new IllegalArgumentException("Invalid permission: " + uip);
		
		this.mask |= uip.mask;
		this.filterNeeded |= uip.filterNeeded;
	}
	
	/**
	 * Limit the permission by the given permission Type. This method will only grant 'smaller'
	 * permission. 
	 * 
	 * @param permission Permission Type 
	 * 
	 * @exception IllegalArgumentException when the permission type is invalid.
	 *
	 */
	public void limitPermission(PermissionType permission) {
		if (PermissionType.NoAccess.equals(permission)) {
			// Keeps only VISIBLE, and only when it was already set; it never adds access.
			this.mask &= VISIBLE;
		} else if (PermissionType.ReadOnly.equals(permission)) {
			this.mask &= VISIBLE | READ;
		} else if (PermissionType.WriteOnly.equals(permission)) {
			this.mask &= VISIBLE | WRITE;
		} else if (PermissionType.Invisible.equals(permission)) {
			this.mask &= ~VISIBLE;
		} else if (PermissionType.FullAccess.equals(permission)) {
			// Drops any bits above the low five, for instance those set by Invisible.
			this.mask &= ALL;
		} else {
			throw new IllegalArgumentException("Invalid permission type: " + permission);
		}
	}
	
	/**
	 * Limit permission by the give UIP's permission. This method will only grant 'smaller'
	 * permission. 
	 * 
	 * @param uip class implementing UIPermission object
	 * 
	 * @exception IllegalArgumentException if the UIPermission provided is null
	 */
	public void limitPermission(UIPermission uip) {
		
		if (uip == null)
			throw new IllegalArgumentException("Invalid permission: " + uip);
		
		this.mask &= uip.mask;
		// The filter flag stays set only when both sides need it.
		this.filterNeeded &=  uip.filterNeeded;		
	}
	
	/**
	 * Check if this permission has read only permission
	 * 
	 * @return true if it has read only permission
	 */
    public boolean isReadOnly() {
        // Ignores VISIBLE; any other set bit such as EXECUTE makes this false.
        return (this.mask & ~VISIBLE) == READ;
    }

	/**
	 * Check if this permission has write only permission
	 * 
	 * @return true if it has write only permission
	 */
	public boolean isWriteOnly() {
        return (this.mask & ~VISIBLE) == WRITE;
    }

	/**
	 * Check if this permission has visible only permission
	 * 
	 * @return true if it has visible only permission
	 */
	public boolean isVisibleOnly() {
        return this.mask == VISIBLE;
    }
	
	/**
	 * Check if this permission has no access permission
	 * 
	 * @return true if it has no access permission
	 */
	public boolean isNoAccess() {
        // Same test as isVisibleOnly; the two cannot be told apart.
        return this.mask == VISIBLE;
    }

	/**
	 * Check if this permission has full access permission
	 * 
	 * @return true if it has full access permission
	 */
	public boolean isFullAccess() {
        return this.mask == ALL;
    }
	
	/**
	 * Check if this permission is invisible permission
	 * 
	 * @return true if it has invisible permission
	 */
	public boolean isInvisible() { 
		return (this.mask & VISIBLE) == 0;
    }
	
	public boolean isFilterNeeded() {
		return this.filterNeeded;
	}

	/**
	 * Check if this permission is executable
	 * 
	 * @return true if it has execution permission
	 */
	public boolean isExecutable() {
		// Masking with ~VISIBLE changes nothing here, since EXECUTE and VISIBLE do not overlap.
		return (this.mask & EXECUTE & ~VISIBLE) == EXECUTE;
    }

	/**
	 * Check if this permission is readable
	 * 
	 * @return true if it has read permission
	 */
	public boolean isReadable() {
		return (this.mask & READ & ~VISIBLE) == READ;
    }

	/**
	 * Check if this permission is writable
	 * 
	 * @return true if it has write permission
	 */
	public boolean isWritable() {
		return (this.mask & WRITE & ~VISIBLE) == WRITE;
    }

	/**
	 * Check if this permission is deletable
	 * 
	 * @return true if it has delete permission
	 */
	public boolean isDeletable() {
		return (this.mask & DELETE & ~VISIBLE) == DELETE;
    }

	/**
	 * Check if the EGM license is present
	 * 
	 * @return true if the EGM license flag is set
	 */
	public boolean isEGMLicensePresent() {
		return EGMLicPRESENT;
	}
	
	public boolean isVisible() {
		return (this.mask & VISIBLE) == VISIBLE;
    }
	
	/**
	 * Enable or disable execution permission
	 * 
	 * @param flag true if to enable
	 */
	public void setExecutable(boolean flag) {
		if (flag) {
			// Granting an action also makes the item visible, while taking one away leaves VISIBLE
			// set.
			this.mask |= EXECUTE | VISIBLE;
		} else
			this.mask &= ~EXECUTE;
    }

	/**
	 * Enable or disable read permission
	 * 
	 * @param flag true if to enable
	 */
	public void setReadable(boolean flag) {
		if (flag) {
			this.mask |= READ | VISIBLE;
		} else
			this.mask &= ~READ;
	}
	
	/**
	 * Enable or disable write permission
	 * 
	 * @param flag true if to enable
	 */	
	public void setWritable(boolean flag) {
		if (flag) {
			this.mask |= WRITE | VISIBLE;
		} else
			this.mask &= ~WRITE;
	}

	/**
	 * Enable or disable delete permission
	 * 
	 * @param flag true if to enable
	 */	
	public void setDeletable(boolean flag) {
		if (flag) {
			this.mask |= DELETE | VISIBLE;
		} else
			this.mask &= ~DELETE;
	}

	/**
	 * Enable or disable visible permission
	 * 
	 * @param flag true if to enable
	 */
	public void setVisible(boolean flag) {
		if (flag) {
			this.mask |= VISIBLE;
		} else
			this.mask &= ~VISIBLE;
	}	
	
	/**
	 * Set whether the EGM license is present.
	 * 
	 * @param flag true if the license is present
	 */
	public void setEGMLicensePresent(boolean flag) {
			EGMLicPRESENT=flag;
	}	
	
	public void setFilterNeeded(boolean flag) {
		this.filterNeeded = flag;
	} 

	public String getActions() {
		return "";
	}
	
	public void checkGuard(Object obj) throws SecurityException {		
	}

	public boolean implies(Permission permission) {
		return false;
	}

	public Object clone() {
		// Starts from FullAccess, then copies mask and filter flag over it; the EGM flag is not
		// copied and stays false.
		UIPermission uip = new UIPermission();
		uip.mask = this.mask;
		uip.filterNeeded = this.filterNeeded;
		uip.actions = (this.actions == null) ? null : new String(this.actions);
		return uip;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(((this.mask & VISIBLE) != 0 ) ? "V" : "");
		sb.append(((this.mask & DELETE) != 0 ) ? "D" : "");
		sb.append(((this.mask & READ) != 0 ) ? "R" : "");
		sb.append(((this.mask & WRITE) != 0 ) ? "W" : "");
		sb.append(((this.mask & EXECUTE) != 0 ) ? "E" : "");
		sb.append ( "[0x" + Integer.toHexString(this.mask) + "]" );
		// The hex suffix is always appended, so NONE is never returned; a zero mask prints
		// "[0x0]".
		return (sb.length() == 0) ? "NONE" : sb.toString();
	}
}
