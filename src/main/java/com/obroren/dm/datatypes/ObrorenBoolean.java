/*
 * Converts between strings and booleans. Parsing reads true, yes, on or 1 in any case as true and
 * any other non-blank text as false. The formatters write a boolean as true/false, on/off, 1/0 or
 * yes/no.
 */
package com.obroren.dm.datatypes;

/**
 * This class was added as a place to convert string values to boolean and vice-versa.
 */
public class ObrorenBoolean {
    
    public static boolean toBooleanValue(final String value) {
        
        // Null or blank input throws IllegalArgumentException instead of being read as false.
        if (value == null ||
                value.trim().length() == 0) {
            throw new IllegalArgumentException();
        }
        
        boolean result = false;
        // The comparison uses the untrimmed value, so " on " passes the blank check but yields
        // false.
        if (value.equalsIgnoreCase("true") ||
                value.equalsIgnoreCase("yes") ||
                value.equalsIgnoreCase("on") ||
                value.equalsIgnoreCase("1")) {
            result = true;
        }
        
        return result;
    }
    
    public static Boolean toBoolean(final String value) {
        
        return new Boolean(toBooleanValue(value));
    }
    
    public static String toTrueString(final boolean value) {
        
        return value ? "true" : "false";
    }
    
    public static String toOnString(final boolean value) {
        
        return value ? "on" : "off";
    }
    
    public static String toNumberString(final boolean value) {
        
        return value ? "1" : "0";
    }
    
    public static String toYesString(final boolean value) {
        
        return value ? "yes" : "no";
    }
}
