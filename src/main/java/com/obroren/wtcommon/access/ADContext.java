/*
 * Holds the per-session admin-domain access context. It loads a permission matrix keyed by RBAC
 * class and admin-domain number and answers permission questions for UI entities. The matrix is
 * loaded during construction, from a built-in table when the session version is below 1 and from
 * the switch otherwise. The inner assessor looks up an entity's policy and takes the matrix
 * permission for each of its RBAC classes. It forces a class to NoAccess under AD rules, merges
 * the classes according to the policy's RBAC awareness, and lets the RBAC context apply
 * operating-mode rules. Changing the admin domain updates the shared session and then fires a
 * change event.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.ADMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.ADAwareType;
import com.obroren.dm.access.ADMatrix;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

public class ADContext extends BaseContext
{
	/**
	 * Domain number of the physical fabric, matching the AD255 column of the matrix;
	 * applyADAwareness compares the current AD id against it.
	 */
	public static final int PHYSICAL_FABRIC = 255;
	public static final int AD0 = 0;
 
	private SessionContext sessionContext;
	private ADAssessor assessor;
	/**
	 * Set by loadADMatrix during construction; getPermission uses it without a null check.
	 */
	private ADMatrix adMatrix;
	private static final String AD_CONTEXT = "AD Context";
	/**
	 * When non-null, assessor debug output is limited to the entity with this ID; when null, every
	 * entity is logged.
	 */
	private String debugEntityId;
	private static final String AD_CONTEXT_PREFIX = "<AD Context> "; 
	private static Logger logger = WTLoggerFactory.getLogger(ADContext.class);
	
	/**
	 * A null session is rejected at once. The assessor is created before initialize loads the
	 * matrix, and a failed load surfaces from this constructor as IllegalStateException.
	 */
	public ADContext(SessionContext sessionContext)
	{
		if(sessionContext == null)
		{
			throw new IllegalArgumentException("Session Context cannot be null");
		}
		
		this.sessionContext = sessionContext;
		this.assessor = new ADAssessor();

        initialize();
	}
	
	public void changeADContext(String adName) throws SecureSANException 
	{
		changeADContext(adName, -1);
	}
	
	public void changeADContext(int adNumber) throws SecureSANException 
	{
		changeADContext(null, adNumber);
	}
	
	/**
	 * The manager returns session properties for the new domain. The session is updated from them
	 * before updateContext fires, so listeners that read the session see the new AD name and
	 * number.
	 */
	public void changeADContext(String adName, int adNumber) throws SecureSANException 
	{
		SecureSANManager manager = SecureSANManager.getInstance();
		Map props = manager.changeADContext(adName, adNumber);
		
		SessionContext sessionContext = getSessionContext();
		sessionContext.updateSession(props);
		adName = sessionContext.getADName();
		adNumber = sessionContext.getADNumber();
		
		updateContext();
	}
	
	/**
	 * The result depends on the session's current AD number and switch membership, so it follows
	 * changeADContext without reloading the matrix.
	 */
	public PermissionType getPermission(RBACClassType rbacClassType)
	{
		return adMatrix.query(rbacClassType,
				sessionContext.getADNumber(),
				sessionContext.isSwitchMember());
	}
	
	public Permission assess(ContextAwareEntity entity, UserRole role)
	{
		return assessor.assess(entity, role, this);
	}
	
	/**
	 * Same as assess, but it takes the user role from the session.
	 */
	public Object checkAccess(ContextAwareEntity entity)
	{
		UserRole role = sessionContext.getUserRole();
		return assessor.assess(entity, role, this);
	}
	
	public String getName()
	{
	    return AD_CONTEXT;
	}
	public boolean isUserPFAdmin() {
	    return sessionContext.isUserPFAdmin();
	    
	}
	
	/**
	 * Fires an ADContextChangeEvent with this context as its source through the base class.
	 */
	public void updateContext()
    {
        fireContextChange(new ADContextChangeEvent(this));
    }
	
	public SessionContext getSessionContext()
	{
		return sessionContext;
	}
	
	protected void loadADMatrix()
	{
		// Sessions with a version below 1 build the matrix from the built-in table below; all
		// others fetch it from the switch through ADMatrixDao.
		if(sessionContext.getVersion() < 1)
		{
			adMatrix = new ADMatrix();
			try
			{
				// Each line holds, separated by commas, the RBAC class name, the AD0 permission,
				// the AD255 permission, the permission for every other domain, and the
				// switch-membership flag.
				StringReader reader = new StringReader("RBAC_AdminDomains, AD0: Read-Only, AD255: Full-Access, others: Read-Only, Switch membership required=false\n" +
						 "RBAC_ADSelect, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_APM, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=true\n" +
						 "RBAC_Blade, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_ConfigManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_EthernetConfig, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_Fabric, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
						 "RBAC_FabricDistribution, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						 "RBAC_FabricRouting, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_FabricWatch, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_FICON, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_FirmwareManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_FRUManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_HA, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_ISCSI, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						 "RBAC_License, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_LocalUserEnvironment, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_Logging, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_NameServer, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_RADIUS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_RoutingAdvanced, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_RoutingBasic, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_Security, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						 "RBAC_SNMP, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_Statistics, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_StatisticsPort, AD0: Full-Access, AD255: Read-Only, others: Read-Only, Switch membership required=true\n" +
						 "RBAC_SwitchConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_SwitchManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_SwitchManagementIPConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						 "RBAC_SwitchPortConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_SwitchPortManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_Topology, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
						 "RBAC_UserManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						 "RBAC_Zoning, AD0: Full-Access, AD255: No-Access, others: Full-Access, Switch membership required=false\n");
				
				BufferedReader reader1 = new BufferedReader(reader);
				String line = null;
				String[] tokens;
				PermissionType ad0Permission = null;
				PermissionType ad255Permission = null;
				PermissionType ad1to254Permission = null;
				HashMap adPermissionMap = null;
				boolean switchMemberRequired = false;
				while((line = reader1.readLine()) != null)
				{
					// Splitting on commas keeps the leading spaces, so the second token of the
					// first line is " AD0: Read-Only". getPermission handles this by searching for
					// ": ".
					tokens = line.split(",");
					if(tokens.length != 5)
					{
						throw new IllegalStateException("Invalid entry: " + line);
					}
					
					ad0Permission = getPermission(tokens[1]);
					ad255Permission = getPermission(tokens[2]);
					ad1to254Permission = getPermission(tokens[3]);
					
					// A null from getPermission, for example for a token without ": ", aborts the
					// whole load.
					if(ad0Permission == null || ad255Permission == null || ad1to254Permission == null)
					{
						throw new IllegalStateException("Invalid entry: " + line);
					}
					
					// The flag token looks like " Switch membership required=false". The '=' must
					// appear after position 0, and the text after it, here "false", becomes the
					// boolean.
					int idx = tokens[4].indexOf('=');
					if(idx <= 0)
					{
						throw new IllegalStateException("Invalid entry: " + line);
					}
					
					String switchMemberRequiredStr = tokens[4].substring(idx + 1);
					if(switchMemberRequiredStr == null)
					{
						throw new IllegalStateException("Invalid entry: " + line);
					}
					
					switchMemberRequired = ObrorenBoolean.toBooleanValue(switchMemberRequiredStr);
					
					// A fresh map is made for each line, keyed AD0, AD255 and AD1-254, so each
					// RBAC class keeps its own three permissions.
					adPermissionMap = new HashMap();
					adPermissionMap.put("AD0", ad0Permission);
					adPermissionMap.put("AD255", ad255Permission);
					adPermissionMap.put("AD1-254", ad1to254Permission);
					
					adMatrix.addEntry(RBACClassType.getType(tokens[0]), adPermissionMap, switchMemberRequired);
				}
			}
			catch (Exception e)
			{
				// Any parse error is rethrown as IllegalStateException, which ends construction.
				throw new IllegalStateException("Cannot load ADMatrix:" + e.getMessage());
			}
		}
		else
		{
			try
			{
				// The switch is reached through the session's peer; a failure is logged and
				// rethrown, which also ends construction.
				adMatrix = new ADMatrixDao(sessionContext, new UrlDataSource(sessionContext.getSessionPeer())).getADMatrix();
			}
			catch (Exception e)
			{
				logger.error("Cannot load ADMatrix from switch", e);
				throw new IllegalStateException("Cannot load ADMatrix from switch:" + e.getMessage());
			}
		}
		debug("ADMatrix:\n" + adMatrix);
	}
	
	/**
	 * Returns the text after the first ": " converted by PermissionType.getType. For example, "
	 * AD255: Full-Access" gives the type for "Full-Access". Returns null when the separator is
	 * missing.
	 */
	private PermissionType getPermission(String str)
	{
		int idx = str.indexOf(": ");
		if(idx < 0)
		{
			return null;
		}
		
		return PermissionType.getType(str.substring(idx + 2));
	}
	
	/**
	 * Called from the constructor, so an override runs before any subclass field initialisers.
	 */
	protected void initialize() 
	{
		 loadADMatrix();
	}
	
	public String getDebugEntityId()
	{
		return debugEntityId;
	}
	
	public void setDebugEntityId(String entityId)
	{
		debugEntityId = entityId;
	}
	
	public String getADName()
	{
		return sessionContext.getADName();
	}
	
	public int getADId()
	{
		return sessionContext.getADNumber();
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString())
		.append(" ")
		.append("ADContext[")
		.append(sessionContext)
		.append("]");
		
		return buffer.toString();
	}
	
	private void debug(String message)
	{
		logger.debug(AD_CONTEXT_PREFIX + message);
	}
	
	/**
	 * Inner class, so its entity debug filter reads the outer debugEntityId. The context passed to
	 * assess must be an ADContext, because it is cast without a check.
	 */
	class ADAssessor implements PermissionAssessor
	{
		public UIPermission assess(ContextAwareEntity entity, UserRole userRole, Context context)
		{
			ADContext adContext = (ADContext)context;
			WTPolicyEntity policyEntity = AccessController.getPolicyEntity(entity.getEntityID());
			UIPermission uiPermission = new UIPermission();
			
			debug(entity, "------------------------------------------------------------");
			debug(entity, "Entity = " + entity.getEntityID() + ", User role = " + userRole);
			// With no policy entity, the fresh UIPermission is returned with no permission set
			// here.
			if(policyEntity == null)
			{
				// this should not happen as we expect the entities give their RBAC Classes
				debug(entity, "No WTPolicyEntity");
			}
			else if(!policyEntity.isADAware())
			{
				//RBAC class does not pose on entity, assume the entity has full access
				debug(entity, "Not AD Aware");
				uiPermission.setPermission(PermissionType.FullAccess);
			}
			else
			{
				// An AD-aware policy needs at least one RBAC class, because the first class seeds
				// the result before the loop.
				RBACClassType[] rbacClassTypes = policyEntity.getRBACClasses();
				debug(entity, "RBAC Classes: " + ArrayUtil.toString(rbacClassTypes));
				uiPermission.setPermission(getClassPermission(entity, policyEntity, adContext, rbacClassTypes[0]));
				
				// Every class, the first one included again, is folded in according to the
				// policy's RBAC awareness. Under Direct, the last class's permission wins.
				for(int i = 0; i < rbacClassTypes.length; i++)
				{
					PermissionType classPermission = getClassPermission(entity, policyEntity, adContext, rbacClassTypes[i]);
					applyRBACAwareness(entity, policyEntity, uiPermission, classPermission);
				}
				
				// Operating-mode rules from the RBAC context are applied last, after all classes
				// have been merged.
				AccessController.getContext().getRBACContext().applyOpMode(entity, uiPermission);
			}
			
			debug(entity, "AD overall permission = " + uiPermission);
			return uiPermission;
		}
		
		private PermissionType getClassPermission(ContextAwareEntity entity,
				WTPolicyEntity policyEntity,
				ADContext adContext, 
				RBACClassType classType)
		{
			PermissionType classPermission = adContext.getPermission(classType);
			debug(entity, "RBAC class = " + classType + ", Permission = " + classPermission);
			
			return applyADAwareness(entity, policyEntity, adContext, classPermission);
		}
		
		private PermissionType applyADAwareness(ContextAwareEntity entity, 
				WTPolicyEntity policyEntity,
				ADContext adContext,
				PermissionType classPermission)
		{
			// Two cases force NoAccess. The first is when switch membership is required and the
			// session is not a switch member. The second is when fabric ownership is required in a
			// true AD environment and the current domain is not 255. For example, under
			// FabricOwnershipRequired, AD 5 gives NoAccess, while AD 255 keeps the matrix value.
			ADAwareType adAwareness = policyEntity.getADAwareness();
			if((adAwareness == ADAwareType.SwitchMembershipRequired && !adContext.getSessionContext().isSwitchMember()) ||
	           (adAwareness == ADAwareType.FabricOwnershipRequired && adContext.getSessionContext().isTrueADEnvironment()
	            				&& adContext.getADId() != PHYSICAL_FABRIC))
			{
				classPermission = PermissionType.NoAccess;
			}
			
			debug(entity, "Class permission afer applying AD Policy " + adAwareness + " = " + classPermission);
			return classPermission;
		}
		
		private void applyRBACAwareness(ContextAwareEntity entity,
				WTPolicyEntity policyEntity, 
				UIPermission uiPermission,
				PermissionType classPermission)
		{
			RBACAwareType rbacAwareness = policyEntity.getRBACAwareness();
			// Any other awareness value leaves uiPermission unchanged for this class.
			if(rbacAwareness == RBACAwareType.Direct)
			{
				uiPermission.setPermission(classPermission);
			}
			else if(rbacAwareness == RBACAwareType.Tolerant)
			{
				uiPermission.combinePermission(classPermission);
			}
			else if(rbacAwareness == RBACAwareType.Strict)
			{
				uiPermission.limitPermission(classPermission);
			}
			
			debug(entity, "Overall permission after applying RBAC Awareness Policy " + rbacAwareness + " = " + uiPermission);
		}
		
		private void debug(ContextAwareEntity entity, String message)
		{
			// Lets a single entity's permission trace be followed when debugEntityId is set.
			if(debugEntityId == null || debugEntityId.equals(entity.getEntityID()))
			{
				debug(message);
			}
		}
		
		private void debug(String message)
		{
			logger.debug(AD_CONTEXT_PREFIX + message);
		}
	}
}
