/*
 * Wraps a SessionContext, exposes its virtual fabric (VF) state, and decides UI permissions for
 * entities through an inner assessor. checkAccess takes the session's chassis access role and
 * passes it to VFAssessor, which looks up the entity's policy entry through AccessController and
 * returns FullAccess or NoAccess. changeVFContext has SecureSANManager switch the VF, updates the
 * session from the result, then fires a change event. debugEntityId, shared with the assessor, can
 * narrow debug logging to one entity.
 */
package com.obroren.wtcommon.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Map;

/**
 * Denies chassis commands unless the session has chassis access with a resolvable role. Every
 * other entity gets FullAccess.
 */
public class VFContext extends BaseContext
{
    /**
     * Every VF getter below delegates here, so each reflects the session attributes last applied
     * by changeVFContext.
     */
    private SessionContext sessionContext;
    private static final String VF_CONTEXT = "VF Context";
    private static final String VF_CONTEXT_PREFIX = "<VF Context> ";
    /**
     * The assessor reads this on every assess call, so a new value applies from the next access
     * check.
     */
    private String debugEntityId;
    private VFAssessor assessor;
    private static Logger logger = WTLoggerFactory.getLogger(VFContext.class);

    public VFContext(SessionContext context)
    {
        // The getters dereference sessionContext without checks, so rejecting null here keeps them
        // from failing later.
        if (context == null) {
            throw new IllegalArgumentException("Session Context cannot be null");
        }
        sessionContext = context;
        
        // As an inner class the assessor reads this context's sessionContext and debugEntityId
        // directly.
        this.assessor = new VFAssessor();
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public boolean isVFEnabled() {
        return sessionContext.isVFEnabled();
    }
    
    public boolean isVFSupported() {
        return sessionContext.isVFSupported();
    }

    public int getVFId() {
        return sessionContext.getSelectedVFId();
    }

    public String[] getEffectiveVFList() {
        return sessionContext.getEffectiveVFList();
    }
    
    public String[] getEffectiveVFUserRoleList() {
        return sessionContext.getEffectiveVFRoleList();
    }

    public String getName() {
        return VF_CONTEXT;
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(super.toString()).append(" ").append(VF_CONTEXT).append("[")
        .append(sessionContext)
        .append("]");
        return buf.toString();
    }
        
    /**
     * The session is updated from the manager's new attributes before listeners are notified, so
     * listeners see the new VF state.
     */
    public void changeVFContext(int vfID) throws SecureSANException {        
        // If this throws SecureSANException, the exception propagates, the session is left
        // unchanged and no event is fired.
        Map attrs = SecureSANManager.getInstance().changeVFContext(vfID);
        getSessionContext().updateSession(attrs);
        updateContext();
    }
    
    @Override
    public Object checkAccess(ContextAwareEntity entity) {
        // The role is null whenever chassis access is off.
        UserRole role = sessionContext.getChassisAccessRole();
        return assessor.assess(entity, role, this);        
    }    
    
    @Override
    public void updateContext() {        
        // The event's source is this context, so listeners can read the new VF state from it.
        fireContextChange(new VFContextChangeEvent(this));
    }
    
    public String getDebugEntityId() {
        return debugEntityId;
    }
    
    public void setDebugEntityId(String debugEntityId) {
        this.debugEntityId = debugEntityId;
    }

    private void debug( String msg){
        // The message is passed as the single argument for the {0} placeholder after the prefix.
        logger.debug(VF_CONTEXT_PREFIX + "{0}", new Object[] {msg});
    }


    private class VFAssessor implements PermissionAssessor {
        
        public UIPermission assess(ContextAwareEntity entity, UserRole role, Context context){            
            // Only one downgrade follows, so the result is always either FullAccess or NoAccess.
            UIPermission permission = new UIPermission(PermissionType.FullAccess);                        
            WTPolicyEntity policyEntity = AccessController.getPolicyEntity(entity.getEntityID());
            debug(entity, "Entity = " + entity.getEntityID() + ", User role = " + role);
            logger.trace("PolicyEntity ={0} ", new Object[] { policyEntity});
            
            if (policyEntity == null){
                debug(entity, "No WTPolicyEntity");
            }
            else{                
                // A null role or no chassis access makes a chassis command NoAccess. Entities with
                // no policy entry keep FullAccess.
                if ((role == null || !sessionContext.isChassisAccessible()) 
                        && policyEntity.isChassisCommand()) {  
                        permission.setPermission(PermissionType.NoAccess);                            
                }                
            } 
            
            return permission;
        }
                      
        private void debug(ContextAwareEntity entity, String msg){
            // A null debugEntityId logs every entity; otherwise only the matching one is logged.
            if (debugEntityId == null || debugEntityId.equals(entity.getEntityID())){
                debug(msg);
            }
        }
        
        /**
         * This shadows the outer debug(String), so the one-argument call above resolves here, with
         * the same output format.
         */
        private void debug( String msg){
            logger.debug(VF_CONTEXT_PREFIX + "{0}", new Object[] {msg});
        }
    }
   
    private class VFContextChangeEvent extends ContextEvent {
        public VFContextChangeEvent(Object source){
            super(source);
        }
    }
}
