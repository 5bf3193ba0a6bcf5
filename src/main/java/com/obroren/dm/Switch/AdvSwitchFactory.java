/*
 * Builds and caches a Switch model from the block maps that SwitchUtil.parseInputStream makes out
 * of the switch.html response, which is fetched through SecureRequest. The switch-information
 * block becomes a Switch. Blade blocks become Slots, combined with per-slot license features read
 * from LicenseAdmin.html. Port, GigE and ICL blocks become ports attached to their blade by slot
 * number. The first parsed switch is kept as the cache, and each later load merges into that same
 * object. The applet context and code base must be set (setContext, or getSwitchInfo with a
 * context) before any request is sent, since every request uses them.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.admin.SwitchAdminUtil;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.view.DeletePortWWN;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JApplet;

/**
 * Singleton reached through getInstance; the cached switch, code base, applet context and
 * upgrade-license flag are instance state shared by every caller of that one instance.
 */
public class AdvSwitchFactory {

    // These values match with switch.html
    private final String SWDOMAIN = "swDomain";
    private final String SWETHERIP = "swEtherIP";
    private final String SWETHERIPV6 = "swEtherIPV6";
    private final String SWFWVERSION = "swFWVersion";
    private final String SWITCHTYPE = "swType";
    private final String MCDATAFABRICMODE = "McDataFabricMode";
    private final String DOMAINIDOFFSET = "didOffset";
    private final String SWITCHMINORTYPE = "swMinorType";
    private final String SWNAME = "swName";
    private final String SWSTATE = "swState";
    /**
     * The value under BLOCK_ID names a block; getSwitchInfo(Iterator) compares it exactly with
     * SWITCHKEY and by prefix with the other block keys below.
     */
    private final String BLOCKID = "BLOCK_ID";
    private final String SWITCHKEY = "SWITCH_INFORMATION";
    /**
     * Matched as a prefix, so every block id that starts with BLADE_ is handled as a blade block.
     */
    private final String SLOTKEY = "BLADE_";
    private final String PORTKEY = "PORT_STATUS";
    private final String GIGEPORTKEY = "GIGEPORT_STATUS";
    private final String ICLPORTKEY = "ICLPORT_STATUS";
    private final String SWWWN = "swWwn";
    private final String MORPHEDSWWWN = "morphSwWwn";
    private final String LICENSEDFEATURE = "licensedFeature";
    private final String ISFCRSUPPORTED = "isFCRSupported";
    private final String ISFCRENABLED = "isFCREnabled";
    private final String ISFCRLICENSED = "isFCRLicensed";
    private final String ISISCSISUPPORTED = "isISCSISupported";
    private final String ISISCSIENABLED = "isISCSIEnabled";
    private final String ISFABRICSECURED = "isFabricSecured";
    private final String ISPORTSWAPFEATUREENABLED = "portSwapEnabled";
    private final String FMSMODE = "fmsMode";
    private final String INTEROPMODE = "interOpMode";
    private final static String FCFASTWRITE_FEATURE = "FCFastwriteFeature";

    /**
     * Created lazily by getInstance on first use and returned to every later caller.
     */
    private static AdvSwitchFactory inst = null;
    /**
     * Cached switch: set by the first parse, then updated in place by updateSwitchObject on each
     * later parse; getSwitch and getADFilterSwitch return it.
     */
    private Switch m_switchObj = null;
    private URL codeBaseURL = null;
    // This is used for SecureSAN operations and should be set by the main
    // applet.
    private JApplet context = null;
    /**
     * Only read and written through its accessors; nothing else in this class sets it.
     */
    private Date m_lastRetirevalTime = null;
    private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
    private final String IS_POD_SUPPORTED = "isPodSupported";
    private final String IS_POD_DYNAMIC = "isPodDynamic";
    private final String IS_AG_ENABLED = "isAGEnabled";
    private final String IS_AG_SUPPORTED = "isAGSupported";
    private final String IS_FCoE_SUPPORTED = "isFCoESupported";
    private final String IS_FCOE_ENABLED = "isFCoEEnabled";
    private final String IS_FCoE_LGGIN_MGMT_ENABLED = "isFCoELoginMgmtEnabled";
    
    private static Logger logger = WTLoggerFactory.getLogger(AdvSwitchFactory.class);
    private final String IS_PRIMARY_FCS = "isPrimaryFcs";
    private final String IS_FCS_ENABLED = "isFcsEnabled";
    private final String AM_I_FCS_ENABLED = "amIFCS";    
    private final String IS_FCS_PRESENT = "isFCSPresent";
    
    private String IS_DPOD_SUPPORTED = "isDPODSupported";
    private String AVAILABLELIC = "swAvailablePODLic";        
    private String IS_DHCP_CAPABLE="isDHCPCapable";
    private final String USBKEY = "USBPORT_STATUS";
    private final String MODEL_TYPE = "swModelType";
    
    /**
     * Stays true until the first createSwitch call whose licensed-feature string is non-null; only
     * that call decides is7500EUpgradeLicenseInstalled.
     */
    private  boolean isOnLoad = true;
    /**
     * Set once from the first non-null licensed-feature string and then kept for the life of the
     * instance; read by has7500UpgradeLicense when filtering fixed-port switch ports.
     */
    private boolean is7500EUpgradeLicenseInstalled = false;
    private final String IS_VF_ENABLED = "isVFEnabled";
    private final String IS_LF_ENABLED = "isLFEnabled";
    private final String IS_BASE_SWITCH = "isBaseSwitch";
    private final String IS_DEFAULT_SWITCH = "isDefaultSwitch";
    /**
     * The key is addressingMode; its value is read with getSafeIntValue and stored as the port
     * addressing mode.
     */
    private final String IS_AUTOMODE_ENABLED = "addressingMode";
    /**
     * Returns a hashMap with port key and Object pairs.
     * 
     * @param portList
     * @return
     */
    private HashMap convertToPortMap(ArrayList portList) {
        // Entries that are not Port are skipped, and a port whose key is already present replaces
        // the earlier one, so the map can hold fewer entries than the list.
        int numPorts = portList.size();
        HashMap map = new HashMap();
        for (int ii = 0; ii < numPorts; ii++) {
            if (portList.get(ii) instanceof Port) {
                Port port = (Port) portList.get(ii);
                map.put(port.getKey(), port);
            }
        }
        return map;
    }

    /**
     * Returns a hashMap with port key and Object pairs.
     * 
     * @param portList
     * @return
     */
    private HashMap convertToMap(ArrayList portList) {
        // Types are tested in the order GigEPort, ICLConnector, Port, and the first match decides
        // which getKey is used; any other object is dropped. Used for GigE, ICL and logical port
        // lists.
        int numPorts = portList.size();
        HashMap map = new HashMap();
        for (int ii = 0; ii < numPorts; ii++) {
            if (portList.get(ii) instanceof GigEPort) {
                GigEPort port = (GigEPort) portList.get(ii);
                map.put(port.getKey(), port);
            } else if (portList.get(ii) instanceof ICLConnector) {
                ICLConnector conn = (ICLConnector) portList.get(ii);
                map.put(conn.getKey(), conn);
            } else if (portList.get(ii) instanceof Port) {
                Port port = (Port) portList.get(ii);
                map.put(port.getKey(), port);
            }
        }
        return map;
    }

    /**
     * Returns a hashMap with slot key and Slot Object pairs.
     * 
     * @param slotList
     * @return
     */
    private HashMap convertToSlotMap(ArrayList slotList) {
        // Keyed by Slot.getKey; non-Slot entries are ignored and a later slot with the same key
        // replaces an earlier one.
        int numSlots = slotList.size();
        HashMap map = new HashMap();
        for (int ii = 0; ii < numSlots; ii++) {
            Object slotObj = slotList.get(ii);
            if (slotObj instanceof Slot) {
                Slot slot = (Slot) slotObj;
                map.put(slot.getKey(), slot);
            }
        }
        return map;
    }

    /**
     * This method creates a Switch from a HashMap that has keys equal to
     * values in switch.html.
     * 
     * @param switchMap
     *            HashMap
     */
    private Switch createSwitch(HashMap switchMap) {
        // Returns null for a null map; otherwise each field is read with SwitchUtil's getSafe
        // helpers from the one switch-information block.
        Switch sw = null;
        if (switchMap != null) {
            int domainId = SwitchUtil.getSafeIntValue(switchMap, SWDOMAIN);
            sw = new Switch(domainId);
            sw.setSwitchState(SwitchUtil.getSafeStringValue(switchMap, SWSTATE));
            sw.setSwitchName(SwitchUtil.getSafeStringValue(switchMap, SWNAME));
            int swType = SwitchUtil
                    .getSafeIntValue(switchMap, SWITCHTYPE);
            sw.setSwitchType(swType);
            sw.setSwitchMinorType(SwitchUtil.getSafeStringValue(switchMap,
                    SWITCHMINORTYPE));
            // The QL support flag is derived from the switch type just read, not from a key of its
            // own.
            sw.setIsQLSupported(swType);
            sw.setMcDataFabricMode(SwitchUtil.getSafeIntValue(switchMap, MCDATAFABRICMODE));
            sw.setDomainIdOffset(SwitchUtil.getSafeIntValue(switchMap, DOMAINIDOFFSET));
            String swWWN = SwitchUtil.getSafeStringValue(switchMap, SWWWN);
            sw.setWwn(swWWN);
            sw.setMorphedWWN(SwitchUtil.getSafeStringValue(switchMap,
                    MORPHEDSWWWN));
            sw.setSwitchEtherIP((SwitchUtil.getSafeStringValue(switchMap,
                    SWETHERIP)));
            sw.setSwitchEtherIPv6((SwitchUtil.getSafeStringValue(switchMap,
                     SWETHERIPV6)));
            sw.setFosVersion(SwitchUtil.getSafeStringValue(switchMap,
                    SWFWVERSION));
            sw.setFmsMode(SwitchUtil.getSafeBooleanValue(switchMap, FMSMODE));
            sw.setLicensedFeature(SwitchUtil.getSafeStringValue(switchMap,
                    LICENSEDFEATURE));
            sw.setFCRFeatureSupport(SwitchUtil.getSafeStringValue(switchMap,
                    ISFCRSUPPORTED));
            sw.setFCREnabled(SwitchUtil.getSafeStringValue(switchMap,
                    ISFCRENABLED));
            sw.setFCRLicensed(SwitchUtil.getSafeBooleanValue(switchMap,
                    ISFCRLICENSED));
            sw.setISCSIFeatureSupport(SwitchUtil.getSafeStringValue(switchMap,
                    ISISCSISUPPORTED));
            sw.setISCSIEnabled(SwitchUtil.getSafeStringValue(switchMap,
                    ISISCSIENABLED));
            sw.setInterOpMode(SwitchUtil.getSafeBooleanValue(switchMap,
                    INTEROPMODE));
            sw.setPortSwapFeatureEnabled(SwitchUtil.getSafeStringValue(
                    switchMap, ISPORTSWAPFEATUREENABLED));
            sw.setSecuredFabric(SwitchUtil.getSafeStringValue(switchMap,
                    ISFABRICSECURED));
            sw.setMaxLicensedPort(SwitchUtil.getSafeIntValue(switchMap,
                    MAX_NUM_LICENSED_PORTS));
            // These flags are true only when the block value is exactly the string 1; a value such
            // as true gives false.
            sw.setPodSupported("1".equals(SwitchUtil.getSafeStringValue(switchMap,
                    IS_POD_SUPPORTED)));
            sw.setPodDynamic("1".equals(SwitchUtil.getSafeStringValue(switchMap,
                    IS_POD_DYNAMIC)));
            
            sw.setAGEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_AG_ENABLED));
            sw.setAGSupported(SwitchUtil.getSafeBooleanValue(switchMap, IS_AG_SUPPORTED));            
            sw.setFCSEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_FCS_ENABLED));
            sw.setPrimaryFCS(SwitchUtil.getSafeBooleanValue(switchMap, IS_PRIMARY_FCS));
            sw.setFCSPresent(SwitchUtil.getSafeBooleanValue(switchMap, IS_FCS_PRESENT));
            sw.setAmIFCS(SwitchUtil.getSafeBooleanValue(switchMap, AM_I_FCS_ENABLED));            
			sw.setFCFastWriteModeEnabled(SwitchUtil.getSafeBooleanValue(switchMap,
                    FCFASTWRITE_FEATURE));
            sw.setDPODSupported("1".equals(SwitchUtil.getSafeStringValue(switchMap,
                    IS_DPOD_SUPPORTED)));
            sw.setAvailableLicense(SwitchUtil.getSafeIntValue(switchMap,
                    AVAILABLELIC));                    
            sw.setDHCPCapable("1".equals(SwitchUtil.getSafeStringValue(switchMap,
                    IS_DHCP_CAPABLE)));                  
			sw.setFCoESupported(SwitchUtil.getSafeBooleanValue(switchMap, IS_FCoE_SUPPORTED));
            sw.setFCoEEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_FCOE_ENABLED));
            sw.setFCoELoginMgmtEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_FCoE_LGGIN_MGMT_ENABLED));
            sw.setModelType(SwitchUtil.getSafeIntValue(switchMap, MODEL_TYPE));                      
            // If the string is null the check waits for a later call; once a non-null string is
            // seen, isOnLoad turns false and later reloads never recompute the flag.
            if(isOnLoad && sw.getLicensedFeature() != null) {
                   is7500EUpgradeLicenseInstalled = (sw.getLicensedFeature().indexOf("7500E Upgrade") != -1);
                   isOnLoad = false;
            }
            sw.setMcDataFabricMode(SwitchUtil.getSafeIntValue(
                    switchMap, MCDATAFABRICMODE));
            
         sw.setDomainIdOffset(SwitchUtil.getSafeIntValue(switchMap,
                        DOMAINIDOFFSET));
            sw.setVFEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_VF_ENABLED));
            sw.setLFEnabled(SwitchUtil.getSafeBooleanValue(switchMap, IS_LF_ENABLED));
            sw.setBaseSwitch(SwitchUtil.getSafeBooleanValue(switchMap, IS_BASE_SWITCH));
            sw.setDefaultSwitch(SwitchUtil.getSafeBooleanValue(switchMap, IS_DEFAULT_SWITCH));
            sw.setPortAddressingMode(SwitchUtil.getSafeIntValue(switchMap, IS_AUTOMODE_ENABLED));
            
            // Persistent ALPA state is looked up by switch WWN only for switches in AG mode; for
            // other switches it is not set here.
            if (sw.isAGEnabled()) {
                sw.setPersistantALPAEnabled(DeletePortWWN.isPersistantALPAEnabled(swWWN));
            }
        }
        return sw;
    }

    /**
     * Stores the applet's code base and context on this instance before parsing, because the
     * license lookup inside the parse sends a SecureRequest that uses them. Returns the cached
     * switch, which after the first call is the same object each time.
     */
    public Switch getSwitchInfo(String data, JApplet context) throws SwitchException {
        Switch sw = null;
        this.codeBaseURL = context.getCodeBase();
        this.context = context;

        sw = getSwitchInfo(data);

        return sw;
    }

    /**
     * Parses the raw text and builds a new Switch. On the first call that switch becomes the
     * cache; on later calls it is merged into the cache. Either way the cached object is returned,
     * not the freshly built one.
     */
    private Switch getSwitchInfo(String data) throws SwitchException {
        Switch sw = null;
        Iterator iterator = null;

        iterator = SwitchUtil.parseInputStream(data);
        sw = getSwitchInfo(iterator);
        if (m_switchObj == null) {
            m_switchObj = sw;
        }
        else {
            updateSwitchObject(sw);
        }
        
        sw = m_switchObj;
        return sw;
    }

    private void updateSwitchObject(Switch newSwitch) {
           // The top-level fields are refreshed through updateFrom only when equals reports a
           // difference, but the FCoE login-management and persistent ALPA flags are copied on
           // every call.
           if (m_switchObj == null) {
            m_switchObj = newSwitch;
        } else if (!m_switchObj.equals(newSwitch)) {
            m_switchObj.updateFrom(newSwitch);
        }

        m_switchObj.setFCoELoginMgmtEnabled(newSwitch.isFCoELoginMgmtEnabled());
        m_switchObj.setPersistantALPAEnabled(newSwitch.isPersistantALPAEnabled());
        HashMap newSlotMap = newSwitch.getSlotsMap();
        HashMap cachedSlotsMap = m_switchObj.getSlotsMap();
        // Slots are reconciled by DomainObject.updateCachedMapFromNewMap with the cached switch as
        // parent. The loop below walks cachedSlotsMap, the map read before this reconciliation.
        HashMap updatedSlotsMap = DomainObject.updateCachedMapFromNewMap(cachedSlotsMap, newSlotMap, m_switchObj);
        m_switchObj.setSlotsMap(updatedSlotsMap);
        // For each cached slot, its port, GigE and logical port maps are reconciled against the
        // new slot whose key matches case-insensitively; a slot with no match keeps its maps
        // unchanged.
        for (Iterator iter = cachedSlotsMap.keySet().iterator(); iter.hasNext();) {
            String currKey = (String) iter.next();
            Slot currSlot = (Slot) cachedSlotsMap.get(currKey);
            HashMap currPortMap = currSlot.getPortsMap();
            HashMap currGigePortMap = currSlot.getGigEPortsMap();
            HashMap currLogicalPortMap=currSlot.getLogicalPortsMap();
            String slotLicenseFeatures = currSlot.getSlotLicenseFeatures();

            for (Iterator iter2 = newSlotMap.keySet().iterator(); iter2.hasNext();) {
                String nextKey = (String) iter2.next();
                if (currKey.equalsIgnoreCase(nextKey)) {
                    Slot nextSlot = (Slot) newSlotMap.get(nextKey);
                    HashMap nextPortList = nextSlot.getPortsMap();
                    HashMap nextGigEPortsList = nextSlot.getGigEPortsMap();
                    HashMap nextLogicalPortsList = nextSlot.getLogicalPortsMap();
                    String nextSlotLicenseFeatures = nextSlot.getSlotLicenseFeatures();

                    HashMap computedPorstMap = DomainObject.updateCachedMapFromNewMap(currPortMap, nextPortList,
                            currSlot);
                    currSlot.setPortsMap(computedPorstMap);
                    HashMap domainGigePortMap = DomainObject.updateCachedMapFromNewMap(currGigePortMap, nextGigEPortsList,
                            currSlot);
                    currSlot.setGigePortsMap(domainGigePortMap);
                    HashMap domainLogicalPortMap = DomainObject.updateCachedMapFromNewMap(currLogicalPortMap, 
							nextLogicalPortsList, currSlot);
	            currSlot.setLogicalPortsMap(domainLogicalPortMap);					
                	// License features are merged only when both the cached and the new slot have
                	// blade id 75; other slots keep their stored feature string.
                	if (currSlot.getBladeId() == 75 && nextSlot.getBladeId() == 75) {
                		String slotLicenseFeaturesComposite = DomainObject.updateCachedLicenseStringFromNewString(slotLicenseFeatures, nextSlotLicenseFeatures, currSlot, currSlot);
                		currSlot.setSlotLicenseFeatures(slotLicenseFeaturesComposite);
                    }
                    // The first case-insensitive key match ends the search for this cached slot.
                    break;
                }
            }
        }
    }

    /**
     * Works in two passes. The first walks every block map and sorts its content by BLOCK_ID into
     * the switch, blades, ports, GigE and ICL lists; the second attaches each port kind to its
     * blade by slot number. Any exception is logged and rethrown as a SwitchException carrying
     * only its message.
     */
    private Switch getSwitchInfo(Iterator iterator) throws SwitchException {

        // Next two hold the Key value and the Domain ID value
        String key = null;
        String dId = null;
        // Reset for every key, so only the BLOCK_ID entry of a map triggers the block handling
        // below.
        String blockId = "";
        boolean bladeFound = false;
        boolean isUSBSupported = false;

        HashMap map = null;

        Switch s = null;
        Slot blade = null;

        HashMap bladeMap = new HashMap();
        HashMap portMap = new HashMap();
        HashMap logicalPortList = new HashMap();
        ArrayList tempList = new ArrayList();
        ArrayList iclPortList = new ArrayList();
        Port port = null;
        GigEPort gigePort = null;
        ICLConnector iclPort = null;
        String portKey = null;
        HashMap gigEPortsMap = new HashMap();

        try {
            // Slot-number to license-feature map from LicenseAdmin.html, fetched once per parse
            // before any blade is built.
            Map tempMap = getSlotLicenses();
            while (iterator.hasNext()) {
                map = (HashMap) iterator.next();
                // Visits every key of the block but acts only on BLOCK_ID; the whole block map is
                // then passed to the matching factory.
                for (Iterator iterator2 = map.keySet().iterator(); iterator2
                        .hasNext();) {
                    key = (String) iterator2.next();
                    key = key.trim();
                    if (key.equalsIgnoreCase(BLOCKID)) {
                        blockId = (String) map.get(key);
                    } else {
                        blockId = "";
                    }
                    if (blockId.equalsIgnoreCase(SWITCHKEY)) {
                        s = createSwitch(map);
                        // dId holds the domain id as text for blades built later; a blade block
                        // reached before the switch block gets a null dId.
                        dId = String.valueOf(s.getDomainId());
                    }
                    if (blockId.startsWith(SLOTKEY)) {
                        bladeFound = true;
                        // Blade blocks without blBladeId are skipped but still count toward
                        // bladeFound; when the key is present, blSlotNum must parse as an integer
                        // or the whole parse fails.
                        if (map.containsKey("blBladeId")) {
                            int slotNo =Integer.parseInt((String)map.get("blSlotNum"));
                            blade = AdvSlotFactory.getInstance().createSlot(map,
                            		dId,(String)tempMap.get(String.valueOf(slotNo)),
                            		(HashMap)tempMap);
                            // Keyed by slot number as text, so a second blade block for the same
                            // slot replaces the first.
                            bladeMap.put(String.valueOf(blade.getSlotNumber()),
                                    blade);

                        }
                    }
                    // Next, get all port information and add it to the port Map
                    if (blockId.startsWith(PORTKEY)) {
                        port = AdvPortFactory.getInstance().createPort(map);
                        // The key is slot_port, for example slot 3 port 12 gives 3_12. A slot
                        // number of -1 sends the port to the logical list instead, for example
                        // -1_12.
                        portKey = port.getSlotNumber() + "_"
                                + port.getPortNumber();
                        if (port != null && port.getSlotNumber() != -1)
                            portMap.put(portKey, port);
                        else {
                            port.setIsLogicalPort(true);
                            logicalPortList.put(portKey, port);
                        }
                    }
                    // GigE and ICL blocks are only collected here; they are built after the loop
                    // because their factories receive the complete bladeMap.
                    if (blockId.startsWith(GIGEPORTKEY)) {
                        tempList.add(map);
                    }

                    if (blockId.startsWith(ICLPORTKEY)) {
                        iclPortList.add(map);
                    }
                    // Any block whose id starts with USBPORT_STATUS marks the switch as
                    // USB-capable.
                    if (blockId.startsWith(USBKEY)) {
                    	isUSBSupported = true;
                    }
                }
            }
            if(s != null) {
            	s.setUSBSupported(isUSBSupported);
            }
            // creating the GigE Ports
            for (Iterator gigEIter = tempList.iterator(); gigEIter.hasNext();) {
                HashMap gigEMap = (HashMap) gigEIter.next();
                gigePort = AdvPortFactory.getInstance().createGigEPort(gigEMap, bladeMap);
                // GigE keys use a colon, for example slot 2 port 0 gives 2:0, unlike the
                // underscore in FC port keys; the matching below splits each map on its own
                // separator.
                gigEPortsMap.put(new String(gigePort.getSlotNumber() + ":" + gigePort.getPortNumber()), gigePort);
            }

            HashMap iclPortsMap = new HashMap();
            for (Iterator iclIter = iclPortList.iterator(); iclIter.hasNext();) {
                HashMap iclMap = (HashMap) iclIter.next();
                iclPort = AdvPortFactory.getInstance().createICLPort(iclMap, bladeMap);
                // ICL keys combine slot and connector number, for example slot 5 connector 1 gives
                // 5:1.
                iclPortsMap.put(new String(iclPort.getSlotNumber() + ":" + iclPort.getConnectorNumber()), iclPort);
            }

            // Any blade block, even one skipped for lacking blBladeId, marks slots as present on
            // the chassis.
            if (bladeFound) {
                s.setSlotPresenceOnChassis(true);
            }

            ArrayList slotsList = new ArrayList();
            // Next, the Port Map must be added to the corresponding Blade
            // object
            Port cachedPort = null;
            String cachedSlotNo = null;
            Slot cachedSlot = null;

            ArrayList portList = new ArrayList();
            ArrayList gigEPorts = new ArrayList();
            ArrayList iclPorts = new ArrayList();

            // contains the KeySet for the slot map
            Iterator slotIter = bladeMap.keySet().iterator();
            // Each blade is filled from the three port maps. created becomes true when at least
            // one FC, GigE or ICL port belongs to the blade, and hasVE records any matched FC port
            // whose protocol is FCIP.
            while (slotIter.hasNext()) {
                boolean created = false;
                boolean hasVE = false;
                // clean the port map
                portList.clear();
                // clean the GigE Port list
                gigEPorts.clear();
                iclPorts.clear();
                // Get the blade from the Blade Map
                cachedSlot = (Slot) bladeMap.get((String) slotIter.next());

                // Set up the switch object reference in the blade.
                // This way structure has a parent-child reference
                cachedSlot.setSwitch(s);
                cachedSlotNo = String.valueOf(cachedSlot.getSlotNumber());
                cachedSlot.setDomainId(s.getDomainId());

                // Search the portMap for the corresponding slot
                for (Iterator portIter = portMap.keySet().iterator(); portIter
                        .hasNext();) {
                    key = (String) portIter.next();

                    // If the slot no. (blade id) matches, add it to the slot
                    if (cachedSlotNo
                            .equals(key.substring(0, key.indexOf("_")))) {
                        cachedPort = (Port) portMap.get(key);

                        if (cachedPort.getSlotNumber() == cachedSlot
                                .getSlotNumber()) {
                            created = true;
                            cachedPort.setSlot(cachedSlot);
                            cachedPort.setDomainId(s.getDomainId());
                            portList.add(cachedPort);
                            String protocol = cachedPort.getProtocol();
                            if (protocol != null && protocol.equals("FCIP")) {
                                hasVE = true;
                            }
                        }
                    }
                }
                for (Iterator portIter = gigEPortsMap.keySet().iterator(); portIter.hasNext();) {
                    key = (String) portIter.next();
                    // If the slot no. (blade id) matches, add it to the
                    // slot
                    cachedSlotNo = cachedSlot.getSlotNumber() + "";

                    if (cachedSlotNo.equals(key.substring(0, key.indexOf(":")))) {
                        gigePort = (GigEPort) gigEPortsMap.get(key);
                        gigePort.setDomainID(s.getDomainId());
                        if (gigePort.getSlotNumber() == cachedSlot
                                .getSlotNumber()) {
                            created = true;
                            gigePort.setSlot(cachedSlot);
                            gigePort.setDomainID(s.getDomainId());
                            gigEPorts.add(gigePort);
                        }
                    }
                }

                for (Iterator iclPortIter = iclPortsMap.keySet().iterator(); iclPortIter.hasNext();) {
                    key = (String) iclPortIter.next();
                    // Splits at the colon, so key 5:1 gives slot 5.
                    String iclSlotNo = key.substring(0, key.indexOf(":"));
                    cachedSlotNo.indexOf("_");
                    // If the slot no. (blade id) matches, add it to the slot
                    
                    if (cachedSlotNo.equals(iclSlotNo)) {
                        iclPort = (ICLConnector) iclPortsMap.get(key);
                        if (iclPort.getSlotNumber() == cachedSlot.getSlotNumber()) {
                            created = true;
                            iclPort.setSlot(cachedSlot);
                            iclPorts.add(iclPort);
                        }
                    }
                }
                
                if(s.isFCoEEnabled() && (cachedSlot.getBladeId() == 74)){
                    // blade id 74 counts as populated when FCoE is enabled
                    created = true;
                }
                // Only populated blades enter slotsList and so the switch's slot map; one
                // populated blade is enough to mark the switch chassis-based. Unpopulated blades
                // still get their port maps below.
                if (created) {
                    cachedSlot.setIsPopulated(true);
                    slotsList.add(cachedSlot);
                    s.setChassisBased(true);
                }

                // Launch our comparitor here. Makes things easier later
                Collections.sort(portList);
                cachedSlot.setPortsMap(convertToPortMap(portList));
                cachedSlot.setPortCount(portList.size());
                cachedSlot.setVEPortPresent(hasVE);
                // If GigE ports exist on slot, add 'em
                cachedSlot.setGigePortsMap(convertToMap(gigEPorts));
                cachedSlot.setICLPortsMap(convertToMap(iclPorts));
            }

            // If there were no slots added at all, this must be a fixed ports
            // switch.
            // Create a blade 0 to mean a fixed part switches and attach
            // all the ports, port count etc.

            int slotNumber = 0;
            // With no populated blade the switch is treated as fixed-port. A single slot 0 is
            // created, left unpopulated, and given every FC and GigE port that passes the license
            // checks.
            if( slotsList.size() == 0) {
                    Slot fixedPortBlade = null;
                    boolean hasVE = false;
                    s.setChassisBased(false);
                    fixedPortBlade = SlotFactory.getInstance().createSlot(
                            s.getDomainId(), slotNumber);
                    fixedPortBlade.setIsPopulated(false);
                    fixedPortBlade.setSwitch(s);
                    slotsList.add(fixedPortBlade);
                    portList.clear();
                   
                    for (Iterator portIter = portMap.keySet().iterator(); portIter
                            .hasNext();) {
                        key = (String) portIter.next();
                        Port nextPort = (Port) portMap.get(key);
                        // Spike switches filter ports by hasSpikeUpgradeLicense and others by
                        // has7500UpgradeLicense; a port that fails is left off the slot but still
                        // counts toward hasVE.
                        if(s.isSpike()){
                        	boolean duplicateFound = false;                        	
                        	duplicateFound = hasSpikeUpgradeLicense(s, nextPort.getUserPortNumber()); 
                            if(duplicateFound) {
                                nextPort.setSlot(fixedPortBlade);
                                nextPort.setDomainId(s.getDomainId());
                                portList.add(nextPort);
                            }
                        } else {
                            boolean duplicateFound = false;                        	
                            duplicateFound = has7500UpgradeLicense(s, nextPort.getUserPortNumber()); 
                            if(duplicateFound) {
                                nextPort.setSlot(fixedPortBlade);
                                nextPort.setDomainId(s.getDomainId());
                                portList.add(nextPort);
                            }
                        }
                        String protocol = nextPort.getProtocol();
                        if (protocol != null && protocol.equals("FCIP")) {
                            hasVE = true;
                        }
                    }
                    ArrayList gigePortList = new ArrayList();
                    for (Iterator portIter = gigEPortsMap.keySet().iterator(); portIter.hasNext();) {
                        key = (String) portIter.next();
                        gigePort = (GigEPort) gigEPortsMap.get(key);
                        boolean duplicateFound = false;

                        // GigE ports are filtered by hasSpikeUpgradeLicenseForGigE for every
                        // switch type, not only Spike.
                        duplicateFound = hasSpikeUpgradeLicenseForGigE(s, gigePort.getPortNumber());

                        if (duplicateFound) {
                            gigePort.setDomainID(s.getDomainId());
                            gigePort.setSlot(fixedPortBlade);
                            gigePortList.add(gigePort);
                        }
                    }
                    fixedPortBlade.setGigePortsMap(convertToMap(gigePortList));

                    fixedPortBlade.setPortsMap(convertToPortMap(portList));
                    fixedPortBlade.setVEPortPresent(hasVE);
                    fixedPortBlade.setPortCount(portList.size());
                    fixedPortBlade.setSwitch(s);
            }
           
            // Ports with slot number -1 go on a separate slot -1, which is marked populated and
            // holds them as logical ports. It is added after the fixed-port check, so it never
            // stops a switch from being treated as fixed-port.
            if (logicalPortList.size() > 0) {
                // Only ports with a slot number of -1 will be added to the map
                Slot logicalBlade = SlotFactory.getInstance().createSlot(s.getDomainId(), -1);
                logicalBlade.setIsPopulated(true);
                logicalBlade.setSwitch(s);
                slotsList.add(logicalBlade);
                portList.clear();
                for (Iterator portIter = logicalPortList.keySet().iterator(); portIter.hasNext();) {
                    key = (String) portIter.next();
                    Port nextPort = (Port) logicalPortList.get(key);
                    nextPort.setSlot(logicalBlade);
                    nextPort.setDomainId(s.getDomainId());
                    nextPort.setIsLogicalPort(true);
                    portList.add(nextPort);
                }
                logicalBlade.setLogicalPortsMap(convertToMap(portList));
                logicalBlade.setLogicalPortCount(portList.size());

            }

            // Finally, sort the slotsList. This will order the slots by
            // slotnumber
            Collections.sort(slotsList);
            // The count includes slot 0 for fixed-port switches and slot -1 when logical ports
            // exist.
            s.setNumSlots(slotsList.size());

            s.setSlotsMap(convertToSlotMap(slotsList));
            // AG port details are loaded before returning, which sends further requests when the
            // switch is in AG mode.
            loadAGPortDetails(s);
            // At this point, the slots have been created and associated to the
            // ports. Now we return the switch
            return s;
           
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Fetches LicenseAdmin.html and maps slot number to feature text. It uses only blocks whose
     * BLOCK_ID contains INFO and whose licenseType, with semicolons removed, parses to 2. Several
     * features on one slot are joined with a tilde, for example features A and B on slot 3 give
     * A~B. Any parse error is logged and the map built so far is returned.
     */
    private Map getSlotLicenses(){
    	Hashtable h = new Hashtable();
    	Map tempMap = new HashMap();
    	// License admin page
    	final String STR_LICENSEADMIN = "LicenseAdmin.html";
    	SecureRequest request= new SecureRequest(STR_LICENSEADMIN,h,null, context);
    	Response response = request.sendWithRetry(getCodeBase());
         response.getStatus();
         String history = "";

	     history = response.getData();
	        try {
	        	 for (Iterator iter = SwitchUtil.parseInputStream(history);iter.hasNext();) {
	                 Map tempMaparg = (Map) iter.next();
	                 if (tempMaparg.get("BLOCK_ID").toString().contains("INFO")) {
	                	 if((Integer.parseInt(tempMaparg.get("licenseType").toString().replace(";",""))) == 2){
	                		 String feature = tempMaparg.get("feature").toString().replace(";", "");
		                	 String slotNums = tempMaparg.get("licensedSlots").toString().replace(";", "");
		                	 slotNums = slotNums.trim();
		                	 // licensedSlots is a comma-separated list; each trimmed entry becomes
		                	 // a key, so 1, 3 yields keys 1 and 3.
		                	 StringTokenizer st = new StringTokenizer(slotNums,",");
		                	 while(st.hasMoreTokens()){
		                		String slotNum = st.nextToken().toString().trim();
		                		if(tempMap.containsKey(slotNum)){                 				
		                			tempMap.put(slotNum,(String)tempMap.get(slotNum)+"~"+feature);
		                		}else
		                			tempMap.put(slotNum,feature); 
		                	 }
	                	 }
	                 }
	                 
	        	} 
	        }catch (Exception e) {
	            logger.error("Error Occurred:", e);
	        }
	        return tempMap;
    }
    
    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static AdvSwitchFactory getInstance() {
        if (inst == null) {
            inst = new AdvSwitchFactory();
        }
        return inst;
    }

    /**
     * True for true or 1, compared case-insensitively; null or any other text gives false.
     */
    private boolean returnBoolValue(String val) {
        boolean retVal = false;
        if (val != null && val.equalsIgnoreCase("true"))
            retVal = true;
        if (val != null && val.equalsIgnoreCase("1"))
            retVal = true;
        return retVal;
    }

    /**
     * Loads when nothing is cached or when forceReload is set. On failure with a cached switch,
     * the error is attached to that switch and the cached object is returned; with no cache, a
     * SwitchRuntimeException wraps the failure.
     */
    public Switch getSwitch(boolean forceReload) throws SwitchRuntimeException {
        try {
            if (m_switchObj == null || forceReload) {
                loadSwitchObj();
            }

            return m_switchObj;
        } catch (Exception e) {
            if (m_switchObj != null) {
                ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(), "",
                        false, e);
                m_switchObj.addError(errorInfo);
                return m_switchObj;
            } else {
                throw new SwitchRuntimeException(e);
            }
        }
    }
    
    /**
     * Same contract as getSwitch, but the failure is also logged and loading goes through
     * loadADFilterSwitchObj.
     */
    public Switch getADFilterSwitch(boolean forceReload) throws SwitchRuntimeException {
        try {
            if (m_switchObj == null || forceReload) {
                loadADFilterSwitchObj();
            }

            return m_switchObj;
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            if (m_switchObj != null) {
                ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(), "",
                        false, e);
                m_switchObj.addError(errorInfo);
                return m_switchObj;
            } else {
                throw new SwitchRuntimeException(e);
            }
        }
    }

    /**
     * Sends the same switch.html request and applies the same status and license checks as
     * loadSwitchObj.
     */
    private void loadADFilterSwitchObj() throws SecureSANException,
	    SwitchException {

	// Secure SAN section starts
	Hashtable h = new Hashtable();
	Response response = null;

	String status = "";
	SecureRequest request = new SecureRequest(
		"switch.html", h, null, context);
	response = request.sendWithRetry(getCodeBase());
	int iStatus = response.getStatus();

	status = response.getData();

	// Secure SAN section ends
	  
	if (iStatus == HttpURLConnection.HTTP_UNAUTHORIZED
		|| iStatus == HttpURLConnection.HTTP_FORBIDDEN) {
	    throw new SecureSANException("HTTP " + iStatus);
	} else {
          
	    if (!LicenseHandler.getInstance().hasWebLicense(response)) {
	        throw new SwitchException("Web License is not present");
	    }	                
	    getSwitchInfo(status);
	}
    }

	/**
	 * Fetches switch.html and hands its body to getSwitchInfo, which updates the cached switch.
	 */
	private void loadSwitchObj() throws SecureSANException, SwitchException {

        // Secure SAN section starts
        Hashtable h = new Hashtable();
        Response response = null;

        String status = "";
        SecureRequest request = new SecureRequest(
                "switch.html", h, null, context);
        response = request.sendWithRetry(getCodeBase());
        // A 401 or 403 status raises SecureSANException before any parse; any other status still
        // needs a web license in the response, or a SwitchException is thrown.
        int iStatus = response.getStatus();

        status = response.getData();

        // Secure SAN section ends
        if (iStatus == HttpURLConnection.HTTP_UNAUTHORIZED
                || iStatus == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new SecureSANException("HTTP " + iStatus);
        } else {
            
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                throw new SwitchException("Web License is not present");
            }
        
            getSwitchInfo(status);
        }
    }
    
    //check for usb port
    public boolean isUSBSupported(){
    	// Requests switch.html with position=1 and returns true when the body contains USBPORT
    	// anywhere. A 401 or 403 status is printed and gives false, and the cached switch is not
    	// touched.
    	boolean isUSBSupport = false;
    	Hashtable h = new Hashtable();
    	Response response = null;
    	String status="";
    	SecureRequest sequest = new SecureRequest(
    			"switch.html?position=1", h, null, context);
    	response = sequest.sendWithRetry(getCodeBase());
    	int iStatus = response.getStatus();
    	status = response.getData();
    	 if (iStatus == HttpURLConnection.HTTP_UNAUTHORIZED
                 || iStatus == HttpURLConnection.HTTP_FORBIDDEN) {
             Debug.print("HTTP " + iStatus);
             return false;
         } else if (status.contains("USBPORT")){
        	 isUSBSupport = true;
         }
    	 return isUSBSupport;
    }

    public Date getLastRetirevalTime() {
        return m_lastRetirevalTime;
    }

    public void setLastRetirevalTime(Date m_lastRetirevalTime) {
        this.m_lastRetirevalTime = m_lastRetirevalTime;
    }

    public void setCodeBase(URL codebase) {
        this.codeBaseURL = codebase;
    }

    /**
     * Reads through the singleton rather than this, so it returns the shared instance's code base.
     */
    public URL getCodeBase() {
        return inst.codeBaseURL;
    }

    public JApplet getContext() {
        return inst.context;
    }

    /**
     * Setting the context also replaces the code base with the context's; a null context throws
     * NullPointerException.
     */
    public void setContext(JApplet context) {
        this.context = context;
        this.codeBaseURL = this.context.getCodeBase();
    }

    /**
     * Does nothing unless AG is enabled. Otherwise it fetches agportcfg.html, and on any status
     * other than 401 or 403 the data is parsed for general AG details, plus an FCoE pass for ELARA
     * switches. AG devices are then reloaded even when the page was refused, with errors only
     * logged.
     */
    public void loadAGPortDetails(Switch sw) {
        if (sw.isAGEnabled()) {
            Hashtable h = new Hashtable();
            SecureRequest request = new SecureRequest(
                    "agportcfg.html", h, null, getContext());
            Response response = request.sendWithRetry(getCodeBase());
            int iStatus = response.getStatus();
            if (iStatus != HttpURLConnection.HTTP_UNAUTHORIZED
                    && iStatus != HttpURLConnection.HTTP_FORBIDDEN) {
                String data = response.getData();
                Iterator agIter = SwitchUtil.parseInputStream(data);
                AdvPortFactory.getInstance().associateAGDetails(agIter, sw);
                if (sw.getSwitchType() == SwType.ELARA.getType()) {
                    try {
                        HashMap fcoePortMap = new HashMap();
                        SwitchFCPortFactory.getInstance();
                        for (Port fcoePort : SwitchFCPortFactory.getAllSwitchFCoEPorts()) {
                            // Only FCoE ports numbered above 7 are passed on, keyed by port number
                            // as text; for example port 8 is stored under key 8.
                            if (fcoePort.getPortNumber() > 7) {
                                fcoePortMap.put(Integer.toString(fcoePort.getPortNumber()), fcoePort);
                            }
                        }
                        // A second iterator is parsed from the same data for the ELARA FCoE pass.
                        Iterator elaraIter = SwitchUtil.parseInputStream(data);
                        sw.setFCoEPortList(AdvPortFactory.getInstance().associateAGDetailsForElara(elaraIter, sw,
                                fcoePortMap));
                    } catch (DaoException e) {
                        logger.error("AdvSwitchFactory: DaoException in loadAGPortDetails", e);
                    }
                }
            }
            try {
                AGDeviceFactory.getInstance().getAGDevices(true);
            } catch (SwitchException e) {
                logger.error("AdvSwitchFactory: SwitchException in loadAGPortDetails", e);
            } catch (Exception e) {
                logger.error("AdvSwitchFactory: Exception in loadAGPortDetails", e);
            }
        }
    }

    /**
     * Unchecked wrapper thrown by getSwitch and getADFilterSwitch when no cached switch exists to
     * carry the error.
     */
    private class SwitchRuntimeException extends RuntimeException {
        SwitchRuntimeException(Exception ex) {
            super(ex);
        }
    }

	/**
	 * Returns false only when the switch type is 46, the model type is 1, the upgrade flag set by
	 * createSwitch is unset, and the port is 2 to 15. For example, port 5 gives false and port 16
	 * gives true; every other case gives true.
	 */
	public boolean has7500UpgradeLicense(Switch sw, int portNumber) {

		if (sw.getSwitchType() == 46 && sw.getModelType() == 1 && !is7500EUpgradeLicenseInstalled) {
			if (portNumber >= 2 && portNumber <= 15)
				return false;
			else
				return true;
		}
		return true;
	}
	
	/**
	 * When the switch is not fully loaded, only ports up to 3 and ports 16 to 23 pass, since the
	 * and binds tighter than the or. For example, port 10 fails and port 20 passes; a fully loaded
	 * switch passes every port.
	 */
	public boolean hasSpikeUpgradeLicense(Switch sw, int portNumber) {
		boolean retValue = true;
		if (!sw.isFullyLoadedSpike()) {
			if (portNumber <= 3 || portNumber >= 16 && portNumber <= 23) {
				retValue = true;
			} else {
				retValue = false;
			}
		}
		return retValue;
	}
	/**
	 * Same idea for GigE ports: unless the switch is fully loaded, only ports below 2 pass, so
	 * port 1 passes and port 2 fails.
	 */
	public boolean hasSpikeUpgradeLicenseForGigE(Switch sw, int portNumber) {
		boolean retValue = true;
		if (!sw.isFullyLoadedSpike()) {
			if (portNumber < 2) {
				retValue = true;
			} else {
				retValue = false;
			}
		}
		return retValue;
	}
	/**
	 * Looks up the session user's account among the ACCOUNT blocks of UserAdmin.html and returns
	 * true when that account's chassisAccess field is non-empty. Blocks are stored by BLOCK_ID and
	 * probed as ACCOUNT_1 to ACCOUNT_n, where n is the number of ACCOUNT blocks. No matching user,
	 * or an empty field, gives false.
	 */
	public boolean isChassisAccess() throws SecureSANException, SwitchException {
		
		AccessContext accessor = AccessController.getContext();
        
        String acctName = accessor.getSessionContext().getUserName();
		
		String chassisAccess = "";
	    int acctTotal = 0;
	    HashMap acctMap = new HashMap();
	    
		
		  // Secure SAN section starts
	    Hashtable h = new Hashtable();
	    Response response = null;
	    
	    String status = "";

	    SecureRequest request = new SecureRequest(
	    		"UserAdmin.html", h, null, context);
	    response = request.sendWithRetry(getCodeBase());
	    int iStatus = response.getStatus();

	   
	    // Secure SAN section ends

	   
	    if (iStatus == HttpURLConnection.HTTP_UNAUTHORIZED
	            || iStatus == HttpURLConnection.HTTP_FORBIDDEN) {
	        throw new SecureSANException("HTTP " + iStatus);
	    } else {

	        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
	            throw new SwitchException("Web License is not present");
	        }
	        
	        status = response.getData();
	        
	        HashMap argv_map = null;
	        ArrayList argv = null;
	        for (Iterator iter = SwitchUtil.parseInputStream(status); iter.hasNext();) {
	            argv_map = (HashMap) iter.next();
	            
	            argv = (ArrayList) argv_map.get("argv");
	            // The first argv element classifies the block; only blocks whose first element is
	            // ACCOUNT are counted and stored.
	            String chkArgv = (String) argv.get(0);
	            if (chkArgv.equalsIgnoreCase("ACCOUNT")) {
	                acctTotal++;
	                acctMap.put(argv_map.get("BLOCK_ID"), argv_map);
	            }
	        }
	        for (int i = 1; i <= acctTotal; i++) {
	            HashMap acctEntry = (HashMap) acctMap.get(getAccountId(i));
	            if (acctEntry == null) {
	                continue;
	            } else {
	                String username = SwitchAdminUtil.ifNull(acctEntry.get("name"));
	                // User names are compared case-insensitively, and the first matching account
	                // decides the result.
	                if (acctName.equalsIgnoreCase(username)) {
	                    chassisAccess = SwitchAdminUtil.ifNull(acctEntry.get("chassisAccess"));
	                    break;
	                }
	            }
	        }
	        
	        if(chassisAccess.equals("")){
	        	return false;
	        }else{
	        	return true;
	        }
	        
	}
	
	}
	
	/**
	 * Builds keys such as ACCOUNT_1 that match the BLOCK_ID values stored by isChassisAccess.
	 */
	private String getAccountId(int i) {
        return "ACCOUNT_" + i + "";
    }
	/**
	 * Read from the session context, not from the cached switch's VF flag.
	 */
	public boolean isVFEnabled() {
	    return AccessController.getContext().getSessionContext().isVFEnabled();
	}
}
// End of class
