/*
 * Defines five access levels ordered by integer value, from NoAccess 0 to Invisible 4, and makes
 * them comparable so callers can rank two levels. Every instance is registered in a map keyed by
 * its lowercased notation, so getType ignores case. Equality, ordering and hash code all rest on
 * the integer alone, so Invisible (4) ranks above FullAccess (3).
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 *
 * Permission enumeration
 * 
 */
public class PermissionType extends ObrorenEnum implements Comparable {
	/**
	 * Declared before the constants, which fill it from the constructor during static
	 * initialization.
	 */
	private static final HashMap map = new HashMap();
	
	public static final PermissionType NoAccess  		= new PermissionType(0, "No-Access");
	public static final PermissionType ReadOnly 		= new PermissionType(1, "Read-Only");
	public static final PermissionType WriteOnly      	= new PermissionType(2, "Write-Only");
	public static final PermissionType FullAccess      	= new PermissionType(3, "Full-Access");
	public static final PermissionType Invisible      	= new PermissionType(4, "Invisible");
    
	public static final PermissionType[] all = { NoAccess, ReadOnly, WriteOnly, FullAccess, Invisible };	
	
	public static int size() {
		return all.length;
	}
	
	protected PermissionType(int intValue, String stringValue) {
		super(intValue, intValue, stringValue);
		// Lowercasing the key lets getType("READ-ONLY") and getType("read-only") both find
		// ReadOnly.
		map.put(stringValue.toLowerCase(), this);
	}
	
	
	
	public static PermissionType getType(String stringValue) {
		// A null argument throws NullPointerException, because toLowerCase is called on it; an
		// unknown notation returns null.
		return (PermissionType)(map.get(stringValue.toLowerCase()));
	}
	
	protected int getValue() {
		return getIntValue();
	}
	
	public String getNotation() {
		return getStringValue();
	}
	
	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
	
	/**
	 * Compares the integers only; for example, ReadOnly (1) against FullAccess (3) returns -1.
	 */
	public int compareTo (PermissionType toCompare)  {
		int intValue = getIntValue();
		int compareToValue = toCompare.getIntValue();
		return (intValue < compareToValue? -1 : (intValue == compareToValue? 0 : 1));
	}

	/**
	 * Throws ClassCastException for non-PermissionType arguments; equals checks the type first and
	 * returns false for them.
	 */
	public int compareTo (Object obj)  {
		return (compareTo((PermissionType) obj));
	}
	
	/**
	 * Two instances with the same integer are equal even if built separately, which matches
	 * hashCode.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof PermissionType) && (compareTo(obj)==0);
	}
	
	public int hashCode() {
		return getIntValue();
	}
	
	public String getString (){
		return "PermissionType[Notation=" + getStringValue() + ", Value=" + getIntValue()+ "]";
	}
}
