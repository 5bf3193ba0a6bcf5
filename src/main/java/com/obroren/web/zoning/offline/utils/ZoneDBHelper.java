/*
 * Routes zoning data requests either to a live switch over HTTP or to an offline zone database
 * held by a pluggable ZoneManager. Each get...FileString method checks ZoneDatabase.isLive(): live
 * databases go through fetchFileFromSwitch, which builds a URL from the seed switch address and a
 * protocol and port read once from system properties. Offline databases go through
 * fetchOffLineFile, which maps the file name to a stored file type code and asks the ZoneManager
 * for that entry. The ZoneManager is created lazily by reflection, and which class is loaded
 * depends on whether the fmuser.name property set APP_USER; getWWNRoleList relies on that same
 * choice. The remaining helpers compare zone databases and member lists, build metadata strings
 * and decide AD awareness from a version string.
 */
package com.obroren.web.zoning.offline.utils;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.WebtoolsZoneManager;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sun.net.util.IPAddressUtil;

/**
 * Helper class to access the Zoning subsystem.
 */
public class ZoneDBHelper
{

    /**
     * logger
     */
    private static Logger logger =
            WTLoggerFactory.getLogger(ZoneDBHelper.class);

    /**
     * zoneManager instance for plugging in zoning implementation.
     * This field is populated lazily in getZoneManager()
     * with reflection
     */
    private static ZoneManager zoneManager = null;

    /**
     * FOS version to check whether a switch is AD aware
     */
    private static final int AD_AWARE_FABRIC_VERSION = 520;

    /**
     * Fixed size for the zone DB contents beyond which a message will
     * be shown in the UI
     */
    public static final int ZONE_DB_SIZE_THRESHOLD_FOR_MESSAGE = 800 * 1024;

    /**
     * The application user name; null when the
     * current app does not have user authentication.
     */
    public static final String APP_USER;

    /**
     * Defaults used until initWebProtocolVariables has read the fm.client.web.protocol system
     * property; getDefaultProtocol always runs that initialisation first.
     */
    private static String DEFAULT_WEB_PROTOCOL="http";
    /**
     * Kept as a string because it is concatenated straight into the switch URL after the colon.
     */
    private static String DEFAULT_WEB_PORT="80";
    /**
     * Set only after both properties have been read, so an exception part way through leaves it
     * false and the next call reads both again.
     */
    private static boolean WEB_PROTOCOL_VARIABLES_INITIALIZED=false;

    /**
     * Reads the properties once; later changes to them are ignored after the flag is set. A
     * missing property falls back to "http" or "80".
     */
    private static void initWebProtocolVariables() {
        // if not already initialised
        if(!WEB_PROTOCOL_VARIABLES_INITIALIZED) {
            try {
                // The property is read twice, once for the null test and once for the value.
                DEFAULT_WEB_PROTOCOL=(null!=System.getProperty("fm.client.web.protocol"))?System.getProperty("fm.client.web.protocol"):"http";
                DEFAULT_WEB_PORT=(null!=System.getProperty("fm.client.web.port"))?System.getProperty("fm.client.web.port"):"80";
                WEB_PROTOCOL_VARIABLES_INITIALIZED=true;
            } catch(Exception e) {}
        }
    }

    /**
     * The initialisation runs here and not in a static block, so the properties are read on first
     * use.
     */
    public static String getDefaultProtocol() {
        initWebProtocolVariables(); return DEFAULT_WEB_PROTOCOL;
    }

    public static String getDefaultPort() {
        initWebProtocolVariables(); return DEFAULT_WEB_PORT;
    }

    // initialize the static members
    static {
        // APP_USER is null when fmuser.name is not set; that null decides both which ZoneManager
        // class initZoneManager loads and which branch getWWNRoleList takes.
        String thisUser = System.getProperty("fmuser.name");
        APP_USER = thisUser;
    }

    // HashTable for mapping the File Name to File Type - this is used to decide what to fetch
    // from the Repository DB incase if someone wants to view a file.
    // the key will be the File Name that gets shown/downloaded in the UI.
    // The value would be the file type that gets persisted in the Zone DB.
    private static Hashtable fileNameToFileTypeMap = new Hashtable ();

    // populate the fileNameToFileTypeMap
    static {
    	// Replaces the map created at the field declaration, so the table always holds exactly the
    	// five entries below.
    	fileNameToFileTypeMap = new Hashtable ();

    	// gzoneinfo.htm
    	fileNameToFileTypeMap.put("gzoneinfo.htm", "4");

    	// nsinfo.htm
    	fileNameToFileTypeMap.put("nsinfo.htm", "3");

    	// switch.html
    	fileNameToFileTypeMap.put("switch.html", "1");

    	// fabswitch.html
    	fileNameToFileTypeMap.put("fabswitch.html", "2");

    	// qlinfo.htm
    	fileNameToFileTypeMap.put("qlinfo.htm", "5");
    }

    /**
     * lockDb matters only for an offline database: it registers the user as an offline user of
     * that database after the fetch. For a live database the flag is ignored.
     */
    public static synchronized String getZoneDatabaseString(ZoneDatabase zoneDb, String user, boolean lockDb) throws ZoneManagerException, Exception{
        String zoneData = "";
        // Every get...FileString method follows this pattern, differing only in the file name
        // passed on.
        if(zoneDb.isLive()){
            zoneData = fetchFileFromSwitch(zoneDb, "gzoneinfo.htm");
        } else {
                zoneData = fetchOffLineFile(zoneDb, "gzoneinfo.htm", user, lockDb);
        }
        return zoneData;
    }

    /**
     * Unlike the zone database fetch, this and the following file fetches never register the user
     * for an offline database.
     */
    public static synchronized String getSwitchFileString(ZoneDatabase zoneDb, String user) throws ZoneManagerException, Exception {
        String switchInfo = "";
        if(zoneDb.isLive()){
            switchInfo = fetchFileFromSwitch(zoneDb, "switch.html");
        } else {
            switchInfo = fetchOffLineFile(zoneDb, "switch.html", user, false);
        }
        return switchInfo;
    }

    public static synchronized String getFabSwitchFileString(ZoneDatabase zoneDb, String user) throws ZoneManagerException, Exception {
        String fabSwitchInfo = "";
        if(zoneDb.isLive()){
            fabSwitchInfo = fetchFileFromSwitch(zoneDb, "fabswitch.html");
        } else {
            fabSwitchInfo = fetchOffLineFile(zoneDb, "fabswitch.html", user, false);
        }
        return fabSwitchInfo;
    }

    public static synchronized String getNSInfoFileString(ZoneDatabase zoneDb, String user) throws ZoneManagerException, Exception {
        String nsInfo = "";
        if(zoneDb.isLive()){
            nsInfo = fetchFileFromSwitch(zoneDb, "nsinfo.htm");
        } else{
            nsInfo = fetchOffLineFile(zoneDb, "nsinfo.htm", user, false);
        }
        return nsInfo;
    }

    public static synchronized String getQuickLoopInfoFileString(ZoneDatabase zoneDb, String user) throws ZoneManagerException, Exception {
        String quickLoopInfo = "";
        if(zoneDb.isLive()){
            quickLoopInfo = fetchFileFromSwitch(zoneDb, "qlinfo.htm");
        } else{
            quickLoopInfo = fetchOffLineFile(zoneDb, "qlinfo.htm", user, false);
        }
        return quickLoopInfo;
    }

    /**
     * APP_USER is passed even when null, in which case the ZoneManager in use is the one loaded
     * for the no-user case.
     */
    public static synchronized ZoningFabric[] getZoningFabricArray() throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
         List fabrics = getZoneManager().enumerateFabrics(APP_USER);
         return (ZoningFabric[]) fabrics.toArray(new ZoningFabric[fabrics.size()]);
    }

    /**
     * fabric is the numeric fabric identifier handed straight to the ZoneManager; the list it
     * returns is copied into a typed array.
     */
    public static synchronized ZoningAd[] getADsForGivenFabric(int fabric) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException{
         List ads =  getZoneManager().enumerateAdsInFabric(APP_USER, fabric);
         return (ZoningAd[]) ads.toArray(new ZoningAd[ads.size()]);
    }

    /**
     * The id returned by persist is written back into zoneDb, so later offline fetches and unlocks
     * on this object address the stored copy.
     */
    public static synchronized void saveToRepository(ZoneDatabase zoneDb, Map fisData) throws ClassNotFoundException, InstantiationException, IllegalAccessException,ZoneManagerException {
        // log the start and end times of the persist
        long startTime = GregorianCalendar.getInstance().getTimeInMillis();
        logger.debug("Start Time= {0}",new Object[]{new Long(startTime)});

        int zoneDbId = getZoneManager().persist(fisData);

        long endTime = GregorianCalendar.getInstance().getTimeInMillis();
        logger.debug("Stop Time = {0}",new Object[]{new Long(endTime)});
        // Elapsed time is the difference of two wall-clock readings in milliseconds taken around
        // the persist call only.
        logger.debug("Elapsed Time = {0}",new Object[]{new Long(endTime - startTime)});

        zoneDb.setZoneDbId(zoneDbId);
    }

    /**
     * Returns "" when the ZoneManager returns no map or throws ZoneManagerException; the error is
     * logged, not thrown. Runtime exceptions still propagate.
     */
    private static synchronized String fetchOffLineFile(ZoneDatabase zoneDb, String fileName, String user, boolean lockFlag){
        // log the start and end times of the file fetch
        long startTime = GregorianCalendar.getInstance().getTimeInMillis();
        logger.debug("File Name = {0}",new Object[]{fileName});
        logger.debug("Start Time={0} ", new Object[]{new Long(startTime)});

    	String switchInfo = "";
   		try {
    	    // get fileType from the Hash table that maps file name into file type
    		String fileType = getFileType(fileName);

    		Map paramsMap = new HashMap();
    		// The database id and the file type code are both passed as strings, and the returned
    		// map is keyed by that same type code.
    		paramsMap.put("ZoneDbId", new Integer(zoneDb.getZoneDbId()).toString());
            paramsMap.put("ZoneDbFileType", fileType);
    		Map fileDataMap = getZoneManager().fetchFile(paramsMap);
            if(fileDataMap != null)
                switchInfo = (String)fileDataMap.get(fileType);
            // The user is added only after the fetch succeeds, because an exception from fetchFile
            // skips this step.
            if(lockFlag){
                 getZoneManager().addOfflineZoneUser(new Integer(zoneDb.getZoneDbId()).toString(), user);
            }

            long endTime = GregorianCalendar.getInstance().getTimeInMillis();
            logger.debug("Stop Time for fetching file :{0}={1}", new Object[] {fileName, new Long(endTime)});
            logger.debug("Elapsed Time for fetching file {0}={1}", new Object[] {fileName, new Long(endTime - startTime)});

    	} catch(ZoneManagerException e) {
            logger.error("Error while fetching offline file : File-->{0}", e, new Object[]{fileName});
    	}
    	return switchInfo;
    }

    /**
     * Returns true when there is nothing to unlock (null or live database) and false only when the
     * ZoneManager reports a failure removing the user.
     */
    public static synchronized boolean unlockZoneDB(ZoneDatabase zoneDb, String user){
       boolean isZoneDbUnlocked = true;
       try {
            if(zoneDb!= null && !zoneDb.isLive())
                getZoneManager().removeOfflineZoneUser(new Integer(zoneDb.getZoneDbId()).toString(), user);
       } catch(ZoneManagerException e) {
           logger.error("Error in unlock Zone DB", e, new Object[0]);
           isZoneDbUnlocked = false;
       }
       return isZoneDbUnlocked;
    }

    // this method takes the file name and converts it to a file type which is used in the DB functions.
    private static String getFileType (String fileName) {
    	// A file name not in the table yields null, which fetchOffLineFile then sends as the file
    	// type.
    	String fileType = null;

    	fileType = (String) fileNameToFileTypeMap.get(fileName);
    	return fileType;
    }

    private static synchronized String fetchFileFromSwitch(ZoneDatabase zoneDb, String fileName) throws Exception  {
        String switchInfo = "";
        try {
            Hashtable headers = new Hashtable();
            String urltext = getDefaultProtocol() + "://" + formatIPforURL(zoneDb.getSeedSwitchIp())
                    + ":" + getDefaultPort() + "/" + fileName;
            // urlObj is built before the nsinfo query is appended, so only the text handed to
            // Request carries "?format=1&type=all".
            URL urlObj = new URL(urltext);

            if(fileName.equals("nsinfo.htm")){
                urltext =urltext + "?format=1&type=all";
            }
            Request webRequest = new Request(urltext, headers);

            // The AdId header is sent only for the zone database file and only when the database
            // names an AD number.
            String adNumber = zoneDb.getAdNum();
            if(adNumber != null && fileName.equals("gzoneinfo.htm"))
                webRequest.addHeader("AdId", adNumber);
            // A request given its own headers gets no session authorization from Request, so it
            // carries that of the editor's session itself.
            SecureSANManager session = SecureSANManager.getInstance();
            if (session.isAuthenticated())
                webRequest.addHeader(session.getAuthorizationHeader(), session.getAuthorizationData(session.getAuthenToken()));

            Response response = getResponse(webRequest, urlObj);
            // A negative status is how the response signals a failure; the exception it carries is
            // rethrown as is.
            if (response.getStatus() < 0) {
                throw response.getException();
            }
            switchInfo = response.getData();
        } catch (MalformedURLException me) {
            logger.error("Error while fetching file from switch : File-->{0}", me, new Object[]{fileName});
        }
        return switchInfo;
    }

    /**
     * Get response for the given request and URL.
     *
     * @param req
     * @param url
     * @return Response
     */
    private static Response getResponse(Request req, URL url) {
        // Kept as a separate step so every switch fetch goes through sendWithRetry with the same
        // URL object.
        return req.sendWithRetry(url);
    }

    /**
     * An empty list returns a new empty list without touching the ZoneManager. With a user, the
     * WWN objects are reduced to their WWN values; without one, the objects themselves go to the
     * WebtoolsZoneManager loaded for that case.
     */
    public static List getWWNRoleList(List devices) throws com.obroren.web.zoning.offline.ZoneManagerException {
        if(devices.size() > 0) {
            if(APP_USER!=null){
                List wwnList = new ArrayList();
                Iterator iter = devices.iterator();
                WWN obj;
                while(iter.hasNext()){
                    obj = (WWN)iter.next();
                    wwnList.add(obj.getWWN());
                 }
                 return getZoneManager().getDeviceInformation(wwnList);
            } else{
                // The cast holds because initZoneManager loads WebtoolsZoneManager exactly when
                // APP_USER is null.
                return ((WebtoolsZoneManager)getZoneManager()).getDeviceInformationForWWNObjects(devices);
            }
        }
        return new ArrayList();
    }

    /**
     * Keys the map by device WWN; if two entries share a WWN, the later one replaces the earlier.
     */
    public static Map getMapForDeviceInfo(List deviceRoleList){
        Iterator roleIter = deviceRoleList.iterator();
        Map deviceRoleMap = new HashMap();
        while(roleIter.hasNext()){
            DeviceInfo devInfo = (DeviceInfo)roleIter.next();
            deviceRoleMap.put(devInfo.getDeviceWwn(), devInfo);
        }
        return deviceRoleMap;
    }

    /**
     * Loads the adapter class by name so neither implementation is needed at compile time. On any
     * of the three reflection failures the message is kept only in a local and zoneManager stays
     * null, so the next getZoneManager call tries again.
     */
    private static void initZoneManager(){
        Class zoneManagerClass = null;

        String zoningPluginOrError = null;
        try {
            if (APP_USER != null) {
                String fosDl = "com.obroren.fabman.zoning.delegate.FMZoneAdapter";
                zoneManagerClass = Class.forName(fosDl);
            } else {
                zoneManagerClass = Class.forName("com.obroren.web.zoning.offline.WebtoolsZoneManager");
            }
            zoneManager = (ZoneManager) zoneManagerClass.newInstance();
        } catch (ClassNotFoundException cnfe) {
            zoningPluginOrError = cnfe.getMessage();
        } catch (InstantiationException ie) {
            zoningPluginOrError = ie.getMessage();
        } catch (IllegalAccessException iae) {
            zoningPluginOrError = iae.getMessage();
        }
    }

    public synchronized static String getZoneDbMetaData(ZoningFabric fabric, ZoneDatabase zoneDB){
        String separator = "=";
        String delimiter = ",";

        StringBuffer buf = new StringBuffer();
        buf.append("FabricName").append(separator).append(zoneDB.getFabricName()).append(delimiter)
        .append("FabricId").append(separator).append(zoneDB.getFabricId()).append(delimiter)
        .append("AdName").append(separator).append(zoneDB.getAdName()).append(delimiter)
        .append("AdNumber").append(separator).append(zoneDB.getAdNum()).append(delimiter)
        .append("SwitchIp").append(separator).append(zoneDB.getSeedSwitchIp()).append(delimiter)
        .append("SwitchFosVersion").append(separator).append(fabric.getSeedSwitchVersion()).append(delimiter)
        .append("ADEnabled").append(separator).append(new Boolean(fabric.isVirtualFabricEnabled()).toString());

        return buf.toString();
    }

    /**
     * Same key order and separators as the overload above, so both outputs can be parsed alike.
     */
    public synchronized static String getZoneDbMetaData(ZoneDatabase zoneDB){
        String separator = "=";
        String delimiter = ",";

        StringBuffer buf = new StringBuffer();
        buf.append("FabricName").append(separator).append(zoneDB.getFabricName()).append(delimiter)
        .append("FabricId").append(separator).append(zoneDB.getFabricId()).append(delimiter)
        .append("AdName").append(separator).append(zoneDB.getAdName()).append(delimiter)
        .append("AdNumber").append(separator).append(zoneDB.getAdNum()).append(delimiter)
        .append("SwitchIp").append(separator).append(zoneDB.getSeedSwitchIp()).append(delimiter)
        .append("SwitchFosVersion").append(separator).append(zoneDB.getSeedSwitchFosVersion()).append(delimiter)
        .append("ADEnabled").append(separator).append(new Boolean(zoneDB.isAdEnabled()).toString());

        return buf.toString();
    }

    /**
     * Synchronized and static, so concurrent first calls create a single instance.
     */
    private static synchronized ZoneManager getZoneManager() {
        if(zoneManager == null) {
            initZoneManager();
        }
        return zoneManager;
    }

    public synchronized static void mergeZones(Zone sourceZone, Zone targetZone, boolean keepAll, String zoningEngine) {
        // First step - find out if both zones have the same members.
        Object[] sourceMembers = sourceZone.getMemberArray();
        Map targetMembersMap = getZoneMemberMap(targetZone);
        for(int i=0; i<sourceMembers.length; i++)
        {
            ZoningElement tmpElement = (ZoningElement)targetMembersMap.get((ZoningElement)sourceMembers[i]);
            if(tmpElement == null){

            }
        }
    }

    /**
     * Keys are the members' toString() text, so two members with the same text collapse into one
     * entry, the later one kept.
     */
    public static  Map getZoneMemberMap(Zone zone) {
        Object[] members = zone.getMemberArray();
        Map memMap = new HashMap();
        ZoningElement member = null;
        for(int i=0; i<members.length; i++)
        {
            member = (ZoningElement) members[i];
            memMap.put(member.toString(),member);
        }
        return memMap;
    }

    /**
     * Builds the same text-keyed map as getZoneMemberMap, but from an alias's members.
     */
    public static  Map getAliasMemberMap(Alias alias) {
        Object[] members = alias.getMemberArray();
        Map memMap = new HashMap();
        ZoningElement member = null;
        for(int i=0; i<members.length; i++)
        {
            member = (ZoningElement) members[i];
            memMap.put(member.toString(),member);
        }
        return memMap;
    }

    /**
     * Asks about one permission by wrapping it in a one-element list and reading that permission's
     * Boolean from the result map.
     */
    public synchronized static boolean isPrivilegedForZoning(String userName, String permission) throws ZoneManagerException{
        List perms = new ArrayList();
        perms.add(permission);
        Map resultMap = getZoneManager().isPrivilegedForZoneManagement(userName, perms);
        return ((Boolean)resultMap.get(permission)).booleanValue();
    }

    /**
     * A non-numeric or null AD number is logged as a warning and no data collection is triggered,
     * since Integer.parseInt throws NumberFormatException for both.
     */
    public static void triggerHardRefresh(int fabricId,String number) throws ZoneManagerException{
        int adNumber = -1;
        try {
            adNumber = Integer.parseInt(number);
        } catch(NumberFormatException nfe) {
            logger.warn("ZoneDBHelper.triggerHardRefresh()> AD Number: "+number, new Object[0]);
            return;
        }
        getZoneManager().triggerZoneDataCollection(fabricId,adNumber);
    }

    /**
     * Failures are logged and not thrown, so callers cannot tell whether the user was added.
     */
    public static void addUserByZoneDbId(String zoneDbId, String user) {
        try{
            getZoneManager().addOfflineZoneUser(zoneDbId, user);
        } catch(com.obroren.web.zoning.offline.ZoneManagerException be){
            logger.error("ZoneDBHelper.addUserByZoneDbId()> Zone DB ID:{0} User:{1} ", be, new Object[]{zoneDbId, user});
        }
    }

    /**
     * Two null databases count as the same, and so do any two live ones regardless of switch.
     * Otherwise, including a live and an offline pair, the result rests on equal zone database
     * ids.
     */
    public static boolean areZoneDatabasesSame(ZoneDatabase oldZoneDB, ZoneDatabase newZoneDB){
        boolean result = false;
        if(oldZoneDB == null && newZoneDB == null) result = true;
        else if(oldZoneDB == null && newZoneDB != null) result = false;
        else if(oldZoneDB != null && newZoneDB == null) result = false;
        else if(oldZoneDB.isLive() && newZoneDB.isLive()) result = true;
        else if(oldZoneDB.getZoneDbId() == newZoneDB.getZoneDbId()) result = true;
        return result;
    }

    /*
     * Compares two configs or two zones by their member lists for conflict detection.
     */
    public static String compareObjs(Object firstObj, Object secondObj) {
        // Configs are compared by zone text and zones by formatted member text; any other pair of
        // types, or mixed types, reports no conflict.
        String result = "No Conflicts";

        if(firstObj instanceof Configuration && secondObj instanceof Configuration) {
            String firstConfig = getConfigString((Configuration)firstObj);
            String secondConfig = getConfigString((Configuration)secondObj);
            // Appending "~" makes the match whole-token: with first "~a~b" and second "~b",
            // "~a~b~" contains "~b~" so there is no conflict, while second "~ab" would not match.
            // A conflict is reported only when neither list is a contiguous run inside the other.
            if(!firstConfig.equals(secondConfig) && ((firstConfig + "~").indexOf(secondConfig + "~") == -1) && ((secondConfig + "~").indexOf(firstConfig + "~") == -1))
                result = "Configs cannot be merged automatically because the member lists are different";
        } else if (firstObj instanceof Zone && secondObj instanceof Zone) {
            String firstZone = getZoneString((Zone)firstObj);
            String secondZone = getZoneString((Zone)secondObj);
            if(!firstZone.equals(secondZone) && ((firstZone + "~").indexOf(secondZone + "~") == -1) && ((secondZone + "~").indexOf(firstZone + "~") == -1))
                result = "Zones cannot be merged automatically because the member lists are different";
        }
        return result;
    }

    /**
     * Each zone adds "~" plus its text, so a config with zones z1 and z2 becomes "~z1~z2" and an
     * empty config becomes "".
     */
    private static String getConfigString(Configuration cfg){
        String cfgStr = "";
        Object[] zones = cfg.getZoneArray();
        for (int i=0; i<zones.length; i++) {
            cfgStr = cfgStr + "~" + zones[i].toString();
        }
        return cfgStr;
    }

    /*
     * Builds a "~" separated string of the zone's formatted members for conflict detection.
     */
    private static String getZoneString(Zone zone){
        String zoneStr = "";
        Object[] members = zone.getMemberArray();
        for (int i=0; i<members.length; i++) {
            zoneStr = zoneStr + "~" + ((ZoningElement)members[i]).toFormatedString();
        }
        return zoneStr;
    }

    public static ZoningFabric getFabric(int fabricId) throws ZoneManagerException {
        return getZoneManager().getFabric(fabricId);
    }

    // fills in the seed switch FOS version from the fabric when the zone DB has none
    private void populateFosVersion(ZoneDatabase zoneDB) throws ZoneManagerException {
         if(zoneDB.getSeedSwitchFosVersion() == null || zoneDB.getSeedSwitchFosVersion().trim().length() == 0){
            zoneDB.setSeedSwitchFosVersion(getFabric(zoneDB.getFabricId()).getSeedSwitchVersion());
         }
    }

    /**
     * Drops the first character and parses the rest, so "v610" gives 610, which is at least 520
     * and returns false. A null, one-character or non-numeric value leaves version at 0 and
     * returns true.
     */
    public static boolean isAdUnawareFabric(String  fosVersion){
        int version = 0;

        if(fosVersion != null && fosVersion.length() > 1){
            String strVersion = fosVersion.substring(1);
            try{
                version = Integer.parseInt(strVersion);
            } catch(NumberFormatException nfe){
                logger.error("Failed to parse the fos version:{0}", new Object[]{strVersion});
            }
        }

        if(version >= AD_AWARE_FABRIC_VERSION)
            return false;

        return true;
    }

    /**
      *  This method is more or less same as areZoneDatabasesSame() with the exception
      *  that, for Live databases, we will compare the IP address of the seed switch instead of always
      *  returning true, so that Zone Configs can be compared with a different live DB also.
      **/
     public static boolean areZoneDatabasesSameForComparison(ZoneDatabase oldZoneDB, ZoneDatabase newZoneDB){
        boolean result = false;
        // Here two nulls count as different, unlike areZoneDatabasesSame.
        if(oldZoneDB == null && newZoneDB == null) result = false;
        else if(oldZoneDB == null && newZoneDB != null) result = false;
        else if(oldZoneDB != null && newZoneDB == null) result = false;
        else if(oldZoneDB.isLive() && newZoneDB.isLive()){
            // Two live databases match only when their seed switch address strings are equal.
            if(oldZoneDB.getSeedSwitchIp().equals(newZoneDB.getSeedSwitchIp())) result = true;
            else result = false;
        }
        else if((oldZoneDB.isLive() && !newZoneDB.isLive())
                || (!oldZoneDB.isLive() && newZoneDB.isLive())) result = false;
        else if(oldZoneDB.getZoneDbId() == newZoneDB.getZoneDbId()) result = true;
        return result;
    }

    /**
     * Returns 0 when the ZoneManager fails, so a failure reads as a size below
     * ZONE_DB_SIZE_THRESHOLD_FOR_MESSAGE, which is 800 * 1024 = 819200.
     */
    public static int getZoneDBSize(int zoneDbId){
        try{
           return getZoneManager().getTotalZoneDbContentsSize(zoneDbId);
        } catch(ZoneManagerException be) {
          logger.error("Failed to get zone DB size",be, new Object[0]);
        }
        return 0;
    }

    /**
     * IPv4 addresses, host names and null pass through unchanged. An IPv6 literal such as
     * "fe80::1" becomes "[fe80::1]" so its colons are not read as the port separator, unless a
     * lookup returns a host name, which is used instead.
     */
    public static String formatIPforURL(String ipAddress){
        String formattedIpAddress = ipAddress;
        if(ipAddress != null && IPAddressUtil.isIPv6LiteralAddress(ipAddress)){
            try{
                InetAddress address = InetAddress.getByName(ipAddress);
                // getHostName may perform a reverse lookup; when it returns the numeric address
                // itself, no name was found and the bracketed literal is used.
                if(address.getHostName().equals(address.getHostAddress()))
                    formattedIpAddress = "[" + ipAddress + "]";
                else formattedIpAddress = address.getHostName();
            } catch(UnknownHostException uhe){
                // If the address cannot be resolved, the bracketed literal is still returned so
                // the URL stays well-formed.
                formattedIpAddress = "[" + ipAddress + "]";
                logger.error("Failed to format IP for URL: IP address;{0}", new Object[]{ipAddress});
            }
        }
        return formattedIpAddress;
    }
}
