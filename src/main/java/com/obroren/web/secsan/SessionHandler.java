package com.obroren.web.secsan;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Session Handler queries and changes the session (AD and VF context) and
 * notifies listeners of session changes.
 */

public class SessionHandler {

    private static Logger       logger        = WTLoggerFactory.getLogger(SessionHandler.class);

    private SecureSANManager    ssm;
    private SecSANConnection    secSANConnection;
    private String              adName;
    private String              isVFEnabled   = null;
    private String              activeVFList  = null;
    private String              vfListName    = null;
    private String              baseID        = null;
    private int                 adId;
    private int                 vfId          = -1;
    private int                 flag          = -1;
    private boolean             isSessionValid;
    private boolean             isVFSupported;
    private ArrayList           eventListeners;
    private Set                 userEffectiveADSet;
    private Set                 userEffectiveVFSet;
    public static final String  PHYSICAL_FABRIC = "Physical Fabric";
    public static final String  ALL_ADS         = "ALL";

    public SessionHandler(SecureSANManager ssm) {
        this.ssm = ssm;
        this.secSANConnection = new SecSANConnection(this.ssm);
        this.eventListeners = new ArrayList();
    }

    public SessionHandler() {
        this(SecureSANManager.getInstance());
    }

    public void resetSession() {
        isVFEnabled = null;
        adName = null;
        vfId = -1;
        adId = -1;
        isVFSupported = false;
        isSessionValid = false;
        userEffectiveVFSet = null;
        userEffectiveADSet = null;

    }

    public void initSession() throws SecureSANException {
        getSessionParams();

    }

    public String getADName() {
        return adName;
    }

    public int getADId() {
        return adId;
    }

    public boolean isSessionValid() {
        return isSessionValid;
    }

    public Set getUserEffectiveADSet() {
        return userEffectiveADSet;
    }

    public boolean isVFEnabled() {
        return Boolean.parseBoolean(isVFEnabled);
    }

    public boolean isVFSupported() {
        return isVFSupported;
    }

    public int getVFId() {
        return this.vfId;
    }

    /**
     * Returns whether or not the session is valid. This queries the switch
     * for the session parameters and implicitly fires the invalid session event
     * when necessary.
     */
    public boolean getSessionStatus() throws SecureSANException {
        try {
            // getSessionParams already throws on an invalid session, so a normal return here
            // yields true; false is only recorded on the exception path.
            isSessionValid = ObrorenBoolean.toBooleanValue((String) getSessionParams().get("valid"));
        } catch (SecureSANException e) {
            this.isSessionValid = false;
            throw e;
        }
        return isSessionValid;
    }

    /**
     * Obtains the session parameters from the SecSAN website and returns it as
     * a map.
     */

    public Map getSessionParams() throws SecureSANException {
        // Both requests go out before any validation, so a session query always costs two round
        // trips to the switch.
        Map map = secSANConnection.send(true, "session.html?action=query", null, null, "SESSION");

        // Merge in the VF list attributes of the session
        map.putAll(getVFSwitchName());
        // A null map from send would already fail in putAll above, so only an empty result reaches
        // this check in practice.
        if (map == null || map.size() == 0) {
            throw new SecureSANException("Missing attributes in session.html");

        } else if (!ObrorenBoolean.toBooleanValue((String) map.get("valid"))) {
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Invalid Session: ", map));
        }

        // No AD attributes: nothing further to check
        if (!map.containsKey("currentAD"))
            return map;

        // Once currentAD is present, homeAD and currentADId are required; a missing key throws
        // NullPointerException rather than SecureSANException.
        if (((String) map.get("homeAD")).trim().length() == 0) {
            // User has no home AD
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("User has no home AD: ", map));
        }

        String currentAD = (String) map.get("currentAD");
        if (currentAD.trim().length() == 0) {
            // User has the null AD
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Current AD is null: ", map));
        }

        int currentId = -1;
        String currentADId = (String) map.get("currentADId");
        if (currentADId.trim().length() == 0) {
            // User has the null AD
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Current AD is null: ", map));
        }
        // A non-numeric ID throws NumberFormatException, which is not a SecureSANException, so
        // callers catching only that type will not see it and no invalid-session event fires.
        currentId = Integer.parseInt(currentADId);
        if (currentId < 0) {
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Current AD ID is not valid: ", map));
        }

        // Throws NullPointerException if either list is absent, and IllegalArgumentException from
        // the string overload.
        Set userEffectiveADSet = getUserEffectiveADSet((String) map.get("adList"), (String) map.get("effectiveADList"));

        String vfEnabled = (String) map.get("vfEnabled");
        boolean vfEnabledFlag = false;
        if (vfEnabled != null && vfEnabled.length() != 0) {
            vfEnabledFlag = ObrorenBoolean.toBooleanValue((String) map.get("vfEnabled"));
        }

        String vfSupported = (String) map.get("vfSupported");
        boolean vfSupportedFlag = false;
        if (vfSupported != null && vfSupported.length() != 0) {
            vfSupportedFlag = ObrorenBoolean.toBooleanValue((String) map.get("vfSupported"));
        }

        String homeVF = (String) map.get("HomeVF");
        // A missing HomeVF key (null) passes; only a present but blank value fails when VF is
        // enabled.
        if (homeVF != null && homeVF.trim().length() == 0 && vfEnabledFlag) {
            // User has no home VF
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("User has no home VF: ", map));
        }

        String sessionLFId = (String) map.get("sessionLFId");
        int sessionLFIdValue = -1;
        if (sessionLFId != null && sessionLFId.length() != 0) {
            sessionLFIdValue = Integer.parseInt((String) map.get("sessionLFId"));
        }

        Set userEffectiveVF = getVFListWithUserRoles((String) map.get("userAccessibleLFList"), (String) map.get("userAccessibleLFRoleList"));

        String chassisAccess = (String) map.get("ChassisAccess");

        String activeLFList = (String) map.get("activeLFList");
        if (vfEnabledFlag && (activeLFList == null || activeLFList.length() == 0)) {
            // active VF list is empty
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Empty configured VF list: ", map));
        }

        String activeLfName = (String) map.get("activeLfName");
        String baseSwitchId = (String) map.get("BaseSwitchId");

        // Without VF the user must see at least one AD; with VF the VF list must be non-empty
        // instead.
        if (userEffectiveADSet.size() == 0 && !vfEnabledFlag) {
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Empty User effective AD list: ", map));
        }

        if (userEffectiveVF.size() == 0 && vfEnabledFlag) {
            fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, map);
            throw new SecureSANException(getExceptionString("Empty User assigned VF list: ", map));
        }

        // First query after a reset or construction: adopt the switch's current AD as the baseline
        // without firing AD_CHANGE_EVENT. The VF branch below is reached only when VF is enabled,
        // so AD and VF state are never initialized in the same call.
        if ((this.adName == null || this.adId == -1) && !vfEnabledFlag) {

            // Initialize the adName and adId with data received from the SAN
            this.adName = currentAD;
            this.adId = currentId;
            Debug.print("Initializing AD Name to " + adName + " and ID to " + adId);
            this.userEffectiveADSet = userEffectiveADSet;

        } else if ((this.vfId == -1 || this.isVFEnabled == null) && vfEnabledFlag) {
            // Initialize the vfId and isVFEnabled with data received from
            // the SAN
            this.vfId = sessionLFIdValue;
            this.isVFEnabled = Boolean.toString(vfEnabledFlag);
            this.isVFSupported = vfSupportedFlag;
            this.userEffectiveVFSet = userEffectiveVF;
            this.activeVFList = activeLFList;
            this.vfListName = activeLfName;
            this.baseID = baseSwitchId;
        } else {

            // A missing "rc" maps to -1, which suppresses all change detection below; a
            // non-numeric value throws NumberFormatException out of this method.
            String rc = (String) map.get("rc");
            int rcInt = (rc == null) ? -1 : Integer.parseInt(rc);

            if (currentAD != null && rcInt == 0 && !vfEnabledFlag) {

                if (!this.adName.equals(currentAD)) {
                    Debug.print("AD change: old AD name = " + this.adName + ", new name = " + currentAD + ", old ID = " + this.adId + ", new ID = " + currentId);
                    this.adName = currentAD;
                    this.adId = currentId;
                    fireSessionEvent(SessionEventType.AD_CHANGE_EVENT, map);
                }

                if (!userEffectiveADSet.equals(this.userEffectiveADSet)) {
                    Debug.print("User Effective AD List Changed: " + "Old AD list = " + this.userEffectiveADSet + ", new AD list = " + userEffectiveADSet);
                    this.userEffectiveADSet = userEffectiveADSet;
                    fireSessionEvent(SessionEventType.USER_AD_LIST_CHANGE_EVENT, map);
                }
            }

            // Detect VF context changes once the VF state has been initialized
            if (rcInt == 0 && this.isVFEnabled != null) {
                if (this.vfId != sessionLFIdValue) {
                    this.vfId = sessionLFIdValue;
                    fireSessionEvent(SessionEventType.VF_CHANGE_EVENT, map);
                }
                if (!this.isVFEnabled.equalsIgnoreCase(Boolean.toString(vfEnabledFlag))) {
                    this.isVFEnabled = Boolean.toString(vfEnabledFlag);
                    fireSessionEvent(SessionEventType.VF_ENABLED_CHANGE_EVENT, map);
                }
                // activeVFList, vfListName and baseID are only set in the VF initialization
                // branch; vfListName and baseID may be null there, so they are compared
                // null-safely.
                if (!this.activeVFList.equals(activeLFList)) {
                    this.activeVFList = activeLFList;
                    this.userEffectiveVFSet = userEffectiveVF;
                    fireSessionEvent(SessionEventType.USER_VF_LIST_CHANGE_EVENT, map);
                }
                if (this.vfListName == null ? activeLfName != null : !this.vfListName.equals(activeLfName)) {
                    this.vfListName = activeLfName;
                    fireSessionEvent(SessionEventType.USER_VF_LIST_CHANGE_EVENT, map);
                }

                if (this.baseID == null ? baseSwitchId != null : !this.baseID.equals(baseSwitchId)) {
                    this.baseID = baseSwitchId;
                    fireSessionEvent(SessionEventType.USER_VF_LIST_CHANGE_EVENT, map);
                }

            }
        }
        return map;
    }

    /**
     * Queries the VF list attributes of the session.
     */
    public Map getVFSwitchName() throws SecureSANException {
        return secSANConnection.send(true, "session.html?action=VFList", null, null, "SESSION");
    }

    /**
     * Utility for building the exception message when the current session is
     * invalid.
     */
    private String getExceptionString(String msg, Map map) {
        StringBuffer b = new StringBuffer(msg);
        b.append("\nSession Map:\n").append(toString(map, 1));
        return b.toString();
    }

    /**
     * Gets the user's effective AD list from the response received from the SAN
     * (HTTP GET).
     * 
     * @param adListStr
     *        response from the switch containing the user access AD list,
     *        separated by commas. In AD+PF capable environment, this would
     *        contain the ALL keyword.
     * @param effADListStr
     *        response from the switch containing the user effective AD list,
     *        separated by commas.
     */
    public static Set getUserEffectiveADSet(String adListStr, String effADListStr) {
        // String.split drops trailing empty strings but keeps a leading one, so "" yields [""] and
        // ",," yields an empty array; only the latter reaches the length check.
        String[] array = adListStr.split(",");
        if (array.length == 0)
            throw new IllegalArgumentException("Empty user AD List received");
        validateADArray(array);

        String[] array1 = effADListStr.split(",");
        if (array1.length == 0)
            throw new IllegalArgumentException("Empty user effective AD List received");
        validateADArray(array1);

        return getUserEffectiveADSet(array, array1);
    }

    /**
     * Gets the user's assigned VF list, each entry tagged with the user's role
     * in that VF.
     * 
     * @param vfListStr
     *        response from the switch containing the user VF list, separated by
     *        commas.
     * @param roleStr
     *        response from the switch containing the user roles, separated by
     *        commas, in the same order as the VF list.
     */
    private Set<String> getVFListWithUserRoles(String vfListStr, String roleStr) {
        // A missing or empty VF list yields an empty set, which getSessionParams rejects when VF
        // is enabled.
        if (vfListStr == null || vfListStr.length() == 0)
            return new HashSet<String>();
        String[] array = vfListStr.split(",");
        if (array.length == 0)
            throw new IllegalArgumentException("Empty user VF List received");
        validateVFArray(array);

        // Roles pair with VFs by index: "1,2" with "admin,user" gives {"1(Role: admin)", "2(Role:
        // user)"}. Fewer roles than VFs throws ArrayIndexOutOfBoundsException in the loop; extra
        // roles are ignored.
        String[] array1 = roleStr.split(",");
        if (array1.length == 0)
            throw new IllegalArgumentException("Empty VF User Role List received");
        validateVFArray(array1);

        if (array.length == 0)
            return new HashSet<String>();

        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < array.length; i++) {
            set.add(array[i].trim() + "(Role: " + array1[i] + ")");
        }

        return set;

    }

    /**
     * Converts the set of the user's effective ADs to an array of strings.
     */
    private String[] getUserEffectiveADArray(Set s) {
        String[] array = new String[s.size()];
        int i = 0;
        for (Iterator it = s.iterator(); it.hasNext(); i++) {
            array[i] = (String) it.next();
        }
        return array;
    }

    /**
     * Validates the AD array by logging it when any of its elements is empty.
     */
    private static void validateADArray(String[] array) {
        for (int i = 0; i < array.length; i++) {
            // Empty entries are only logged, never removed, so they still take part in the set
            // built from the array.
            if (array[i].trim().length() == 0)
                Debug.print("Invalid AD List received: " + toString(array));
        }
    }

    private void validateVFArray(String[] array) {
        for (String s : array) {
            if (s.trim().length() == 0)
                System.err.println("Invalid VF List received: " + toString(array));
        }
    }

    public static String toString(Object[] oArray) {
        return toString(oArray, -1);
    }

    public static String toString(Object[] oArray, int perLine) {
        if (oArray == null)
            return null;
        StringBuffer buff = new StringBuffer("[");
        int i = 0;
        while (i < oArray.length) {
            if (perLine <= 0) {
                buff.append(oArray[i++]);
                if (i != oArray.length)
                    buff.append(", ");
            } else {
                // Groups of perLine elements per line; j never reaches perLine inside the loop, so
                // every element, including the last, is followed by ", ".
                for (int j = 0; j < perLine && i < oArray.length; j++) {
                    buff.append(oArray[i++]);
                    if (j != perLine)
                        buff.append(", ");
                }
                buff.append("\n");
            }
        }
        buff.append(']');
        return buff.toString();
    }

    public static String toString(Map map) {
        return toString(map, -1);
    }

    /**
     * @param perLine
     *        if less than or equal to 0, print all key-value pairs on the same
     *        line. Otherwise, number of key-value pairs per line.
     */
    public static String toString(Map map, int perLine) {
        if (map == null) {
            return "";
        } else if (perLine <= 0) {
            return map.toString();
        }
        Iterator iter;
        Object key;
        StringBuffer buff = new StringBuffer();
        for (iter = map.keySet().iterator(); iter.hasNext();) {
            // Splits HashMap entries into lines of perLine pairs; with perLine 1 each line holds a
            // single key=value.
            for (int i = 0; i < perLine && iter.hasNext(); i++) {
                key = iter.next();
                buff.append(key).append('=').append(map.get(key));
                if (i != perLine - 1) {
                    buff.append(", ");
                }
            }
            buff.append("\n");
        }
        return buff.toString();
    }

    /**
     * Gets the user's effective AD set from the SAN response (HTTP GET). With
     * ALL access this is the effective AD list plus the Physical Fabric,
     * otherwise the intersection of the user's AD list with the effective AD
     * list.
     * 
     * @see #getUserEffectiveADSet(String,String)
     */
    public static Set getUserEffectiveADSet(String[] adList, String[] effADList) {
        Object[] array;
        Set userEffectiveADSet;
        if (adList.length == 0) {
            return new HashSet();
        }

        // Effective AD set; with ALL access the Physical Fabric is added
        HashSet effSet = new HashSet(Arrays.asList(effADList));
        array = null;
        // Only the first entry is tested for ALL, matched without regard to case; with ALL the
        // user's own list is ignored and Physical Fabric is added. Example: adList ["ALL"],
        // effADList ["1","2"] gives {"1","2","Physical Fabric"}. Otherwise ["1","3"] and ["1","2"]
        // give {"1"}. Entries are not trimmed, so " 1" does not match "1".
        if (adList[0].equalsIgnoreCase(ALL_ADS)) {
            effSet.add(PHYSICAL_FABRIC);
            userEffectiveADSet = effSet;

        } else {
            // Intersect the user's AD list with the effective AD set
            HashSet set = new HashSet(Arrays.asList(adList));
            set.retainAll(effSet);
            userEffectiveADSet = set;
        }

        return userEffectiveADSet;
    }

    /**
     * Gets the value of the specified key as a string.
     * 
     * @throws SecureSANException
     *         if there was an invalid value for the key
     */
    public String getAttribute(Map map, String key) throws SecureSANException {
        String str = (String) map.get(key);
        if (str == null)
            throw new SecureSANException("Missing attribute " + key);
        return str.trim();
    }

    /**
     * Puts the string session attribute into the map.
     * 
     * @param map
     *        This should contain the key-value pair for the specified key
     *        within the session.
     */
    public void putStringAttribute(Map map, String key) throws SecureSANException {
        // Overwrites the raw value with its trimmed form; a missing key throws SecureSANException.
        map.put(key, getAttribute(map, key));
    }

    /**
     * Puts the Boolean session attribute into the map.
     * 
     * @see #putStringAttribute(Map,String)
     */
    public void putBooleanAttribute(Map map, String key) throws SecureSANException {
        map.put(key, ObrorenBoolean.toBoolean(getAttribute(map, key)));
    }

    /**
     * Puts the Integer session attribute into the map.
     * 
     * @see #putStringAttribute(Map,String)
     */
    public void putIntegerAttribute(Map map, String key) throws SecureSANException {
        String str = getAttribute(map, key);
        // A blank value is taken as -1, as getSessionParams takes a blank sessionLFId, so the
        // event still fires; any other non-numeric value is reported as a SecureSANException.
        try {
            map.put(key, new Integer(str.length() == 0 ? "-1" : str));
        } catch (NumberFormatException e) {
            throw new SecureSANException("Invalid attribute " + key + ": " + str);
        }
    }

    /**
     * Puts the array session attribute into the map.
     * 
     * @see #putStringAttribute(Map,String)
     */
    public void putArrayAttribute(Map map, String key) throws SecureSANException {
        map.put(key, getAttribute(map, key).split(","));
    }

    /**
     * Queries the session parameters (shown by the session.html command) and
     * returns them converted to typed values. Throws if the session is no
     * longer valid.
     */
    public Map getSessionInfo() throws SecureSANException {
        return getSessionInfo(getSessionParams());
    }

    private Map getSessionInfo(Map m) throws SecureSANException {
        // Works on a copy so the typed values never replace the raw strings in the caller's map,
        // which getSessionParams keeps comparing as strings.
        m = new HashMap(m);

        putBooleanAttribute(m, "valid");
        putStringAttribute(m, "user");
        putStringAttribute(m, "userRole");
        m.put("PeerUrl", ssm.getPeerURL());

        putIntegerAttribute(m, "sessionId");
        if (m.containsKey("currentAD")) {
            putStringAttribute(m, "currentAD");
            putIntegerAttribute(m, "currentADId");
            putBooleanAttribute(m, "pfAdmin");
            putBooleanAttribute(m, "adCapable");
            putBooleanAttribute(m, "trueADEnvironment");
            putBooleanAttribute(m, "switchIsMember");
            putArrayAttribute(m, "adList");
            putStringAttribute(m, "homeAD");
            putArrayAttribute(m, "effectiveADList");
            putStringAttribute(m, "adName");
            putIntegerAttribute(m, "adId");

            Set userEffectiveADSet = new HashSet();
            try {
                // Any failure, such as an empty split array, leaves the empty set, so the typed
                // info still builds.
                userEffectiveADSet = getUserEffectiveADSet((String[]) m.get("adList"), (String[]) m.get("effectiveADList"));
            } catch (Exception e) {
                // Leave the set empty if the lists are invalid
            }
            m.put("userEffectiveADList", getUserEffectiveADArray(userEffectiveADSet));
        }

        // The whole VF group is converted whenever vfEnabled is present, so each of these keys
        // must then exist or the conversion throws.
        if (m.containsKey("vfEnabled")) {
            putBooleanAttribute(m, "vfEnabled");
            putBooleanAttribute(m, "vfSupported");
            putIntegerAttribute(m, "sessionLFId");
            putArrayAttribute(m, "activeLFList");
            putArrayAttribute(m, "userAccessibleLFList");
            putArrayAttribute(m, "userAccessibleLFRoleList");
            putStringAttribute(m, "ChassisAccess");
            putStringAttribute(m, "HomeVF");
            putArrayAttribute(m, "activeLfName");
            putIntegerAttribute(m, "BaseSwitchId");
        }

        return m;
    }

    /**
     * Changes the AD to the specified AD.
     * 
     * @return session parameters
     * @throws SecureSANException
     *         if could not change AD or if an error occured
     */
    public Map changeAD(String adName, int adId) throws SecureSANException {
        Debug.print("Requested AD name: '" + adName + "' and ID: " + adId);
        Debug.print("Listeners=" + eventListeners);

        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN SESSION");
        sb.append("\n\t").append("action=apply");
        sb.append("\n\t");
        if (adId >= 0) {
            sb.append("adId=" + adId);
            sb.append("\n\t");
        }
        if (adName != null && adName.length() != 0) {
            sb.append("adName=" + adName);
            sb.append("\n\t");
        }
        sb.append("--END SESSION");

        Map m = secSANConnection.doSet(true, "session.html", null, "Session", sb.toString(), "SESSION");
        int rc = Integer.parseInt((String) m.get("rc"));
        if (rc != 0) {
            if (adId >= 0) {
                throw new SecureSANException("Could not change AD context to " + adId + ".");
            } else {
                throw new SecureSANException("Could not change AD context to " + adName + ".");
            }
        }
        // rc 0 alone is not trusted; the session is read back to confirm the switch actually
        // switched context. This re-query can also fire change events to listeners.
        m = getSessionInfo(); // Have to do it again
        int currentAdId = ((Integer) m.get("adId")).intValue();
        String currentAdName = (String) m.get("adName");
        if (adId >= 0) {
            if (currentAdId != adId)
                throw new SecureSANException("Received AD context " + currentAdId + ". Could not change AD context to " + adId + ".");
        } else {
            // With a negative adId the check falls back to the name; a null name throws
            // NullPointerException here.
            if (!currentAdName.equals(adName))
                throw new SecureSANException("Received AD context " + currentAdName + ". Could not change AD context to " + adName + ".");
        }
        return m;
    }

    public Map changeVF(int vfId) throws SecureSANException {

        Debug.print("Requested VF ID: " + vfId);
        Debug.print("Listeners=" + eventListeners);

        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN SESSION");
        sb.append("\n\t").append("action=apply");
        sb.append("\n\t");
        if (vfId >= 0) {
            sb.append("LFId=" + vfId);
            sb.append("\n\t");
        }

        sb.append("--END SESSION");

        Map m = secSANConnection.doSet(true, "session.html", null, "Session", sb.toString(), "SESSION");
        int rc = Integer.parseInt((String) m.get("rc"));
        if (rc != 0) {
            if (vfId >= 0) {
                throw new SecureSANException("Could not change VF context to " + vfId + ".");
            } else {
                throw new SecureSANException("Could not change VF context to " + vfId + ".");
            }
        }

        m = getSessionInfo(); // Have to do it again
        int currentLFId = ((Integer) m.get("sessionLFId")).intValue();

        // A negative vfId sends no LFId, so no check is possible and whatever context the switch
        // reports is returned.
        if (vfId >= 0) {
            if (currentLFId != vfId)
                throw new SecureSANException("Received VF context " + currentLFId + ". Could not change VF context to " + vfId + ".");
        }
        return m;

    }

    public synchronized void addEventListener(SessionEventListener l) {
        Debug.print("Adding session event listener: " + l);
        eventListeners.add(l);
    }

    public synchronized void removeAllEventListeners() {
        eventListeners.clear();
    }

    public synchronized void removeEventListener(SessionEventListener l) {
        Debug.print("Removing session event listener: " + l);
        eventListeners.remove(l);
    }

    private void fireSessionEvent(SessionEventType eventType, Map sessionParams) {
        fireSessionEvent(eventType, sessionParams, null);
    }

    private void fireSessionEvent(SessionEventType eventType, Map sessionParams, Object obj) {
        Map m = null;
        try {
            // Converting to typed info also checks required keys; if any is missing the event is
            // dropped instead of delivering partial data.
            m = getSessionInfo(sessionParams);
        } catch (SecureSANException e) {
            // Log the error, then suppress firing of events
            logger.error("Error Occurred:Suppressed firing of event:{0}  because the source information was not reliable.", e, new Object[] { eventType });
            logger.error("Session params:{0}", new Object[] { sessionParams });
            return;
        }
        // Listeners run on a new thread per event, so ordering between events is not guaranteed
        // and callbacks must not assume the caller's thread.
        new EventThread(eventType, m, obj).start();
    }

    private class EventThread extends Thread {

        private SessionEventType eventType;
        private List             listeners;
        private Map              sessionInfo;
        private Object           arg;

        EventThread(SessionEventType eventType, Map sessionInfo, Object arg) {
            this.eventType = eventType;
            this.sessionInfo = sessionInfo;
            this.arg = arg;
            // The clone is taken when the event is fired, so listeners added or removed afterwards
            // do not affect this delivery. The clone is not synchronized with the add and remove
            // methods.
            listeners = (ArrayList) eventListeners.clone();
        }

        /*
         * Each event type is dispatched to the matching listener method.
         */
        @Override
        public void run() {
            Debug.print("firing session event of type " + eventType + " with sessionInfo " + sessionInfo);
            SessionEvent e = new SessionEvent(eventType, sessionInfo, arg);
            SessionEventListener l;
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                l = (SessionEventListener) it.next();
                Debug.print("Listener = " + l);
                switch (eventType.getIntValue()) {
                    case SessionEventType.INVALID_SESSION_EVENT_VALUE:
                        l.sessionInvalid(e);
                        break;
                    case SessionEventType.AD_CHANGE_EVENT_VALUE:
                        l.adChanged(e);
                        break;
                    case SessionEventType.USER_AD_LIST_CHANGE_EVENT_VALUE:
                        l.userADListChanged(e);
                        break;
                    case SessionEventType.VF_ENABLED_CHANGE_EVENT_VALUE:
                        l.vfEnabledChanged(e);
                        break;
                    case SessionEventType.VF_CHANGE_EVENT_VALUE:
                        l.vfChanged(e);
                        break;
                    case SessionEventType.USER_VF_LIST_CHANGE_EVENT_VALUE:
                        l.userVFListChanged(e);
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
