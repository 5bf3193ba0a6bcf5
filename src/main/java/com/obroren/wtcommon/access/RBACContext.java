/*
 * Decides what UI permission a user role gets on a screen entity by combining a role-by-class
 * permission matrix with the entity's policy. The constructor loads the matrix once, either by
 * parsing a built-in comma-separated table when the session version is below 1 or by reading it
 * from the switch through the session's peer string. checkAccess takes the current role from the
 * session and hands it to the inner assessor. The assessor looks up the entity's policy, may swap
 * in the chassis role, and merges each listed class's permission by the policy's awareness type.
 * It then adjusts the result to the policy's operation mode. Listeners are held weakly and
 * notified on context changes, and a debug entity id narrows assessor logging to one entity.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.RBACMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.RBACMatrix;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * One instance serves one session context and holds the matrix that every later permission query
 * reads.
 */
public class RBACContext implements Context {
	/**
	 * Filled once by loadRBACMatrix during construction and not replaced elsewhere in this class;
	 * every permission lookup goes through it.
	 */
	private RBACMatrix rbacMatrix;
	/**
	 * Supplies the role, the version that selects the matrix source, the peer string, and the VF
	 * and chassis flags used by the assessor.
	 */
	private SessionContext sessionContext;
	/**
	 * Holds WeakReference wrappers rather than listeners, so a listener nothing else references
	 * can be collected and is then skipped on notify.
	 */
	private Vector listeners = new Vector();
	/**
	 * Inner, non-static class instance, so it reads this context's session and debug entity id
	 * directly.
	 */
	private RBACAssessor assessor = new RBACAssessor();
	private static final String RBAC_CONTEXT = "RBAC Context";
	/**
	 * Compared case-insensitively with class names; a matching class is skipped during assessment
	 * unless the switch reports AG enabled.
	 */
	private static final String AG_RBAC_CLASS = "RBAC_AG";
	/**
	 * Null means assessor debug output covers every entity; otherwise only the entity whose id
	 * equals this value is logged.
	 */
	private String debugEntityId;
	private static final String RBAC_CONTEXT_PREFIX = "<" + RBAC_CONTEXT + "> ";
	private static Logger logger = WTLoggerFactory.getLogger(RBACContext.class);

	/**
	 * Rejects a null session with IllegalArgumentException, then loads the matrix at once, so
	 * construction also fails with IllegalStateException when the matrix cannot be built or
	 * fetched.
	 */
	public RBACContext(SessionContext sessionContext) {
		if (sessionContext == null)
			throw new IllegalArgumentException("Session Context cannot null");
		this.sessionContext = sessionContext;
		initialize();
	}

	/**
	 * Wraps the listener in a WeakReference; adding the same listener twice stores two references,
	 * so it would be notified twice.
	 */
	public synchronized void addContextChangeListener(ContextListener l) {
		listeners.add(new WeakReference(l));
	}

	public synchronized void removeAllContextChangeListener() {
		listeners.removeAllElements();
	}

	public synchronized void removeContextChangeListener(ContextListener c) {
	}

	/**
	 * Iterates over a copy so a listener that adds or clears listeners during notification does
	 * not disturb the loop; Vector's clone is itself synchronized. References whose listener was
	 * collected return null and are skipped but stay in the vector.
	 */
	protected void fireContextChange(ContextEvent event) {
		Vector targets = (Vector) listeners.clone();
		for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
			WeakReference ref = (WeakReference) iterator.next();
			ContextListener listener = (ContextListener) ref.get();
			if (listener != null)
				listener.contextChanged(event);
		}
	}

	public void updateContext() {

	}

	/**
	 * Reads the role from the session on each call, so a role change in the session takes effect
	 * on the next check; the result is the UIPermission built by the assessor.
	 */
	public Object checkAccess(ContextAwareEntity target) {
		UserRole userRole = this.sessionContext.getUserRole();
		return this.assessor.assess(target, userRole, this);
	}

	public String getName() {
		return RBAC_CONTEXT;
	}

	/**
	 * Straight matrix query; the matrix is non-null after a successful constructor, since
	 * construction fails when loading fails.
	 */
	public PermissionType getRBACRolePermission(RBACClassType rbacClass,
			UserRole role) {
		return rbacMatrix.query(rbacClass, role);
	}

	/**
	 * A session version below 1 selects the built-in table; otherwise the matrix is read from the
	 * switch. Both branches turn any failure into IllegalStateException carrying the cause's
	 * message, and only the switch branch logs it first.
	 */
	protected void loadRBACMatrix() {
		if (this.sessionContext.getVersion() < 1) {
			rbacMatrix = new RBACMatrix();
			try {
				// Each line is one class followed by role=permission pairs separated by commas;
				// for example the RBAC_Debug line splits into 11 parts, the class name plus ten
				// role pairs, and only Root gets Full-Access.
				String initialRbacMatrix="RBAC_Audit, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_AdminDomains, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_ADSelect, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" + 
					"RBAC_AG, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_APM, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_Authentication, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_Blade, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_ChassisConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_ConfigManagement, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=No-Access\n" + 
					"RBAC_Debug, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=No-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_Diagnostics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_EthernetConfig, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_Fabric, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_FabricDistribution, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_FabricRouting, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_FabricWatch, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_Factory, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_FICON, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_FirmwareManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_FRUManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_HA, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_ISCSI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_License, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_LocalUserEnvironment, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" + 
					"RBAC_Logging, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_ManagementAccessConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_ManagementServer, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_NameServer, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_NxPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_PhysicalComputerSystem, Operator=Read-Only, Admin=Read-Only, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Read-Only, Root=Read-Only, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_PKI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_RADIUS, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_RoutingAdvanced, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_RoutingBasic, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_Security, Operator=No-Access, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SessionManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SNMP, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_Statistics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_StatisticsDevice, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_StatisticsPort, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SwitchConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SwitchManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_SwitchManagementIPConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SwitchPortConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_SwitchPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" + 
					"RBAC_Topology, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_UserManagement, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" + 
					"RBAC_WWNCard, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" + 
					"RBAC_Zoning, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Read-Only"; 
				StringReader reader = new StringReader(initialRbacMatrix);
				BufferedReader buf = new BufferedReader(reader);
				String entry;
				String[] result;
				Map map;
				UserRole userRole;
				PermissionType perm;
				// Reads one line per class; the last line has no trailing newline, but readLine
				// still returns it.
				while ((entry = buf.readLine()) != null) {
					// Splitting on commas leaves a leading space on each pair, which
					// getPermissions trims; a line with no comma yields one element and is
					// rejected as invalid.
					result = entry.split(",");
					if (result.length < 2)
						throw new IllegalStateException("Invalid entry: " + entry);
					// An unknown role or permission name makes getPermissions throw, and the catch
					// below rewraps it, so loading stops at the first bad pair.
					map = getPermissions(result);
					Iterator iterator = map.keySet().iterator();
					while (iterator.hasNext()) {
						userRole = (UserRole) iterator.next();
						perm = (PermissionType) map.get(userRole);
						// The class name in result[0] is resolved again for each pair; HashMap
						// iteration order does not matter because each role gets its own entry.
						rbacMatrix.addEntry(RBACClassType.getType(result[0]),
								userRole, perm);
					}
				}
			} catch (Exception e) {
				// Only the message is carried over; the original exception is not chained as the
				// cause.
				throw new IllegalStateException("Cannot load RBACMatrix:" + e.getMessage());
			}
		} else {
			try {
				// Builds a DAO for this session on a URL data source made from the session peer
				// string and takes the whole matrix from it.
				rbacMatrix = new RBACMatrixDao(sessionContext, new UrlDataSource(sessionContext.getSessionPeerString())).getRBACMatrix();
			} catch (Exception e) {
				logger.error("Cannot load RBACMatrix from switch", e, new Object[] {});
				throw new IllegalStateException("Cannot load RBACMatrix from switch:" + e.getMessage());
			}
		}
		// Logs the whole matrix through its toString at debug level, after either branch.
		debug("RBACMatrix:\n" + rbacMatrix);
	}

	/**
	 * Turns elements 1..n of a split line into a role-to-permission map; element 0 is the class
	 * name and is skipped. For "Admin=Full-Access" the '=' sits at index 5, giving role text
	 * "Admin" and permission text "Full-Access". A role repeated on one line keeps its last
	 * permission.
	 */
	private Map getPermissions(String[] result) {
		HashMap map = new HashMap();
		UserRole userRole;
		PermissionType perm;
		for (int i = 1; i < result.length; i++) {
			String pair = result[i].trim();
			int index = pair.indexOf('=');
			// A pair without '=' makes substring throw, and an unknown role name throws here;
			// loadRBACMatrix's catch turns either into IllegalStateException.
			userRole = UserRole.getRole(pair.substring(0, index));
			if (userRole == null)
				throw new IllegalArgumentException("entry: " + pair);
			perm = PermissionType.getType(pair.substring(index + 1));
			if (perm == null)
				throw new IllegalArgumentException("entry: " + pair);
			map.put(userRole, perm);
		}
		return map;
	}

	public String getDebugEntityId() {
		return this.debugEntityId;
	}

	public void setDebugEntityId(String debugEntityId) {
		this.debugEntityId = debugEntityId;
	}

	/**
	 * Prefixes every message with the context name in angle brackets and passes it as argument {0}
	 * of the logger pattern.
	 */
	private void debug(String message) {
		logger.debug(RBAC_CONTEXT_PREFIX + "{0}", new Object[] { message });
	}

	/**
	 * Called from the constructor, so an override runs before any subclass field initializers and
	 * must not rely on them.
	 */
	protected void initialize() {
		this.loadRBACMatrix();
	}

	/**
	 * Lets callers re-run only the operation-mode step on a permission they already hold, using
	 * the policy entity registered for the target's id.
	 */
	public void applyOpMode(ContextAwareEntity target, UIPermission perm) {
		WTPolicyEntity wtPolicyEntity = AccessController.getPolicyEntity(target
				.getEntityID());
		this.assessor.applyOpMode(target, wtPolicyEntity, perm);
	}


	/**
	 * Keeps no state of its own beyond the outer instance; each assess call builds a fresh
	 * UIPermission.
	 */
	class RBACAssessor implements PermissionAssessor {

		/**
		 * Starts from FullAccess and returns it unchanged when the entity has no policy or the
		 * policy is not RBAC aware. Otherwise the role may be swapped for the chassis role, every
		 * applicable class permission is merged by the awareness type, and the op mode step runs
		 * last. The switch is fetched on every call, even when the policy check ends early.
		 */
		public UIPermission assess(ContextAwareEntity target, UserRole role,
				Context context) {
			Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
			RBACContext rbacContext = (RBACContext) context;
			UIPermission perm = new UIPermission(PermissionType.FullAccess);
			WTPolicyEntity policyEntity = AccessController.getPolicyEntity(target
					.getEntityID());
			debug(target, "Entity = "+ target.getEntityID() + ", User role = " + role);
			logger.trace("PolicyEntity = " + policyEntity, new Object[] {});
			if (policyEntity == null) {
				debug(target, "No WTPolicyEntity");
			} else if (!policyEntity.isRBACAware()) {
				debug(target, "Not RBAC Aware");
			} else {
				// For chassis commands with VF enabled, the chassis access role replaces the
				// session role, but only when it is non-null and the chassis is accessible;
				// otherwise the session role stays.
				if (sessionContext.isVFEnabled() && policyEntity.isChassisCommand()) {
					UserRole r = sessionContext.getChassisAccessRole();
					if (r != null && sessionContext.isChassisAccessible())
						role = r;
				}

				// The first class that is not ignored seeds the permission before the loop runs.
				RBACClassType[] rbacClasses = policyEntity.getRBACClasses();
				debug(target, "RBAC classes: " + ArrayUtil.toString(rbacClasses));
				// With this seed the starting FullAccess value does not take part in the merges
				// below; e.g. classes [RBAC_AG, RBAC_Zoning] on a switch with AG disabled seed
				// from RBAC_Zoning. If every class is skipped or the array is empty, perm stays
				// FullAccess going into the op mode step.
				for (int i = 0; i < rbacClasses.length; i++) {
					if (sw.isAGEnabled() || !(rbacClasses[i].toString().equalsIgnoreCase(AG_RBAC_CLASS))) {
						perm.setPermission(rbacContext.getRBACRolePermission(rbacClasses[i],
								role));
						break;
					}
				}
				PermissionType classPermission;
				// Applies every non-skipped class in array order, including the one used as the
				// seed; under Direct awareness the last such class wins.
				for (int i = 0; i < rbacClasses.length; i++) {
					if (sw.isAGEnabled() || !(rbacClasses[i].toString().equalsIgnoreCase(AG_RBAC_CLASS))) {
						classPermission = getClassPermission(target, rbacContext,
								rbacClasses[i], role);
						applyRBACAwareness(target, policyEntity, perm,
								classPermission);
					}
				}
				// Op mode runs after all classes so it sees the fully merged permission.
				applyOpMode(target, policyEntity, perm);
			}
			debug(target, "RBAC overall permission = " + perm.toString());
			return perm;
		}
		
		

		/**
		 * Same lookup as getRBACRolePermission, plus a per-entity debug line naming the class,
		 * role and result.
		 */
		public PermissionType getClassPermission(ContextAwareEntity target,
				RBACContext rbacContext, RBACClassType rbacClass, UserRole role) {
			PermissionType classPermType = rbacContext
					.getRBACRolePermission(rbacClass, role);
			debug(target, "RBAC class = " + rbacClass + ", Permission for role " + role
					+ " = " + classPermType);
			return classPermType;
		}

		/**
		 * Direct replaces the permission, Tolerant combines and Strict limits; any other awareness
		 * value leaves perm untouched but is still logged.
		 */
		private void applyRBACAwareness(ContextAwareEntity target,
				WTPolicyEntity policyEntity, UIPermission perm,
				PermissionType classPermission) {
			RBACAwareType rbacAwareness = policyEntity.getRBACAwareness();
			if (rbacAwareness == RBACAwareType.Direct)
				perm.setPermission(classPermission);
			else if (rbacAwareness == RBACAwareType.Tolerant)
				perm.combinePermission(classPermission);
			else if (rbacAwareness == RBACAwareType.Strict)
				perm.limitPermission(classPermission);
			debug(target, "Overall permission after applying RBAC Awareness Policy "
					+ rbacAwareness + " = " + perm);
		}
		
		
		/**
		 * Adjusts an already merged permission to the policy's operation mode. Branch order
		 * matters: read-only is tested before write-only and before read-write, and an op mode
		 * matching none of them leaves the permission unchanged.
		 */
		public void applyOpMode(ContextAwareEntity target, WTPolicyEntity policyEntity,
				UIPermission overallPerm) {
			//RBAC overall permission includes all RBAC policies top down hierarchy.
			//Now we need to apply to op mode: read&write
			UIPermission opMode = policyEntity.getOpMode(); //op mode permission for action:write or read.
			RBACAwareType rbacAwareness =policyEntity.getRBACAwareness();
			if(opMode.isReadOnly()){ 					//op mode is Read
				// In read mode anything except NoAccess is combined with FullAccess, while
				// NoAccess stays as it is.
				if(!overallPerm.isNoAccess()){			//overall permission is R|W
					overallPerm.combinePermission(PermissionType.FullAccess);
					logger.trace("opRo&overallAccessible ={0} ", new Object[] {overallPerm});					
				}else{
					//overall permission is NA, keep it NA
					logger.trace("opRo&overallNoaccess = {0}", new Object[] {overallPerm});
				}				
			}else if(opMode.isWriteOnly()){ //op mode is write
				// In write mode a read-only result is limited to NoAccess, since read access alone
				// does not satisfy a write.
				if(overallPerm.isReadOnly()){//overall permission is read only
					//deny if writable is required.
					overallPerm.limitPermission(PermissionType.NoAccess);
					logger.trace("opWo&overallRo = {0}", new Object[] {overallPerm});
				}else if(overallPerm.isWritable()){
					//overall permission is writable
					overallPerm.combinePermission(PermissionType.FullAccess);
					logger.trace("opWo&overallW = {0}", new Object[] {overallPerm});
				}else if(overallPerm.isNoAccess()){             //overall permission is NA, keep it NA
					logger.trace("opWo&overallNoaccess ={0} ", new Object[] {overallPerm});
				}
			}else if(opMode.isReadable() && opMode.isWritable()){//op mode is readable&writable
				if(rbacAwareness == RBACAwareType.Tolerant){
					//must have read or write
					if(overallPerm.isReadable()|| overallPerm.isWritable()){
						overallPerm.combinePermission(PermissionType.FullAccess);
						logger.trace("opRW&tolerant&R|W = {0}", new Object[] {overallPerm});
					}else{
						overallPerm.limitPermission(PermissionType.NoAccess);
						logger.trace("opRW&tolerant&nRnW ={0} ", new Object[] {overallPerm});
					}
				}else if(rbacAwareness == RBACAwareType.Strict){
					//must have read&write
					if(overallPerm.isWritable()){
						overallPerm.combinePermission(PermissionType.FullAccess);
						logger.trace("opRW&strict&W = {0}", new Object[] {overallPerm});
					}else{
						overallPerm.limitPermission(PermissionType.NoAccess);
						logger.trace("opRW&strict&nW = {0}", new Object[] {overallPerm});
					}
				}
			}

			// Goes through the entity filter, so it appears only for the debug entity or for all
			// entities when none is set.
			debug(target, "Overall permission after applying highest permission "
					+ opMode + " = " + overallPerm);
			
		}
		
		
		/**
		 * Logs only when no debug entity is set or the target id equals it; equals is called on
		 * the stored id, so a null target id simply fails the match.
		 */
		private void debug(ContextAwareEntity target, String msg) {
			if (RBACContext.this.debugEntityId == null
					|| RBACContext.this.debugEntityId.equals(target.getEntityID()))
				debug(msg);
		}

		/**
		 * Same format as the outer method; this copy is needed because the two-argument debug here
		 * hides the outer debug(String) by name inside the inner class.
		 */
		private void debug(String message) {
			logger.debug(RBAC_CONTEXT_PREFIX + "{0}", new Object[] { message });
		}
	}
}
