/*
 * Parses the switch's TI zone text and builds the save text for it. parseData first collects, per
 * zone name, the enabled failover and activate lines from the active section. It then walks the
 * configured section block by block, adds those active lines into the matching block and passes
 * each block to TIZoneFactory.fromString, which registers or refreshes the zone.
 * toFormattedSaveString works the other way, writing a count block and one block per registered
 * zone from the factory's current state.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SWInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TIZoneInfo extends SWInfo {

    private final String TIZONE_COUNT_BEGIN = "--BEGIN TI_ZONE_INFO";
    private final String TIZONE_COUNT_END = "--END TI_ZONE_INFO";
    private final String TIZONE_BEGIN = "--BEGIN TIZONE_INFO";
    private final String TIZONE_END = "--END TIZONE_INFO";

    private final String TIACTIVEZONE_BEGIN = "--BEGIN ACTIVE_TIZONE_INFO";
    private final String TIACTIVEZONE_END = "--END ACTIVE_TIZONE_INFO";
    private final String NEW_LINE_CHAR = "\n";

    /**
     * Maps a zone name to its list of Enabled_failover and Enabled_activate lines from the active
     * section; it is refilled on each parse and emptied by clear.
     */
    private HashMap activeTIInfoMap = new HashMap();


    private static Logger logger = WTLoggerFactory.getLogger(TIZoneInfo.class);

    public void parseData(String zoneInfoStr) {
        
        StringBuffer tempTIZoneData = null;
        String tiZoneName = "";
        boolean tiZoneBeginFound = false;
        boolean tiZoneEndFound = false;
        // Gathers the lines of the current block, from the begin marker through the end marker.
        StringBuffer tiZoneMembers = new StringBuffer();
        
        //parse active ti zones
        parseActiveTIData(zoneInfoStr);
        

        // Cuts the text down to the part before the active section. If the marker is missing,
        // the whole text is kept.
        int index = zoneInfoStr.indexOf("--BEGIN ACTIVE_TI_ZONE_INFO");
        if (index >= 0) {
            zoneInfoStr = zoneInfoStr.substring(0, index);
        }

        try {
            if (zoneInfoStr != null) {
                StringTokenizer parser = new StringTokenizer(zoneInfoStr, "\r\n");
                String zoningToken;

                while (parser.hasMoreTokens()) {
                    zoningToken = parser.nextToken();
                    // Markers are matched after trimming, so indented lines still count.
                    if (zoningToken.trim().startsWith(TIZONE_BEGIN)) {
                        tiZoneBeginFound = true;
                        tiZoneMembers.append(zoningToken + NEW_LINE_CHAR);
                    } else if (zoningToken.trim().startsWith(TIZONE_END)) {
                        tiZoneEndFound = true;
                        
                        // The active lines for this zone are appended before the end line, so the
                        // factory sees configured and enabled values in one block. Example: a
                        // block for ti1 with active lines Enabled_failover=1 and
                        // Enabled_activate=0 gets both lines just before its end marker.
                        if (activeTIInfoMap != null && activeTIInfoMap.containsKey(tiZoneName.trim()))
                        {
                            ArrayList activeTIInfoList = (ArrayList)activeTIInfoMap.get(tiZoneName.trim());
                     
                            Iterator iter = activeTIInfoList.iterator();
                            while(iter.hasNext()){
                                StringBuffer sb = new StringBuffer((String)iter.next());
                                tiZoneMembers.append(sb +  NEW_LINE_CHAR);
                            }
                            
                        }
                        tiZoneMembers.append(zoningToken + NEW_LINE_CHAR);
                        // Only a block opened by a begin marker is handed to the factory; an end
                        // marker with no open block is just appended.
                        if (tiZoneBeginFound && tiZoneEndFound) {
                            tiZoneBeginFound = false;
                            // The text between the markers is what fromString parses with its
                            // key=value lookups.
                            String tiZoneString = ParseHelper.getTextBetween(tiZoneMembers.toString(), TIZONE_BEGIN, TIZONE_END);
                            TIZoneFactory.getInstance().fromString(tiZoneString);
                            tiZoneMembers.delete(0, tiZoneMembers.length() - 1);
                        }
                        tiZoneEndFound = false;
                    }
                    else if (tiZoneBeginFound) {
                        tiZoneMembers.append(zoningToken + NEW_LINE_CHAR);
                    }
                    
                    // Inside a block, the name is the text after the first equals sign of a line
                    // starting with name, such as "ti1" from "name=ti1". It is kept until the next
                    // name line and serves as the key for the active lines at the block's end.
                    if (tiZoneBeginFound && zoningToken.trim().startsWith("name"))
                    {
                        tiZoneName = zoningToken.trim().substring(zoningToken.trim().indexOf("=")+1, zoningToken.trim().length());
                    }
                    
                }
            }

        } catch (Exception e) {
            // Errors are logged, and blocks already handed to the factory stay registered.
            logger.error("TIZoneInfo: Exception in parseData", e);
        }

    }
    
    /**
     * Scans only from the active marker onward, opening a new list at each active begin marker and
     * storing it under the last name seen when the end marker arrives. Only the name,
     * Enabled_failover and Enabled_activate lines are used, and the latter two are stored trimmed.
     */
    private void parseActiveTIData(String zoneInfoStr){
        int index = zoneInfoStr.indexOf("--BEGIN ACTIVE_TI_ZONE_INFO");
        StringBuffer tempTIZoneData = null;
        String tiZoneName = "";
        boolean tiZoneBeginFound = false;
        boolean tiZoneEndFound = false;
        StringBuffer tiZoneMembers = new StringBuffer();        
        // Cleared first so names from an earlier parse do not linger when the text no longer lists
        // them.
        activeTIInfoMap.clear();
        // Keeps only the text from the active marker onward. If it is missing, no active text
        // is kept.
        zoneInfoStr = index >= 0 ? zoneInfoStr.substring(index) : "";
        try {
            ArrayList activeTIList = null;
            
            String activeTIZoneName ="";
            String encap ="";
           
            if (zoneInfoStr != null) {
                StringTokenizer parser = new StringTokenizer(zoneInfoStr, "\r\n");
                String activeTIStr;   
                       
                while (parser.hasMoreTokens()) {
                    activeTIStr = parser.nextToken();
                    if (activeTIStr.trim().startsWith(TIACTIVEZONE_BEGIN)) {
                        tiZoneBeginFound = true;
                        activeTIList = new ArrayList();
                    } else if (activeTIStr.trim().startsWith(TIACTIVEZONE_END)) {
                        tiZoneEndFound = true;
                        if (tiZoneBeginFound && tiZoneEndFound) {
                            tiZoneBeginFound = false;
                            // The list is stored under the name even when it holds no lines.
                            activeTIInfoMap.put(activeTIZoneName, activeTIList);
                            if(activeTIList !=null){
                                activeTIList = null;
                            }
                        }
                        tiZoneEndFound = false;
                    }else if (tiZoneBeginFound && activeTIStr.trim().startsWith("name"))
                    {
                        activeTIZoneName = activeTIStr.trim().substring(activeTIStr.trim().indexOf("=")+1, activeTIStr.trim().length());
                    }else if (tiZoneBeginFound && activeTIStr.trim().startsWith("Enabled_failover"))
                    {
                        activeTIList.add(activeTIStr.trim()); 
                        encap = "";
                        
                    }else if (tiZoneBeginFound && activeTIStr.trim().startsWith("Enabled_activate"))
                    {
                        activeTIList.add(activeTIStr.trim());
                        encap = "";
                    }
                    
                }
            }

        } catch (Exception e) {
            logger.error("TIZoneInfo: Exception in parseActiveTIData", e);
        }
        
    }

    /**
     * Clears only the active map; zones held by TIZoneFactory are untouched.
     */
    public void clear() {
        activeTIInfoMap.clear();
    }

    /**
     * Writes the zone count, then for each zone in the factory its name, members, and configured
     * failover and activate flags as 1 or 0, each block wrapped in the TI_ZONE_INFO markers;
     * enabled flags are not written. Example, one zone ti1 with members a and b and both flags on:
     * a count block with zonesCount=1, then a block with name=ti1, port_list=a;b,
     * Configured_failover=1, Configured_activate=1. No line break follows the last block.
     */
    public String toFormattedSaveString() {
        StringBuffer actualStringBuffer = new StringBuffer();
        TIZoneFactory tiFactory = TIZoneFactory.getInstance();
        Object[] allTIZones = tiFactory.getArray();

        actualStringBuffer.append(TIZONE_COUNT_BEGIN + NEW_LINE_CHAR);
        actualStringBuffer.append("zonesCount=" + allTIZones.length + NEW_LINE_CHAR);
        actualStringBuffer.append(TIZONE_COUNT_END + NEW_LINE_CHAR);

        for (int i=0; i<allTIZones.length; i++) {
            TIZone tiZone = (TIZone) allTIZones[i];

            actualStringBuffer.append(TIZONE_COUNT_BEGIN + NEW_LINE_CHAR);
            actualStringBuffer.append("name=" + tiZone.toString() + NEW_LINE_CHAR);
            actualStringBuffer.append("port_list=" + getMemberList(tiZone.getChildrenList()) + NEW_LINE_CHAR);
            actualStringBuffer.append("Configured_failover=" + (tiZone.isConfiguredFailOverAllowed() == true ? "1" : "0") + NEW_LINE_CHAR);
            actualStringBuffer.append("Configured_activate=" + (tiZone.isConfiguredActive() == true ? "1" : "0") + NEW_LINE_CHAR);
            actualStringBuffer.append(TIZONE_COUNT_END);
            if (i != allTIZones.length-1) {
                actualStringBuffer.append(NEW_LINE_CHAR);
            }
        }
        return actualStringBuffer.toString();
    }

    /**
     * Joins members with semicolons, formatting ports with formatTIZonePortString and every other
     * member with toFormatedString; a null or empty collection gives an empty string.
     */
    private String getMemberList(Collection aMemberList) {
        StringBuffer retValBuffer = new StringBuffer();
        if (aMemberList != null) {
            int i = 0;
            for (ZoningElement member : (Collection<ZoningElement>) aMemberList) {
                if (i++ != 0) {
                    retValBuffer.append(";");
                }
                if (member instanceof ZonePort) {
                    retValBuffer.append(((ZonePort) member).formatTIZonePortString());
                } else {
                    retValBuffer.append(member.toFormatedString());
                }
            }
       }
       return retValBuffer.toString();
    }


}
