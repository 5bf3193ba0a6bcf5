/*
 * Bundles the RBAC, AD, VF and mode sub-contexts built from one SessionContext and answers access
 * checks with an inner assessor that combines their permissions. The constructor builds every
 * sub-context and then the assessor. updateContext rebuilds the sub-contexts but keeps the
 * assessor. Entities listen on the sub-contexts that apply to them, while this context's own
 * listener methods do nothing. A debug entity id, when set, limits the assessor's debug output to
 * one entity and is passed on to the RBAC, AD and mode contexts.
 */
package com.obroren.wtcommon.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class AccessContext implements Context {
	private static final String ACCESS_CONTEXT = "Access Context";

	private RBACContext rbacContext;

	private ADContext adContext;

	private ModeContext modeContext;

	private SessionContext sessionContext;

	private VFContext vfContext;

	private PermissionAssessor assessor;

	public String getName() {
		return ACCESS_CONTEXT;
	}

	/**
	 * A null session is rejected before any sub-context is built.
	 */
	public AccessContext(SessionContext sessionContext) {
		if(sessionContext == null){
			throw new IllegalArgumentException("Invalid session context");
		}
		this.sessionContext = sessionContext;
		initialize();
	}

	/**
	 * No-op: listeners passed here are not stored. Entities receive changes through the
	 * sub-contexts via registerEntity.
	 */
	public void addContextChangeListener(ContextListener listener) {
	}

	public void removeContextChangeListener(ContextListener listener) {
	}

	/**
	 * Each sub-context is replaced by a new instance built from the same session. Listeners added
	 * earlier stay on the old instances.
	 */
	public void updateContext() {
		loadModeContext();
		loadRBACContext();
		loadADContext();
		loadVFContext();
	}

	public SessionContext getSessionContext() {
		return sessionContext;
	}

	public ModeContext getModeContext() {
		return modeContext;
	}

	public RBACContext getRBACContext() {
		return rbacContext;
	}

	public ADContext getADContext() {
		return adContext;
	}
	
	public VFContext getVFContext(){
		return vfContext;
	}

	/**
	 * Listener entities always join the mode context, then the RBAC context if the policy is
	 * RBAC-aware, otherwise the AD context if it is AD-aware, never both. The policy lookup must
	 * find the entity id, or the isRBACAware call fails on null.
	 */
	public void registerEntity(ContextAwareEntity entity) {
		if (entity instanceof ContextListener) {
			getModeContext().addContextChangeListener((ContextListener) entity);
			WTPolicyEntity pEntity = AccessController.getPolicyEntity(entity
					.getEntityID());
			if (pEntity.isRBACAware()) {
				getRBACContext().addContextChangeListener(
						(ContextListener) entity);
			} else if (pEntity.isADAware()) {
				getADContext().addContextChangeListener(
						(ContextListener) entity);
			}
		}
	}

	/**
	 * Removes the entity from the RBAC, AD and mode contexts regardless of where it was added; the
	 * VF context is not touched.
	 */
	public void deregisterEntity(ContextAwareEntity entity) {
		if (entity instanceof ContextListener) {
			getRBACContext().removeContextChangeListener(
					(ContextListener) entity);
			getADContext().removeContextChangeListener((ContextListener) entity);
			getModeContext()
					.removeContextChangeListener((ContextListener) entity);
		}
	}

	/**
	 * Generic form that registers the entity with a caller-chosen context instead of the
	 * sub-contexts.
	 */
	public void registerEntity(ContextAwareEntity entity, Context ctx) {
		if (entity instanceof ContextListener) {
			ctx.addContextChangeListener((ContextListener) entity);
		}
	}

	public void deregisterEntity(ContextAwareEntity entity, Context ctx) {
		if (entity instanceof ContextListener) {
			ctx.removeContextChangeListener((ContextListener) entity);
		}
	}

	/**
	 * The assessor is created last, after all four sub-contexts exist.
	 */
	protected void initialize() {
		loadRBACContext();
		loadADContext();
		loadVFContext();
		loadModeContext();
		loadAccessAssessor();
	}

	protected void loadModeContext() {
		modeContext = new ModeContext(sessionContext);
	}

	protected void loadRBACContext() {
		rbacContext = new RBACContext(sessionContext);
	}

	protected void loadADContext() {
		adContext = new ADContext(sessionContext);
	}
	
	protected void loadVFContext() {
		vfContext = new VFContext(sessionContext);
	}

	protected void loadAccessAssessor() {
		assessor = new AccessAssessor();
	}

	/**
	 * Combines mode, RBAC and AD (or VF) permissions into the most restrictive one.
	 */
	class AccessAssessor implements PermissionAssessor {
		/**
		 * Starts from full access and narrows it in turn. The EGM flag is set only for EGM-aware
		 * entities, and the mode permission applies only to mode-aware ones. RBAC always applies.
		 * The AD permission applies unless VF is enabled, in which case the VF permission applies
		 * instead.
		 */
		public UIPermission assess(ContextAwareEntity entity, UserRole role, Context ctx) {
			
			AccessContext accessCtx = (AccessContext) ctx;

			debug(entity, "******** context aware entity = "
					+ entity.getEntityID() + ", user role = " + role
					+ ", ad = " + sessionContext.getADName()
					+ ", switchIsMember = "
					+ sessionContext.isSwitchMember());

			UIPermission uiPermission = new UIPermission(
					PermissionType.FullAccess);

			// debugBuffer is a field of the enclosing context, shared by every assess call on it,
			// so it is cleared first.
			debugBuffer.setLength(0);
			debugBuffer.append("********" + entity.getEntityID() + ":");

			UIPermission mp;
			// For entities that are not EGM-aware, the flag keeps the value UIPermission gives it
			// by default.
			if (accessCtx.getModeContext().isEGMLicenseAware(entity)){
				uiPermission.setEGMLicensePresent(accessCtx.getModeContext().isEGMLicenseAvailable());
			}
			if (accessCtx.getModeContext().isModeAware(entity)) {
				mp = (UIPermission) accessCtx.getModeContext().checkAccess(entity);

				uiPermission.limitPermission(mp);

				debugBuffer.append(" Mode Permission=" + mp);
			}

			UIPermission rp = (UIPermission) accessCtx.getRBACContext()
					.checkAccess(entity);

			uiPermission.limitPermission(rp);

			debugBuffer.append(" RBAC Permission = " + rp);
			UIPermission hp;
			if (!accessCtx.getSessionContext().isVFEnabled()) {
			 hp = (UIPermission) accessCtx.getADContext().checkAccess(entity);
			 uiPermission.limitPermission(hp);
			 debugBuffer.append(" AD Permission = " + hp);
			} else {
			 hp = (UIPermission) accessCtx.getVFContext().checkAccess(entity);
			 uiPermission.limitPermission(hp);
			 debugBuffer.append(" VF Permission = " + hp);
			}
			

			debugBuffer.append(" Overall Permission = " + uiPermission + "\n\n");
			
			debug(entity, debugBuffer.toString());
			
			return uiPermission;
		}
		
		private void debug(String message){
			logger.debug(ACCESS_CONTEXT_PREFIX + message, new Object[0]);
		}
		
		/**
		 * A null debug id logs for every entity; otherwise only the matching entity id is logged.
		 */
		private void debug(ContextAwareEntity entity, String message){
			if(debugEntityId == null || debugEntityId.equals(entity.getEntityID())){
				logger.debug(ACCESS_CONTEXT_PREFIX + message, new Object[0]);
			}
		}
	}

	/**
	 * The role is read from the session on each call, so each check uses the session's current
	 * role.
	 */
	public Object checkAccess(ContextAwareEntity entity) {
		UserRole role = getSessionContext().getUserRole();
		return assessor.assess(entity, role, this);
	}

	public void removeAllContextChangeListener() {

	}

	private StringBuffer debugBuffer = new StringBuffer();

	private String debugEntityId = null;

	private static final String ACCESS_CONTEXT_PREFIX = "<Access Context>";

	public String getDebugEntityId() {
		return debugEntityId;
	}

	/**
	 * Pushed only to sub-contexts that already exist; the VF context does not receive it.
	 */
	public void setDebugEntityId(String debugEntityId) {
		this.debugEntityId = debugEntityId;
		
		if (rbacContext != null) {
			rbacContext.setDebugEntityId(debugEntityId);			
		}
		
		if (adContext != null) {
			adContext.setDebugEntityId(debugEntityId);			
		}
		if (modeContext != null) {
			modeContext.setDebugEntityId(debugEntityId);			
		}
	}

	private static Logger logger = WTLoggerFactory
			.getLogger(AbstractUIContextRenderer.class);
}
