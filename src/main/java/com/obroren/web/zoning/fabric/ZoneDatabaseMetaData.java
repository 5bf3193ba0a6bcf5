/*
 * Writes and reads a flat metadata string for a zone database made of comma-separated Field=value
 * pairs. getZoneDbMetaData fills eight fields in a fixed order from the ZoneDatabase and
 * ZoningFabric, and parseZoneDbMetaData pulls a single value back out by field name.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoningFabric;

import java.util.StringTokenizer;

/**
 * helper class for fabric meta data.
 */
public class ZoneDatabaseMetaData {
    public ZoneDatabaseMetaData() {
    }

    /**
     * Returns everything after the first '=', or "" when there is none; "AdNumber=3" gives "3",
     * and a value that itself contains '=' is kept whole.
     */
    private static String extractValue(String str) {
        String value = "";
        int idx = str.indexOf("=");
        if(idx != -1) {
            value = str.substring(idx+1);
        }
        return value;
    }

    /**
     * Values are appended as text with no escaping, so a value containing a comma would be split
     * into two tokens when parsed back.
     */
    public static String getZoneDbMetaData(ZoningFabric fab, ZoneDatabase zoneDB) {
        String fieldNVlueSep = "=";
        String metaSep = ",";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append( "FabricName");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getFabricName());
        sBuffer.append( metaSep);
        sBuffer.append( "FabricId");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getFabricId());
        sBuffer.append( metaSep);
        sBuffer.append( "AdName");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getAdName());
        sBuffer.append( metaSep);
        sBuffer.append( "AdNumber");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getAdNum());
        sBuffer.append( metaSep);
        sBuffer.append( "SwitchIp");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getSeedSwitchIp());
        sBuffer.append( metaSep);
        sBuffer.append( "SwitchWwn");
        sBuffer.append( fieldNVlueSep);
        sBuffer.append( zoneDB.getSeedSwitchWwn());
        sBuffer.append( metaSep);
        sBuffer.append("SwitchFosVersion");
        sBuffer.append(fieldNVlueSep);
        sBuffer.append(fab.getSeedSwitchVersion());
        sBuffer.append( metaSep);
        sBuffer.append( "ADEnabled");
        sBuffer.append( fieldNVlueSep);
        // ADEnabled is written as "true" or "false".
        sBuffer.append( new Boolean(fab.isVirtualFabricEnabled()).toString());
        return sBuffer.toString();
    }

    public static String parseZoneDbMetaData(String str, String field) {
        String value = "";
        // Null or empty input, or an empty field name, yields "".
        if(str == null || str.length() <= 0 || field == null || field.length() <= 0) {
            return value;
        }
        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        String next = null;
        while(tokenizer.hasMoreTokens()) {
            next = tokenizer.nextToken();
            // Matching is by substring anywhere in the token, and the first hit wins; for example
            // field "Name" matches the FabricName pair before AdName, and a value containing the
            // field text also matches.
            if(next.indexOf(field) != -1) {
                value = extractValue(next);
                break;
            }
        }
        return value;
    }
}
