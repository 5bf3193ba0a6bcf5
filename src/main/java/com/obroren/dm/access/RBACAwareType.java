/*
 * Enumerates four RBAC rule kinds, Direct 0 through Escape 3, each with a notation string. Every
 * instance is registered in a notation-keyed map that get and contains read. The integers rise in
 * the same order as the header's ranking, so comparing getIntValue results ranks two rules.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/*---------------------------------------------------------
* RBACAwareType
*  Enumeration type for the various RBAC rules:
*  Direct <= Tolerant <= Strict <= Escape
*---------------------------------------------------------
*
*/
public class RBACAwareType extends ObrorenEnum {
    
	public static final String Direct_Notation  		= "RBAC_DIRECT_GUI";
	public static final String Tolerant_Notation 		= "RBAC_TOLERANT_GUI";
	public static final String Strict_Notation      	= "RBAC_STRICT_GUI";
    public static final String Escape_Notation         = "RBAC_ESCAPE_GUI";
    
	/**
	 * Must stay above the constants, whose constructor adds to it while the class initializes;
	 * moved below them, it would still be null at that point.
	 */
	public static final HashMap map = new HashMap();
	
	public static final RBACAwareType Direct  
	                                    = new RBACAwareType(0, Direct_Notation);
	public static final RBACAwareType Tolerant 		
                                        = new RBACAwareType(1, Tolerant_Notation);
	public static final RBACAwareType Strict   	
                                        = new RBACAwareType(2, Strict_Notation); 
    public static final RBACAwareType Escape   	
                                        = new RBACAwareType(3, Escape_Notation); 	
	
	/**
	 * This order sets what getSupportedEnums and size report; it matches the integer values.
	 */
	public static final RBACAwareType[] all = { 
	                                               Direct, Tolerant, Strict, Escape 
	                                                                  };
	
	public static int size() {
		return all.length;
	}
	
	/**
	 * Exact, case-sensitive match on the notation; null when absent.
	 */
	public static RBACAwareType get(String stringValue) {
		return (RBACAwareType)(map.get(stringValue));
	}
	
	public static boolean contains(String stringValue) {
        
		return (map.get(stringValue) != null);
	}
	
	/**
	 * A second instance with an existing notation would replace the earlier one in map.
	 */
	protected RBACAwareType(int intValue, String stringValue) {
		super(intValue, intValue, stringValue);
		map.put(stringValue, this);
	}

	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
	
	public String toString() {
		return "RBACAwareType[Notation=" + getStringValue() 
		                      + ",Value=" + getIntValue()+ "]";
	}
}
