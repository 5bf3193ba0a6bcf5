package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Top of the tree object containing all the zoning information needed to create a zone.
 */
public class ZoneInfo extends SWInfo implements ZoneConstants {

    private static Logger logger =
    	WTLoggerFactory.getLogger(ZoneInfo.class);
    
	private ZoningComponentList[] infoLists = null;
	private String maxCfgBufferSize = null;
	private Configuration enabledCFG = null,
						  cfgToBeEnabled = null;
	
	/*
	 * Holds the parsed data in memory.
	 */
	private Vector tmpAlias = null, 
				   tmpZones = null, 
				   tmpFAs = null, 
				   tmpQLs = null, 
				   tmpCfgs = null;
	private Vector tmpTICfgs = null;
	private Vector tmpTIZones = null;
	private final String TIZONE_CFG_NAME = "t_r_a_f_f_i_c_i_s_o_c__fg";
	public final static String SPCL_TIZONE_NAME = "t_r_a_f_f_i_c_i_s_o_prop__zn";
	private HashMap tiMap = null;
	private long lastZoneChangeTimeStamp = -1;
	//This is the name of the fabric to which this zone info belongs to
	private String fabricName = null;
	//This is the name of the AD to which this zone info belongs to
	private String adName = null;
	//This is the name Zone DB to which this zone info belongs to.
	private String zoneDBName = null;
	//Identifies the zone DB: AD name, fabric name, zone DB name and the optional uuid, separated by ';'.
	private String uniqueZoneIdentifier = null;
	//This is the unique id associated with every instance of ZoneInfo
	private String uuid = null;

	//publicly available error message to be shown when we try to change the zone names
	public static String message = "Zone, Zone Config, and Zone Alias names cannot start with the following reserved prefixes: \n "+
    	                  	"\"red_0917\",\"red_1109\",\"red_______base\", \"r_e_d_i_r_c__fg\", \"msfr_zn_\", \"msfr_cfg_\" ,\n "+
    	                  	"\"m_u_l_t_i_r_e_d_i_r__cfg\",\"t_r_a_f_f_i_c_i_s_o_prop__zn\",\"t_r_a_f_f_i_c_i_s_o_c__fg\" or \"d__efault__\". "+
    	                  	"\n Please try a different name prefix.";

	private StringBuffer gZoneInfoHtmlPrefix = null;
	private StringBuffer gZoneInfoHtmlSuffix = null;

	//Indexes into infoLists
	private static final int CFG_LIST = 0;
	private static final int ZONE_LIST = 1;
	private static final int ALIAS_LIST = 2;
	private static final int QLP_LIST = 3;
	private static final int IPO_LIST = 4;
	private static final int TICFG_LIST = 5;
	private static final int TIZONE_LIST = 6;
	
	/**
	 * Builds the identifier of the zone DB from the AD name, the fabric name, the zone DB name and the uuid.
	 */
	private void formUniqueZoneDBIdentifier() {
		uniqueZoneIdentifier = adName + ";" + fabricName + ";" + zoneDBName + (uuid==null?"":";" + uuid);
	}
	
	/**
	 * Framework Constructor for creating an internal representation of a zone DB to which this instance belongs to.
	 * @param 	fabricName 	Name of the fabric
	 * @param 	adName 	Name of the Administrative domain
	 * @param 	zoneDBName 	Name of the Zone DB
	 * @param	uuid	Unique Identifier which make this instance unique
	 */
	public ZoneInfo(String fabricName, String adName, String zoneDBName, String uuid) {
		infoLists = new ZoningComponentList[7];
		this.fabricName = (fabricName != null)?fabricName:"defaultFabric";
		this.adName = (adName != null)? adName: "defaultAD";
		this.zoneDBName = (zoneDBName != null)? zoneDBName: "defaultZoneDB";
		this.uuid = uuid;
		formUniqueZoneDBIdentifier();
		//All Java Collection Objects
		tmpAlias = new Vector();
		tmpZones = new Vector();
		tmpFAs = new Vector();
		tmpQLs = new Vector();
		tmpCfgs = new Vector();
		tmpTICfgs = new Vector();
		tmpTIZones = new Vector();
		tiMap = new HashMap();
		
		//ZoneInfo custom objects.
		infoLists[CFG_LIST] = new ZoningComponentList("Configuration");
		infoLists[ZONE_LIST] = new ZoningComponentList("Zones");
		infoLists[ALIAS_LIST] = new ZoningComponentList("Aliases");
		infoLists[QLP_LIST] = new ZoningComponentList("Quick Loops");
		infoLists[IPO_LIST] = new ZoningComponentList("FA Zones");
		infoLists[TICFG_LIST] = new ZoningComponentList("TI Config");
		infoLists[TIZONE_LIST] = new ZoningComponentList("TI Zones");

	}
	public ZoneInfo() {
		this(null, null, null, null);
	}

	public ZoneInfo(String zoneDBName) {
		this(null, null, zoneDBName, null);
	}

	/**
	 * Framework Constructor for creating an internal representation of a zone DB to which this instance belongs to.
	 * A new uuid is generated for this instance.
	 * @param 	fabricName 	Name of the fabric
	 * @param 	adName 	Name of the Administrative domain
	 * @param 	zoneDBName 	Name of the Zone DB
	 */
	public ZoneInfo(String fabricName, String adName, String zoneDBName) {
		this(fabricName, adName, zoneDBName, new UID().toString());
	}
	
	/**
	 * Clear the internal map that holds the zone information.
	 *
	 */
    @Override
    protected void clear() {
    	int start = 0;
		if (ZoneAdministration.getIsNameServer()) {
		    start = 3;
		}
		for (int i = start; i < infoLists.length; i++) {
		    Object[] items = infoLists[i].toArray();
		    for (int j = 0; j < items.length; j++) {
				((ZoningElement) items[j]).removeAll();
		    }
		    infoLists[i].clear();
		}
		tmpAlias.clear();
		tmpZones.clear();
		tmpFAs.clear();
		tmpQLs.clear();
		tmpCfgs.clear();
		tmpTICfgs.clear();
		tmpTIZones.clear();
		tiMap.clear();
		enabledCFG = null;
		cfgToBeEnabled = null;
    }

    public static String getRawZoneDataFromHtml(String html) {
		return ParseHelper.getTextBetween(html, "--BEGIN ZONE INFO", "--END ZONE INFO");	
    }
    
    public static String getStringAfterExtractingSize(String str, boolean v8) {
    	String retStr;
    	int idx = str.lastIndexOf(5);
    	if (idx != -1) {
    		retStr = str.substring(0, idx).trim();
    	}
    	else {
    		retStr = "";
    	}
    	return retStr;
    }
    
    public static String getEnabledCfgFrom(String str) {
    	String retStr = "";
    	String text = getRawZoneDataFromHtml(str);
    	int idx = text.indexOf('\u0007');		    	
    	if (idx != -1) {
    		int endCfg = text.indexOf(' ', idx);
    		if (endCfg != -1) {
		    	retStr = text.substring(idx, endCfg).trim(); 
    		}
		    	
    	}
		return retStr;    	
    }
    
    public String setRawZoneDataFromHtml(String htmlPage) {
    	String rawZoneData = "";
		try {
		    rawZoneData = getRawZoneDataFromHtml(htmlPage);
		}
		catch (Exception ie) {
		    logger.error("Failed to set Raw zone data from html",
					ie);
		}
		setRawData(rawZoneData);
		return rawZoneData;
    }
    
    /*
     * @see com.obroren.web.zoning.fabric.SWInfo#parseData(java.lang.String)
     */
    @Override
    public void parseData(String htmlZoneInfo) {
		String rawZoneData = "";
		try {
		    rawZoneData = setRawZoneDataFromHtml(htmlZoneInfo);
		}
		catch (Exception ie) {
		    logger.error("Error in parsing the data", ie);
		}
		parseZoneInfo(rawZoneData);
		
		// getting the last zone change time stamp
		try
		{
			String zoneChangeData =	ParseHelper.getTextBetween(htmlZoneInfo, "--BEGIN ZONE CHANGE", "--END ZONE CHANGE");
		
			// check if the string is not null
			if(zoneChangeData != null)
				lastZoneChangeTimeStamp = parseZoneChangeData(zoneChangeData);
		}
		catch(IllegalArgumentException iae)
		{
			// the timestamp data may be missing; it is ignored then.
		}
		
    }

    protected long parseZoneChangeData(String zoneChangeString)
    {
    	final String LAST_ZONE_CHANGE_TIME = "LastZoneChangeTime";
    	long timeStamp = -1;
    	StringTokenizer st = new StringTokenizer(zoneChangeString, "\r\n\t");
    	
    	// Just looping through till we find what we are looking for.
    	while(st.hasMoreTokens())
    	{
    		String str = st.nextToken();
    		
    		if(str.indexOf(LAST_ZONE_CHANGE_TIME) != -1)
    		{
    			// this is the just after the "="
    			int LAST_ZONE_CHANGE_TIMEStartPos = LAST_ZONE_CHANGE_TIME.length()+1;
    			String ts = str.substring(LAST_ZONE_CHANGE_TIMEStartPos);
    			try
    			{
    				timeStamp = new Long(ts.trim());	
    			}
    			catch(NumberFormatException nfe)
    			{
    				// default to -1 in this case
    				timeStamp = -1;
    			}
    		}
		   	
    	}
    	
    	return timeStamp;
    }
    
    protected void setZoneTimeStamp(long timeStamp) {
    	this.lastZoneChangeTimeStamp = timeStamp;
    }

    protected long getZoneTimeStamp() {
    	return this.lastZoneChangeTimeStamp;
    }
    
    private void parseZoneInfo(String zoneDBInfo) {
    	StringTokenizer st = new StringTokenizer(zoneDBInfo, "\r\n\t");
    	String current = null;
    	Object tmp = null;
    	String enabledCfgName = null;
    	int h = 0, l = 0;
    	Object a = null;
		while (st.hasMoreTokens()) {
		    current = st.nextToken();
		    if (current.charAt(0) == '<' || current.equals(""))
		    	continue;
		    h = l = 0;
		    a = null;
		    StringTokenizer innerSt = new StringTokenizer(current, Character
			    .toString((char) 1)
			    + Character.toString((char) 2)
			    + Character.toString((char) 3)
			    + Character.toString((char) 4)
			    + Character.toString((char) 5)
			    + Character.toString((char) 6)
			    + Character.toString((char) 7), true);
		    
		    if(current.contains("|zone ")){
		    	String [] zoneStringArray = current.split("\\|zone");
		    	for (int i=0; i< zoneStringArray.length ; i++){
		    		String subStringtemp  = zoneStringArray[i];
		    		if (i == 0) {
		    		    parsedData((char)1,current);	
		    		}
		    		else {
		            parsedData((char)2,subStringtemp);
		    		}
		    	}
		    	continue;
		    }
		    
		    while (innerSt.hasMoreTokens()) {
				char delimiter = innerSt.nextToken().charAt(0);
				if (delimiter >= 1 && delimiter <= 6) {
				    parsedData(delimiter, innerSt.nextToken());
				}
				if ('\u0007' == delimiter) {
					String enabledCfgString = innerSt.nextToken();
					enabledCfgName = (enabledCfgString.indexOf(" ") == -1 ? enabledCfgString : enabledCfgString.substring(0, enabledCfgString.indexOf(" "))).trim();
				}
		    }
		}
		//Now parse out and create the zone info for the fabric
		parseAliases(tmpAlias);
		tmpAlias.clear();
		parseQuickLoops(tmpQLs);
		tmpQLs.clear();
		parseIpos(tmpFAs);
		tmpFAs.clear();
		parseZones(tmpZones);
		tmpZones.clear();
		parseTIZones(tmpTIZones);
		tmpTIZones.clear();
		parseCfgs(tmpCfgs);
		tmpCfgs.clear();
		parseTICfgs(tmpTICfgs);
		tmpTICfgs.clear();
		if (null != enabledCfgName) {
		    enabledCFG = (Configuration) infoLists[CFG_LIST].get(enabledCfgName);
		}
		//The default config gets a placeholder configuration
		if("d__efault__Cfg".equalsIgnoreCase(enabledCfgName)) {
			enabledCFG = new Configuration("d__efault__Cfg");
		}
    }

    private void parsedData(int code, String current) {
		switch (code) {
		case 1: //Configs
			current = current.trim();
			if (current.startsWith(TIZONE_CFG_NAME)) {
		    	//
		    	// special handling of TI-zone config: 
		    	//    save cfg in the TI config list only.
		    	//
		    	ticfgFromString(current);
		    	tmpTICfgs.addElement(current);
			} else {
		    	tmpCfgs.addElement(current);
	    	}
			break;
		case 2: //Zones
			current = current.trim();
			if (verifyIfTIZone(current)) {
		    	//Special handling of TI-Zones
		    	tmpTIZones.addElement(current);
			} else {
		    	tmpZones.addElement(current);
			}
			break;
		case 3: //Aliases
			current = current.trim();
			tmpAlias.addElement(current);
			break;
		case 4: //QLS
			tmpQLs.addElement(current.trim());
			break;
		case 5: //Size of the config buffer
			maxCfgBufferSize = current.trim();
			break;
		case 6: //IPOS
			tmpFAs.addElement(current.trim());
			break;
		default:
		    throw new IllegalArgumentException(
			    "Invalid delimiter in Zone info String");
		}
    }

    private void parseQuickLoops(Vector qlStrings) {
    	QuickLoop ql;
		for (Iterator iterator = qlStrings.iterator(); iterator.hasNext();) {
		    ql = quickLoopFromString((String) iterator.next());
		    infoLists[QLP_LIST].put(ql.toString(), ql);
		}
    }

    private void parseAliases(Vector tempAliasVector) {
    	Alias newAlias = null;
		for (Iterator iterator = tempAliasVector.iterator(); iterator.hasNext();) {
		    String current = (String) iterator.next();
		    newAlias = Alias.fromString(uniqueZoneIdentifier, current);
		    infoLists[ALIAS_LIST].put(newAlias.toString(), newAlias);
		}	
    }

    /*
     * parses the vector containing the zones information.
     */
    private void parseZones(Vector unParsedTmpZones) {
    	Zone newZone = null;
		for (Iterator iterator = unParsedTmpZones.iterator(); iterator.hasNext();) {
		    String current = (String) iterator.next();
		    newZone = ZoneFactory.getInstance(uniqueZoneIdentifier).fromString(current);
		    if(infoLists[ZONE_LIST].get(newZone.toString()) == null){
		    	infoLists[ZONE_LIST].put(newZone.toString(), newZone);
		    }
		    else{
		    	if(((Zone)infoLists[ZONE_LIST].get(newZone.toString())).getChildrenList().size() != newZone.getChildrenList().size()){
		    		infoLists[ZONE_LIST].remove(newZone);
		    		infoLists[ZONE_LIST].put(newZone.toString(), newZone);		    		
		    	}
		    }
		}
    }

    private void parseTIZones(Vector targetTiVector) {
    	Zone tiZone = null;
	for (Iterator iterator = targetTiVector.iterator(); iterator.hasNext();) {
	    String current = (String) iterator.next();
	    tiZone = ZoneFactory.getInstance(uniqueZoneIdentifier).fromString(current);
	    infoLists[TIZONE_LIST].put(tiZone.toString(), tiZone);
	}
    }
    
    private void parseCfgs(Vector TmpCfgVector) {
    	Configuration newConfig = null;
    	infoLists[CFG_LIST].clear();
		for (Iterator iterator = TmpCfgVector.iterator(); iterator.hasNext();) {
		    newConfig = cfgFromString((String) iterator.next());
		    if(infoLists[CFG_LIST].get(newConfig.toString()) == null)
		    	infoLists[CFG_LIST].put(newConfig.toString(), newConfig);
		    else{
		    	if(((Configuration)infoLists[CFG_LIST].get(newConfig.toString())).getChildrenList().size() != newConfig.getChildrenList().size()){
		    		infoLists[CFG_LIST].remove(newConfig);
		    		infoLists[CFG_LIST].put(newConfig.toString(), newConfig);		    		
		    	}
		    	else{
		    		updateList(newConfig);
		    	}
		    }
		}
    }
    
    private void parseTICfgs(Vector targetTiVector) {
    	Configuration targetCfg;
    	for (Iterator iterator = targetTiVector.iterator(); iterator.hasNext();) {
    		targetCfg = ticfgFromString((String) iterator.next());
    		infoLists[TICFG_LIST].put(targetCfg.toString(), targetCfg);
    	}
    }

    private void updateList(Configuration ccc){
    	Configuration c = null;
    	Vector childList = null;
    	c = (Configuration) (infoLists[CFG_LIST]).get(ccc.toString());
    	childList = c.getChildrenList();
    	for(Iterator i = childList.iterator(); i.hasNext();){
    		Zone t  = (Zone)i.next();
    		if(!ccc.getChildrenList().contains(t)){
    			infoLists[CFG_LIST].remove(ccc);
    			infoLists[CFG_LIST].put(ccc.toString(), ccc);
    			break;
    		}
    	}
    }
    
    private void parseIpos(Vector tempTmpFA) {
    	Zone zone;
		for (Iterator iterator = tempTmpFA.iterator(); iterator.hasNext();) {
		    zone = faZoneFromString((String) iterator.next());
		    infoLists[IPO_LIST].put(zone.toString(), zone);
		}
    }

    private boolean verifyIfTIZone(String str) {
    	boolean retVal = false;
    	Zone newTiZone;
    	int indx = str.indexOf(" ");
    	if (indx != -1) {
    		String name = str.substring(0, indx).trim();
    		if (null != tiMap.get(name)) {
    			retVal = true;
    		} 
    		if(SPCL_TIZONE_NAME.equalsIgnoreCase(name)) {
    			//Handle Special TiZones
    			newTiZone = new Zone(name);
    			tiMap.put(name, newTiZone);
    			retVal = true;
    		}
    	}
		return retVal;
    }

    private Configuration cfgFromString(String text) {
	Zone zone = null;
	QuickLoop ql = null;
	Object obj = null;
	FabricAssistZone iff = null;
	Configuration newConfig;
	String key = null;
	HashSet allZoneHashSet = null;
	int delimiterIndex = text.indexOf(" ");
    if(delimiterIndex == -1) {
	    return new Configuration(text);
	}
	else{

		if(text.contains("|zone ")){
			String tempName = text.substring(0,text.indexOf("|"));
			Configuration newtr = new Configuration(tempName); 
			allZoneHashSet= ZoneFactory.getInstance(uniqueZoneIdentifier).getZoneSet();
			logger.debug("zone set is : {0}", new Object[] {allZoneHashSet});
			for(Iterator it=allZoneHashSet.iterator();it.hasNext();){
				Zone tempTest = (Zone)it.next();
				newtr.addMember(tempTest);
				tempTest.addLogicalParent(newtr);
			}
			//remove the hashset from the cache
			ZoneFactory.getInstance(uniqueZoneIdentifier).clearHashSet();
			return newtr;
		}
		else{
			String strCfgName = text.substring(0, delimiterIndex);
		    newConfig = new Configuration(strCfgName);
		    String zoneNames = text.substring(delimiterIndex).trim();
		    StringTokenizer tkn = new StringTokenizer(zoneNames, ";");
		    while (tkn.hasMoreTokens()) {
				key = tkn.nextToken();
				zone = (Zone) (infoLists[ZONE_LIST]).get(key);
				if (zone != null) {
				    newConfig.addMember(zone);
				    zone.addLogicalParent(newConfig);
				}
				iff = (FabricAssistZone) (infoLists[IPO_LIST]).get(key);
				if (iff != null) {
				    newConfig.addMember(iff);
				    iff.addLogicalParent(newConfig);
				}
				ql = (QuickLoop) (infoLists[QLP_LIST]).get(key);
				if (ql != null) {
				    newConfig.addMember(ql);
				    ql.addLogicalParent(newConfig);
				}
				if (zone == null && iff == null && ql == null) {
				    Zone tempZone = new Zone(key);
				    newConfig.addMember(tempZone);
				    tempZone.addLogicalParent(newConfig);
				}
		    }
		}
		return newConfig;
	}
    }
     
    /**
     * Create a configuration object for a TI-zone config.
     */
    private Configuration ticfgFromString(String text) {
    	Zone zone = null;
    	Configuration newConfig;
    	int delimiterIndex = text.indexOf(" ");

    	if (delimiterIndex == -1) {
    	    return new Configuration(text);
    	}
    	else {
	    	String tiCfgName = text.substring(0, delimiterIndex);
	    	newConfig = new Configuration(tiCfgName);		    
    	    String zoneNames = text.substring(delimiterIndex).trim();
    	    StringTokenizer tkn = new StringTokenizer(zoneNames, ";");
    	    
    	    while (tkn.hasMoreTokens()) {
    			String key = tkn.nextToken();
    			
			    zone = (Zone) tiMap.get(key);
			    if (null == zone) {
					zone = new Zone(key);
					tiMap.put(key, zone);
			    }
			    newConfig.addMember(zone);
			    zone.addLogicalParent(newConfig);
    		}
    	}
    	return newConfig;
    }
    
    
    
    /* Fabric Assist zone string format 
     * name member;member;
     */
    private FabricAssistZone faZoneFromString(String text) {
	Alias newAlias = null;
    	int delimiterIndex = text.indexOf(" ");
    	if (delimiterIndex == -1) {
    	    return new FabricAssistZone(text);
    	} else {
    	    String strZoneName = text.substring(0, delimiterIndex);
    	    FabricAssistZone iff = new FabricAssistZone(strZoneName);
    	    String zoneNames = text.substring(delimiterIndex).trim();
    	    StringTokenizer tkn = new StringTokenizer(zoneNames, ";");
    	    while (tkn.hasMoreTokens()) {
    			String temp = tkn.nextToken();
    			int charIndx = temp.indexOf("{");
    			if (charIndx != -1) {
    			    iff.addFAHost(FAHost.fromString(temp));
    			}else {
    				charIndx = temp.indexOf("(");
    				if (charIndx != -1) {
    				    iff.addMember(Lun.fromString(temp));
    				}else {
    					charIndx = temp.indexOf("[");
    					if (charIndx != -1) {
    					    iff.addMember(ALPA.fromString(uniqueZoneIdentifier, temp));
    					}else {
    						charIndx = temp.indexOf(",");
    						if (charIndx != -1) {
    						    iff.addMember(ZonePort.fromString(uniqueZoneIdentifier, (temp + ", ")));
    						}else {
    							charIndx =  temp.indexOf(":");
    							if (charIndx != -1) {
    							    iff.addMember(WWN.fromString(uniqueZoneIdentifier, temp));
    							}else {
    							    newAlias = (Alias)AliasFactory.getInstance(uniqueZoneIdentifier).get(temp);
    							    if(null == newAlias) {
    							    	newAlias = Alias.fromString(uniqueZoneIdentifier, temp);
    							    }
    							    iff.addMember(newAlias);
    							    newAlias.addLogicalParent(iff);
    							}
    						}
    					}
    				}
    			} 
    	    }
    	    return iff;
    	}
    }

   public QuickLoop quickLoopFromString(String text) {
    	int indx = text.indexOf(" ");
    	Alias alias = null;
    	if (indx == -1) {
    	    return new QuickLoop(text);
    	} else {
    	    String name = text.substring(0, indx);
    	    QuickLoop ql = new QuickLoop(name);
    	    String members = text.substring(indx).trim();
    	    StringTokenizer sTkn = new StringTokenizer(members, ";");
    	    String key = null;
    	    while (sTkn.hasMoreTokens()) {
    			key = sTkn.nextToken();
    			if (key.indexOf(":")> 0) {
    			    WWN temp1 = WWNFactory.getInstance().createWWN(key);
    			    if(temp1 == null){
    			    	ql.addMember(new WWN(key.toLowerCase()));
    			    }else{
    				    if(com.obroren.web.zoning.fabric.Fabric.getInstance()!=null){
        			    	if(com.obroren.web.zoning.fabric.Fabric.getInstance().WWNToSwitch(temp1) == null){    			    	
    			    			ql.addMember(new WWN(key.toLowerCase()));		
        					}else{
    				    	// add local switch as a member of the quick loop
        				    	ql.addMember(com.obroren.web.zoning.fabric.Fabric.getInstance().WWNToSwitch(temp1));    		
    				    	}
					    }
    				}
    			}else{
    				alias = (Alias)AliasFactory.getInstance(uniqueZoneIdentifier).get(key);
    				if(null == alias) {
    					alias = Alias.fromString(uniqueZoneIdentifier, key);
    				}
    				ql.addMember(alias);
    			}
    	    }
    	    return ql;
    	}
    }

    public Object[] getAliasArray() {
		Object[] array = infoLists[ALIAS_LIST].toArray();
		//Need to take care of aliases with fabid in them.
		Alias tempAlias = null;
		String nameWOFabID = null;	
		for(int i=0;i<array.length;i++){
			tempAlias = (Alias) array[i];
			nameWOFabID = tempAlias.name;
			if(nameWOFabID.contains("(")){
				tempAlias.name = nameWOFabID.substring(0, nameWOFabID.indexOf("("));
			}
			array[i] = tempAlias;
		}
		return array;
	}

    public Alias createAlias(String name) {
		Alias newAlias = null;
		if ((!isMSFRZone(name)) && (!isFRZone(name)) && (!isMSFRCfg(name))
	    && (!isFRZoneCfg(name)) && (!isMSFRMasterConfig(name)) && (!isTIReservedCfg(name))) {
            newAlias = Alias.fromString(uniqueZoneIdentifier, name);
	        infoLists[ALIAS_LIST].put(name, newAlias);
        }
        else {
	        JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
        }
		return newAlias;
    }

    public Alias findAlias(String key) {
		return (Alias) ((infoLists[ALIAS_LIST]).get(key));
    }

    public void renameAlias(Alias a, String newName) {
		String oldName = a.toString();
		if ((isMSFRZone(newName)) || (isFRZone(newName)) || (isMSFRCfg(newName))
		    || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName)) || (isTIReservedCfg(newName)) ) {
		    	JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
		}
		else {
			a = (Alias) infoLists[ALIAS_LIST].remove(a);
		    if (null != a) {
		    	a.rename(newName);
		    	infoLists[ALIAS_LIST].put(newName, a);
		    	AliasFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
		    	AliasFactory.getInstance(uniqueZoneIdentifier).put(newName, a);
		    }
		}
    }

    public void removeAlias(Alias a) {
		infoLists[ALIAS_LIST].remove(a);
		for (Iterator iterator = infoLists[ZONE_LIST].iterator(); iterator
			.hasNext();) {
		    Zone zone = (Zone) iterator.next();
		    zone.removeMember(a);
		}
		for (Iterator iterator = infoLists[IPO_LIST].iterator(); iterator
			.hasNext();) {
		    Zone zone = (Zone) iterator.next();
		    zone.removeMember(a);
		}
		AliasFactory.getInstance(uniqueZoneIdentifier).remove(a.toString());
    }

    public QuickLoop findQuickLoop(String key) {
		return (QuickLoop) ((infoLists[QLP_LIST]).get(key));
    }

    public Object[] getQLArray() {
	return infoLists[QLP_LIST].toArray();
    }

    public QuickLoop createQuickLoop(String qName) {
		QuickLoop qLoop = new QuickLoop(qName);
		infoLists[QLP_LIST].put(qName, qLoop);
		return qLoop;
    }

    public void renameQuickLoop(QuickLoop ql, String newName) {
	ql = (QuickLoop) infoLists[QLP_LIST].remove(ql);
	if (null != ql) {
	    ql.rename(newName);
	    infoLists[QLP_LIST].put(newName, ql);
	}
    }

    public void removeQuickLoop(QuickLoop ql) {
	ql = (QuickLoop) infoLists[QLP_LIST].remove(ql);
	for (Iterator iterator = infoLists[CFG_LIST].iterator(); iterator
		.hasNext();) {
	    Configuration cfg = (Configuration) iterator.next();
	    cfg.removeMember(ql);
	}
	for (Iterator iterator = infoLists[ZONE_LIST].iterator(); iterator
		.hasNext();) {
	    Zone zone = (Zone) iterator.next();
	    zone.removeMember(ql);
	}
	for (Iterator iterator = infoLists[IPO_LIST].iterator(); iterator
		.hasNext();) {
	    Zone zone = (Zone) iterator.next();
	    zone.removeMember(ql);
	}
	for (Iterator iterator = infoLists[ALIAS_LIST].iterator(); iterator
		.hasNext();) {
	    Alias a = (Alias) iterator.next();
	    a.removeMember(ql);
	}
    }

    /* ZONE related functions */

    public Object[] getZoneArray() {
    	Object[] array = infoLists[ZONE_LIST].toArray();
    	//Need to erase zone names..
    	Zone tempZone = null;
    	String nameWOFabID;
    	for(int i=0;i<array.length;i++){
    		tempZone = (Zone) array[i];
    		nameWOFabID = tempZone.name;
    		if(nameWOFabID.contains("(")){
    			tempZone.name = nameWOFabID.substring(0, nameWOFabID.indexOf("("));
    		}
    		array[i] = tempZone;
    	}
    	return array;
    }

    public Zone createZone(String zoneName) {
    	Zone newZone = new Zone(zoneName);
    	infoLists[ZONE_LIST].put(zoneName, newZone);
    	return newZone;
    }

	/* Message when user tries to create Zone with reserved name elements  */
    public static boolean reservedZoneNameMessage(String zoneName) {
    	boolean returnValue = false;
		if(isMSFRZone(zoneName) || isFRZone(zoneName) || isMSFRCfg(zoneName) || isFRZoneCfg(zoneName) || isMSFRMasterConfig(zoneName) || isTIReservedCfg(zoneName)) {
			JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
			returnValue = true;
		} 
		return returnValue;
    }

	/* Checks whether the name uses one of the reserved name elements  */
	public static boolean isReservedZoneNameMessage(String zoneName) {
		boolean returnValue = false;
		if ((isMSFRZone(zoneName)) || (isFRZone(zoneName)) || (isMSFRCfg(zoneName))
			|| (isFRZoneCfg(zoneName)) || (isMSFRMasterConfig(zoneName)) || (isTIReservedCfg(zoneName)) ) {
				returnValue = true;
		}
    return returnValue;
    }


    /*
     * Following are the FR, MSFR, and TI related functions
     *  - isMSFRZone,isFRZone,isMSFRCfg,isFRZoneCfg,isMSFRMasterConfig,isTIReservedCfg
     * 
     */
    public static boolean isMSFRZone(String zoneName) {
    	boolean result = false;
		if(zoneName.startsWith("msfr_zn_")) {
			if(zoneName.length() <= 64){
				result = true;
			}
			else{
				result = false;
			}
		}
		return result;
    }

    public static boolean isMSFRMasterConfig(String zoneName) {
    	boolean result = false;
    	if(zoneName.startsWith("m_u_l_t_i_r_e_d_i_r__cfg")){
    		result = true;
    	}
    	return result;
    }
    
    public static boolean isFRZone(String zoneName) {
    	boolean result = false;
    	if(zoneName.startsWith("red_0917") || zoneName.startsWith("red_1109") || zoneName.startsWith("red_______base")) {
    		Pattern red0917=Pattern.compile("red_0917");
    		Matcher matcherThree=red0917.matcher(zoneName);
    		if(matcherThree.find()){
    			result = true;
    		}else{
    			Pattern red1109=Pattern.compile("red_1109");
        		Matcher matcherFour=red1109.matcher(zoneName);
        		if(matcherFour.find()){
        			result = true;		    			    			
        		}else{
        			Pattern redbbb=Pattern.compile("red_______base");
        			Matcher matcherFive=redbbb.matcher(zoneName);
        			if(matcherFive.find()){
        				result = true;		    			
        			}else{
        				result = false;
        			}
        		}
    		}
    	}
    	return result;
    }
    
    public static boolean isMSFRCfg(String zoneName) {
    	boolean result = false;
    	int length = 0;
		if(zoneName.startsWith("msfr_cfg_")){
			if(zoneName.length() <= 56){
				result = true;		    			
			}else{
				result = false;
			}
		}
		return result;
    }
    
    public static boolean isFRZoneCfg(String zoneName) {
    	boolean result = false;
    	if(zoneName.startsWith("r_e_d_i_r_c__fg")){
    		result = true;
    	}
    	return result;
    }
    
    public static boolean isTIReservedCfg(String zoneName) {
    	boolean result = false;
    	 if(zoneName.startsWith("t_r_a_f_f_i_c_i_s_o_prop__zn") || zoneName.startsWith("t_r_a_f_f_i_c_i_s_o_c__fg") ){
    		result = true;
    	}
    	return result;
    }
    
    public Zone findZone(String key) {
    	return (Zone) ((infoLists[ZONE_LIST]).get(key));
    }

    public void renameZone(Zone z, String newName) {
	String oldName = z.toString();
	if ((isMSFRZone(newName)) || (isFRZone(newName)) || (isMSFRCfg(newName))
		    || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName)) || (isTIReservedCfg(newName)) ) {
	    JOptionPane.showMessageDialog(null, message,
		    "Zone Creation", JOptionPane.ERROR_MESSAGE);
	} else {
	    z = (Zone) infoLists[ZONE_LIST].remove(z);
	    if (null != z) {
	    	z.rename(newName);
	    	infoLists[ZONE_LIST].put(newName, z);
	    	ZoneFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
	    	ZoneFactory.getInstance(uniqueZoneIdentifier).put(newName, z);
	    }
	}
    }

    public void removeZone(Zone z) {
	infoLists[ZONE_LIST].remove(z);	
	Iterator iterator = infoLists[CFG_LIST].iterator();
	ZoneFactory.getInstance(uniqueZoneIdentifier).remove(z.toString());
	while (iterator.hasNext()) {
	    Configuration cfg = (Configuration) iterator.next();
	    cfg.removeMember(z);
	}
    }

    public Zone findTIZone(String key) {
		return (Zone) ((infoLists[TIZONE_LIST]).get(key));
    }
    public Configuration findTIZoneCfg(String key) {
    	return (Configuration) ((infoLists[TICFG_LIST]).get(key));
    }

    public FabricAssistZone createFabricAssistZone(String key) {
        FabricAssistZone iDS = new FabricAssistZone(key);
        infoLists[IPO_LIST].put(key, iDS);
        return iDS;
    }

    public void removeFabricAssistZone(FabricAssistZone z) {
        infoLists[IPO_LIST].remove(z);
        for (Iterator iterator = infoLists[CFG_LIST].iterator(); iterator
                .hasNext();) {
            Configuration cfg = (Configuration) iterator.next();
            cfg.removeMember(z);
        }
    }

    public void renameFabricAssistZone(FabricAssistZone z, String newName) {
        z = (FabricAssistZone) infoLists[IPO_LIST].remove(z);
        if (null != z) {
            z.rename(newName);
            infoLists[IPO_LIST].put(newName, z);
        }
    }

    public Object[] getCfgArray() {
        return infoLists[CFG_LIST].toArray();
    }

    public Configuration createConfig(String key) {
        Configuration cfg = new Configuration(key);
        infoLists[CFG_LIST].put(key, cfg);
        return cfg;
    }

    public void removeConfig(Configuration cfg) {
	infoLists[CFG_LIST].remove(cfg);
	//Still need to clean up the zones..
    }

    public Configuration findConfig(String key) {
	return (Configuration) infoLists[CFG_LIST].get(key);
    }

    public void renameConfig(Configuration cfg, String newName) {
	if ((isMSFRZone(newName)) || (isFRZone(newName)) || (isMSFRCfg(newName))
		    || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName)) || (isTIReservedCfg(newName)) ) {
			JOptionPane.showMessageDialog(null, message,
		    "Zone Creation", JOptionPane.ERROR_MESSAGE);
	} else {
	    cfg = (Configuration) infoLists[CFG_LIST].remove(cfg);
	    if (null != cfg) {
			cfg.rename(newName);
			infoLists[CFG_LIST].put(newName, cfg);
	    }
	}
    }

    public Object[] getFaArray() {
	return infoLists[IPO_LIST].toArray();
    }

    public FabricAssistZone findFabricAssistZone(String key) {
	return (FabricAssistZone) infoLists[IPO_LIST].get(key);
    }
    public DefaultMutableTreeNode getAliasTreeNode() {
    	//Takes care of aliases with the fabric id at the end..
	return infoLists[ALIAS_LIST].toTreeNode1();
    }

    public DefaultMutableTreeNode getQlTreeNode() {
	return infoLists[QLP_LIST].toTreeNode();
    }

    public DefaultMutableTreeNode getCfgTreeNode() {
	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Config Members");
	rootNode.add(infoLists[ZONE_LIST].toTreeNode());
	if (ZoneAdministration.isWebToolsUser()){
		DefaultMutableTreeNode faNode = infoLists[IPO_LIST].toTreeNode();
		//only add fabric assist if cfg has FA zones.
		if (faNode != null && faNode.getChildCount() > 0) {
			rootNode.add(faNode);
		}
		DefaultMutableTreeNode qlNode = infoLists[QLP_LIST].toTreeNode();
		//only add QL if cfg has QL zone objects.
		if (qlNode != null && qlNode.getChildCount() > 0) {
			rootNode.add(qlNode);
		}
	}
	return rootNode;
    }

    public Configuration getEnabledConfig() {
	return enabledCFG;
    }
    
    public void setEnabledConfig(Configuration activeCfg) {
    	this.enabledCFG = activeCfg;
    }

    public void setCfgToEnable(Configuration cfg) {
	this.cfgToBeEnabled = cfg;
    }

    public void setCfgToEnable(String cfgName) {
	setCfgToEnable((Configuration) infoLists[CFG_LIST].get(cfgName));
    }

    public Configuration getCfgToEnable() {
	return cfgToBeEnabled;
    }

    public int getMaxBufferSizeAllowed() {
		return Integer.parseInt(this.maxCfgBufferSize);
    }

    public String toFormatedString() {
		StringBuffer returnString = new StringBuffer();
		DefaultMutableTreeNode treeNode;
		Object temp = null;  
		String nameWOFabID; 
		ZoningComponentList aliasList = null;
		ZoningComponentList zoneList = null;
		ZoningComponentList cfgList = null;
		ZoningComponentList tiList = null;
		
	    Iterator iterator = infoLists[ALIAS_LIST].iterator();
	    aliasList = new ZoningComponentList("Aliases");
	   	tiList =  new ZoningComponentList("Temporary TIZone List");
		cfgList = new ZoningComponentList("Temporary TICfg List");
	    while (iterator.hasNext()) {
	    	temp = iterator.next();
		    treeNode = new DefaultMutableTreeNode(temp);
		    Alias tempAlias = ((Alias) treeNode.getUserObject());
		    nameWOFabID = ((Alias) treeNode.getUserObject()).name;
		    if(nameWOFabID.contains("(")){
		    	tempAlias.name = nameWOFabID.substring(0, nameWOFabID.indexOf('('));
		    }
		    treeNode.setUserObject(tempAlias);
		    aliasList.put(tempAlias.toString(), tempAlias);
		}

		infoLists[ALIAS_LIST] = aliasList;
	    //now to print the zone list
	    iterator = infoLists[ZONE_LIST].iterator();
	    zoneList = new ZoningComponentList("Zones");
	    while (iterator.hasNext()) {
	    	temp = iterator.next();
		    treeNode = new DefaultMutableTreeNode(temp);
		    Zone tempZone = ((Zone) treeNode.getUserObject());
		    nameWOFabID = ((Zone) treeNode.getUserObject()).name;
		    if(nameWOFabID.contains("(")){
		    	tempZone.name = nameWOFabID.substring(0, nameWOFabID.indexOf('('));
		    }
		    treeNode.setUserObject(tempZone);	
		    zoneList.put(tempZone.toString(), tempZone);
		    tiList.put(tempZone.toString(), tempZone);
		}
		infoLists[ZONE_LIST] = zoneList;
		
		 iterator = infoLists[TIZONE_LIST].iterator();
		while (iterator.hasNext()) {	    	
			temp = iterator.next();
			treeNode = new DefaultMutableTreeNode(temp);
			tiList.put(((Zone) treeNode.getUserObject()).toString(), (Zone)treeNode.getUserObject());
		}
		 iterator = infoLists[CFG_LIST].iterator();
		while (iterator.hasNext()) {	    	
			temp = iterator.next();
			treeNode = new DefaultMutableTreeNode(temp);
			cfgList.put(((Configuration) treeNode.getUserObject()).toString(), (Configuration)treeNode.getUserObject());
		}
		 iterator = infoLists[TICFG_LIST].iterator();
		while (iterator.hasNext()) {	    	
			temp = iterator.next();
			treeNode = new DefaultMutableTreeNode(temp);
			cfgList.put(((Configuration) treeNode.getUserObject()).toString(), (Configuration)treeNode.getUserObject());
		}		
	    //Now that we have the Aliases and Zones
	    for (int index = 0; index < infoLists.length; index++) {
		    // TI zones and TI configs are already part of the zone and config lists
		    if (index == TIZONE_LIST ||	index == TICFG_LIST) {
			continue;
		    }
		    if(index == CFG_LIST){
			returnString.append(cfgList.toFormatedString());		    	
		    }else if(index == ZONE_LIST){
			returnString.append(tiList.toFormatedString());
		    }else{
			returnString.append(infoLists[index].toFormatedString());
		    }
	    }    
	    return returnString.toString();
    }

    public String toFormatedSaveString() {
	StringBuffer returnString = new StringBuffer();
	returnString.append(toFormatedString());
        if(enabledCFG != null){
	returnString.append('\u0007'); 
	returnString.append(enabledCFG);
	returnString.append(" null ");
		}
	returnString.append('\u0005');
	return returnString.toString();
    }
    
    public String toFormattedDefZoneString(String defZoneStatus) {
	StringBuffer returnString = new StringBuffer();
	
	returnString.append(defZoneStatus);
	
	return returnString.toString();
    }
    
    public String toFormatedEnableString() {
	StringBuffer returnString = new StringBuffer();
	
	returnString.append(toFormatedString());
	returnString.append('\u0007');
	returnString.append(cfgToBeEnabled);
	returnString.append(" null ");
	returnString.append('\u0005');
	return returnString.toString();
    }
    
    public String toFormatedDisableClearString() {
	StringBuffer returnString = new StringBuffer();
	
	returnString.append(toFormatedString());
	returnString.append('\u0005');
	
	return returnString.toString();
    }
    
    /*
     * Returns a message for the first empty zoning element found, or "OK".
     * 
     */
    public String validateZoneSettings() {
		for (int index = 0; index < infoLists.length; index++) {
		    Object[] array = infoLists[index].toArray();
		    for (int i = 0; i < array.length; i++) {
		    	ZoningElement cfg = ((ZoningElement) array[i]);
				if (cfg.getMemberArray().length == 0) {
				    Object tmp = null;
				    if (cfg instanceof Configuration) {
				    	tmp = "Configuration";
					} else if (cfg instanceof Zone) {
					    tmp = "Zone";
					} else if (cfg instanceof Alias) {
					    tmp = "Alias";
					} else if (cfg instanceof QuickLoop) {
					    tmp = "Quickloop";
					}else if (cfg instanceof FabricAssistZone) {
					    tmp = "Fabric Assit Zone";
					}else {
					    tmp = "zoning definition";
					}
					return "Empty " + tmp + " found: " + cfg.toString();
			    }
			}
		}
		return "OK";
    }

    public void validateZoningLicenses() throws ZoningLicenseMissingException {
	if (!Fabric.getInstance().isZoneLicensed()) {
	    throw new ZoningLicenseMissingException("Zoning license missing");
	}
    }
    
    @Override
    protected void finalize() throws Throwable {
    	ZonePortFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    	ZoneFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    	AliasFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    	ALPAFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
		super.finalize();
    }
    
    public String constructGzoneinfoHtml(String zoneInfo) {

	// The prefix carries the current zone change timestamp, so it is rebuilt each time.
	constructHtmlPrefixTags();
	if (gZoneInfoHtmlSuffix == null) {
	    constructHtmlSuffixTags();
	}

	StringBuffer retBuf = new StringBuffer();

	retBuf.append(gZoneInfoHtmlPrefix);

	retBuf.append(zoneInfo);

	// Zone DB size is fixed.
	retBuf.append("1048576");
	retBuf.append("\n");

	retBuf.append(gZoneInfoHtmlSuffix);

	return retBuf.toString();
    }

    public String getGzoneinfoHtml() {

	return constructGzoneinfoHtml(toFormatedSaveString());
    }

    private void constructHtmlPrefixTags() {
	gZoneInfoHtmlPrefix = new StringBuffer();

	gZoneInfoHtmlPrefix.append("<HTML>\n");
	gZoneInfoHtmlPrefix.append("<HEAD>\n");
	gZoneInfoHtmlPrefix
		.append("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n");
	gZoneInfoHtmlPrefix
		.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">\n");
	gZoneInfoHtmlPrefix
		.append("<TITLE>Zone Configuration Information</TITLE>\n");
	gZoneInfoHtmlPrefix.append("</HEAD>\n");
	gZoneInfoHtmlPrefix.append("<BODY>\n");
	gZoneInfoHtmlPrefix.append("<PRE>\n");
	gZoneInfoHtmlPrefix.append("--BEGIN ZONE CHANGE\n");
	gZoneInfoHtmlPrefix.append("LastZoneChangeTime=");
	gZoneInfoHtmlPrefix.append(getZoneTimeStamp());
	gZoneInfoHtmlPrefix.append("\n");
	gZoneInfoHtmlPrefix.append("--END ZONE CHANGE\n");
	gZoneInfoHtmlPrefix.append("ZoneLicense=\n");
	gZoneInfoHtmlPrefix.append("QuickLoopLicense=\n");
	gZoneInfoHtmlPrefix.append("DefZoneStatus=\n");
	gZoneInfoHtmlPrefix.append("--BEGIN ZONE INFO\n");

    }

    private void constructHtmlSuffixTags() {
	gZoneInfoHtmlSuffix = new StringBuffer();
	gZoneInfoHtmlSuffix.append("--END ZONE INFO\n");	
	gZoneInfoHtmlSuffix.append("</PRE>\n");
	gZoneInfoHtmlSuffix.append("</BODY>\n");
	gZoneInfoHtmlSuffix.append("</HTML>");
    }
    public String getUniqueZoneIdentifier(){
    	return uniqueZoneIdentifier;
    }
	public void addZone(Zone zone) {
		infoLists[ZONE_LIST].put(zone.toString(), zone);
	}
	public void addAlias(Alias alias) {
		infoLists[ALIAS_LIST].put(alias.toString(), alias);
	}
	
	public Alias getAlias(String aliasName) {
		return (Alias)infoLists[ALIAS_LIST].get(aliasName);
	}
}
