/*
 * Keeps a single registry of TI zones keyed by name, built from key=value text blocks received
 * from the switch. It also keeps a member map that records, for each port or WWN, the first TI
 * zone it was added to. fromString parses one block, either creating a zone or refilling the
 * existing one of that name, and feeds each member into the member map; the query and removal
 * methods then read or trim that map. clear empties both the registry and the member map.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.fabric.ZoningElementFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class TIZoneFactory extends ZoningElementFactory {
    private static Logger logger = WTLoggerFactory.getLogger(TIZoneFactory.class);
    private static TIZoneFactory instance = null;
    /**
     * Only the first zone added for a member is kept, since addToMemberMap never replaces an
     * existing entry.
     */
    private HashMap<ZoningElement, TIZone> memberMap = new HashMap<ZoningElement, TIZone>();

    private TIZoneFactory() {
    }

    public static synchronized TIZoneFactory getInstance() {
        if (instance == null) {
            instance = new TIZoneFactory();
        }
        return instance;
    }

    public void removeTIZone(String tiZoneName) {
        super.remove(tiZoneName);
    }

    public void addTIZone(TIZone zone) {
        super.put(zone.toString(), zone);
    }

    public boolean isTIZoneExists(String tiZoneName) {
        boolean isExists = true;
        TIZone zone = (TIZone) get(tiZoneName);
        if (zone == null)
            isExists = false;
        return isExists;
    }

    /**
     * Returns -1 when the zonesCount key is missing or its value is not an integer; an empty value
     * fails parseInt and is caught. Example: "zonesCount=3" gives 3.
     */
    public int parseTIZonesCount(String aStringZonesCnt) {
        int zonesCnt = -1;
        String zoneValue = getValueFor("zonesCount", aStringZonesCnt);
        try {
            zonesCnt = Integer.parseInt(zoneValue.trim());
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        return zonesCnt;
    }

    /**
     * Only the text "1" after trimming counts as true; "0", empty or anything else gives false.
     */
    private boolean getBooleanValue(String zoneValue) {
        return "1".equals(zoneValue.trim());
    }

    /**
     * Splits on line breaks and tabs, takes the first token that contains the key anywhere, and
     * returns the text after the key length plus one separator character. The slice is measured
     * from the start of the token, so it fits tokens that begin with the key. Example: key "name"
     * on "name=ti1" returns "ti1". Returns an empty string when no token matches.
     */
    private String getValueFor(String key, String textToParse) {
        String zoneValue = "";
        StringTokenizer parser = new StringTokenizer(textToParse, "\r\n\t");
        while (parser.hasMoreTokens()) {
            String token = parser.nextToken();
            int index = token.indexOf(key);
            if (index != -1) {
                zoneValue = token.substring(key.length() + 1);
                break;
            }
        }
        return zoneValue;
    }

    /**
     * Splits the member list on semicolons. A token with a comma becomes a port, such as "1,2",
     * and a token with a colon that passes the strict WWN format check becomes a WWN; other tokens
     * are skipped. Each member is attached to the zone as a child and as a logical parent link,
     * then recorded in the member map.
     */
    private void updateTIZoneMembers(TIZone tiZone, String aMemberList) {
        String zoneDB = "defaultAD;defaultFabric;defaultZoneDB";
        
        StringTokenizer parser = new StringTokenizer(aMemberList, ";");
        while (parser.hasMoreTokens()) {
            String token = parser.nextToken();
            if (token.indexOf(",") != -1) {
            	// the "slot,port" token is passed on with a trailing ", "
            	ZonePort zonePort = ZonePort.fromString(zoneDB, token+", ");
                zonePort.addToParent(tiZone);
                zonePort.addLogicalParent(tiZone);
                addToMemberMap(zonePort, tiZone);
            }
            if (token.indexOf(":") != -1 && WWN.isFormatStrictlyValid(token.trim())) {
                WWN zoneWWN = WWN.fromString(zoneDB, token.trim());
                zoneWWN.addToParent(tiZone);
                zoneWWN.addLogicalParent(tiZone);
                addToMemberMap(zoneWWN, tiZone);
            }
        }
    }
    
    /**
     * Returns the live map, so changes made by callers affect isMemberOfAnyTIZone and
     * getTIZoneForMember.
     */
    public HashMap<ZoningElement, TIZone> getMap()
    {
    	return memberMap;
    }
    
    /**
     * The name and member list are always read, but the four configured and enabled flags are read
     * only when the text contains failoverEnabled. A name not yet registered gets a new zone,
     * registered before its members are added. A known name keeps its existing object, whose
     * members are replaced. Either way the zone is marked FROM_SWITCH and returned.
     */
    public TIZone fromString(String aTIZoneStr) {
        TIZone tiZone = null;
        String memberListStr = "";
        String isConfiguredFailOver="";
        String isConfiguredActivate="";
        String isEnabledFailOver="";
        String isEnabledActivate="";


        String zoneName = getValueFor("name", aTIZoneStr);
        String zoneMembers = getValueFor("port_list", aTIZoneStr);
		if(aTIZoneStr.contains("failoverEnabled"))
        {
            String zoneActive = getValueFor("failoverEnabled", aTIZoneStr);
            zoneActive = getValueFor("activate", aTIZoneStr);
            isConfiguredFailOver = getValueFor("Configured_failover",aTIZoneStr);
            isConfiguredActivate =  getValueFor("Configured_activate",aTIZoneStr);
            isEnabledFailOver = getValueFor("Enabled_failover", aTIZoneStr);
            isEnabledActivate =  getValueFor("Enabled_activate",aTIZoneStr);
        }
        tiZone = new TIZone(zoneName);

        TIZone mapTIZone = (TIZone) get(zoneName);
        if ((mapTIZone == null)) {
            put(zoneName, tiZone);
            updateTIZoneMembers(tiZone, zoneMembers);
            // A new zone takes the flags only when a configured failover value was found;
            // otherwise the TIZone defaults remain.
            if(!isConfiguredFailOver.isEmpty())
            {
	            tiZone.setConfiguredActive(getBooleanValue(isConfiguredActivate));
	            tiZone.setConfiguredFailOverAllowed(getBooleanValue(isConfiguredFailOver));
	            tiZone.setEnabledActive(getBooleanValue(isEnabledActivate));
	            tiZone.setEnabledFailOverAllowed(getBooleanValue(isEnabledFailOver));
            }
            tiZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);
            return tiZone;
        } else {
            // Existing members are dropped before the list is rebuilt, so the zone holds only the
            // members in the latest text.
            mapTIZone.removeAll();
            updateTIZoneMembers(mapTIZone, zoneMembers);
            // For an existing zone the flags are applied only when a configured activate value was
            // found.
            if(!isConfiguredActivate.isEmpty())
            {
            	mapTIZone.setConfiguredActive(getBooleanValue(isConfiguredActivate));
            	mapTIZone.setConfiguredFailOverAllowed(getBooleanValue(isConfiguredFailOver));
            	mapTIZone.setEnabledActive(getBooleanValue(isEnabledActivate));
            	mapTIZone.setEnabledFailOverAllowed(getBooleanValue(isEnabledFailOver));
            }
            mapTIZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);
            return mapTIZone;
        }
    }

 
    public boolean isMemberOfAnyTIZone(ZoningElement member) {
    	boolean isMember = false;
    	
    	TIZone ti = memberMap.get(member);
    	
    	if(ti != null)
    		isMember = true;
    	
        return isMember;
    }

    public void addToMemberMap(ZoningElement member, TIZone tiZone) {
        if(memberMap.get(member) == null)
            memberMap.put(member, tiZone);
    }

    public void removeFromMemberMap(ZoningElement member) {
        if(memberMap.get(member) != null)
            memberMap.remove(member);
    }
   
    
    /**
     * Removes each child's entry whatever zone it maps to, so a member first recorded for another
     * zone also loses its mapping.
     */
    public void removeMembersFromMemberMap(TIZone tiZone) {
        if (tiZone != null) {
            Vector childrenList = tiZone.getChildrenList();
            for (ZoningElement ze : (Vector<ZoningElement>) childrenList) {
                removeFromMemberMap(ze);
            }
        }
    }


    /**
     * Each child is added only if not already mapped, so members already claimed by another zone
     * keep that zone.
     */
    public void addMembersToMemberMap(TIZone tiZone) {
        if (tiZone != null) {
            Vector childrenList = tiZone.getChildrenList();
            for (ZoningElement ze : (Vector<ZoningElement>) childrenList) {
                addToMemberMap(ze, tiZone);
            }
        }
    }
    
    public TIZone getTIZoneForMember(ZoningElement member)
    {
    	return memberMap.get(member);
    }
    
    /**
     * After the superclass clear, every zone still listed by getArray is removed by name, and then
     * the member map is emptied.
     */
    public void clear(boolean clearDatamodelSpecific) {
        super.clear(clearDatamodelSpecific);
	    Object array[] = getArray();
	    for (int i=0; i<array.length; i++) {
		    removeTIZone(array[i].toString());
	    }
        memberMap.clear();
    }
    
}
