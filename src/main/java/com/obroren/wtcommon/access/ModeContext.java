/*
 * Holds the mode matrix for one session and answers mode questions from it, including the UI
 * permission an entity gets across all modes. The constructor requires a non-null SessionContext
 * and loads the matrix at once through a ModeMatrixDao pointed at the session's peer URL. Every
 * query reads that stored matrix, so it must have loaded before any other call. updateContext and
 * setModeOn change mode on/off state inside the same matrix object rather than replacing it.
 * Change listeners are held weakly and notified from a copy of the list.
 */
package com.obroren.wtcommon.access;

import com.obroren.da.ModeMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.ModeAwareType;
import com.obroren.dm.access.ModeMatrix;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ModeContext implements Context{
    private ModeMatrix modeMatrix;
    private ModeAssessor assessor = new ModeAssessor();
    private Logger logger = WTLoggerFactory.getLogger(ModeContext.class);
    /**
     * Weak references let a listener that nothing else reaches be garbage collected; it is then
     * skipped when events fire.
     */
    private Vector<WeakReference<ContextListener>> listeners = new Vector<WeakReference<ContextListener>>();
    private SessionContext sessionContext;
    private static final String Mode_CONTEXT = "Mode Context";
    private static final String Mode_CONTEXT_PREFIX = "<Mode Context> ";
    private String debugEntityId;

    public ModeContext(SessionContext session) {
        if (session == null){
            throw new IllegalArgumentException("Invaild session context:"+session);
        }
        sessionContext = session;
        // A failure while loading the matrix leaves modeMatrix unset, and every query method
        // dereferences it.
        initialize();
    }

    public String getName(){
        return Mode_CONTEXT;               
    }

    public PermissionType getModePermission(EMMode.Type mode, String entityId){         
        PermissionType permission = modeMatrix.query(mode, entityId);

        return permission;
    }

    public ModeMatrix getModeMatrix() {
        return modeMatrix;
    }

    public synchronized  void addContextChangeListener(ContextListener listener){         
        listeners.add(new WeakReference<ContextListener>(listener));
    } 


    public synchronized  void removeAllContextChangeListener( ){      

        listeners.removeAllElements();
    } 

    public Object  checkAccess(ContextAwareEntity entity){     
        // The role argument is null because the mode assessor decides from the mode matrix and the
        // entity ID alone.
        return assessor.assess(entity, null, this);
    }

    public boolean isModeAware(ContextAwareEntity entity){  
        return modeMatrix.isModeAware(entity.getEntityID());
    }

    public boolean isEGMLicenseAware(ContextAwareEntity entity){  
        return modeMatrix.isEGMLicenseAware(entity.getEntityID());
    }

    public boolean isModeOn(EMMode.Type mode){
        return modeMatrix.isModeOn(mode);
    }        

    public boolean isEGMLicenseAvailable(){
        // The license counts as available exactly when the WTWithoutEGMLicense mode is off.
        return !modeMatrix.isModeOn(EMMode.Type.WTWithoutEGMLicense);
    }        

    /**
     * Update this mode visible context based if mode on/off changed in
     * peer.
     * 
     * @param mode Mode which on/off state is changed in peer
     * @param on The mode on/off state, true: on; false:off 
     */
    public void setModeOn(EMMode.Type mode, boolean on) { 
        // This changes only the in-memory matrix; no request goes to the peer and no listener is
        // notified.
        modeMatrix.updateModeStatus(mode, on);
    }

    public boolean isInteropEnabled(){
        return isModeOn(EMMode.McDATAFabric) || 
        isModeOn(EMMode.McDATAOpenFabric) || isModeOn(EMMode.OpenFabric); 
    }

    public synchronized void removeContextChangeListener(ContextListener listener){
    } 

    protected void fireContextChange(ContextEvent event){
        // do a copy to avoid concurrent operation since some contextListeners may remove themselves as
        // part of generated event operation.
        @SuppressWarnings("unchecked")
        Vector<WeakReference<ContextListener>> listenerCopy =  (Vector<WeakReference<ContextListener>>) listeners.clone();
        for (Iterator<WeakReference<ContextListener>> i = listenerCopy.iterator(); i.hasNext(); ){
            // listeners may be already garbage collected.
            ContextListener listener = i.next().get();
            if (listener != null) {
                listener.contextChanged(event);
            }
        }
    }

    public void updateContext(){
        // Only mode statuses are refreshed, written into the matrix loaded at construction; the
        // set of modes and their awareness data are not fetched again.
        loadModesStatus();
    }
    
    public String getDebugEntityId() {
        return debugEntityId;
    }

    public void setDebugEntityId(String debugEntityId) {
        this.debugEntityId = debugEntityId;
    }
    
    public void debug( String msg){
        // The message is passed as the {0} argument of the logger's pattern.
        logger.debug(Mode_CONTEXT_PREFIX+ "{0}", new Object[] {msg});
    }
    
    public void debug(ContextAwareEntity entity, String msg) {
        logger.debug(Mode_CONTEXT_PREFIX + "(" + entity.getEntityID() + ")"
                + msg, new Object[] {});
    }

    protected void initialize(){       

        loadModeMatrix();        
    }

    protected void loadModeMatrix(){

        // Each load builds a new data source from the session peer's URL string.
        UrlDataSource url = new UrlDataSource(sessionContext.getSessionPeerString());
        ModeMatrixDao dao = new ModeMatrixDao(sessionContext, url);

        modeMatrix = dao.getModeMatrix();             
        
        debug("Mode Matrix="+modeMatrix);
    }

    protected void loadModesStatus(){               
        UrlDataSource url = new UrlDataSource(sessionContext.getSessionPeerString());
        ModeMatrixDao dao = new ModeMatrixDao(sessionContext, url);

        // The statuses are written into the existing matrix, so callers holding the object from
        // getModeMatrix see the new values.
        dao.loadModeStatuses(modeMatrix); 
    }

    class ModeAssessor implements PermissionAssessor{                

        /**
         * Starts at FullAccess and visits every mode in the matrix. Modes where the entity is
         * VisibleModeOn are merged with combinePermission after a single reset to Invisible. Every
         * other mode is applied with limitPermission and remembered. For modes [A visible, B
         * limit], B's limit runs during the loop and again after it. A limit applied before a
         * visible mode triggers the reset would be discarded by that reset, so the replay is what
         * keeps it.
         */
        public UIPermission assess(ContextAwareEntity entity, UserRole userRole, Context context){
            ModeContext modeContext = (ModeContext) context;                   
            UIPermission overall = new UIPermission(PermissionType.FullAccess);
            boolean first = true;             
            List<PermissionType> limits = new ArrayList<PermissionType>();
            // The list is raw, and each element is cast to EMMode.Type below.
            List modes = modeContext.getModeMatrix().getModes();

            for (int i=0; i<modes.size(); i++){
                EMMode.Type mode = (EMMode.Type) modes.get(i);
                PermissionType permission = modeContext.getModePermission(mode, entity.getEntityID());
                // The awareness type is looked up per mode and entity, so one entity can be
                // visibility-controlled by one mode and limited by another.
                ModeAwareType aware = modeContext.getModeMatrix().getModeAwareType(mode, entity.getEntityID());

                if (aware == ModeAwareType.VisibleModeOn){
                    // An entity shown only when a mode is on starts out invisible;
                    // the first such mode resets the overall permission to Invisible.
                     if (first){
                         // Reset happens at most once, before the first visible-mode combine;
                         // limits are applied again after the loop, so the order of modes in
                         // the list does not affect the result.
                         overall.setPermission(PermissionType.Invisible);         
                         first = false;
                     }
                     applyVisibleAwareness(entity, overall, permission);                                 
                }
                else {
                    // Any awareness type other than VisibleModeOn lands here, EGMLicenseRequiredOn
                    // included.
                    applyLimitAwareness(entity, overall, permission);  
                    limits.add(permission);
                }

                //Omit debug on EGMLicenseOn entity
                if (!(aware == ModeAwareType.EGMLicenseRequiredOn))
                    logger.trace("Mode=" + mode + ", entity=" + entity.getEntityID() 
                        + ", Permission =" + permission + ", overall=" + overall, new Object[] {});
            }
            for (PermissionType limit : limits) {
                applyLimitAwareness(entity, overall, limit);
            }
            
            debug(entity, "Mode overall permission = " + overall);
            
            // A new UIPermission is built on each call, so callers may change it without affecting
            // other results.
            return overall;
        }

        private void applyLimitAwareness(ContextAwareEntity entity, UIPermission overall, PermissionType permission){
            overall.limitPermission(permission); 
        }

        private void applyVisibleAwareness(ContextAwareEntity entity, UIPermission overall, PermissionType permission){
            overall.combinePermission(permission); 
        }
    }
}
