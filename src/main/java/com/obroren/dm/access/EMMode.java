/*
 * Lists fabric modes as an enum, each carrying a notation, a properties file name, a display name
 * and a supported flag. The enum's constructor indexes every constant by notation in a static map
 * that getType reads. The integer constants give separate numeric codes for four switch-side
 * modes. getAllTypes and getSupportedTypes build their lists from the map's values, so their order
 * follows HashMap iteration, not declaration order.
 */
package com.obroren.dm.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMode {
	public static final int SwitchValue_ObrorenNative = 0;	
	public static final int SwitchValue_OpenFabric = 1;	
	public static final int SwitchValue_McDATAFabric = 2;	
	public static final int SwitchValue_McDATAOpenFabric = 3;
	
	/**
	 * Filled by the Type constructor, one entry per notation; getType and both list methods read
	 * only from it.
	 */
	private static final Map<String, Type> Types = new HashMap<String,Type>();
	
	/**
	 * Notation is the lookup key for getType; it equals the constant name except for
	 * WTWithoutEGMLicense, whose notation is WTWithoutEGM.
	 */
	public enum Type {
			
		McDATAFabric("McDATAFabric", "McdataFabric.properties", "McDATA Fabric", true), 
	
		McDATAOpenFabric("McDATAOpenFabric", "McdataOpenFabric.properties", "McDATA Open Fabric", true),
		
		OpenFabric("OpenFabric", "OpenFabric.properties","Open Fabric", true),
		
		NonPrimaryFCS("NonPrimaryFCS", "NonPrimaryFCS.properties","NonPrimaryFCS", true),
		
		WTWithoutEGMLicense("WTWithoutEGM", "EGMFeatures.properties","Web Tools", true);
		
		private String propertyFile = null;
		private String notation = null;
		private String displayName = null;
		private boolean supported = false;

		private Type(String notation, String propertyFile, String displayName, boolean supported){
			this.notation = notation;
			this.propertyFile = propertyFile;
			this.supported = supported;
			this.displayName = displayName;
			
			Types.put(notation, this);
		}

		public String getPropertyFile() {
			return propertyFile;
		}

		public String getNotation() {
			return notation;
		}

		public String getDisplayName() {
			return displayName;
		}

		public boolean isSupported() {
			return supported;
		}

	}
	
	/**
	 * Aliases that let callers write EMMode.WTWithoutEGMLicense and the like without naming the
	 * nested enum, as ModeMatrix does.
	 */
	public static final Type McDATAFabric = Type.McDATAFabric; 
	
	public static final Type McDATAOpenFabric = Type.McDATAOpenFabric;
	
	public static final Type OpenFabric = Type.OpenFabric;
	
	public static final Type NonPrimaryFCS = Type.NonPrimaryFCS;
	
	public static final Type WTWithoutEGMLicense = Type.WTWithoutEGMLicense;
	

	public static List<Type> getAllTypes(){
		List<Type> list = new ArrayList<Type>();
		for(Type type : Types.values()){
			list.add(type);
		}
		
		return list;
	}
	
	/**
	 * Every constant is declared with supported set to true, so as declared this returns the same
	 * members as getAllTypes.
	 */
	public static List<Type> getSupportedTypes(){
		List<Type> list = new ArrayList<Type>();
		for(Type type : Types.values()){
			if(type.isSupported()){
				list.add(type);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns null for any notation not registered, for example the constant name
	 * WTWithoutEGMLicense.
	 */
	public static Type getType(String notation){
		return Types.get(notation);
	}
	
}
