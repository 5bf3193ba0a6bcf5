package com.obroren.dm.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  This permission tool contains the permissions for each class when the security is set to AD 0,255, or 1 - 254.  
 * it contains the permissions for each class of authorization (RBACClassTypes). 
 * 
 */
public class ADMatrix {

	private static Logger logger = WTLoggerFactory.getLogger(ADMatrix.class);
	
	public static final String AD0      = "AD0";
	public static final String AD255    = "AD255";
	public static final String AD1_254  = "AD1-254";
	
	public static final String SWITCH_MEMBERSHIP     = "Switch Membership";


	/*
	 * Maps RBACClassTypes to ADPermissions
	 */
	private Map permissionsMap = new HashMap();
	
	/**
	 * Validation principles: Permissions map matches the number of RBAC class types, 
	 * that is, RBACClassType.size()
	 */
	public static boolean validate(ADMatrix matrix) {	
		// Only the count of entries is compared, so a matrix with the right number of entries but
		// a wrong set of classes still passes.
		if (matrix.permissionsMap.size() != RBACClassType.size()) {
			logger.warn ("Invaild matrix: RBAC class entries don't match with RBACClassType");
			return false;
		}		
		return true;
	}
	
	/**
	 * All three AD level keys must be present with non-null values; adding the same class again
	 * replaces its earlier entry.
	 */
	public void addEntry (RBACClassType rbacClass, Map adPermissions, boolean switchMembershipRequired) {
		if (rbacClass == null) {
			throw new IllegalArgumentException("RBAC class not supplied");
		}
		if (adPermissions == null) {
			throw new IllegalArgumentException("AD permissions not supplied");
		}
		if (adPermissions.get(AD0) == null) {
			throw new IllegalArgumentException("AD0 permissions not supplied");
		}
        if (adPermissions.get(AD255) == null) {
        	throw new IllegalArgumentException("AD255 permissions not supplied");
        }
        if (adPermissions.get(AD1_254) == null) {        	
        	throw new IllegalArgumentException("AD1-254 permissions not supplied");        	
        }
        ADPermissions ap = new ADPermissions (adPermissions, switchMembershipRequired);        
        permissionsMap.put(rbacClass, ap);
	}
	
	/**
	 * 
	 * 
	 * @param rbacClass the RBAC class to query; must not be null
	 * @param adLevel - the AD security level
     * @param isSwitchMember - whether the user belongs to the switch.
	 * @return the most restrictive permission of the switch membership and AD level rules
	 */
	public PermissionType query (RBACClassType rbacClass, int adLevel, boolean isSwitchMember) {
		if (rbacClass == null) {
			throw new IllegalArgumentException("Null RBAC class");
		}
		// A class with no entry falls back to DEFAULT_AD_PERM_CLASS only on firmware 6.2.0 or
		// later; on older firmware it ends as NoAccess.
		ADPermissions adPermissions = (ADPermissions) permissionsMap.get(rbacClass);		
		// On firmware 6.2.0 and later, an unknown class falls back to the default AD permission class.
		if (adPermissions == null
				&& FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
			adPermissions = (ADPermissions) permissionsMap.get(RBACClassType.DEFAULT_AD_PERM_CLASS);			
		}
		PermissionType permission = null;			
		String source = null;		
		String membershipSource = null;
		// Must check the switch membership rule first
		if (adPermissions == null) {
			membershipSource = "Not Found"; 
			permission = PermissionType.NoAccess;			
		}
		else if (adPermissions.isSwitchMembershipReqd() && !isSwitchMember) {
			membershipSource = SWITCH_MEMBERSHIP;
			permission = PermissionType.ReadOnly;			
		}
		else {
			membershipSource = SWITCH_MEMBERSHIP;
			permission = PermissionType.FullAccess;			
		}
		if (permission != PermissionType.NoAccess) {
			// Check the AD level rule only if GUI user has some
			// access to this function from the switch membership rule.

			// The most restrictive permission shall escalate
			PermissionType adPermission = null;
			String adName = null;
			// Only 0 and 255 get their own columns; every other level, including negatives and
			// values above 255, uses the AD1-254 column.
			switch (adLevel) {
			case 0:
				adPermission = adPermissions.permissions[ADPermissions.AD0];
				adName = AD0;
				break;
			case 255:
				adPermission = adPermissions.permissions[ADPermissions.AD255];
				adName = AD255;
				break;
			default:
				adPermission = adPermissions.permissions[ADPermissions.AD1_254];
				adName = AD1_254;
				break;
			}			
			// Permissions are ordered by int value, so the lower value wins. For example
			// membership FullAccess (3) against AD ReadOnly (1) gives ReadOnly. Invisible (4)
			// ranks above FullAccess here, so it never wins this comparison.
			int toCompare = permission.compareTo(adPermission);
			if (toCompare < 0) {
				// Keep the permission type from the previous rule					
				source = membershipSource;
			}
			else if (toCompare > 0) {
				source = adName;
				permission = adPermission;					
			}
			else {
				// Different source
				source = adPermissions.isSwitchMembershipReqd()?
						     membershipSource + "/" + adName : adName;
				permission = adPermission;
			}				
		}
		debug (rbacClass, source, permission);
		return permission;	
	}
	
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ADMatrix[\n");
		Set ketSet = permissionsMap.keySet();
		List keyList = new ArrayList(ketSet);
		// Sorting needs RBACClassType keys to be mutually comparable, or this throws
		// ClassCastException.
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i ++)  {
			Object key = keyList.get(i);
			sb.append(" (" + key + " ");
			sb.append(permissionsMap.get(key) + ")\n");
		}
		return sb.toString();
	}
	
	private void debug (RBACClassType clsType, String source, PermissionType permission) {
		logger.debug("<AD Matrix> RBAC class = " + clsType + ", source = " + source + ", permission = " + permission);
	}
	
	class ADPermissions {
		
		/**
		 * Array indexes into permissions; they are not the AD level numbers, which query maps
		 * through its switch.
		 */
		public static final int AD0 		= 0;
		public static final int AD255 		= 1;
		public static final int AD1_254   	= 2;
		PermissionType[] permissions = new PermissionType[3];
		boolean switchMembershipReqd;	
		public ADPermissions (Map permMap, boolean switchMembershipReqd) {		
			permissions[AD0] 	     = (PermissionType) permMap.get(ADMatrix.AD0);
			permissions[AD255]     = (PermissionType) permMap.get(ADMatrix.AD255);
			permissions[AD1_254] = (PermissionType) permMap.get(ADMatrix.AD1_254);
			this.switchMembershipReqd = switchMembershipReqd;
		}
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("AD0: ").append(permissions[AD0]).append(", AD255: ").append(permissions[AD255]);
			sb.append(", others: ").append(permissions[AD1_254]).
			   append(", Switch membership required=" + this.switchMembershipReqd);
			return sb.toString();
		}
		public boolean isSwitchMembershipReqd() {
			return switchMembershipReqd;
		}
		
	}
}
