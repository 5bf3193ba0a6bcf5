package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.FabricSettingInfo;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.CfgBufferOverflowException;
import com.obroren.web.zoning.NameServerApplet;
import com.obroren.web.zoning.ZoneAdminApplet;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.tizone.TIZone;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.tizone.TIZoneInfo;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.EventQueue;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class Fabric implements ZoneConstants {
    private static Logger logger = WTLoggerFactory.getLogger(Fabric.class);
    private URL url = null;
    private ZoneFabricInfo fabInfo = null;
    private FabricInfo fInfo = null;
    protected ZoneInfo backupZoneInfo = null;
    protected ZoneInfo zoneInfo = null;
    protected TIZoneInfo tizoneInfo = null;
    private QuickLoopInfo quickLoopInfo = null;
    private NameServerInfo nsInfo = null;
    protected static Fabric instance = null;
    private boolean interopMode = false;
    private boolean securityEnabled = false;
    private static Hashtable parameters = null;
    private String bufferedZoneInfoString = null;
    private Vector zeroWWNEntries = null;
    private Hashtable faHostMapper = new Hashtable();
    private Map wwnToMorphedWWNMap = new TreeMap();
    private Map morphedWWNToWWNMap = new TreeMap();
    private String switchHtml = null;
    private String fabswitchHtml = null;
    private String qlinfoHtml = null;
    private String nsinfoHtml = null;
    private String gzoneinfoHtml = null;
    private ZoneDatabase zoneDbAttributes;
    private boolean needsLiveData = false;
    private boolean isRequestFromSwitchExplorerApplet = false;
    protected ZoneTransaction zoneTxn = null;
    protected boolean isZoneTxnLockSupported = false;
    private String activeZoneInfoString = null;
    private boolean isChangesFromWT = true;
    private Map<String, List<String>> zoneName2Members = new HashMap<String, List<String>>(2);
    private boolean isCommitSuccessful = true;

    protected Fabric (URL url, boolean isZoneTxnLockSupported) {
        this.url = url;
        this.isZoneTxnLockSupported = isZoneTxnLockSupported;
        zeroWWNEntries = new Vector();
        fabInfo = new ZoneFabricInfo();
        nsInfo = new NameServerInfo();
        zoneInfo = new ZoneInfo();
        tizoneInfo = new TIZoneInfo();
        backupZoneInfo = new ZoneInfo("backup");
        quickLoopInfo = new QuickLoopInfo();
    }

    public void backupZoneInfo (String zoneInfoDataRawString) {
        backupZoneInfo.clear();
        backupZoneInfo.setRawData("");
        backupZoneInfo.rawData = null;

        backupZoneInfo.parseData(zoneInfoDataRawString);
    }

    public ZoneInfo getZoneInfo () {
        return zoneInfo;
    }

    /**
     * Sets the zone transaction to the <code>Fabric</code>.
     * 
     * <p> Note: All actions related to zone configuration are delegated to
     * an appropriate <code>ZoneTransaction</code>.
     * 
     * @param zoneTxn the zone transaction to use
     */
    public void setZoneTxn(ZoneTransaction zoneTxn) {
        /* Steal the previous transaction's non-state information */
        if(this.zoneTxn != null) {
            zoneTxn.assignNonStateData(this.zoneTxn);
        }
        this.zoneTxn = zoneTxn;
    }

    /**
     * Returns the zone transaction that is associated with <code>Fabric</code>.
     * 
     * @return the zone transaction, or <code>null</code> if none has been set
     */
    public ZoneTransaction getZoneTxn() {
        if(zoneTxn != null) {
            return zoneTxn;
        }
        return null;
    }
    
    public static Fabric createInstance (URL url) {
        return createInstance(url, false);
    }
    
    public static Fabric getInstance () {
        return instance;
    }

    public boolean getInteropMode () {
        return interopMode;
    }

    public boolean hasQLSupportedSwitches () {
        boolean retValue = false;
        Object switchArray[] = fabInfo.getSwitchArray();
        for (int i = 0;i < switchArray.length;i++) {
            if (((ZoneSwitch)(switchArray[i])).isQLSupported()) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    public void setInteropMode (boolean interopMode) {
        this.interopMode = interopMode;
    }

    public static URL getBaseUrl () {
        return instance.getUrl();
    }

    public URL getUrl () {
        return url;
    }

    private void clearFactories (boolean clearWWNs) {
        zoneName2Members.clear();
        ZonePortFactory.getInstance().clear(clearWWNs);
        ALPAFactory.getInstance().clear(clearWWNs);
        LunFactory.getInstance().clear(clearWWNs);
        WWNFactory.getInstance().clear(clearWWNs);
    }

    public void load () throws AuthenticationFailedException,
                              WebLicenseMissingException, SwitchException {
        clearFactories(true);
        clear();

        loadNameServerInfo();
        loadFabInfo();
        loadQuickLoopInfo();
        loadZoneInfo();
        loadActiveZoneNameList();
        securityEnabled = isSecurityEnabled();
    }

    private void loadActiveZoneNameList() {
        String activeZoneData = null;
        try {
            activeZoneData = getActiveZoneInfo();
        } catch(AuthenticationFailedException afe) {
            logger.error("Authentication failed : " + afe, new Object[0]);
        } catch(WebLicenseMissingException wle) {
            logger.error("Web license missing : " + wle , new Object[0]);
        } 

        String rawData = ParseHelper.getTextBetween(activeZoneData,
                "--BEGIN ZONE INFO", "--END ZONE INFO");
        StringTokenizer st1 = new StringTokenizer(rawData, "\n\r");
        String s = null;
        if(st1.countTokens() > 0) {
            s = st1.nextToken();
        }
        try {
            if(null != s) {
                StringTokenizer st4 = new StringTokenizer(s, " ");
                st4.nextToken(); // First token is the configuration name
                while(st4.hasMoreElements()) {
                    String dontcare = st4.nextToken();
                    int myIndex = dontcare.indexOf(':');
                    if( myIndex > -1) {
                        String activedefine = dontcare.substring(0, myIndex).trim();
                        String[] members = dontcare.substring(
                                myIndex + 1, dontcare.length() - 1).split(";");
                        zoneName2Members.put(activedefine, Arrays.asList(members));
                    }
                }
            }
        } catch (Exception ex) {
            logger.warn("Active zone infomation parser error : " + ex, new Object[0]);
        }
    }

    public List<String> getZoneMembers(String zoneName) {
        return zoneName2Members.get(zoneName);
    }

    public Set<String> getEffectiveZones() {
        return zoneName2Members.keySet();
    }

    public void loadTIZones() throws AuthenticationFailedException,
            WebLicenseMissingException, SwitchException {
        clearTIZoneFactory(true);
        loadTIZoneInfo();
    }

    private void clearTIZoneFactory(boolean clearWWN) {
        TIZoneFactory.getInstance().clear(clearWWN);
    }

    public void reload () throws AuthenticationFailedException,
                                 WebLicenseMissingException, SwitchException
    {
        load();
    }

    public void reloadFabricInfo()
            throws AuthenticationFailedException, WebLicenseMissingException,
            SwitchException {
        clearFactories(false);

        loadFabInfo();
        loadNameServerInfo();
    }

    public void reloadFabric () throws AuthenticationFailedException,
                                       WebLicenseMissingException,
                                       SwitchException
    {
        boolean clearWWN = false;
        ALPAFactory.getInstance().clear(clearWWN);
        LunFactory.getInstance().clear(clearWWN);
        WWNFactory.getInstance().clear(clearWWN);
        ZonePortFactory.getInstance().clearChildren();

        loadFabInfo();
        loadNameServerInfo();
    }

    public void reloadQuickLoopInfo()
        throws AuthenticationFailedException, WebLicenseMissingException {

        ALPAFactory.getInstance().clear();
        loadQuickLoopInfo();
    }

    public void reloadZoneInfo(boolean abortTxn)
        throws AuthenticationFailedException, WebLicenseMissingException,
                SwitchException, PendingZoneTransactionException,
                ZoneTransactionException
    {
        if (isZoneTxnOpen()) {
            if (!abortTxn) {
                throw new PendingZoneTransactionException(zoneTxn, false);
            } else {
                try {
                    zoneTxn.abortTransaction();
                } catch (ZoneTxnIllegalActionException illEx) {
                    logger.error("Failed to relaod the Zone info", illEx,
                            new Object[0]);

                } catch(ZoneTxnActionNotSupportedException actEx){
                    logger.error(
                        "Failed to reload the Zone info: Txn action not supported:",
                        actEx, new Object[0]);
                }
            }
        }

        reload();
        zoneTxn.resetState();
    }

    public void clear () {
        clearFactories(true);
        zoneInfo.clear();
        tizoneInfo.clear();
    }

    public void clearZoneInfo () {
        zoneInfo.clear();
    }

    public void setParameters (Hashtable parameters) {
        Fabric.parameters = parameters;
    }

    public Vector getNameServerInfoList () {
        return nsInfo.getNSInfoList();
    }

    public String[] getNSEntry (WWN wwn) {
        return nsInfo.getNSEntry(wwn);
    }

    public String[] getNSEntry (String pid) {
        return nsInfo.getNSEntry(pid);
    }

    public Object[] getAliasArray () {
        return zoneInfo.getAliasArray();
    }

    public Object[] getZoneArray () {
        return zoneInfo.getZoneArray();
    }

    public Object[] getCfgArray () {
        return zoneInfo.getCfgArray();
    }

    public Object[] getFaArray () {
        return zoneInfo.getFaArray();
    }

    public Object[] getQLArray () {
        return zoneInfo.getQLArray();
    }

    public Object[] getSwitchArray () {
        return fabInfo.getSwitchArray();
    }

    public Object[] getWWNArray () {
        return nsInfo.getWWNArray();
    }

    public ZoneSwitch[] getPhantomSwitchArray () {
        return fabInfo.getPhantomSwitchArray();
    }

    public Object[] getWWNArray (int pattern) {
        return nsInfo.getWWNArray(pattern);
    }

    public Object[] getALPAArray () {
        return quickLoopInfo.getALPAArray();
    }

    public Configuration getCurrentEnabledCFG () {
        return zoneInfo.getEnabledConfig();
    }

    public void setCurrentEnabeledCFG (Configuration enabledCfg) {
        zoneInfo.setEnabledConfig(enabledCfg);
    }

    public long getZoneTimeStamp () {
        return zoneInfo.getZoneTimeStamp();
    }

    public void setZoneTimeStamp(long timeStamp) {
        zoneInfo.setZoneTimeStamp(timeStamp);
    }

    public long getNSTimeStamp () {
        return nsInfo.getNSTimeStamp();
    }

    public int getMaxBufferSizeAllowed () {
        return fabInfo.getMaxBufferSizeAllowed();
    }

    public void setNSTimeStamp (long timeStamp) {
        nsInfo.setNSTimeStamp(timeStamp);
    }

    /*
     * Fetches the name server data for the portID received as input and
     * returns a Vector containing the zoning objects (Alias / Zones /
     * QuickLoop / Configurations / FA) that are accessible on this port.
     **/
    public Vector getZoneAccessibleDevices (String portID) throws
            AuthenticationFailedException, WebLicenseMissingException {

        String requestURL = "nsinfo.htm?format=1";
        String responseData = null;
        if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()) {
            responseData = fetchFile("nsinfo.htm?format=1&type=zonemembers&pid="+portID);
        } else if(nsinfoHtml == null) {
            nsinfoHtml = fetchFile(requestURL);
            responseData = nsinfoHtml;
        } else {
            responseData = nsinfoHtml;
        }
        nsinfoHtml = null;
        return nsInfo.getNSData(responseData);
    }

    public Zone findTIZone (String zoneName) {
        return zoneInfo.findTIZone(zoneName);
    }

    public Configuration findTIZoneCfg (String cfgName) {
        return zoneInfo.findTIZoneCfg(cfgName);
    }

    //--------------------------------AliasRelated-----------------------------
    public Alias createAlias(String name)
        throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException,
                ZoneTransactionException, WebLicenseMissingException,
                PendingZoneTransactionException, StaleZoneTransactionException {
        checkZoneTxnSanity();

        return zoneInfo.createAlias(name);
    }

    public Alias findAlias (String aliasName) {
        return zoneInfo.findAlias(aliasName);
    }

    public void removeAlias(Alias alias)
            throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException,
                    ZoneTransactionException, WebLicenseMissingException,
                    PendingZoneTransactionException,
                    StaleZoneTransactionException {

        checkZoneTxnSanity();
        zoneInfo.removeAlias(alias);
    }

    public void renameAlias(Alias alias, String newName)
        throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException, ZoneTransactionException,
                    WebLicenseMissingException, PendingZoneTransactionException,
                    StaleZoneTransactionException {
        checkZoneTxnSanity();
        zoneInfo.renameAlias(alias, newName);
    }

    public void renameZone(Zone zone, String newName)
            throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException,
                    ZoneTransactionException, WebLicenseMissingException,
                    PendingZoneTransactionException,
                    StaleZoneTransactionException {
        checkZoneTxnSanity();
        zoneInfo.renameZone(zone, newName);
    }

    //--------------------------------ZoneRelated------------------------------
    public FabricAssistZone findFabricAssistZone (String zoneName) {
        return zoneInfo.findFabricAssistZone(zoneName);
    }

    public FabricAssistZone createFabricAssistZone (String zoneName) {
        return zoneInfo.createFabricAssistZone(zoneName);
    }

    public void removeFabricAssistZone (FabricAssistZone zone) {
        zoneInfo.removeFabricAssistZone(zone);
    }

    public void renameFabricAssistZone (FabricAssistZone zone, String newName) {
        zoneInfo.renameFabricAssistZone(zone, newName);
    }

    public Zone createZone(String name)
        throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException, ZoneTransactionException,
                    WebLicenseMissingException, PendingZoneTransactionException,
                    StaleZoneTransactionException
    {
        checkZoneTxnSanity();
        return zoneInfo.createZone(name);
    }

    public Zone findZone (String zoneName) {
        return zoneInfo.findZone(zoneName);
    }

    public void removeZone(Zone zone)
        throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException, ZoneTransactionException,
                    WebLicenseMissingException, PendingZoneTransactionException,
                    StaleZoneTransactionException {
        checkZoneTxnSanity();
        zoneInfo.removeZone(zone);
    }

    //--------------------------------CfgRelated-------------------------------
    public void setCfgToEnable (Configuration cfg) {
        zoneInfo.setCfgToEnable(cfg);
    }

    public Configuration getCfgToEnable () {
        return zoneInfo.getCfgToEnable();
    }

    public Configuration createConfig(String name)
            throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException,
                    ZoneTransactionException, WebLicenseMissingException,
                    PendingZoneTransactionException,
                    StaleZoneTransactionException
    {
        checkZoneTxnSanity();
        return zoneInfo.createConfig(name);
    }

    public Configuration findConfig (String cfgName) {
        return zoneInfo.findConfig(cfgName);
    }

    public void removeConfig(Configuration config)
            throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException,
                    ZoneTransactionException, WebLicenseMissingException,
                    PendingZoneTransactionException,
                    StaleZoneTransactionException {
        checkZoneTxnSanity();
        zoneInfo.removeConfig(config);
    }

    public void renameConfig(Configuration cfg, String newName)
        throws ZoneTxnIllegalActionException,
                    ZoneTxnActionNotSupportedException, ZoneTransactionException,
                    WebLicenseMissingException, PendingZoneTransactionException,
                    StaleZoneTransactionException{
        checkZoneTxnSanity();
        zoneInfo.renameConfig(cfg, newName);
    }
    //--------------------------------QuickLoopRelated-------------------------
    public void renameQuickLoop (QuickLoop quickLoop, String newName) {
        zoneInfo.renameQuickLoop(quickLoop, newName);
    }

    public QuickLoop findQuickLoop (String quickLoopName) {
        return zoneInfo.findQuickLoop(quickLoopName);
    }

    public QuickLoop createQuickLoop (String name) {
        return zoneInfo.createQuickLoop(name);
    }

    public void removeQuickLoop (QuickLoop quickLoop) {
        zoneInfo.removeQuickLoop(quickLoop);
    }

    //------------------------------WWNtoZoneport------------------------------
    public ZonePort WWNToPort (WWN wwnToResolve) {
        return nsInfo.WWNToPort(wwnToResolve);
    }

    //-------------------------------WWNtoSwitch-------------------------------
    public ZoneSwitch WWNToSwitch (WWN swWWN) {
        Switch sw = fInfo.WWNToSwitch(swWWN.toString());
        ZoneSwitch result = null;
        if(sw == null) {
            return result;
        }
        result = domainToSwitch(String.valueOf(sw.getDomainIdWithoutOffset()));;
        return result;
    }

    //------------------------------Domain to Switch---------------------------
    public ZoneSwitch domainToSwitch(String domain) {
        return fabInfo.domainToSwitch(domain);
    }

    public void reloadFabricSettingsInfo() throws AuthenticationFailedException,
            WebLicenseMissingException, SwitchException {
        if (ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() || switchHtml == null) {
            switchHtml = fetchFile("switch.html?switchBlockOnly=1");
        }

        Iterator iter = SwitchUtil.parseInputStream(switchHtml);
        
        SwitchFactory sf = SwitchFactory.getInstance();
        sf.getFabricSettingInfo(iter);
        
        switchHtml = null;

    }

    public void populateMorphedWWNMap() throws Exception {
        String tmpswitchHtml = null;
        try {
            tmpswitchHtml = fetchFile("fabricinfo.html");
        } catch (Exception e) {
            logger.error("faile to fetch the file: fabricinfo.html", e, new Object[0]);
        }
        Map inputs = SwitchUtil.parseStream(tmpswitchHtml);
        
        //add the morphed WWNs for each switches to the Map
        Iterator iter = inputs.values().iterator();
        while(iter.hasNext()) {
            Map switchAttribs = (Map)iter.next();
            String worldWwn = (String)switchAttribs.get("worldname");
            String morphedWwn = (String)switchAttribs.get("morphWorldname");
            if(worldWwn != null && morphedWwn != null) {
                wwnToMorphedWWNMap.put(worldWwn, morphedWwn);
                morphedWWNToWWNMap.put(morphedWwn, worldWwn);
            }
        }
    }

    public Map getWWNToMorphedWWNMap() {
        return wwnToMorphedWWNMap;
    }
    
    public Map getMorphedWWNToWWNMap() {
        return morphedWWNToWWNMap;
    }
    
    private void loadFabInfo () throws AuthenticationFailedException,
                                       WebLicenseMissingException,
                                       SwitchException {
        String restURL = "The request to the fabric is invalid. \n ";
        if (ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() || switchHtml == null) {
            switchHtml = fetchFile("switch.html");
        }
        
        Iterator iter = SwitchUtil.parseInputStream(switchHtml);
        if (iter.hasNext() == false) {
            String errorMessage =   "Couldn't retrieve Switch information from " +
                                    url.toString() + "switch.html.\n" +
                                    "Please ensure that the switch is functioning properly.";
            throw new SwitchException(errorMessage);
        }
        
        SwitchFactory sf = SwitchFactory.getInstance();
        FabricSettingInfo fsi = sf.getFabricSettingInfo(iter);

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        Switch[] switches = {sw};
        int zoneCfgSize = sw.getMaxZoneCfgSize();
        zoneCfgSize = (zoneCfgSize <= 0) ? 256000 : zoneCfgSize;

        this.fInfo = new FabricInfo(fsi, switches);
        this.fabInfo = new ZoneFabricInfo(fsi, fInfo);
        fabInfo.setMaxBufferSizeAllowed(zoneCfgSize);
        switchHtml = null;
    }

    private void loadQuickLoopInfo ()
            throws AuthenticationFailedException, WebLicenseMissingException {
        quickLoopInfo = new QuickLoopInfo();
        String responseData = null;

        if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()) {
            responseData = fetchFile("qlinfo.htm");
        } else if(qlinfoHtml == null) {
            qlinfoHtml = fetchFile("qlinfo.htm");
            responseData = qlinfoHtml;
        } else {
            responseData = qlinfoHtml;
        }
        
        if (responseData != null) {
            quickLoopInfo.parseData(responseData);
        }
        qlinfoHtml = null;
    }

    public void setRequestFromSwitchExplorerApplet(boolean requestedByApplet)
    {
        this.isRequestFromSwitchExplorerApplet = requestedByApplet;
    }

    public void loadZoneInfo () throws AuthenticationFailedException,
                                       WebLicenseMissingException {
        String responseData = null;
        String effResponseData = null;
        if (!ZoneAdministration.isWebToolsUser() && zoneDbAttributes.isInRollbackMode()) {
            responseData = fetchFile("backup_def_gzoneinfo_htm");
            gzoneinfoHtml = responseData;
            setPreviouslyEffectiveZoneConfig();
        } else {
            responseData = fetchFile("gzoneinfo.htm");
            gzoneinfoHtml = responseData;
            if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
                effResponseData= fetchFile("gzoneinfo.htm?cmd=getActiveZone");
            }
        }
        
        if (responseData != null) {
            zoneInfo.clear();
            zoneInfo.parseData(responseData);
            if(effResponseData != null) {
                if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
                    zoneInfo.parseData(effResponseData);
                }
            }
            fabInfo.setMaxBufferSizeAllowed(zoneInfo.getMaxBufferSizeAllowed());
            backupZoneInfo(responseData);
        }
        gzoneinfoHtml = null;
    }

    private void loadTIZoneInfo () throws AuthenticationFailedException,
                                       WebLicenseMissingException {

        String tizoneInfo = fetchFile("gzoneinfo.htm?cmd=getTIZones");
        if (tizoneInfo != null) {
            this.tizoneInfo.parseData(tizoneInfo);
        }
    }

    public String saveTIZoneInfo() throws AuthenticationFailedException,
                                                WebLicenseMissingException
    {
        String zoneData = tizoneInfo.toFormattedSaveString();
        ZoneAdminApplet zoneApplet = ZoneAdministration.getZoneApplet();
        SecureRequest request = new SecureRequest("gzoneinfo.htm?cmd=commitTIZones",
                parameters, zoneData, zoneApplet);
        ZoneAdministration zaInstance = ZoneAdministration.getInstance();
        Response response = zaInstance.checkWebLicenseAndSendRequest(request);
        int responseStatus = response.getStatus();
        if (responseStatus == 401 || responseStatus == 403) {
            throw new AuthenticationFailedException("HTTP " + responseStatus);
        }
        return response.getData();
    }

    private void setPreviouslyEffectiveZoneConfig() throws
            AuthenticationFailedException, WebLicenseMissingException {
        String responseData = null;
        responseData = fetchFile("backup_eff_gzoneinfo_htm");
        try {
            String rawData = ParseHelper.getTextBetween(responseData,
                    "--BEGIN ZONE INFO", "--END ZONE INFO");
            StringTokenizer st1 = new StringTokenizer(rawData, "\n\r");

            if (st1.countTokens() != 0) {
                //Get the Configuration line
                String s = null;
                while (st1.hasMoreTokens()) {
                    s = st1.nextToken();
                    if (s.trim() == "") {
                        continue;
                    }
                    break;
                }
                if (s.trim().equals("")) {
                    return;
                } else {
                    StringTokenizer st2 = new StringTokenizer(s, "|");
                    if (st2.countTokens() != 0) {
                           if (st2.hasMoreTokens()) {
                                String enabledConfigName = st2.nextToken().trim();
                           }
                    }
                }
            }

        } catch (Exception ex) {
            return;
        }
    }

    public String getActiveZoneInfo() throws AuthenticationFailedException,
                                                 WebLicenseMissingException {
        String activeZoneInfo = fetchFile("gzoneinfo.htm?cmd=getActiveZone&");
        if(isChangesFromWT) {
            activeZoneInfoString = activeZoneInfo;
        } else {
            isChangesFromWT = true; // Restore the default value
        }
        return activeZoneInfo;
    }

    public String getActiveZoneInfo(boolean online)
            throws AuthenticationFailedException, WebLicenseMissingException {
        if(online) {
            return getActiveZoneInfo();
        }
        return activeZoneInfoString;
    }

    public void setChangesFromWT (boolean isChangesFromWT) {
        this.isChangesFromWT = isChangesFromWT;
    }

    public long getZoneChangeTimeFromFabric () throws
            AuthenticationFailedException, WebLicenseMissingException {
        String responseData = null;
        
        String requestURL = "gzoneinfo.htm";
        if (ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() || isNeedsLiveData()) {
            responseData = fetchFile("gzoneinfo.htm?cmd=getLastZoneChange");
        } else if(gzoneinfoHtml == null) {
            gzoneinfoHtml = fetchFile(requestURL);
            responseData = gzoneinfoHtml; 
        } else {    
            responseData = gzoneinfoHtml;
        }
        gzoneinfoHtml = null;
        if (responseData != null) {
            return zoneInfo.parseZoneChangeData(responseData);
        }
        return -1;
    }

    public long getNSChangeTimeFromFabric () throws
            AuthenticationFailedException, WebLicenseMissingException {

        String requestURL = "nsinfo.htm";
        String responseData = null;
        if (ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()) {
            responseData = fetchFile("nsinfo.htm?lastChanged=1");
        } else if(nsinfoHtml == null) {
            requestURL = requestURL + "?format=1";
            nsinfoHtml = fetchFile(requestURL);
            responseData = nsinfoHtml;
        } else {
           responseData = nsinfoHtml;
        }
        nsinfoHtml = null;
        if (responseData != null) {
            return nsInfo.parseNSChangeData(responseData);
        }
        return -1;
    }

    public String validateZoneSettings () {
        return zoneInfo.validateZoneSettings();
    }

    public void validateFabricSettings (boolean checkSecurityState)
            throws AuthenticationFailedException, WebLicenseMissingException,
                ZoningLicenseMissingException, NotPrimarySwitchException,
                    SwitchException, SecurityStateChangedException {
        reloadFabricSettingsInfo();

        if (checkSecurityState) {
            if (securityEnabled != isSecurityEnabled()) {
                throw new SecurityStateChangedException("Security state changed on fabric");
            }
        }

        if (isSecurityEnabled() && !isPrimarySwitch()) {
            throw new NotPrimarySwitchException("Not a primary switch in a secured fabric");
        }
    }

    private void loadNameServerInfo () throws AuthenticationFailedException,
                                              WebLicenseMissingException {
        String requestURL = "nsinfo.htm?format=1&type=all";
        if(AccessController.getContext().getModeContext().getModeMatrix().isModeOn(EMMode.McDATAOpenFabric)) {
        	requestURL = "nsinfo.htm?format=1";
        }
        String responseData = null;
        
        if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()) {
            responseData = fetchFile(requestURL);
        }else if(nsinfoHtml == null) {
            nsinfoHtml = fetchFile(requestURL);
            responseData = nsinfoHtml;
        } else {
            responseData =  nsinfoHtml;
        }
        if (responseData != null) {
            nsInfo.parseData(responseData);
        }
        readFabSwitch();
        
        nsinfoHtml = null;
    }

    public String getZoneRawData () {
        return zoneInfo.getRawData();
    }

    public void setZoneRawData (String rawData) {
        zoneInfo.setRawData(rawData);
    }

    public void setZoneInfo (String data) {
        zoneInfo.parseData(data);
    }

    public void setCfgToEnable (String cfgToEnable) {
        zoneInfo.setCfgToEnable(cfgToEnable);
    }

    public String getZoneRawDataFromFabric ()
            throws AuthenticationFailedException, WebLicenseMissingException {
        if(isNeedsLiveData()) {
            return fetchFile("gzoneinfo.htm");
        }
        if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() || gzoneinfoHtml == null) {
            gzoneinfoHtml = fetchFile("gzoneinfo.htm");
        }
        String result = gzoneinfoHtml;
        gzoneinfoHtml = null;
        return result;
    }

    public String fetchFile (String path) throws AuthenticationFailedException,
                                                 WebLicenseMissingException {
        if(!ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive() && !isNeedsLiveData()) {
            return fetchFileInOfflineMode(path);
        }
        
        String data = null;
        Response response = null;
        SecureRequest request = null;

        synchronized(ZoneAdministration.class) {
            if (!ZoneAdministration.getIsNameServer()) {
                if(isRequestFromSwitchExplorerApplet) {
                    request = new SecureRequest(path, parameters);
                    response = request.sendWithRetry(getBaseUrl());
                } else {
                    ZoneAdminApplet zoneApplet = ZoneAdministration.getZoneApplet();
                    request = new SecureRequest(path, parameters, zoneApplet);
                    ZoneAdministration zaInstance = ZoneAdministration.getInstance();
                    response = zaInstance.checkWebLicenseAndSendRequest(request);
                }
            } else {
                NameServerApplet nsApplet = ZoneAdministration
                        .getNameServerApplet();
                request = new SecureRequest(path, parameters, nsApplet);
                response = request.sendWithRetry(getBaseUrl());
            }
        }

        int responseStatus = response.getStatus();

        if (responseStatus == 401 || responseStatus == 403) {
            throw new AuthenticationFailedException("HTTP " + responseStatus);
        }

        data = response.getData();
        return data;
    }

    public void setBufferedZoneInfoString (String bufferedZoneInfo) {
        this.bufferedZoneInfoString = bufferedZoneInfo;
    }

    public String getBufferedZoneInfoString () {
        return bufferedZoneInfoString;
    }

    public String getZoneInfoString () {
        return zoneInfo.toFormatedString();
    }

    public String getZoneInfoStringForDefAccess (String ifNoAccess) {
        return zoneInfo.toFormattedDefZoneString(ifNoAccess);
    }

    public String getZoneInfoStringForSave () {
        return zoneInfo.toFormatedSaveString();
    }

    public String getZoneInfoStringForEnable () {
        return zoneInfo.toFormatedEnableString();
    }

    public String getZoneInfoStringForDisableClear () {
        return zoneInfo.toFormatedDisableClearString();
    }

    public DefaultTreeModel getPortSelectionModel () {
        return new DefaultTreeModel(fabInfo.getSwitchTreeNode("XXX"));
    }

    public ComboBoxModel getAliasComboBoxModel () {
        return new DefaultComboBoxModel(zoneInfo.getAliasArray());
    }

    public DefaultTreeModel getPortZoneMemberModel () {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        root.add(fabInfo.getSwitchTreeNode("Switch Ports"));
        root.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(root);
    }

    public DefaultTreeModel getAlpaZoneMemberModel () {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        if(ZoneAdministration.isWebToolsUser()) {
            root.add(quickLoopInfo.getALPATreeNode());
        }
        root.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(root);
    }

    public DefaultTreeModel getWWNZoneMemberModel () {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        if(ZoneAdministration.isWebToolsUser()) {
            root.add(nsInfo.getWWNTreeNode());
        } else {
            nsInfo.getRoleBasedDeviceNodes(root);
        }
        root.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(root);
    }

    public DefaultTreeModel getMixedZoneMemberModel () {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        DefaultMutableTreeNode wwnTreeNode = nsInfo.getWWNTreeNode();
        DefaultMutableTreeNode virtualInitiatorTreeNode = nsInfo.getVirtualInitiatorTreeNode();

        int cnt = 0;
        if(ZoneAdministration.isWebToolsUser()) {
            cnt += virtualInitiatorTreeNode.getChildCount();
        }
        cnt += wwnTreeNode.getChildCount();

        root.add(fabInfo.getSwitchTreeNode("Ports & Attached Devices", cnt));
        if(ZoneAdministration.isWebToolsUser()) {
            root.add(wwnTreeNode);
        } else {
            nsInfo.getRoleBasedDeviceNodes(root);
        }
        if(virtualInitiatorTreeNode.getChildCount() > 0) {
            root.add(virtualInitiatorTreeNode);
        }
        root.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(root);
    }

    public Iterator getSwitches () {
        return fabInfo.getSwitches();
    }

    public Map getSwitchMapByWwn() {
        return fabInfo.getSwitchMapByWwn();
    }

    public Map getSwitchMapByDomainID() {
        return fabInfo.getSwitchMapByDomainID();
    }

    public List getNodeWWNs() {
        return nsInfo.getNodeWWNs();
    }

    public DefaultMutableTreeNode getSwitchSubTree(String name) {
        int cnt = 0;
        cnt += nsInfo.getWWNTreeNode().getChildCount();
        return fabInfo.getSwitchTreeNode(name, cnt);
    }

    public DefaultMutableTreeNode getWWNSubTree(String name) {
        return nsInfo.getWWNTreeNode(name);
    }

    public ComboBoxModel getFAComboBoxModel () {
        return new DefaultComboBoxModel(zoneInfo.getFaArray());
    }

    public ComboBoxModel getZoneComboBoxModel () {
        return new DefaultComboBoxModel(zoneInfo.getZoneArray());
    }

    public DefaultTreeModel getQLMemberSelectionModel () {
        QLTreeNode root = new QLTreeNode("Switches");
        Object[] swArray = fabInfo.getSwitchArray();
        for (int i = 0; i < swArray.length; i++) {
            if (((ZoneSwitch)swArray[i]).isQLSupported()) {
                root.add(new DefaultMutableTreeNode(swArray[i]));
            }
        }
        return new DefaultTreeModel(root);
    }

    public ComboBoxModel getQLComboBoxModel () {
        return new DefaultComboBoxModel(zoneInfo.getQLArray());
    }

    public DefaultTreeModel getCfgMemberSelectionModel () {
        return new DefaultTreeModel(zoneInfo.getCfgTreeNode());
    }

    public ComboBoxModel getCfgComboBoxModel () {
        return new DefaultComboBoxModel(zoneInfo.getCfgArray());
    }

    public DefaultTreeModel getALPASelectionModel () {
        return new DefaultTreeModel(quickLoopInfo.getALPATreeNode());
    }

    public DefaultTreeModel getMixedAliasMemberSelectionModel () {
        DefaultMutableTreeNode wwnTreeNode = nsInfo.getWWNTreeNode();
        DefaultMutableTreeNode virtualInitiatorTreeNode = nsInfo.getVirtualInitiatorTreeNode();

        int cnt = 0;
        if(ZoneAdministration.isWebToolsUser()) {
            cnt += virtualInitiatorTreeNode.getChildCount();
        }
        cnt += wwnTreeNode.getChildCount();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

        root.add(fabInfo.getSwitchTreeNode
            ("Ports & Attached Devices", cnt));
        if(ZoneAdministration.isWebToolsUser()) {
            root.add(wwnTreeNode);
        } else {
            nsInfo.getRoleBasedDeviceNodes(root);
        }
        if(virtualInitiatorTreeNode.getChildCount() > 0) {
            root.add(virtualInitiatorTreeNode);
        }
        return new DefaultTreeModel(root);
    }

    public DefaultTreeModel getWWNAliasMemberSelectionModel () {
        if(ZoneAdministration.isWebToolsUser()) {
            DefaultMutableTreeNode wwnTreeNode = nsInfo.getWWNTreeNode();
            int cnt = wwnTreeNode.getChildCount();
            if(cnt > 0) {
                DefaultMutableTreeNode devicesNode =
                    new DefaultMutableTreeNode("WWNs(" + cnt + " Devices)");
                devicesNode.add(wwnTreeNode);
                return new DefaultTreeModel(devicesNode);
            }
            return new DefaultTreeModel(wwnTreeNode);
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        nsInfo.getRoleBasedDeviceNodes(root);
        return new DefaultTreeModel(root);
    }

    public DefaultTreeModel getDeviceAccessibilitySelectionModel() {
        return new DefaultTreeModel(nsInfo.getDeviceAccessibilityTreeNode());
    }
    
    public boolean isPrimarySwitch() {
        return fabInfo.getFabricSettingInfo().isPrimaryFcs();
    }
    
    public boolean isSecurityEnabled () {
        return fabInfo.getFabricSettingInfo().isSecurityEnabled();
    }

    public boolean isZoneLicensed () {
        return fabInfo.getFabricSettingInfo().isZoneLicensed();
    }

    public boolean isQuickLoopLicensed () {
        return fabInfo.getFabricSettingInfo().isQuickLoopLicensed();
    }

    public Vector getWWNsNotInFabric () {
        Hashtable allWWNs = new Hashtable();

        retrieveNonFabricWWNSFromZoningElements(getAliasArray(), allWWNs);
        retrieveNonFabricWWNSFromZoningElements(getZoneArray(), allWWNs);
        retrieveNonFabricWWNSFromZoningElements(getFaArray(), allWWNs);

        Vector wwns = new Vector();
        Enumeration itr = allWWNs.keys();
        while (itr.hasMoreElements()) {
            wwns.add(itr.nextElement());
        }
        return wwns;
    }

    private void retrieveNonFabricWWNSFromZoningElements (Object[] ze,
                                                          Hashtable allWwns) {
        for (int i = 0; i < ze.length;i++) {
            Iterator iter = ((ZoningElement)ze[i]).getMemberList();
            while (iter.hasNext()) {
                ZoningElement obj = (ZoningElement)iter.next();
                if (obj instanceof FAHost) {
                    ZoningElement fah = obj;
                    obj = ((FAHost)obj).getFAMember();
                    if (obj instanceof WWN) {
                        String wwnStr = ((WWN)obj).toString().trim();
                        ArrayList list = null;
                        if (faHostMapper.containsKey(wwnStr)) {
                            list = (ArrayList)faHostMapper.get(wwnStr);
                        } else {
                            list = new ArrayList();
                        }
                        list.add(fah);
                        faHostMapper.put(wwnStr, list);
                    }
                }
                if (!obj.isInFabric() && obj instanceof WWN) {
                    if (!allWwns.containsKey(obj)) {
                        allWwns.put(obj, obj);
                    }
                }
            }
        }
    }

    public void addzeroWWNEntries (String msg) {
        if (!zeroWWNEntries.contains(msg)) {
            zeroWWNEntries.addElement(msg);
        }
    }

    public boolean hasZeroWWNEntries () {
        return (zeroWWNEntries.size() > 0);
    }

    public String getAllZeroWWNEntries () {
        StringBuffer allZeroWWNEntries = new StringBuffer();
        for (int i = 0;i < zeroWWNEntries.size();i++) {
            allZeroWWNEntries.append((String)zeroWWNEntries.elementAt(i));
            allZeroWWNEntries.append("\n");
        }
        return allZeroWWNEntries.toString();
    }

    private void readFabSwitch () {
        try {
            if (fabInfo == null) {
                Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
                Switch[] switches = {sw};

                fInfo = new FabricInfo(null, switches);
                this.fabInfo = new ZoneFabricInfo(null, fInfo);
            }
        } catch (Exception e) {
            logger.error(   "Couldn't retrieve Switch information from {0}\\{1}.\n " +
                            "Please ensure that the switch is functioning properly.",
                            e, new Object[]{url, "fabswitch.html"});
        }
    }

    public String validateAllFabricElements (String elementName) {
        Fabric fCon = ZoneAdministration.getInstance().getDocument();
        String result = "VALID";
        if (fCon.findAlias(elementName) != null) {
            result = "ALIAS";
        } else if (fCon.findZone(elementName) != null) {
            result = "ZONE";
        } else if (fCon.findQuickLoop(elementName) != null) {
            result = "QUICKLOOP";
        } else if (fCon.findFabricAssistZone(elementName) != null) {
            result = "FA";
        } else if (fCon.findConfig(elementName) != null) {
            result = "CONFIG";
        }
        return result;
    }

    public ArrayList getAllFAHost (String wwn) {
        wwn = wwn.trim();
        ArrayList wtHosts = null;
        if (isFAHost(wwn)) {
            wtHosts = (ArrayList)faHostMapper.get(wwn);
        }
        return wtHosts;
    }

    public boolean isFAHost (String wwn) {
        wwn = wwn.trim();
        return ((faHostMapper != null) && (faHostMapper.containsKey(wwn)));
    }

    public ArrayList getFAHostParents (WWN wwn) {
        ArrayList faHostParents = new ArrayList();
        if (isFAHost(wwn.toString())) {
            ArrayList faHosts = getAllFAHost(wwn.toString());
            for (int i = 0; i < faHosts.size();i++) {
                faHostParents.addAll(Arrays.asList(((FAHost)faHosts.get(i)).getParentArray()));
            }
        }
        return faHostParents;
    }

    public int getZoneMaxPort() {
        return fabInfo.getFabricSettingInfo().getZoneMaxPort();
    }

    class QLTreeNode extends DefaultMutableTreeNode {
        public QLTreeNode(String name) {
            super(name);
        }

        private Comparator nodeComparator = new Comparator () {
            public int compare (Object o1, Object o2) {
                DefaultMutableTreeNode n1 = (DefaultMutableTreeNode)o1;
                DefaultMutableTreeNode n2 = (DefaultMutableTreeNode)o2;
                ZoneSwitch s1 = (ZoneSwitch)n1.getUserObject();
                ZoneSwitch s2 = (ZoneSwitch)n2.getUserObject();
                return s1.getDomainId() - s2.getDomainId(); // domain
            }
        };

        public void add(MutableTreeNode newChild) {
            // Keep the children sorted by domain ID; failures are only logged
            try {
                super.add(newChild);
                Collections.sort(children, nodeComparator);
            } catch (Exception tre) {
                logger.error("Error: failed to mutable tree node:",
                        tre, new Object[0]);
            }

        }
    }

    public String getFabswitchHtml () {
        return this.fabswitchHtml;
    }

    public String getNsinfoHtml () {
        return this.nsinfoHtml;
    }

    public String getSwitchHtml () {
        return switchHtml;
    }

    public String getLatestGZoneHtml () throws AuthenticationFailedException,
                                               WebLicenseMissingException {
        String resp = null;
        resp = fetchFile("gzoneinfo.htm");
        return resp;
    }

    public String getGzoneinfoHtml () {
        return zoneInfo.getGzoneinfoHtml();
    }

    public String getLatestZoneRawData () throws AuthenticationFailedException,
                                              WebLicenseMissingException {
        String htmlData = getLatestGZoneHtml();
        return ZoneInfo.getRawZoneDataFromHtml(htmlData);
    }

    public String getQlinfoHtml () {
        return qlinfoHtml;
    }

    private String fetchFileInOfflineMode(String file) {
        
        String data = null;
        String fileType = getFileType(file);
        
        Map args = new HashMap();
        args.put("ZoneDbId", new Integer(zoneDbAttributes.getZoneDbId()).toString());
        args.put("ZoneDbFileType", fileType);
        
        try {
            //Delegate to the Factory for command specific execution
            ZoneManager tmpInstance = (ZoneManager)Class.forName("com.obroren.fabman.zoning.delegate.FMZoneAdapter").newInstance();
            Map resultMap = tmpInstance.fetchFile(args);
            
            if(resultMap != null) {
                data = (String) resultMap.get(fileType);
            } 
        } catch (ClassNotFoundException e) {
            logger.error("Fabric.fetchFileInOfflineMode()> ", e, new Object[0]);
        } catch (InstantiationException e) {
            logger.error("Fabric.fetchFileInOfflineMode()> ", e, new Object[0]);
        } catch (IllegalAccessException e) {
            logger.error("Fabric.fetchFileInOfflineMode()> ", e, new Object[0]);
        } catch (ZoneManagerException e) {
            logger.error("Fabric.fetchFileInOfflineMode()> ", e, new Object[0]);
            logger.error(ZoneAdminApplet.getMessageForErrorCode(e), new Object[0]);
        }
        
        return data;
    }

    private String getFileType(String requestFile){
        String fileType = null;
        
        if("gzoneinfo.htm".equals(requestFile)){
            fileType = "4";
        } else if("nsinfo.htm?format=1".equals(requestFile) || "nsinfo.htm?format=1&type=all".equals(requestFile)){
            fileType = "3";
        } else if ("switch.html".equals(requestFile) || "switch.html?switchBlockOnly=1".equals(requestFile)){
            fileType = "1";
        } else if("fabswitch.html".equals(requestFile)){
            fileType = "2";
        } else if ("qlinfo.htm".equals(requestFile)){
            fileType = "5";
        } else if ("nsinfo.htm?lastChanged=1".equals(requestFile)){
            fileType = "3";
        } else if ("nsinfo.htm?format=1&type=zonemembers&pid=".equals(requestFile)){
            fileType = "3";
        } else if ("gzoneinfo.htm?cmd=getLastZoneChange".equals(requestFile)){
            fileType = "4";
        } else if ("gzoneinfo.htm?cmd=getActiveZone&".equals(requestFile)){
            fileType = "4";
        } else if ("0".equals(requestFile)){
            fileType = "0";
        } else if ("backup_def_gzoneinfo_htm".equals(requestFile)){
            fileType = "102";
        } else if ("backup_eff_gzoneinfo_htm".equals(requestFile)){
            fileType = "101";
        } else {
            logger.error("Fabric.getFileType()> Unknown file type requested - {0}", new Object[] {requestFile});
            fileType = "";
        }

        return fileType;
    }

    public ZoneDatabase getZoneDbAttributes() {
        return zoneDbAttributes;
    }
    
    public void setZoneDbAttributes(ZoneDatabase attributes) {
        this.zoneDbAttributes = attributes;
    }
    
    public boolean isNeedsLiveData() {
        return needsLiveData;
    }
    
    public void setNeedsLiveData(boolean needsLiveData) {
        this.needsLiveData = needsLiveData;
    }
    
    public FabricInfo getFabricInfo() {
        return fInfo;
    }
    
    public void monitorZone() throws ZoneTxnActionNotSupportedException,
                                    ZoneTxnIllegalActionException,
                                    ZoneTransactionException,
                                    WebLicenseMissingException,
                                    PendingZoneTransactionException
    {
        zoneTxn.monitorTransaction();
    }

    /**
     * This method used to commit zoning changes.
     */
    public void commitZone(int actionCode) throws CfgBufferOverflowException,
            SwitchException, AuthenticationFailedException,
            WebLicenseMissingException, ZoningLicenseMissingException,
            NotPrimarySwitchException, SecurityStateChangedException,
            ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException,
            ZoneTransactionException, PendingZoneTransactionException,
            StaleZoneTransactionException {
        String zoneInfoString = null;
        String data = null;
        String savedOnlyData = null;

        if (!checkValidEntry(actionCode)) {
            setCommitSuccessful(false);
            return;
        }

        // Action codes: 0 save, 1/6 enable, 4/5 default zone access,
        // 11 TI zone save, anything else disable/clear
        if (actionCode == 1
                || actionCode == 6) {
            zoneInfoString = getZoneInfoStringForEnable();
        } else if (actionCode == 0) {
            zoneInfoString = getZoneInfoStringForSave();
        } else if (actionCode == 4) {
            zoneInfoString = getZoneInfoStringForDefAccess("defZoneNoAccess=true");
        } else if (actionCode == 5) {
            zoneInfoString = getZoneInfoStringForDefAccess("defZoneNoAccess=false");
        } else if (actionCode == 11) {
            zoneInfoString = tizoneInfo.toFormattedSaveString();
        } else {
            zoneInfoString = getZoneInfoStringForDisableClear();
        }

        int maxBufferSizeAvailable = this.getMaxBufferSizeAllowed();
        {
            if (zoneInfoString.length() >= maxBufferSizeAvailable) {
                throw new CfgBufferOverflowException(
                        "Error: The size of Zoning configuration exceeded the limit");
            }

            if (actionCode == 11) {
                data = zoneInfoString;
            } else {
                data = "zonecfginfo=" + URLEncoder.encode(zoneInfoString);
            }
            
            if (actionCode == 0) {
                savedOnlyData = data + "&saveonly="
                        + URLEncoder.encode("true");
            } else if (actionCode == 4
                    || actionCode == 5
                    || actionCode == 11) {
                savedOnlyData = zoneInfoString;
            } else {
                savedOnlyData = data + "&saveonly="
                        + URLEncoder.encode("false");
            }
        } 

        if(actionCode == 4) {
            if(getCurrentEnabledCFG() == null) {
                // Control characters mark the default config name and the buffer size
                zoneInfoString = 
                    getZoneInfoStringForDisableClear().trim() + " " +
                        '\u0007' + "d__efault__Cfg"
                            + " null " + '\u0005' +
                                getMaxBufferSizeAllowed();
            } else {
                zoneInfoString = getZoneInfoStringForSave();
            }
        } else if(actionCode == 5) {
            if(getCurrentEnabledCFG() == null ||
                !"d__efault__Cfg".
                    equalsIgnoreCase(getCurrentEnabledCFG().toString())) {
                zoneInfoString = getZoneInfoStringForSave();
            } else {
                zoneInfoString = 
                    getZoneInfoStringForDisableClear();
            }
        }

        setBufferedZoneInfoString(zoneInfoString);
        validateFabricSettings(false);
        checkZoneTxnSanity();

        if (actionCode == 11) {
            zoneTxn.commitTIZoneTransaction(savedOnlyData);
        } else {
            zoneTxn.commitTransaction(savedOnlyData);
        }
        setCommitSuccessful(true);
    }

    private boolean checkValidEntry(int actionCode) {
        boolean result = true;
        Pattern p = Pattern.compile("[0-9],[-]?[0-9]");
        if (actionCode != 11) {
            Object[] o = getAliasArray();
            for (int i = 0; i < o.length; i++) {
                Alias alias = (Alias) o[i];
                if (!isValidZonePort(alias.getChildrenList(), p)) {
                    result = false;
                    logger.error(
                            "Invalid zone members in the Alias " + alias.name,
                            new Object[0]);
                    showErrorMsg(alias.name, "Alias");
                    return result;
                }
            }

            o = getZoneArray();
            for (int i = 0; i < o.length; i++) {
                Zone zone = (Zone) o[i];
                if (!isValidZonePort(zone.getChildrenList(), p)) {
                    result = false;
                    logger.error(
                            "Invalid zone members in the zone " + zone.name,
                            new Object[0]);
                    showErrorMsg(zone.name, "Zone");
                    return result;
                }
            }
        }

        Object[] o = TIZoneFactory.getInstance().getArray();
        for (int i = 0; i < o.length; i++) {
            TIZone tizone = (TIZone) o[i];
            if (!isValidZonePort(tizone.getChildrenList(), p)) {
                result = false;
                showErrorMsg(tizone.name, "TI Zone");
                logger.error("Invalid zone members in the TI zone "
                        + tizone.name, new Object[0]);
                return result;
            }
        }

        return result;
    }

    private boolean isValidZonePort(Vector<ZoningElement> children, Pattern p) {
        boolean valid = true;
        ZonePort port = null;
        Matcher matcher = null;

        for (ZoningElement e : children) {
            if (e instanceof ZonePort) {
                port = (ZonePort) e;
                matcher = p.matcher(port.formatTIZonePortString());
                if (!matcher.find()) {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }
    
    public void addZoneInfoChangedListener(ZoneTxnInfoChangeListener listener) {
        zoneTxn.addZoneInfoChangeListener(listener);
    }
    
    public void removeZoneInfoChangedListener(ZoneTxnInfoChangeListener listener) {
        zoneTxn.removeZoneInfoChangeListener(listener);
    }

    public boolean isZoneTxnLockingSupported() {
        return isZoneTxnLockSupported;
    }

    public void setZoneTxLockingSupported(boolean isZoneTxnLockSupported) {
        this.isZoneTxnLockSupported = isZoneTxnLockSupported;
    }

    public static Fabric createInstance (URL url, boolean isZoneTxnLockSupported) {
       instance = new Fabric(url, isZoneTxnLockSupported);
       return instance;
    }
    
    public void checkZoneTxnSanity()
            throws ZoneTxnIllegalActionException,
            ZoneTxnActionNotSupportedException,
            ZoneTransactionException, WebLicenseMissingException,
            PendingZoneTransactionException, StaleZoneTransactionException {
        if(!isZoneTxnLockSupported) {
            return;
        }
        zoneTxn.checkSanityAndStart();
    }
    
    public ZoneInfo getCurrentZoneInfo() {
        return zoneInfo;
    }
    
    public ZoneInfo getBackedupZoneInfo() {
        return backupZoneInfo;
    }
    
    public void cleanUp() {
         try {
            zoneTxn.abortTransaction();
         }catch(Exception ex) {
             logger.info("exception thrown while doing cleanup", ex, new Object[0]);
         }
     }
    
    public boolean isZoneTxnOpen() {
        return zoneTxn.isTxnOpen();
    }
    
    public boolean isZoneTxnInStartedState() {
        return zoneTxn.isTxnInStartedState();
    }
    
    /**
     * @return the isCommitSuccessful
     */
    public boolean isCommitSuccessful() {
        return isCommitSuccessful;
    }

    /**
     * @param isCommitSuccessful the isCommitSuccessful to set
     */
    public void setCommitSuccessful(boolean isCommitSuccessful) {
        this.isCommitSuccessful = isCommitSuccessful;
    }

    private void showErrorMsg(final String zoneName, final String type) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(ZoneAdministration.getInstance()
                                .getTopMostFrame(),
                                "Invalid Zone member entries found in the "
                                        + type + " " + zoneName + "."
                                        + " \nFix the zone member values or remove the zone member and try again",
                                "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
