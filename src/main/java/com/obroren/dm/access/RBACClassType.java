/*
 * Builds a firmware-dependent registry of RBAC class types once, when the class initialises. The
 * static block reads switchFirmware and always registers the base names. It adds each later group
 * only when the firmware reaches that group's release, and hands out indices from one running
 * counter. Lookups by name go through the private map, while the sorted array all backs size and
 * getSupportedEnums.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RBACClassType extends ObrorenEnum {

	/**
	 * Read only by the static initialiser, so reassigning it later does not change which classes
	 * exist.
	 */
	public static FirmwareVersion switchFirmware=FirmwareVersion.getSwitchFirmwareVersion();
	/*RBAC classes supported by every firmware version */
	public static final String[] MetaClass_Notations = { 
		"RBAC_Audit",
		"RBAC_AdminDomains",
		"RBAC_ADSelect",
		"RBAC_AG",
		"RBAC_APM",
		"RBAC_Authentication",
		"RBAC_Blade",
		"RBAC_ChassisConfiguration",
		"RBAC_ConfigManagement",
		"RBAC_Debug",
		"RBAC_Diagnostics",
		"RBAC_EthernetConfig",
		"RBAC_Fabric",
		"RBAC_FabricDistribution",
		"RBAC_FabricRouting",
		"RBAC_FabricWatch",
		"RBAC_Factory",
		"RBAC_FICON",
		"RBAC_FirmwareManagement",
		"RBAC_FRUManagement",
		"RBAC_HA",
		"RBAC_ISCSI",
		"RBAC_License",
		"RBAC_LocalUserEnvironment",
		"RBAC_Logging",
		"RBAC_ManagementAccessConfiguration",
		"RBAC_ManagementServer",
		"RBAC_NameServer",
		"RBAC_NxPortManagement",
		"RBAC_PhysicalComputerSystem",
		"RBAC_PKI",
		"RBAC_RADIUS",
		"RBAC_Reboot",
		"RBAC_RoutingAdvanced",
		"RBAC_RoutingBasic",
		"RBAC_Security",
		"RBAC_SessionManagement",
		"RBAC_SNMP",
		"RBAC_Statistics",
		"RBAC_StatisticsDevice",
		"RBAC_StatisticsPort",
		"RBAC_SwitchConfiguration",
		"RBAC_SwitchManagement",
		"RBAC_SwitchManagementIPConfiguration",
		"RBAC_SwitchPortConfiguration",
		"RBAC_SwitchPortManagement",
		"RBAC_Topology",
		"RBAC_UserManagement",
		"RBAC_USBManagement",
		"RBAC_WWNCard",
		"RBAC_Zoning",
		
	};
	
	/*RBAC classes introduced in 6.2.0 */
	public static final String[] MetaClass_Notations_6_2_0 = { 
		"RBAC_Configure",
		"RBAC_IPSec",
	};
	
	/*RBAC classes introduced in 6.3.0 */
	public static final String[] MetaClass_Notations_6_3_0 = { 
		"RBAC_DCE",
		"RBAC_FCoE",
	};
	
	/* RBAC classes introduced in 6.4.0 */
	public static final String[] MetaClass_Notations_6_4_0={
		"RBAC_ChassisManagement",
		"RBAC_DMM",
		"RBAC_EncryptionConfiguration",
		"RBAC_EncryptionManagement",
		"RBAC_FIPSBootprom",
		"RBAC_FIPSCfg",
		"RBAC_FirmwareKeyManagement",
		"RBAC_Nocheck",
		"RBAC_PortMirror",
		"RBAC_Restricted",
		"RBAC_RoleConfig",
		"RBAC_IPfilter",		
	};
	
	/**
	 * Keyed by the class name string and filled only in the static block below.
	 */
	private static final HashMap<String, RBACClassType> map;
	public static final RBACClassType[] all;
	public static final RBACClassType DEFAULT_AD_PERM_CLASS;

	/**
	 * Returns null for a name not registered for the running firmware, such as a 6.4.0 class on
	 * older firmware.
	 */
	public static RBACClassType getType(String metaClass) {
		return map.get(metaClass);
	}
	
	public static boolean contains(String metaClass) {
		return map.get(metaClass) != null;
	}
	
	public static int size() {
		return all.length;
	}
	
	static {
		// Shared counter: after the base loop it equals the base array's length, and each later
		// loop continues from there, so indices stay consecutive across the groups that are
		// included.
		int i=0;
		map = new HashMap<String, RBACClassType>();
		for (i = 0; i < MetaClass_Notations.length; i++) 
			map.put(MetaClass_Notations[i], new RBACClassType(i, MetaClass_Notations[i]));
		
		if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))){
			for (int j = 0; j <  MetaClass_Notations_6_2_0.length; j++,i++) 
				map.put( MetaClass_Notations_6_2_0[j], new RBACClassType(i,  MetaClass_Notations_6_2_0[j]));
		}
		/*
		 * Firmware 6.1.2 also supports the classes introduced in 6.3.0.
		 */
		if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.3.0")) || switchFirmware.equals(new FirmwareVersion("6.1.2"))){
			// On 6.1.2 the 6.2.0 block is skipped, so these two classes take the indices right
			// after the base classes; on 6.3.0 or later they follow the two 6.2.0 classes instead.
			for (int j = 0; j <  MetaClass_Notations_6_3_0.length; j++,i++) 
				map.put( MetaClass_Notations_6_3_0[j], new RBACClassType(i,  MetaClass_Notations_6_3_0[j]));
		}
		
		//Create Role Classes from release 6.4.0 onwards
		if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.4.0"))){
			for (int j=0;j< MetaClass_Notations_6_4_0.length;j++,i++){
				map.put(MetaClass_Notations_6_4_0[j], new RBACClassType(i, MetaClass_Notations_6_4_0[j]));
			}
		}
			
		// Sorting relies on how ObrorenEnum orders its values, so all follows that order rather
		// than the insertion order of the HashMap.
		ArrayList list = new ArrayList(map.values());
		Collections.sort(list);
		all = new RBACClassType[ list.size() ];
		for( i = 0; i < all.length; i++)
			all[i] = (RBACClassType)list.get(i);
		
		// Created after all is built and never put into map, so getType and contains do not find
		// it and size does not count it.
		DEFAULT_AD_PERM_CLASS = new RBACClassType( 999999999, "RBAC_DefaultADPerm" );
	}

	protected RBACClassType(int typeIndex, String typeString) {
		
		// The index is used as both values passed to ObrorenEnum.
		super(typeIndex, typeIndex, typeString);
	}

	/**
	 * Returns the shared all array itself, so a caller writing into it changes it for every other
	 * caller.
	 */
	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
	
	public String getName() {
		return getStringValue();
	}
}
