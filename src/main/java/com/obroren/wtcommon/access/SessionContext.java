/*
 * Builds an immutable-looking snapshot of a login session from an attribute map, checking each
 * required key as it reads it. A missing key, a key mapped to null, a negative ID or an empty
 * array stops construction with IllegalArgumentException. One boolean read decides which fields
 * are filled: the virtual fabric fields, role map and switch name table, or the admin domain
 * lists. updateSession runs the same reading again on the existing object. The class also keeps
 * weakly held change listeners, reports validity as its access result, and bases equality and
 * hashing on the session ID and several identity fields.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.access.LoginUser;
import com.obroren.dm.access.UserRole;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holder for LSAN Session attributes; obtained from
 * the Session Manager at web.secsan package.
 *
 */

public class SessionContext implements Context {                            

    /**
     * init always stores VERSION_5_2; the other constant is never assigned here.
     */
    public static final int VERSION_5_1 = 0;
    public static final int VERSION_5_2 = 1;    

    private int sessionId;           //the session ID handle for this session
    private boolean valid;           //false after session invalidated
    private LoginUser loginUser;     //the associated Credentials for this session
    private UserRole userRole;        //role obtained with these Credentials
    private String selectedADName;        //the name of the the selected AD   
    private int selectedADId;          //the # of the the selected AD    
    private boolean adCapable;       //true if manager is AD capable
    private boolean userPFAdmin;     //true if user has physical fabric admin privilege   
    private boolean trueADEnvironment;  // true: TrueAD environment; false: Non-TrueAD environment
    private boolean switchIsMember;  // true if the switch is a member
    private String homeAD;
    private String[] userADList;  //list of ADs accessible by the user
    private String[] effectiveADList;
    private String[] userEffectiveADList;
    private boolean isVFEnabled = false;
    private boolean isVFSupported = false;
    private boolean isChassisAccess = false;               
    /**
     * Keeps -1 unless the vfEnabled key is present in the attribute map.
     */
    private int selectedVFId = -1;
    private String[] definedVFList;
    private String[] effectiveVFList;
    private String[] effectiveVFRoleList;
    private String homeVF;
    private String[] definedVFName;    
    private String[] vfDisplayStr;
    private String[] availableVFID; //active vf id list    
    /**
     * Created only on the virtual fabric path, so it stays null for admin domain sessions.
     */
    private Map<String, UserRole> vfRoleMap;
    private HashMap<String, String> vfNameMap;
    private String chassisAccessRole;
    private String baseID;    
    private int version;    
    private String contextName = "Session Context";    
    private URL sessionPeer;    //URL of the session peer
    /**
     * Raw vector whose elements are WeakReference objects wrapping listeners.
     */
    private Vector listeners = new Vector();

    /**
     * An absent key and a key mapped to null are treated alike: both throw.
     */
    public Object getAttribute(Map attributes, String key) {
        Object value = attributes.get(key);

        if (value == null) {
            throw new IllegalArgumentException("Missing attribute " + key + ".");
        }

        return value;
    }

    /**
     * A value of another type fails the cast with ClassCastException; null cannot reach the
     * unboxing because getAttribute already rejected it.
     */
    public boolean getBooleanAttribute(Map attributes, String key) {
        return ((Boolean) getAttribute(attributes, key)).booleanValue();
    }

    public int getIntAttribute(Map attributes, String key) {
        return ((Integer) getAttribute(attributes, key)).intValue();
    }

    /**
     * Zero is accepted and only negatives are refused, so 0 passes and -1 throws.
     */
    public int getPositiveIntAttribute(Map attributes, String key) {
        int value = getIntAttribute(attributes, key);

        if (value < 0) {
            throw new IllegalArgumentException(key + ": " + value);
        }

        return value;
    }

    public String getStringAttribute(Map attributes, String key) {
        return (String) getAttribute(attributes, key);
    }

    /**
     * A present but zero-length array is rejected just like a missing one.
     */
    public String[] getArrayAttribute(Map attributes, String key) {
        String[] value = (String[]) getAttribute(attributes, key);

        if (value.length == 0) {
            throw new IllegalArgumentException("Empty " + key + " received.");
        }

        return value;
    }

    public SessionContext(Map attributes) {        
        super();
        init(attributes);
    }

    private void init(Map attributes){
        // A session map that reports itself invalid is refused before any field is set.
        if (!getBooleanAttribute(attributes, "valid")) {
            throw new IllegalArgumentException(
                    "Attempt to create an invalid session denied.");
        }

        valid = true;
        String user = getStringAttribute(attributes, "user");
        loginUser = new LoginUser(user);
        String role = getStringAttribute(attributes, "userRole");
        // A role name that UserRole does not recognise makes construction fail.
        userRole = UserRole.getRole(role);

        if (userRole == null) {
            throw new IllegalArgumentException("userRole: " + role);
        }

        version = VERSION_5_2;      
        selectedADName = getStringAttribute(attributes, "currentAD");

        selectedADId = getPositiveIntAttribute(attributes, "currentADId");
        userPFAdmin = getBooleanAttribute(attributes, "pfAdmin");

        adCapable = getBooleanAttribute(attributes, "adCapable");

        trueADEnvironment = getBooleanAttribute(attributes, "trueADEnvironment");

        switchIsMember = getBooleanAttribute(attributes, "switchIsMember");
        homeAD = getStringAttribute(attributes, "homeAD");
        // When vfEnabled is absent, these three fields keep whatever they already hold: the
        // declared defaults on construction, or the earlier values on updateSession. When it is
        // present but false, vfSupported and sessionLFId are still required.
        if(attributes.get("vfEnabled")!= null) {
            isVFEnabled = getBooleanAttribute(attributes, "vfEnabled");
            isVFSupported = getBooleanAttribute(attributes, "vfSupported");
            selectedVFId = getPositiveIntAttribute(attributes, "sessionLFId");
        }
        
        // Only one branch runs, so a session carries either the virtual fabric arrays or the three
        // admin domain lists; the other set stays null on construction.
        if (isVFEnabled) {
            vfRoleMap = new HashMap<String, UserRole>();
            homeVF = getStringAttribute(attributes, "HomeVF");
            definedVFList = getArrayAttribute(attributes, "activeLFList");
            effectiveVFList = getArrayAttribute(attributes, "userAccessibleLFList");
            effectiveVFRoleList = getArrayAttribute(attributes, "userAccessibleLFRoleList");            
            chassisAccessRole = getStringAttribute(attributes, "ChassisAccess");
            
            // The role list is matched to the accessible fabric list by index.
            populateVFRoleMap(effectiveVFList,effectiveVFRoleList);
            
            // Chassis access is false when the role string is "Unknown" (any case) or empty.
            if ("Unknown".equalsIgnoreCase(chassisAccessRole) || chassisAccessRole.length() == 0) {
                isChassisAccess = false;                
            } else {
                isChassisAccess = true;
            }
            String vfID = String.valueOf(selectedVFId);
            
            // Outside the home fabric, the login role is replaced by the role mapped to the
            // selected fabric ID. This yields null when that ID has no entry in the map.
            if (!homeVF.equalsIgnoreCase(vfID)) {                
                userRole = vfRoleMap.get(vfID);
            }
            getSwitchName(attributes);
        }else {
            userADList = getArrayAttribute(attributes, "adList");
            effectiveADList = getArrayAttribute(attributes, "effectiveADList");
            userEffectiveADList = getArrayAttribute(attributes, "userEffectiveADList");
        }

        // These two are read after either branch, so both are required in every session map.
        sessionId = getIntAttribute(attributes, "sessionId");
        sessionPeer = (URL) getAttribute(attributes, "PeerUrl");        
    }    


    /**
     * The ID and name arrays are parallel by index, and every ID must parse as an int. For IDs
     * {"128","1"}, names {"sw128","sw1"} and BaseSwitchId 1, the map becomes {"128"→"sw128",
     * "1"→"sw1(Base)"}. The display strings become {"1 - sw1(Base)", "128 - sw128"}. A
     * BaseSwitchId of -1 adds no "(Base)" suffix. A names array shorter than the IDs throws
     * ArrayIndexOutOfBoundsException; a non-numeric ID throws NumberFormatException.
     */
    public void getSwitchName(Map attributes) {
        availableVFID = getArrayAttribute(attributes, "activeLFList");        
        definedVFName = getArrayAttribute(attributes, "activeLfName");
        Integer baseSwitchId = getIntAttribute(attributes, "BaseSwitchId");        
        vfNameMap = new HashMap<String, String> ();
        for (int i = 0; i < availableVFID.length; i++){            
            // The base switch is found by comparing the ID string with the decimal text of
            // BaseSwitchId.
            if (baseSwitchId != -1 && availableVFID[i].equals(baseSwitchId.toString())) {
                String switchName = definedVFName[i] + "(Base)";
                vfNameMap.put(availableVFID[i], switchName);
            }else {                               
            vfNameMap.put(availableVFID[i], definedVFName[i]);                
            }                    
        }
        int j = 0;
        int[] sortedVF = new int[availableVFID.length];
        for (int i = 0; i < availableVFID.length; i++){
            sortedVF[i] = Integer.parseInt(availableVFID[i]);

        }
        // Sorting as ints orders "9" before "10", which string order would reverse.
        Arrays.sort(sortedVF);
        vfDisplayStr = new String[sortedVF.length];
        for (Integer i : sortedVF) {
            // The name is fetched back through the int's decimal text, so an ID written with
            // leading zeros would not match its map key.
            vfDisplayStr[j++] = i + " - " + vfNameMap.get(i.toString());
        }
    }
    
    /**
     * If the two arrays differ in length, nothing is added and the map stays empty. Any ID not in
     * the map then yields a null role.
     */
    private void populateVFRoleMap(String[] vfID, String[] vfRole) {
        if (vfID.length == vfRole.length && vfRoleMap != null) {
            for (int i=0; i < vfID.length; i++){               
                vfRoleMap.put(vfID[i], UserRole.getRole(vfRole[i]));
                
            }
        }
    }

    /**
     * Every attribute is read and checked again. Fields assigned before a failing key keep their
     * new values when the exception is thrown.
     */
    public synchronized void updateSession(Map attributes){        
        init(attributes);        
    }

    private void setADDefaults(){

        selectedADName = "AD0";
        selectedADId = 0;
        userPFAdmin = (userRole == UserRole.Admin || userRole == UserRole.Root || userRole == UserRole.Factory);
        adCapable = false;
        trueADEnvironment = false;
        switchIsMember = true;
        userADList = new String[]{"ALL"};
        homeAD = "AD0";
        effectiveADList = new String[]{"AD0", "AD255"};
    }

    public String getSelectedADName(){
        return selectedADName;
    }

    public int getSelectedADId(){
        return selectedADId;
    }    
    
    /**
     * Values are stored without checks; selectedADId also takes part in equals.
     */
    public void setSelectedAD(String adName, int adId){
        selectedADName = adName;
        selectedADId = adId;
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

    public URL getSessionPeer(){
        return sessionPeer;
    }

    public String getSessionPeerString(){
        // sessionPeer is non-null once construction succeeds, because getAttribute rejects null.
        return sessionPeer.toString();
    }

    public int getSessionId(){
        return sessionId;
    }

    public boolean isValid() {
        return valid;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Two contexts are equal when session ID, selected AD ID, peer URL, user, role and validity
     * all match.
     */
    public boolean equals(SessionContext other){

        boolean equal = 
            sessionId == other.sessionId &&
            selectedADId == other.selectedADId && 
            sessionPeer.equals(other.sessionPeer) &&        
            loginUser.equals(other.loginUser) &&        
            userRole.equals(other.userRole) &&
            valid == other.valid;        

        return equal;
    }

    @Override
    public boolean equals(Object obj) {        
        return this.equals((SessionContext) obj);
    }

    @Override
    public int hashCode() {  
        // Clearing the sign bit keeps the hash non-negative; -5 becomes 2147483643. Contexts equal
        // by the typed equals share a sessionId, so they share a hash.
        return sessionId & 0x7FFFFFFF;
    }

    public Object checkAccess(ContextAwareEntity entity) {                
        // The access result follows validity, so setValid(false) makes later calls report false.
        return new Boolean(valid);
    }

    public String getName() {        
        return contextName;
    }

    /**
     * Listeners are held by weak reference in the listeners vector.
     */
    public   synchronized void addContextChangeListener(ContextListener listener) {        
        listeners.add(new WeakReference(listener));
    }

    public synchronized  void removeAllContextChangeListener( ){        
        listeners.removeAllElements();
    }

    public synchronized void removeContextChangeListener(ContextListener listener) {
    }

    protected void fireContextChange(ContextEvent event){
        // do a copy to avoid concurrent operation since some contextListeners may remove themselves as
        // part of generated event operation.
        Vector listenerCopy =  (Vector) listeners.clone();
        for (Iterator i = listenerCopy.iterator(); i.hasNext(); ){
            // A listener that has been garbage collected returns null from its reference and is
            // skipped.
            ContextListener listener = (ContextListener) ((WeakReference) i.next()).get();
            if (listener != null) {
                listener.contextChanged(event);
            }
        }
    }

    public void updateContext() {

    }
           
    public String getADName(){
        return selectedADName;        
    }

    public void setADName(String adName){
        selectedADName = adName;
    }
    
    public int getADNumber(){
        return selectedADId;
    }    

    public String getUserName() {
        return loginUser.getName();
    }

    public boolean isADCapable() {
        return adCapable;
    }

    public String[] getUserADList() {
        return this.userADList;
    }    

    public boolean isTrueADEnvironment() {
        return trueADEnvironment;
    }

    public boolean  isSwitchMember(){
        return switchIsMember;
    }

    public String getHomeAD() {
        return homeAD;
    }

    public String[] getEffectiveADList() {
        return effectiveADList;
    }

    public String[] getUserEffectiveADList() {
        return userEffectiveADList;
    }

    public int getVersion() {
        return version;
    }    
    
    public boolean isVFEnabled() {
        return isVFEnabled;
    }

    public boolean isVFSupported() {
        return isVFSupported;
    }

    public String getHomeVF() {
        return homeVF;
    }

    public int getSelectedVFId() {
        return selectedVFId;
    }

    public String[] getEffeciveVFName() {
        return vfDisplayStr;
    }

    public HashMap<String, String> getVFIDNameMap() {
        return vfNameMap;
    }
    
    public String[] getAvailableVFList() {
        return availableVFID;
    }

    public String[] getDefinedVFList() {
        return definedVFList;
    }

    public String[] getEffectiveVFList() {
        return effectiveVFList;
    }

    public String[] getEffectiveVFRoleList() {
        return effectiveVFRoleList;
    }

    public boolean isChassisAccessible() {
        return isChassisAccess;
    }
    
    /**
     * Returns null without chassis access; otherwise the stored role string is trimmed and then
     * resolved.
     */
    public UserRole getChassisAccessRole() {
        UserRole chassisRole = null;
        if (isChassisAccess) {
            chassisRole = UserRole.getRole(chassisAccessRole.trim());            
        }
        return chassisRole;
    }    
    
    public UserRole getRoleInVFContext(String vfID) {        
        UserRole userRole = null;
        
        // Returns null for a null ID, for sessions without a role map, or for an ID that has no
        // mapped role.
        if (vfID != null && vfRoleMap != null) {
           userRole = vfRoleMap.get(vfID);
           
        }
        return userRole;
    }
    
    /**
     * Only the session, user and admin domain fields are printed; the virtual fabric fields are
     * left out.
     */
    public String toString() {
        StringBuffer str = new StringBuffer("SessionContext[sessionId=")
        .append(sessionId)
        .append(", peerUrl=")
        .append(sessionPeer)
        .append(", valid=")
        .append(valid);
        
        str.append("\nuser=")
        .append(loginUser)
        .append(", user role=")
        .append(userRole);
        str.append("\ncurrent AD Name =").append(selectedADName);
        str.append(", current AD ID = ").append(selectedADId);
        str.append(", homeAD = ").append(homeAD);
        
        str.append(", userADList=")
        .append(ArrayUtil.toString(userADList));
        str.append("\nadCapable=").append(adCapable)
        .append(", trueADEnviroment=").append(trueADEnvironment)
            .append(", pfAdmin=").append(userPFAdmin)
            .append(", switchIsMember=").append(switchIsMember)
            .append("]");
        
        return str.toString();
    }   
    
    
    
}
