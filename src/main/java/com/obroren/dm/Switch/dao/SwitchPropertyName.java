/*
 * Holds the property names used to address a switch object and its FwAlarmsFiltered value in DAO
 * property maps.
 */
package com.obroren.dm.Switch.dao;

public class SwitchPropertyName {

	public static final String CREATIONCLASSNAME = "CreationClassName";
	
	public static final String NAME = "Name";
	
	public static final String FWALARAMSFILTERED = "FwAlarmsFiltered";
    
}
