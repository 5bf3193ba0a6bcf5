/*
 * Defines a fixed set of enumeration constants, each pairing an integer from 0 to 6 with a
 * notation string. Every instance is registered in a shared map keyed by that string, so get and
 * contains can find constants by notation. The constructor both passes the integer to ObrorenEnum
 * and records the instance in the map. Because static fields initialize in textual order, map must
 * stay above the constants; declared later, it would still be null when they are built.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 *
 * AD aware entity
 * 
 */
public class ADAwareType extends ObrorenEnum {
	public static final String Sensitive_Notation  			= "AD_SENSITIVE";
	public static final String Insensitive_Notation 			= "AD_INSENSITIVE";
	public static final String Aware_Notation    				= "AD_AWARE";
	public static final String Filtered_Notation    			= "AD_FILTERED";
	public static final String SwitchMembershipRequired_Notation    = "AD_SWITCH_MEMBER";
	public static final String FabricOwnershipRequired_Notation    = "AD_FABRIC_OWNED";
	public	static final String ComponentLogic_Notation              	= "AD_COMPONENT";

	public static final HashMap map = new HashMap();
	
	public static final ADAwareType Sensitive  = new ADAwareType(0, Sensitive_Notation);
	public static final ADAwareType Insensitive 	= new ADAwareType(1, Insensitive_Notation);
	public static final ADAwareType Aware      	= new ADAwareType(2, Aware_Notation);
	public static final ADAwareType Filtered  	= new ADAwareType(3, Filtered_Notation);
	public static final ADAwareType SwitchMembershipRequired  	= new ADAwareType(4, SwitchMembershipRequired_Notation);	
	public static final ADAwareType FabricOwnershipRequired  	= new ADAwareType(5, FabricOwnershipRequired_Notation);	
	public static final ADAwareType ComponentLogic = new ADAwareType(6, ComponentLogic_Notation);   
	 
	
	/**
	 * This order sets what getSupportedEnums and size report; it matches the integer values 0 to
	 * 6.
	 */
	public static final ADAwareType[] all = { Sensitive, Insensitive, Aware, Filtered, SwitchMembershipRequired, FabricOwnershipRequired, ComponentLogic };
	
	public static int size() {
		return all.length;
	}
	
	/**
	 * Case-sensitive lookup; returns null for an unknown notation.
	 */
	public static ADAwareType get(String stringValue) {
		return (ADAwareType)(map.get(stringValue));
	}
	
	public static boolean contains(String stringValue) {
		return (map.get(stringValue) != null);
	}
	
	/**
	 * Protected, so only this class and its subclasses add constants; a subclass instance also
	 * lands in map, and a repeated notation replaces the earlier entry.
	 */
	protected ADAwareType(int intValue, String stringValue) {
		super(intValue, intValue, stringValue);
		map.put(stringValue, this);
	}

	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
}
