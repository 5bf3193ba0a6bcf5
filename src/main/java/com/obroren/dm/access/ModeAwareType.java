/*
 * Enumerates how an entity reacts to a mode: visible, invisible or read-only while the mode is on,
 * or EGMLicenseRequiredOn. Each pairs an integer 0 to 3 with a notation string, and every instance
 * is registered in a notation-keyed map for get and contains. ModeMatrix stores these per entity
 * and turns them into a PermissionType according to whether the mode is on.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 *
 * Mode aware entity
 * 
 */
public class ModeAwareType extends ObrorenEnum {
	public static final String VisibleModeOn_Notation  			= "visibleModeOn";
	public static final String InvisibleModeOn_Notation 			= "invisibleModeOn";
	public static final String ReadOnlyModeOn_Notation    			= "readonlyModeOn";
	public	static final String EGMLicenseRequiredOn_Notation              	= "EGMLicenseRequiredOn";
	/**
	 * Declared before the constants because their constructor writes into it during static
	 * initialization.
	 */
	public static final HashMap map = new HashMap();
	
	public static final ModeAwareType VisibleModeOn  = new ModeAwareType(0, VisibleModeOn_Notation);
	public static final ModeAwareType InvisibleModeOn 	= new ModeAwareType(1, InvisibleModeOn_Notation);
	public static final ModeAwareType ReadOnlyModeOn      	= new ModeAwareType(2, ReadOnlyModeOn_Notation);
	public static final ModeAwareType EGMLicenseRequiredOn = new ModeAwareType(3, EGMLicenseRequiredOn_Notation);    
	
	public static final ModeAwareType[] all = { VisibleModeOn, InvisibleModeOn, ReadOnlyModeOn, EGMLicenseRequiredOn };
	
	public static int size() {
		return all.length;
	}
	
	/**
	 * Exact, case-sensitive match on the notation; null when absent.
	 */
	public static ModeAwareType get(String stringValue) {
		return (ModeAwareType)(map.get(stringValue));
	}
	
	public static boolean contains(String stringValue) {
		return (map.get(stringValue) != null);
	}
	
	/**
	 * A second instance with an existing notation would replace the earlier one in map.
	 */
	protected ModeAwareType(int intValue, String stringValue) {
		super(intValue, intValue, stringValue);
		map.put(stringValue, this);
	}

	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
	
	public String toString() {
		return "ModeAwareType[Notation=" + getStringValue() + ",Value=" + getIntValue()+ "]";
	}
}
