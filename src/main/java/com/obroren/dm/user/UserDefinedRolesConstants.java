/*
 * Holds the DTO class name, property keys and permission code strings for user-defined roles, kept
 * as constants so that readers and writers share the same spelling.
 */
package com.obroren.dm.user;

public interface UserDefinedRolesConstants {	
	public static final String USER_DEFINED_ROLE = "Obroren_Role";
	public static final String ROLE_NAME = "RoleName";
	public static final String DESCRITPION = "Description";
	public static final String RBAC_LIST = "RBAC_List";
	public static final String MAP_ID = "mapID";
	
	//role permission constants
	public static final String READ = "O";
	public static final String READ_WRITE = "OM";
	public static final String NONE = "N";
}
