/*
 * Gathers string constants that name fields for switch, event, fabric HTTP, security, device port,
 * firmware, account, blade, sensor, port, change timestamp, zone transaction and fabric data, with
 * the group shown by each constant's prefix. The interface has no methods. Its fields are
 * implicitly public, static and final, so each value is fixed text, and editing one changes the
 * key it matches. A few values are shared by two constants, so the same text can be reached under
 * different group names.
 */
package com.obroren.som.common;

public interface HTMLNameTag {

	/**
	 * The SWINFO values mostly use a "sw" prefix in camel case, e.g. swWwn and swEtherIP.
	 */
	public static final String SWINFO_WWN_TAG = "swWwn";

	public static final String SWINFO_MODEL_TAG = "swType";

	public static final String SWINFO_REVISION_TAG = "swMinorType";

	public static final String SWINFO_ETHER_IP_TAG = "swEtherIP";

	public static final String SWINFO_ETHER_MASK_TAG = "swEtherMsk";

	public static final String SWINFO_FCIP_TAG = "swFCIP";

	public static final String SWINFO_FCIP_MASK_TAG = "swFCMsk";

	public static final String SWINFO_GATEWAY_TAG = "swEtherGwIP";

	public static final String SWINFO_Domain_TAG = "swDomain";

	public static final String SWINFO_IPV6Address_TAG = "swEtherIPV6";

	public static final String SWINFO_FirmwareVersion_TAG = "swFWVersion";

	public static final String SWINFO_SWITCHROLE_TAG = "swRole";

	/**
	 * Unlike its neighbours this value starts with a capital letter and has no "sw" prefix, so it
	 * must be kept exactly as written.
	 */
	public static final String SWINFO_OperationalStatus_TAG = "SwitchStatus";

	/**
	 * Holds the same text, swType, as SWINFO_MODEL_TAG, so both constants refer to one field.
	 */
	public static final String SWINFO_ChassisType_TAG = "swType";

	public static final String SWINFO_ElementName_TAG = "swName";

	public static final String SWINFO_ManufSerialNum_TAG = "swSsn";

	public static final String SWINFO_EnabledState_TAG = "swState";

	public static final String SWINFO_StatusReason_TAG = "statusReason";

	/**
	 * Shares the text TimeZone with EVENTS_SwitchTimeZone_TAG.
	 */
	public static final String SWINFO_SwitchTimeZone_TAG = "TimeZone";

	public static final String SWINFO_SwitchTime_TAG = "swTime";

	public static final String SWINFO_UpTime_TAG = "osUpTime";

	public static final String SWINFO_AG_Enabled_TAG = "isAGEnabled";

	/**
	 * The EVENTS values are camel case, starting with a capital letter, and mostly begin with
	 * Event; SwitchTime, TimeZone and Service do not.
	 */
	public static final String EVENTS_SwitchTime_TAG = "SwitchTime";

	public static final String EVENTS_SwitchTimeZone_TAG = "TimeZone";

	public static final String EVENTS_Number_TAG = "EventNumber";

	public static final String EVENTS_Count_TAG = "EventCount";

	public static final String EVENTS_Date_TAG = "EventTime";

	public static final String EVENTS_Level_TAG = "EventLevel";

	public static final String EVENTS_Source_TAG = "EventSource";

	public static final String EVENTS_Category_TAG = "EventCategory";

	public static final String EVENTS_SysUptime_TAG = "EventSysUptime";

	public static final String EVENTS_Description_TAG = "EventDescription";

	public static final String EVENTS_Service_TAG = "Service";

	/**
	 * The FABINFO values are dotted keys under "http.", unlike the camel-case values elsewhere, so
	 * the dots are part of the text to match.
	 */
	public static final String FABINFO_ENABLED_TAG = "http.enabled";

	public static final String FABINFO_AccessLogEnabled_TAG = "http.accesslog.enabled";

	public static final String FABINFO_ErrorLogEnabled_TAG = "http.errorlog.enabled";

	public static final String FABINFO_Port_TAG = "http.port";

	public static final String FABINFO_MainRightFrameEnabled_TAG = "http.switchexplorer.isMainRightFrameEnabled";

	public static final String FABINFO_SSL_Enabled_TAG = "http.ssl.enabled";

	public static final String FABINFO_SSL_Port_TAG = "http.ssl.port";

	public static final String FABINFO_SSL_LogEnabled_TAG = "http.ssllog.enabled";

	/**
	 * The SECINFO values are upper case except primaryFCS, which is camel case.
	 */
	public static final String SECINFO_AUTHMETHOD_TAG = "AUTHMETHOD";

	public static final String SECINFO_RANDOM_TAG = "RANDOM";

	public static final String SECINFO_SECURITY_TAG = "SECURITY";

	public static final String SECINFO_PRIMARY_FCS_TAG = "primaryFCS";

	/**
	 * The DEVICEPORT group mixes two dotted prefixes, "node." and "deviceport.", so the constant's
	 * group does not tell which prefix its value carries.
	 */
	public static final String DEVICEPORT_SystemName_TAG = "node.wwn";

	public static final String DEVICEPORT_SymbolicName_TAG = "node.inqname";

	public static final String DEVICEPORT_FDMIHostName_TAG = "node.fdmihostname";

	/**
	 * Capability is capitalised after the dot, unlike the other "node." values.
	 */
	public static final String DEVICEPORT_Capability_TAG = "node.Capability";

	public static final String DEVICEPORT_DomainID_TAG = "deviceport.domain";

	public static final String DEVICEPORT_PortNumber_TAG = "deviceport.portnum";

	public static final String DEVICEPORT_PortID_TAG = "deviceport.portid";

	public static final String DEVICEPORT_WWN_TAG = "deviceport.portwwn";

	public static final String DEVICEPORT_FC4_TAG = "deviceport.fc4type";

	public static final String DEVICEPORT_COS_TAG = "deviceport.cos";

	public static final String DEVICEPORT_FabricWWN_TAG = "deviceport.fxpname";

	public static final String DEVICEPORT_IPPort_TAG = "deviceport.ipport";

	public static final String DEVICEPORT_HardAddress_TAG = "deviceport.hardaddr";

	public static final String DEVICEPORT_VirtVsPhysical_TAG = "node.physicalVsVirtual";

	public static final String DEVICEPORT_HostVsTarget_TAG = "node.hostVsTarget";

	public static final String DEVICEPORT_PortType_TAG = "deviceport.porttype";

	/**
	 * Each FIRMWARE value names an active or standby CP primary or secondary version field in
	 * camel case.
	 */
	public static final String FIRMWARE_ActivePrimaryPartition_TAG = "activeCPPrimaryFWVersion";

	public static final String FIRMWARE_ActiveSecondaryPartition_TAG = "activeCPSecondaryFWVersion";

	public static final String FIRMWARE_StandByPrimaryPartition_TAG = "standbyCPPrimaryFWVersion";

	public static final String FIRMWARE_StandBySecondaryPartition_TAG = "standbyCPSecondaryFWVersion";

	public static final String USER_ADMIN_MaxUsers_TAG = "maxAccountNo";

	/**
	 * ACCOUNT values are plain lower-case words; status is also the value of
	 * ZONETXNINFO_StatusMessage_TAG.
	 */
	public static final String ACCOUNT_Name_TAG = "name"; // userid

	public static final String ACCOUNT_Role_TAG = "role";

	public static final String ACCOUNT_Description_TAG = "description";

	public static final String ACCOUNT_Status_TAG = "status"; // enable

	/**
	 * Every BLADE value starts with the "bl" prefix, e.g. blBladeState and blEtherIP.
	 */
	public static final String BLADE_SerialNumber_TAG = "blSerialNumber";

	public static final String BLADE_ID_TAG = "blBladeId";

	public static final String BLADE_CpIndex_TAG = "blCpIndex";

	public static final String BLADE_EthGateway_TAG = "blEtherGwIP";

	public static final String BLADE_AttnState_TAG = "blAttnState";

	public static final String BLADE_PowerState_TAG = "blPowerState";

	public static final String BLADE_HaState_TAG = "blHaState";

	public static final String BLADE_ActiveState_TAG = "blActiveState";

	public static final String BLADE_BladeState_TAG = "blBladeState";

	public static final String BLADE_EthIP_TAG = "blEtherIP";

	public static final String BLADE_EthMask_TAG = "blEtherMask";

	/**
	 * These two values carry no group prefix, just Index and State.
	 */
	public static final String FANTEMPPS_Index_TAG = "Index";

	public static final String FANTEMPPS_State_TAG = "State";

	public static final String FAN_Speed_TAG = "Speed";

	public static final String TEMP_Centigrade_TAG = "Centigrade";

	public static final String TEMP_Fahrenheit_TAG = "Fahrenheit";

	/**
	 * PORT values mostly use a "j" prefix, but PortNum, UserPortNum, licensedPort, actualDistance,
	 * estimatedDistance, desiredCredits and bufferAllocated do not.
	 */
	public static final String PORT_Index_TAG = "PortNum";

	public static final String PORT_UserIndex_TAG = "UserPortNum";

	public static final String PORT_Status_TAG = "jPortStatus";

	public static final String PORT_Module_TAG = "jPortMod";

	public static final String PORT_Type_TAG = "jPortType";

	public static final String PORT_WWN_TAG = "jPortWwn";

	public static final String PORT_Speed_TAG = "jPortSpeed";

	public static final String PORT_PID_TAG = "jPortID";

	public static final String PORT_Name_TAG = "jPortName";

	public static final String PORT_AreaID_TAG = "jAreaID";

	public static final String PORT_Licensed_TAG = "licensedPort";

	public static final String PORT_Degraded_TAG = "jDegradedPort";

	public static final String PORT_ActualDistance_TAG = "actualDistance";

	public static final String PORT_EstimatedDistance_TAG = "estimatedDistance";

	public static final String PORT_DesiredCredits_TAG = "desiredCredits";

	public static final String PORT_BufferAllocated_TAG = "bufferAllocated";

	public static final String PORT_SpeedLedState_TAG = "jPortSpeedLedState";

	public static final String PORT_Health_TAG = "jFwHealth";

	/**
	 * Here the letter after the prefix is lower case (jlightState), unlike jPortStatus and the
	 * others.
	 */
	public static final String PORT_LightState_TAG = "jlightState";

	/**
	 * Each SWITCH_CHANGE value spells a property of SwitchChangeType, e.g. LastEventTimestamp
	 * matches getLastEventTimestamp, for all eight timestamps.
	 */
	public static final String SWITCH_CHANGE_LastEventTimestamp_TAG = "LastEventTimestamp";

	public static final String SWITCH_CHANGE_LastPortModuleChangeTimestamp_TAG = "LastPortModuleChangeTimestamp";

	public static final String SWITCH_CHANGE_LastAreaChangeTimestamp_TAG = "LastAreaChangeTimestamp";

	public static final String SWITCH_CHANGE_LastZoningChangeTimestamp_TAG = "LastZoningChangeTimestamp";

	public static final String SWITCH_CHANGE_LastFCNameServerChangeTimestamp_TAG = "LastFCNameServerChangeTimestamp";

	public static final String SWITCH_CHANGE_LastFlexPortChangeTimestamp_TAG = "LastFlexPortChangeTimestamp";

	public static final String SWITCH_CHANGE_LastHAChangeTimestamp_TAG = "LastHAChangeTimestamp";

	public static final String SWITCH_CHANGE_LastDomainCountChangeTimestamp_TAG = "LastDomainCountChangeTimestamp";

	/**
	 * The ZONETXNINFO values are camel case starting with a lower-case letter; txnStarttime and
	 * txnEndtime keep a lower-case t inside.
	 */
	public static final String ZONETXNINFO_OpenTxnAbortable_TAG = "openTxnAbortable";

	public static final String ZONETXNINFO_OpenTxnID_TAG = "openTxnId";

	public static final String ZONETXNINFO_TxnStartTime_TAG = "txnStarttime";

	public static final String ZONETXNINFO_TxnEndTime_TAG = "txnEndtime";

	public static final String ZONETXNINFO_TxnID_TAG = "txnId";

	/**
	 * Holds the same text, status, as ACCOUNT_Status_TAG.
	 */
	public static final String ZONETXNINFO_StatusMessage_TAG = "status";
	
	// Fabric tag names
	public static final String FABRIC_worldname_TAG 		= "worldname";
	/**
	 * In the FABRIC group each value equals the constant's suffix after FABRIC_, including
	 * capitalisation, as in IsSwitchPrimary.
	 */
	public static final String FABRIC_morphWorldname_TAG 	= "morphWorldname"; 
	public static final String FABRIC_switchname_TAG 		= "switchname"; 
	public static final String FABRIC_switchetherIP_TAG 	= "switchetherIP"; 
	public static final String FABRIC_switchetherIPV6_TAG = "switchetherIPV6"; 
	public static final String FABRIC_switchetherMsk_TAG = "switchetherMsk";
	public static final String FABRIC_switchfcIP_TAG 		= "switchfcIP";
	public static final String FABRIC_switchfcMsk_TAG 	= "switchfcMsk";
	public static final String FABRIC_switchgwIP_TAG 		= "switchgwIP";
	public static final String FABRIC_switchType_TAG 		= "switchType";
	public static final String FABRIC_maxZoneCfgSize_TAG = "maxZoneCfgSize";
	public static final String FABRIC_switchStatus_TAG 	= "switchStatus";
	public static final String FABRIC_switchRole_TAG 		= "switchRole"; 
	public static final String FABRIC_firmwareVersion_TAG = "firmwareVersion";
	public static final String FABRIC_vendorName_TAG 		= "vendorName";
	public static final String FABRIC_domainid_TAG 		= "domainid";
	public static final String FABRIC_fabricVersion_TAG 	= "fabricVersion";
	public static final String FABRIC_fcs_TAG 			= "fcs";
	public static final String FABRIC_IsSwitchPrimary_TAG = "IsSwitchPrimary";
	public static final String FABRIC_connectionIP_TAG 	= "connectionIP";
	public static final String FABRIC_isAdSupported_TAG 	= "isAdSupported";
	public static final String FABRIC_isTrueADEnvironment_TAG = "isTrueADEnvironment";
}
