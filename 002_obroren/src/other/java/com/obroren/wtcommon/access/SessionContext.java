/*
 * Builds a session from a map of named attributes in one of two layouts, told apart by the
 * userRole entry. If UserRole.getRole(String) recognises it, the AD settings are read from the map
 * and version becomes VERSION_5_2. If it parses as a numeric role code instead, fixed AD defaults
 * are filled in and version becomes VERSION_5_1. Typed getters cast entries and reject missing,
 * negative or empty values with IllegalArgumentException. updateSession reruns the same parsing on
 * the live object, and listeners are held through weak references and notified by
 * fireContextChange.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.access.LoginUser;
import com.obroren.dm.access.UserRole;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SessionContext extends Object implements Context {
    private URL sessionPeer;
    private LoginUser loginUser;
    private UserRole userRole;

    private int sessionId;
    private boolean valid;

    private String selectedADName;
    private int selectedADId;

    private String[] userADList;
    private String[] effectiveADList;
    private boolean adCapable;
    private boolean userPFAdmin;
    private boolean trueADEnvironment;
    private boolean switchIsMember;
    private String homeAD;

    private String[] userEffectiveADList;
    
    private String contextName = "Session Context";
    private Vector listeners = new Vector();
    private int version; 

    public static final int VERSION_5_1 = 0;
    public static final int VERSION_5_2 = 1;

    /**
     * Every typed getter goes through here, so a missing or null entry throws
     * IllegalArgumentException naming the key, while an entry of the wrong type fails in the
     * caller's cast with ClassCastException.
     */
    public Object getAttribute(Map sessionInfo, String attrName) {
        Object value = sessionInfo.get(attrName);
        if (value == null) {
            throw new IllegalArgumentException("Missing attribute " +
                    attrName + ".");
        }
        return value;
    }
    public boolean getBooleanAttribute(Map sessionInfo, String attrName) {
        Boolean value = (Boolean) getAttribute(sessionInfo, attrName);
        return value.booleanValue();
    }

    public int getIntAttribute(Map sessionInfo, String attrName) {
        Integer value = (Integer) getAttribute(sessionInfo, attrName);
        return value.intValue();
    }

    /**
     * Accepts zero and rejects only negatives, so a currentADId of 0 passes and -1 throws.
     */
    public int getPositiveIntAttribute(Map sessionInfo, String attrName) {
        int value = getIntAttribute(sessionInfo, attrName);
        if (value < 0) {
            throw new IllegalArgumentException(attrName + ": " + value);
        }
        return value;
    }

    public String getStringAttribute(Map sessionInfo, String attrName) {
        String value = (String) getAttribute(sessionInfo, attrName);
        return value;
    }

    /**
     * A present but zero-length array is refused as well, so each AD list read this way must hold
     * at least one name.
     */
    public String[] getArrayAttribute(Map sessionInfo, String attrName) {
        String[] value = (String[]) getAttribute(sessionInfo, attrName);
        if (value.length == 0) {
            throw new IllegalArgumentException("Empty " + attrName +
                    " received.");
        }
        return value;
    }

    public SessionContext(Map sessionInfo) {
        super();
        init(sessionInfo);
    }

    /**
     * Fields are assigned as each value is read, so if a later key is missing, the exception
     * leaves the earlier fields already overwritten; this matters when updateSession reruns it on
     * an existing session.
     */
    private void init(Map sessionInfo) {
        boolean v = getBooleanAttribute(sessionInfo, "valid");
        if (!v) throw new IllegalArgumentException(
                "Attempt to create an invalid session denied.");
        // Reached only when the map's valid entry is true, so a session is valid whenever parsing
        // succeeds.
        valid = true;

        String user = getStringAttribute(sessionInfo, "user");
        loginUser = new LoginUser(user);

        String role = getStringAttribute(sessionInfo, "userRole");
        userRole = UserRole.getRole(role); // assuming 5.2 FCC
        // A null from the name lookup is taken as the older layout: the text is retried as an
        // integer role code, so text "3" becomes getRole(3), and text that is neither a known name
        // nor a number throws with the raw value.
        if (userRole == null) { // now we know it is a premature version
            try {
                userRole = UserRole.getRole(Integer.parseInt(role)); // 5.1x FCC
            } catch (NumberFormatException x) {
                // role is neither a known name nor a number
            }
            if (userRole == null) {
                throw new IllegalArgumentException("userRole: " + role);
            } else {
                version = VERSION_5_1;
                setADDefaults();
            }
        } else {
            // assuming 5.2 FCC
            version = VERSION_5_2;

            selectedADName = getStringAttribute(sessionInfo, "currentAD");
            selectedADId = getPositiveIntAttribute(sessionInfo, "currentADId");
            userPFAdmin = getBooleanAttribute(sessionInfo, "pfAdmin");
            adCapable = getBooleanAttribute(sessionInfo, "adCapable");
            trueADEnvironment = getBooleanAttribute(sessionInfo,
                    "trueADEnvironment");
            switchIsMember = getBooleanAttribute(sessionInfo, "switchIsMember");
            userADList = getArrayAttribute(sessionInfo, "adList");
            homeAD = getStringAttribute(sessionInfo, "homeAD");
            effectiveADList = getArrayAttribute(sessionInfo, "effectiveADList");
            userEffectiveADList = getArrayAttribute(sessionInfo, "userEffectiveADList");
        }

        // Read after either branch, so both layouts must supply sessionId and PeerUrl; sessionId
        // may be negative.
        sessionId = getIntAttribute(sessionInfo, "sessionId");
        sessionPeer = (URL) getAttribute(sessionInfo, "PeerUrl");
    }

    /**
     * Reparses the whole map into this object, switching layout and version if the role format
     * differs; it does not call fireContextChange.
     */
    public synchronized void updateSession(Map sessionInfo) {
        init(sessionInfo);
    }

    /**
     * Values used for the older layout, which carries no AD keys: AD0 is both selected and home,
     * the user list is "ALL", and pfAdmin is set only for the Admin, Root and Factory roles.
     */
    private void setADDefaults() {
        selectedADName = "AD0";
        selectedADId = 0;
        userPFAdmin = (userRole == UserRole.Admin || userRole == UserRole.Root
        || userRole == UserRole.Factory);
        adCapable = false;
        trueADEnvironment = false;
        switchIsMember = true;
        userADList = new String[] {"ALL"};
        homeAD = "AD0";
        effectiveADList = new String[] {"AD0", "AD255"};
    }

    public String getSelectedADName() {
        return selectedADName;
    }

    public int getSelectedADId() {
        return selectedADId;
    }

    public void setSelectedAD(String name, int id) {
        selectedADName = name;
        selectedADId = id;
    }
    public LoginUser getLoginUser() {
        return loginUser;
    }

    public boolean isUserPFAdmin() {
        return userPFAdmin;
    }

    public UserRole getUserRole() {
        return userRole;
    }

    public URL getSessionPeer() {
        return sessionPeer;
    }

    public String getSessionPeerString() {
        return sessionPeer.toString();
    }
    public int getSessionId() {
        return sessionId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean b) {
        valid = b;
    }

    /**
     * Compares session id, selected AD id, peer, user, role and validity; AD names and lists are
     * ignored, so two contexts that differ only in those compare equal.
     */
    public boolean equals(SessionContext another) {
        boolean b = (sessionId == another.sessionId
                && selectedADId == another.selectedADId
                && sessionPeer.equals(another.sessionPeer)
                && loginUser.equals(another.loginUser)
                && userRole.equals(another.userRole)
                && valid == another.valid) ? true : false;
        return b;
    }

    /**
     * instanceof also returns false for null before the typed comparison runs.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SessionContext)) {
            return false;
        }
        return equals((SessionContext)obj);
    }

    /**
     * Depends on sessionId alone, which equals also compares, so equal contexts hash alike; the
     * mask keeps the result non-negative, turning -1 into 0x7fffffff.
     */
    public int hashCode() {
        int hash = sessionId & 0x7fffffff;
        return hash;
    }

    /**
     * Ignores the entity and grants access exactly while this session is marked valid.
     */
    public Object checkAccess(ContextAwareEntity e) {
        return new Boolean(valid);
    }

    public String getName() {
        return contextName;
    }

    /**
     * The weak reference lets a registered listener be garbage-collected; adding the same listener
     * twice makes two entries, so it is notified twice.
     */
    public synchronized void addContextChangeListener(ContextListener l) {
        listeners.add(new WeakReference(l));
    }

    public synchronized void removeAllContextChangeListener() {
        listeners.removeAllElements();
    }

    public synchronized void removeContextChangeListener(ContextListener l) {
    }

    /**
     * Iterates over a copy, so listeners added or cleared during a callback do not affect this
     * pass; references whose listeners were collected are skipped but stay in the list.
     */
    protected void fireContextChange(ContextEvent evt) {
        Vector v = (Vector) listeners.clone();
        for (Iterator it = v.iterator(); it.hasNext(); ) {
            WeakReference ref = (WeakReference) it.next();
            ContextListener l = (ContextListener) ref.get();
            if (l != null) {
                l.contextChanged(evt);
            }
        }
    }

    public void updateContext() {
    }

    public String getADName() {
        return selectedADName;
    }

    public void setADName(String ad) {
        selectedADName = ad;
    }

    public int getADNumber() {
        return selectedADId;
    }
    
    public String getUserName() {
        return loginUser.getName();
    }
    
    public boolean isADCapable() {
        return adCapable;
    }

    public String[] getUserADList() {
        return userADList;
    }

    public boolean isTrueADEnvironment() {
        return trueADEnvironment;
    }

    public boolean isSwitchMember() {
        return switchIsMember;
    }

    public String getHomeAD() {
        return homeAD;
    }

    public String[] getEffectiveADList() {
        return  effectiveADList;
    }

    public String[] getUserEffectiveADList() {
        return userEffectiveADList;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Leaves out effectiveADList, userEffectiveADList and version.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("SessionContext[sessionId=");
        sb.append(sessionId).append(", peerUrl=");
        sb.append(sessionPeer).append(", valid=");
        sb.append(valid);
        sb.append("\nuser=").append(loginUser);
        sb.append(", user role=").append(userRole);
        sb.append("\ncurrent AD Name =").append(selectedADName);
        sb.append(", current AD ID = ").append(selectedADId);
        sb.append(", homeAD = ").append(homeAD);
        sb.append(", userADList=").append(ArrayUtil.toString(userADList));
        sb.append("\nadCapable=").append(adCapable);
        sb.append(", trueADEnviroment=").append(trueADEnvironment);
        sb.append(", pfAdmin=").append(userPFAdmin);
        sb.append(", switchIsMember=").append(switchIsMember).append("]");
        return sb.toString();
    }
}
