/*
 * Turns the data pages an Iterator yields (each a HashMap of string keys) into Switch, Slot and
 * Port objects, basic switch details, a fabric switch list and fabric license settings. In
 * getSwitchInfoForZoning each page's BLOCK_ID value routes it to a switch, slot or port map keyed
 * by domain strings; the maps are then joined, with ports attached to slots by key prefix and slot
 * number, and any switch without matching slots given one slot 0 holding its licensed ports. The
 * singleton carries shared state: switchHash caches every switch createSwitch builds by WWN for
 * get, portIndexMap is rebuilt on each zoning call for getPortonPortIndex, and a 7500E license
 * flag is computed once. switchHash is created only in getInstance, so createSwitch and get need
 * the instance it returns.
 */
package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * It would create 
 * 	Switch, 
 * 	Slot[], 
 * 	Port[]
 *
 */
public class SwitchFactory {
	/**
	 * Key names used to read values out of data page HashMaps; FABRICKEY and ISFABRICSECURED hold
	 * the same key string.
	 */
	private final String DOMAINID = "domainid";
	private final String ETHERIP = "switchetherIP";
	private final String ETHERIPV6 = "switchetherIPv6";
	private final String ETHERGWIPV6 = "switchethergwIPv6";
	private final String FABINFO_SWITCHTYPE = "switchType";
	private final String FABRICKEY = "isFabricSecured";
	private final String HARDWARE = "swHWBase";
	private final String SWNAME = "swName";
	/**
	 * Hardware codes given by getBasicSwitchInfo: a "Bloom" base gives 2, any other or missing
	 * base gives 1.
	 */
	private final int HARDWARE_BLOOM = 2;
	private final int HARDWARE_LOOM = 1;
	private final String BLOCKID = "BLOCK_ID";
	private final String SWITCHKEY = "SWITCH_INFORMATION"; // To hold the switch info
	private final String SLOTKEY = "BLADE";
	private final String PORTKEY = "PORT_STATUS";
	private final String SWDOMAIN = "swDomain";
	private final String SWETHERIP = "swEtherIP";
	private final String SWETHERIPV6 = "swEtherIPV6";
	private final String SWETHERGWIPV6 = "swEtherGwIPV6";
	private final String SWFWVERSION = "swFWVersion";
	private	final String SWITCHNAME = "switchname";
	private	final String SWITCHTYPE = "swType";
	private	final String MAXPORTS = "maxPorts";
	private final String MAXZONECFGSIZE = "maxZoneCfgSize";
	private	final String ERRORCODE = "errorCode";
	private	final String ERRORMESSAGE = "errorMessage";
	private	final String SWWWN = "swWwn";
	private final String WORLDNAME = "worldname";
	private final String ISPRIMARYFCS = "isPrimaryFcs";
	private final String LICENSEDFEATURE = "licensedFeature";
	private final String PERFLICENSE = "perfLicense";
	private final String ISFABRICSECURED = "isFabricSecured";
	private final String ZONE_MAX_PORT = "fabricZnMaxPort";
	/**
	 * Cache of WWN to Switch, filled by createSwitch and read by get; a later switch with the same
	 * WWN replaces the earlier entry.
	 */
	private HashMap switchHash = null;
	private static SwitchFactory inst = null;	
	/**
	 * Maps "domain_portIndex" to Port; replaced at the start of every getSwitchInfoForZoning call
	 * and null before the first one.
	 */
	private HashMap portIndexMap = null;
	
    private final String MODEL_TYPE = "swModelType";
    
    /** This is for CORE7500, in order to check if the 7500E upgrade license was installed or not.
     * The license check is done once, on the first lookup. */
    private boolean isOnLoad= true;
    /**
     * The flag lives on the singleton, so the answer taken from the first switch with a non-null
     * licensed-feature string holds for every later switch checked.
     */
    private boolean is7500EUpgradeLicenseInstalled = false;

	/**
	 * The array has the list's length; an entry that is not a Port leaves null at its index
	 * instead of failing.
	 */
	private Port[] convertToPortArray(ArrayList portList) {
		int numOfPorts = portList.size();
		Port[] portArray = new Port[numOfPorts];
		
		for (int count = 0; count < numOfPorts; count++) {
			if( portList.get(count) instanceof Port )
			portArray[count] = (Port) portList.get(count);
		}
		
		return portArray;
	}
	
	/**
	 * Every entry is cast to Slot, so a non-Slot entry throws ClassCastException.
	 */
	private Slot[] convertToSlotArray(ArrayList slotList) {
		int numOfSlots = slotList.size();
		Slot[] slotArray = new Slot[numOfSlots];
		
		for (int count = 0; count < numOfSlots; count++) {
			slotArray[count] = (Slot) slotList.get(count);
		}
		
		return slotArray;
	}
	
	/*
	 * Builds a Switch from a SWITCH_INFORMATION data page and caches it by WWN.
	 * The data pages come in blocks keyed by BLOCK_ID: SWITCH_INFORMATION, BLADE and PORT_STATUS.
	 */
	private Switch createSwitch(HashMap swHash) {
		// A null page returns null and caches nothing.
		Switch sw = null;
		
		if (swHash != null) {
			int swDomainID = SwitchUtil.getSafeIntValue(swHash, SWDOMAIN);
			sw = new Switch(swDomainID);
			sw.setSwitchName(SwitchUtil.getSafeStringValue(swHash, SWNAME));
			
			int switchType = SwitchUtil.getSafeIntValue(swHash, SWITCHTYPE);
			sw.setSwitchType(switchType);
            
            sw.setIsQLSupported(switchType);
			
			String tmpStr = SwitchUtil.getSafeStringValue(swHash, SWWWN);
			
			sw.setWwn(tmpStr);
			sw.setSwitchEtherIP(SwitchUtil.getSafeStringValue(swHash, SWETHERIP));
			sw.setSwitchEtherIPv6(SwitchUtil.getSafeStringValue(swHash, SWETHERIPV6));
			sw.setSwitchEtherGwIPv6(SwitchUtil.getSafeStringValue(swHash, SWETHERGWIPV6));
			sw.setFosVersion(SwitchUtil.getSafeStringValue(swHash, SWFWVERSION));
			sw.setMaxPort(SwitchUtil.getSafeIntValue(swHash, MAXPORTS));
			sw.setMaxZoneCfgSize(SwitchUtil.getSafeIntValue(swHash, MAXZONECFGSIZE));
			// The error code is 1 when the page has no errorCode key; only a present key overrides
			// it.
			int errorCode=1;
			if(swHash.containsKey(ERRORCODE))
				errorCode	= SwitchUtil.getSafeIntValue(swHash, ERRORCODE);
			sw.setErrorCode(errorCode);	
		    sw.setErrorMessage((SwitchUtil.getSafeStringValue(swHash, ERRORMESSAGE)));
		    
		    //	Model type
		    sw.setModelType(SwitchUtil.getSafeIntValue(swHash, MODEL_TYPE));
		    
	
			// Caching here means every switch page parsed, including ones later filtered out of
			// the zoning result, is reachable through get.
			switchHash.put(tmpStr, sw);
		}		

		return sw;
	}		
	
	
	/**
	 * Only the first page is read. Domain id and switch type go through Integer.parseInt, so a
	 * missing or non-numeric value throws NumberFormatException rather than SwitchException.
	 */
	public BasicSwitchInfo getBasicSwitchInfo(Iterator iter) throws SwitchException {
		//Get the Response for the above functions (BASICSWITCHINFO)
		if (iter.hasNext()) {
			//Iterator has only one DataPage
			HashMap swHash = (HashMap)iter.next();
			BasicSwitchInfo basicSwitchInfo = new BasicSwitchInfo();
			basicSwitchInfo.setDomainId(Integer.parseInt((String)swHash.get(DOMAINID)));
			basicSwitchInfo.setSwitchName((String)swHash.get(SWITCHNAME));
			basicSwitchInfo.setSwitchType(Integer.parseInt((String)swHash.get(SWITCHTYPE)));
			basicSwitchInfo.setSwitchEtherIP((String)swHash.get(ETHERIP));
			basicSwitchInfo.setSwitchEtherIPv6((String)swHash.get(ETHERIPV6));
			basicSwitchInfo.setSwitchEtherGwIPv6((String)swHash.get(ETHERGWIPV6));
			// The performance license is on only for the value "true" or "1", in any letter case.
			basicSwitchInfo.setPerfLicense(returnBoolValue((String)swHash.get(PERFLICENSE)));

			// For example, a swHWBase of "BLOOM" gives 2, while "Loom" or a missing key gives 1.
			int hardwareType = HARDWARE_LOOM;
			String hardware = (String)swHash.get(HARDWARE);
			if (hardware != null){
				if (hardware.equalsIgnoreCase("Bloom"))
					hardwareType = HARDWARE_BLOOM;
			}
			basicSwitchInfo.setHardwareType(hardwareType);

			return basicSwitchInfo;
		} else {
			throw new SwitchException("Empty Data Page for BasicSwitch Information");
		}
	}
	
	/**
	 * Builds one Switch per page and requires a domain id of 0 or more on each; the first bad page
	 * throws and discards any switches already built. An empty iterator also throws.
	 */
	public FabricInfo getFabricInfoForPerf(Iterator iter ) throws SwitchException{
		ArrayList switches = new ArrayList();
		Switch[] switchInfoArr = null;
		FabricInfo fabricInfo = null;
		int domainID1 = -1;
		String switchName = null;
		String world_wide_name = null;
		int switchType = -1;
		/*
		 * Take the domain id out
		 * from the fabric info list.
		 */
		if (iter.hasNext()) {
			
			while (iter.hasNext()){
				HashMap swHash = (HashMap)iter.next();
				domainID1 = SwitchUtil.getSafeIntValue(swHash, DOMAINID);
				
				if (domainID1 >= 0) {
					switchName = SwitchUtil.getSafeStringValue(swHash, SWITCHNAME);
					switchType = SwitchUtil.getSafeIntValue(swHash, FABINFO_SWITCHTYPE);
					world_wide_name = SwitchUtil.getSafeStringValue(swHash, WORLDNAME);
					Switch switchInfo = new Switch(domainID1);
					switchInfo.setSwitchName(switchName);
					switchInfo.setSwitchType(switchType);
					switchInfo.setWwn(world_wide_name);
					switchInfo.setSwitchEtherIP(SwitchUtil.getSafeStringValue(swHash, ETHERIP));
					switchInfo.setSwitchEtherIPv6(SwitchUtil.getSafeStringValue(swHash, ETHERIPV6));
					switchInfo.setSwitchEtherGwIPv6(SwitchUtil.getSafeStringValue(swHash, ETHERGWIPV6));
					switches.add(switchInfo);
				}
				else {
					throw new SwitchException("Got invalid domain id " + domainID1
					  + " or domain id is missing in FabricInfo data page");
				}
			} //end While
			
			// Relies on Switch being Comparable; the FabricInfo gets switches in that sorted
			// order.
			Collections.sort(switches);
			
			switchInfoArr = new Switch[switches.size()];
			int countSw = 0;
			while(countSw < switches.size()){
				switchInfoArr[countSw] = (Switch) switches.get(countSw);
				countSw++;
			}
			
			fabricInfo = new FabricInfo(switchInfoArr);
			
			return fabricInfo;
		}
		else {
			throw new SwitchException("Failed to retrieve FabricInfo data page or this page has invalid data.");
		}
	}

	
	/**
	 * Scans pages until one has a BLOCK_ID of SWITCH_INFORMATION (any case) and builds settings
	 * from it; returns null when no page matches.
	 */
	public FabricSettingInfo getFabricSettingInfoForZoning(Iterator iter)
	  throws SwitchException {
		FabricSettingInfo fabricSetInfo = null;		
		boolean haveInfo = false;
		
		while (iter.hasNext()){
			HashMap hm = (HashMap)iter.next();
			//	if 'BlockID' key is found then it is the right HashMap
			//	and set the haveInfo boolean to true so we can bail
			Iterator iter2 = hm.keySet().iterator();
			while (iter2.hasNext()) {
				String key = ((String)iter2.next()).trim();
				// Reset for each key so only the BLOCK_ID key can ever match the block names
				// below.
				String desiredValue = "";
				if (key.equalsIgnoreCase("BLOCK_ID")){
					desiredValue = (String)hm.get(key);
				}
				if (desiredValue.equalsIgnoreCase("SWITCH_INFORMATION")) {
					haveInfo = true;
					fabricSetInfo = this.getFabricSettingInfo(hm);
				break;
				}
			}

			if (haveInfo) break;   //BAIL, if we have the info we want
		}
		
		return fabricSetInfo;
	}
	
	/**
	 * Keys have the form domain without offset, underscore, port index, for example "1_17";
	 * returns null if no zoning call has run yet or no port matches.
	 */
	public Port getPortonPortIndex(String portIdx) {
		if (portIndexMap != null) {
			return (Port) portIndexMap.get(portIdx);	
		}
		else return null;
	}
	
	/**
	 * Pages are read in two passes: first sorted into switch, slot and port maps, then each kept
	 * switch gets its slots and ports. The resulting array follows HashMap key order, not domain
	 * order.
	 */
	public Switch[] getSwitchInfoForZoning(Iterator iter, boolean showAllSwitches)
			 throws SwitchException {
 		HashMap swHash = new HashMap();
		HashMap slotHash = new HashMap();
		HashMap portHash = new HashMap();
		portIndexMap = new HashMap();

		String domainKey = "";
		
		HashMap hm;
		//	This should be reading multiple 
		//	DataPages which was previously created
		while (iter.hasNext()) {
			String key;
			String desiredValue;
			hm = (HashMap)iter.next();
			//	the 'BlockID' value tells whether the HashMap is a switch, slot or port
			Iterator iter2 = hm.keySet().iterator();
			while (iter2.hasNext()) {
				key = ((String)iter2.next()).trim();
				desiredValue = "";
				if (key.equalsIgnoreCase(BLOCKID)){
					desiredValue = (String)hm.get(key);
				}
				if (desiredValue.equalsIgnoreCase(SWITCHKEY)) {
					//	Build  a SWITCH from HashMap
					Switch sw = createSwitch(hm);
					// Switches are keyed by domain id without offset as a string; two pages with
					// the same domain leave only the later switch.
					domainKey = String.valueOf(sw.getDomainIdWithoutOffset());
					
					int swt = sw.getSwitchType();
					// With showAllSwitches false, switch types 40 and 41 are left out of the
					// result, though createSwitch has already cached them by WWN.
					if (!showAllSwitches) {
						// switch types 40 and 41 are skipped
						if (swt == 40 
								|| swt == 41) {
							//	skip this switch
						} 
						else {									
							swHash.put(domainKey, sw);
						}
					}
					else swHash.put(domainKey, sw);
				}
				
				if (desiredValue.equalsIgnoreCase(SLOTKEY)) {
					//	Build a slot
					Slot slot = SlotFactory.getInstance().createSlot(hm);
					// Slot key is domain, underscore, slot number; domain 3 slot 2 gives "3_2".
					slotHash.put(slot.getDomainId()+"_"+slot.getSlotNumber(), slot);
				}
				
				if (desiredValue.equalsIgnoreCase(PORTKEY)) {
					//	Build an array of Ports
					Port port = PortFactory.getInstance().createPort(hm);
					// Port key is domain without offset, slot and user port joined by underscores;
					// domain 3, slot 2, port 5 gives "3_2_5".
					portHash.put(ZonePortFactory.getInstance().getDomainIdWithoutOffsert(port.getDomainId())+
							"_"+
							port.getSlotNumber()+"_"+port.getUserPortNumber(), port);
					
					//create port Index HashMap for zoning
					portIndexMap.put(ZonePortFactory.getInstance().getDomainIdWithoutOffsert(port.getDomainId()) +"_"+port.getPortIndex(), port);
				}
			}//Done parsing a single DataPage HashMap
		}

		Switch[] switches = new Switch[swHash.size()];
		int count = 0;
		Iterator switchHashItr = swHash.keySet().iterator();
		while (switchHashItr.hasNext()) {
			String switchKey = (String)switchHashItr.next();
			Switch sw = (Switch)swHash.get(switchKey);
			switches[count++] = sw;
			
			ArrayList slots = new ArrayList();
			Iterator iter3 = slotHash.keySet().iterator();
			if (iter3.hasNext()) {
				Slot slot;
				while (iter3.hasNext()) {
					String slotKey = (String)iter3.next();
					
					// The text before the first underscore is the domain, compared with the
					// switch's domain key.
					String dkey = slotKey.substring(0,slotKey.indexOf("_"));
					if (dkey.equals(switchKey)) {
						slot = (Slot) slotHash.get(slotKey);
						sw.setChassisBased(true);
						boolean firstSlot = false;
						ArrayList portList = new ArrayList();
						Iterator portHashItr = portHash.keySet().iterator();
						while (portHashItr.hasNext()) {
							String portKey = (String)portHashItr.next();
							// A prefix match alone is too loose: "3_2" is also a prefix of
							// "3_21_0", so the slot number check below drops ports of slot 21.
							if (portKey.startsWith(slotKey)) {
								Port port = (Port) portHash.get(portKey);
								if (port.getSlotNumber() == slot.getSlotNumber()) {
									firstSlot = true;
									port.setSlot(slot);
									portList.add(port);
								}
							}
						}
						
						// A slot with no ports is not added to the switch, though it still gets an
						// empty port array; if no slot of a switch has ports, the standalone
						// branch below runs.
						if (firstSlot) {
							slot.setSwitch(sw);
							slot.setIsPopulated(true);
							slots.add(slot);
							sw.setChassisBased(true);
						}
						Collections.sort(portList);
						slot.setPorts(convertToPortArray(portList));
					}
				}
			}
			
			// No populated slots means the switch is treated as non-chassis, and every port whose
			// domain matches goes into one unpopulated slot 0, subject to the license check.
			if (slots.size() == 0) { //Standalone switch: all ports go into slot 0
				sw.setChassisBased(false);
				Slot slot = SlotFactory.getInstance().createSlot(sw.getDomainIdWithoutOffset(),0);
				slot.setIsPopulated(false);
				slots.add(slot);
				ArrayList portList = new ArrayList();
				Iterator portHashItr = portHash.keySet().iterator();
				while (portHashItr.hasNext()) {
					String portKey = (String)portHashItr.next();
					String dkey2 = portKey.substring(0,portKey.indexOf("_"));
					if (dkey2.equals(switchKey)) {	
						Port port = (Port) portHash.get(portKey);
						
						//should only show the licensed ports
						boolean isIncluded = false;
						// Which license rule decides depends on isSpike: the 7500E rule for spike
						// switches, otherwise AdvSwitchFactory's check.
						if( sw.isSpike())
							isIncluded = has7500UpgradeLicense(sw, port.getUserPortNumber());
						else isIncluded = AdvSwitchFactory.getInstance().hasSpikeUpgradeLicense(sw,port.getUserPortNumber());
						
						if(isIncluded ) 
							portList.add(port);
					}
				}
				Collections.sort(portList);
				slot.setPorts(convertToPortArray(portList));
			}
			
			//Sort the slots
			Collections.sort(slots);
			sw.setNumSlots(slots.size());
			sw.setSlots(convertToSlotArray(slots));
		}
		

		return switches;
	}
		 
	/**
	 * Zone licensing is set true whatever the feature list holds; only a "QuickLoop" token (any
	 * case, spaces trimmed) turns on QuickLoop. For example, "Zoning, QuickLoop" yields tokens
	 * "Zoning" and "QuickLoop", so both flags end true.
	 */
	private FabricSettingInfo getFabricSettingInfo(HashMap hm)
				throws SwitchException {
		FabricSettingInfo fabricSetInfo = new FabricSettingInfo();
		if (hm != null) {
			String features = (String)hm.get(LICENSEDFEATURE);
			StringTokenizer strTok = new StringTokenizer(features, ",");
			while (strTok.hasMoreTokens()) {
		        String token = strTok.nextToken().trim();
			    fabricSetInfo.setZoneLicensed(true);
				if ("QuickLoop".equalsIgnoreCase(token)){
					 fabricSetInfo.setQuickLoopLicensed(true);
				}
			}
			// Also covers an empty feature list, where the loop never runs.
			fabricSetInfo.setZoneLicensed(true);
			fabricSetInfo.setFabricSecure(returnBoolValue((String)hm.get(ISFABRICSECURED)));
			fabricSetInfo.setPrimaryFcs(returnBoolValue((String)hm.get(ISPRIMARYFCS)));
			// getSafeIntValue reads the zoning port limit from the same page.
			fabricSetInfo.setZoneMaxPort(SwitchUtil.getSafeIntValue(hm,ZONE_MAX_PORT)); 
			
		}
		else {
			throw new SwitchException("Cannot load information from the fabric, the license\ninformation on the switch is not available.");
		}
		return fabricSetInfo;
	}
	
	/**
	 * Uses the first page with an isFabricSecured key; if none has it the map is null and the
	 * private overload throws SwitchException.
	 */
	public FabricSettingInfo getFabricSettingInfo(Iterator iter) 
				throws SwitchException {
		FabricSettingInfo fabricSetInfo = null;
		HashMap hm = getHashMapForKey(iter, ISFABRICSECURED);
		fabricSetInfo = getFabricSettingInfo(hm);
		return fabricSetInfo;
	}
	
	
	/**
	 * Returns the first page holding a key equal to the given one after trimming and ignoring
	 * case, or null; the iterator is consumed up to and including that page.
	 */
	public HashMap getHashMapForKey(Iterator iter, String key) {
		HashMap hashMap = null;
		boolean foundHashMap = false;
		while (iter.hasNext()) {
			//	@todo Need to verify object type
			HashMap hm = (HashMap)iter.next();
			String testKey = "";
			Iterator iter2 = hm.keySet().iterator();
			while (iter2.hasNext()) {
                testKey = iter2.next().toString();
				testKey = testKey.toUpperCase().trim();
				if (testKey.equalsIgnoreCase(key.trim())) {
					foundHashMap = true;
					hashMap = hm;
					break;
				}
			}
			if (foundHashMap) break;
		}
		return hashMap;			
	}
	
	
	/**
	 * The first call creates the instance and its switchHash cache; later calls return the same
	 * object.
	 */
	public static SwitchFactory getInstance() {
		if (inst == null) {
			inst = new SwitchFactory();
			inst.switchHash = new HashMap();
		}
		return inst;
	}
	
	/**
	 * Case-insensitive: "TRUE" or "1" gives true, while "yes", "0" or null give false.
	 */
	private boolean returnBoolValue(String input) {
		boolean retValue = false;
		if (input != null && input.equalsIgnoreCase("true")) retValue = true;
		if (input != null && input.equalsIgnoreCase("1")) retValue = true;
		
		return retValue;
	}

	/**
	 * A null WWN returns null without touching the cache; an unknown WWN also yields null.
	 */
	public Switch get(String wwn) {		
		if (wwn == null)
			return null;
		
		return (Switch)switchHash.get(wwn);
	}
    
    /**
     * Sets zone, QuickLoop, secure fabric and primary FCS flags all true and leaves the zone port
     * limit unset.
     */
    private FabricSettingInfo getHardCodedFabricSettingInfo()
    throws SwitchException {
		
		FabricSettingInfo fabricSetInfo = new FabricSettingInfo();

		fabricSetInfo.setZoneLicensed(true);		
		fabricSetInfo.setQuickLoopLicensed(true);
		fabricSetInfo.setFabricSecure(true);
		fabricSetInfo.setPrimaryFcs(true);
		return fabricSetInfo;
	}
    
    /**
     * For switch type 46 with model type 1 and no "7500E Upgrade" substring in the licensed
     * features, user ports 2 to 15 are excluded: port 5 gives false, ports 1 and 16 give true.
     * Every other switch includes every port.
     */
    private boolean has7500UpgradeLicense(final Switch sw, final int portNumber){
        //check if 7500E upgrade has been installed or not
        if(isOnLoad && sw.getLicensedFeature()!= null){
            // Substring search, so any feature string containing "7500E Upgrade" counts as
            // installed.
            is7500EUpgradeLicenseInstalled =( sw.getLicensedFeature().indexOf("7500E Upgrade") !=-1);
            isOnLoad= false; //load once only.
        }
        
        if(sw.getSwitchType() == 46 && sw.getModelType() == 1) //core 7500
        {
            if(is7500EUpgradeLicenseInstalled)
                return true;
            
            //to check port between 2 to 15
            if( portNumber >=2 && portNumber <= 15) return false;
            return true;
        }else return true;
    }
}
