/*
 * Resolves a class name and a property name to a short type tag, such as a numeric width,
 * "boolean", "datetime", or an array or map form, by reading one static Hashtable filled with
 * literal "Class.Property" keys. getXMLType joins its two arguments with a dot before reading the
 * table, so the key shape written in the puts and the shape built at lookup must stay the same.
 * The puts run top to bottom during class initialization. The JVM completes that initialization
 * before any getXMLType call proceeds, so every caller sees the full table.
 */
package com.obroren.da.xml;

import java.util.Hashtable;

/**
 * Maps a "ClassName.PropertyName" key to the type tag for that property's value, such as "uint16",
 * "string_array" or "valuemap". The table is built once when the class loads and is only read
 * after that, through getXMLType.
 */
public class AutoXMLTypes{
	/**
	 * Hashtable rejects null keys and null values, so every entry needs a literal key and a
	 * literal tag. Calling put with a key that is already present replaces its value, so the last
	 * put for a key decides the tag that is returned.
	 */
	private static final Hashtable<String, String> xmlTypes = new Hashtable<String, String>(); 
	
	/**
	 * This matches the property part of the "Obroren_MemShow.SystemName" entry, so a caller can
	 * pass it as propertyName instead of retyping the literal.
	 */
	public static final String OBROREN_MEMSHOW_SYSTEM_NAME = "SystemName";	
	static{
		//XMl types for Obroren_Account
		xmlTypes.put("Obroren_Account.SystemCreationClassName", "string");
		// The three keys SystemCreationClassName, SystemName and CreationClassName reappear in
		// many later classes. Every entry for these three property names in the table is tagged
		// string.
		xmlTypes.put("Obroren_Account.SystemName", "string");
		xmlTypes.put("Obroren_Account.CreationClassName", "string");
		xmlTypes.put("Obroren_Account.Name", "string");
		xmlTypes.put("Obroren_Account.UserID", "string");
		xmlTypes.put("Obroren_Account.OldPassword", "string");
		xmlTypes.put("Obroren_Account.NewPassword", "string");
		xmlTypes.put("Obroren_Account.Role", "string");
		xmlTypes.put("Obroren_Account.Description", "string");
		// Status is uint16 here, but Obroren_AccountPassword.Status is sint32 and
		// Obroren_IPFilterPolicy.Status is string. So getXMLType("Obroren_Account", "Status")
		// gives "uint16", while the same property name under those classes gives a different tag.
		xmlTypes.put("Obroren_Account.Status", "uint16");
		xmlTypes.put("Obroren_Account.PromptChange", "boolean");
		xmlTypes.put("Obroren_Account.Locked", "boolean");
		// The age and lock values from MinAge through LoginFailCount are sint32, a signed 32-bit
		// tag covering -2147483648 to 2147483647. Negative numbers fit this tag, while no uint tag
		// admits them.
		xmlTypes.put("Obroren_Account.MinAge", "sint32");
		xmlTypes.put("Obroren_Account.MaxAge", "sint32");
		xmlTypes.put("Obroren_Account.Warning", "sint32");
		xmlTypes.put("Obroren_Account.LastChange", "sint32");
		xmlTypes.put("Obroren_Account.LockThresh", "sint32");
		xmlTypes.put("Obroren_Account.LockDuration", "sint32");
		xmlTypes.put("Obroren_Account.LoginFailCount", "sint32");
		//XMl types for Obroren_ISCSIIQN
		xmlTypes.put("Obroren_ISCSIIQN.IQN", "string");
		//XMl types for Obroren_AreaInfo
		xmlTypes.put("Obroren_AreaInfo.CreationClassName", "string");
		// A tag ending in "_array" marks a multi-valued property whose elements have the base type
		// before the suffix. Here that is a list of uint32 values.
		xmlTypes.put("Obroren_AreaInfo.AreaIdList", "uint32_array");
		//XMl types for Obroren_Blade
		xmlTypes.put("Obroren_Blade.CreationClassName", "string");
		// Obroren_Blade mixes identity strings, dates, flags and small counters, and the tag width
		// varies by property. SlotNumber and NumPorts are uint16, while NumGigEPorts and GIGEMODE
		// are uint8.
		xmlTypes.put("Obroren_Blade.Tag", "string");
		xmlTypes.put("Obroren_Blade.PartNumber", "string");
		xmlTypes.put("Obroren_Blade.SerialNumber", "string");
		xmlTypes.put("Obroren_Blade.VendorPartNumber", "string");
		xmlTypes.put("Obroren_Blade.VendorSerialNumber", "string");
		xmlTypes.put("Obroren_Blade.IsRemovable", "boolean");
		xmlTypes.put("Obroren_Blade.SlotNumber", "uint16");
		// Properties with the same name can carry different tags in different classes.
		// ManufactureDate is "datetime" here but "string" under Obroren_Chassis, so the tag must
		// always be looked up with its class.
		xmlTypes.put("Obroren_Blade.ManufactureDate", "datetime");
		xmlTypes.put("Obroren_Blade.UpdateDate", "datetime");
		xmlTypes.put("Obroren_Blade.Version", "string");
		xmlTypes.put("Obroren_Blade.Manufacturer", "string");
		xmlTypes.put("Obroren_Blade.VendorEquipmentType", "string");
		xmlTypes.put("Obroren_Blade.PoweredOn", "boolean");
		xmlTypes.put("Obroren_Blade.NumPorts", "uint16");
		xmlTypes.put("Obroren_Blade.ID", "uint16");
		// uint8 names an unsigned 8-bit value, 0 to 255. That is narrower than the uint16 used for
		// NumPorts two lines above, whose upper bound is 65535.
		xmlTypes.put("Obroren_Blade.NumGigEPorts", "uint8");
		xmlTypes.put("Obroren_Blade.MaxTunnelsPerGigePort", "uint16");
		xmlTypes.put("Obroren_Blade.Enable", "boolean");
		xmlTypes.put("Obroren_Blade.SlotOn", "boolean");
		xmlTypes.put("Obroren_Blade.Beacon", "boolean");
		// IP addresses and masks such as EthIP0 and Mask0 are tagged string, not numeric, so the
		// lookup reports them as text. The same holds for GwIP and for address fields in later
		// classes such as Obroren_IPRoute.
		xmlTypes.put("Obroren_Blade.EthIP0", "string");
		xmlTypes.put("Obroren_Blade.Mask0", "string");
		xmlTypes.put("Obroren_Blade.EthIP1", "string");
		xmlTypes.put("Obroren_Blade.Mask1", "string");
		xmlTypes.put("Obroren_Blade.GwIP", "string");
		xmlTypes.put("Obroren_Blade.GIGEMODE", "uint8");
		//XMl types for Obroren_Chassis
		xmlTypes.put("Obroren_Chassis.Tag", "string");
		// Obroren_Chassis shares several property names with Obroren_Blade. Besides
		// ManufactureDate, UpdateDate also differs: it is "string" here but "datetime" under
		// Blade.
		xmlTypes.put("Obroren_Chassis.CreationClassName", "string");
		xmlTypes.put("Obroren_Chassis.ElementName", "string");
		xmlTypes.put("Obroren_Chassis.Name", "string");
		xmlTypes.put("Obroren_Chassis.LicenseWWN", "string");
		xmlTypes.put("Obroren_Chassis.ChassisPackageType", "uint16");
		xmlTypes.put("Obroren_Chassis.SerialNumber", "string");
		xmlTypes.put("Obroren_Chassis.Manufacturer", "string");
		xmlTypes.put("Obroren_Chassis.Model", "string");
		xmlTypes.put("Obroren_Chassis.PartNumber", "string");
		xmlTypes.put("Obroren_Chassis.MaxNumberOfModules", "uint16");
		xmlTypes.put("Obroren_Chassis.ManufactureDate", "string");
		xmlTypes.put("Obroren_Chassis.Version", "string");
		xmlTypes.put("Obroren_Chassis.UpdateDate", "string");
		xmlTypes.put("Obroren_Chassis.ChassisEnabled", "boolean");
		//XMl types for Obroren_Container
		xmlTypes.put("Obroren_Container.CreationClassName", "string");
		xmlTypes.put("Obroren_Container.Tag", "string");
		xmlTypes.put("Obroren_Container.VendorEquipmentType", "string");
		// Obroren_Container has only four keys. Any other property of this class, such as
		// SlotNumber, gives null from getXMLType because no "Obroren_Container.SlotNumber" entry
		// exists.
		xmlTypes.put("Obroren_Container.IsPresent", "boolean");
		//XMl types for Obroren_CUP
		xmlTypes.put("Obroren_CUP.CreationClassName", "string");
		// Obroren_CUP mixes signed and unsigned tags. EFC_Server and fmsMode are sint32, while
		// modeRegister and the state and time fields below are uint32, so two numbers in one class
		// can differ in signedness.
		xmlTypes.put("Obroren_CUP.EFC_Server", "sint32");
		xmlTypes.put("Obroren_CUP.fmsMode", "sint32");
		xmlTypes.put("Obroren_CUP.modeRegister", "uint32");
		// codePages and currentCodePage differ in shape. getXMLType returns "uint32_array" for
		// codePages and a plain "uint32" for currentCodePage.
		xmlTypes.put("Obroren_CUP.codePages", "uint32_array");
		xmlTypes.put("Obroren_CUP.currentCodePage", "uint32");
		xmlTypes.put("Obroren_CUP.configFiles", "string_array");
		xmlTypes.put("Obroren_CUP.pdcm", "string_array");
		xmlTypes.put("Obroren_CUP.portBlock", "uint8_array");
		xmlTypes.put("Obroren_CUP.smState", "uint32");
		xmlTypes.put("Obroren_CUP.smStartTime", "uint32");
		xmlTypes.put("Obroren_CUP.resetAllegiance", "uint32");
		xmlTypes.put("Obroren_CUP.portNameList", "string_array");
		//XMl types for Obroren_CUP_ConfigFile
		xmlTypes.put("Obroren_CUP_ConfigFile.fileName", "string");
		// Property names in this class start in lower case, and keys match case exactly. So
		// getXMLType("Obroren_CUP_ConfigFile", "FileName") returns null, while "fileName" returns
		// "string"; Obroren_USBElement, by contrast, uses "FileName".
		xmlTypes.put("Obroren_CUP_ConfigFile.active", "boolean");
		xmlTypes.put("Obroren_CUP_ConfigFile.configType", "uint32");
		xmlTypes.put("Obroren_CUP_ConfigFile.codePageId", "uint32");
		xmlTypes.put("Obroren_CUP_ConfigFile.numOfPorts", "uint32");
		xmlTypes.put("Obroren_CUP_ConfigFile.fileDesc", "string");
		xmlTypes.put("Obroren_CUP_ConfigFile.switchName", "string");
		// The list names here differ from those in Obroren_CUP. pdcmList and portBlockList add a
		// List suffix, and portnameList has a lower-case n where Obroren_CUP has portNameList, so
		// each spelling finds only its own class's entry.
		xmlTypes.put("Obroren_CUP_ConfigFile.pdcmList", "string_array");
		xmlTypes.put("Obroren_CUP_ConfigFile.portBlockList", "uint8_array");
		xmlTypes.put("Obroren_CUP_ConfigFile.portnameList", "string_array");
		//XMl types for Obroren_FRU
		xmlTypes.put("Obroren_FRU.CreationClassName", "string");
		// Obroren_FRU repeats the Blade property names from CreationClassName to PoweredOn, with
		// the same tag on each, and adds OperationalStatus as uint16. Its ManufactureDate and
		// UpdateDate are therefore datetime, as under Blade and unlike under Chassis.
		xmlTypes.put("Obroren_FRU.Tag", "string");
		xmlTypes.put("Obroren_FRU.PartNumber", "string");
		xmlTypes.put("Obroren_FRU.SerialNumber", "string");
		xmlTypes.put("Obroren_FRU.VendorPartNumber", "string");
		xmlTypes.put("Obroren_FRU.VendorSerialNumber", "string");
		xmlTypes.put("Obroren_FRU.IsRemovable", "boolean");
		xmlTypes.put("Obroren_FRU.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FRU.ManufactureDate", "datetime");
		xmlTypes.put("Obroren_FRU.UpdateDate", "datetime");
		xmlTypes.put("Obroren_FRU.Version", "string");
		xmlTypes.put("Obroren_FRU.Manufacturer", "string");
		xmlTypes.put("Obroren_FRU.VendorEquipmentType", "string");
		xmlTypes.put("Obroren_FRU.PoweredOn", "boolean");
		xmlTypes.put("Obroren_FRU.OperationalStatus", "uint16");
		//XMl types for Obroren_FWFRUAlarm
		xmlTypes.put("Obroren_FWFRUAlarm.FRUType", "uint16");
		// Obroren_FWFRUAlarm and Obroren_FWFRUConfig both key FRUType as uint16, and the alarm
		// class adds a datetime TimeStamp. The class name is part of each key, so the two FRUType
		// entries are separate even though their tags agree.
		xmlTypes.put("Obroren_FWFRUAlarm.UnitNum", "uint16");
		xmlTypes.put("Obroren_FWFRUAlarm.OID", "uint16");
		xmlTypes.put("Obroren_FWFRUAlarm.State", "uint16");
		xmlTypes.put("Obroren_FWFRUAlarm.TimeStamp", "datetime");
		//XMl types for Obroren_FWFRUConfig
		xmlTypes.put("Obroren_FWFRUConfig.FRUType", "uint16");
		xmlTypes.put("Obroren_FWFRUConfig.Name", "string");
		xmlTypes.put("Obroren_FWFRUConfig.Alarms", "uint16");
		xmlTypes.put("Obroren_FWFRUConfig.Actions", "uint16");
		//XMl types for Obroren_ISL
		xmlTypes.put("Obroren_ISL.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_ISL.SystemName", "string");
		xmlTypes.put("Obroren_ISL.CreationClassName", "string");
		// Id is uint16 here and under Obroren_Trunk, but uint32 under Obroren_Txn and
		// Obroren_TxnResponse. An Id's width therefore depends on the class passed in.
		xmlTypes.put("Obroren_ISL.Id", "uint16");
		xmlTypes.put("Obroren_ISL.LinkType", "uint16");
		xmlTypes.put("Obroren_ISL.LinkCost", "uint16");
		xmlTypes.put("Obroren_ISL.LinkCount", "uint16");
		// LinkMembers is the only array in Obroren_ISL. A lookup for it returns "string_array",
		// and every other ISL key returns a single-value tag.
		xmlTypes.put("Obroren_ISL.LinkMembers", "string_array");
		//XMl types for Obroren_MetaInfo
		xmlTypes.put("Obroren_MetaInfo.CreationClassName", "string");
		xmlTypes.put("Obroren_MetaInfo.Classes_Supported", "string_array");
		//XMl types for Obroren_NsInfo
		xmlTypes.put("Obroren_NsInfo.CreationClassName", "string");
		// Classes spell and type the port identifier differently: pid is uint64 here,
		// Obroren_Node.pid is string, and Obroren_SwitchFCPort.PID is uint32. Because lookup is
		// case-sensitive, "PID" does not find this entry and "pid" does not find the port one.
		xmlTypes.put("Obroren_NsInfo.pid", "uint64");
		xmlTypes.put("Obroren_NsInfo.portNumber", "uint32");
		xmlTypes.put("Obroren_NsInfo.portSymbolicName", "string");
		xmlTypes.put("Obroren_NsInfo.nodeSymbolicName", "string");
		xmlTypes.put("Obroren_NsInfo.nodeName", "string");
		//XMl types for Obroren_RadiusConfig
		xmlTypes.put("Obroren_RadiusConfig.CreationClassName", "string");
		// Every Obroren_RadiusConfig property, including currentRadiusCount, is tagged string. A
		// numeric-looking value from this class is still reported as text by the lookup.
		xmlTypes.put("Obroren_RadiusConfig.radius", "string");
		xmlTypes.put("Obroren_RadiusConfig.serverOrder", "string");
		xmlTypes.put("Obroren_RadiusConfig.local", "string");
		xmlTypes.put("Obroren_RadiusConfig.currentRadiusCount", "string");
		//XMl types for Obroren_RadiusServer
		xmlTypes.put("Obroren_RadiusServer.CreationClassName", "string");
		xmlTypes.put("Obroren_RadiusServer.server", "string");
		// Obroren_RadiusServer likewise tags port and timeout as string. The FCIP classes below
		// differ: ports and times such as RemoteListenerPort and WaitTime carry uint16.
		xmlTypes.put("Obroren_RadiusServer.port", "string");
		xmlTypes.put("Obroren_RadiusServer.secret", "string");
		xmlTypes.put("Obroren_RadiusServer.timeout", "string");
		xmlTypes.put("Obroren_RadiusServer.authentication", "string");
		//XMl types for Obroren_RASLog
		xmlTypes.put("Obroren_RASLog.CreationClassName", "string");
		// Each Obroren_RASLog key from Destination on is uint16, DestinationDescription included.
		// The tag comes from the table alone, never from the wording of the property name.
		xmlTypes.put("Obroren_RASLog.Destination", "uint16");
		xmlTypes.put("Obroren_RASLog.DestinationDescription", "uint16");
		xmlTypes.put("Obroren_RASLog.Severity", "uint16");
		xmlTypes.put("Obroren_RASLog.FilterType", "uint16");
		xmlTypes.put("Obroren_RASLog.SwitchInstance", "uint16");
		//XMl types for Obroren_Sensor
		xmlTypes.put("Obroren_Sensor.CreationClassName", "string");
		// DeviceID is uint32 here but string under Obroren_SwitchFCPort, Obroren_PortModule and
		// other port classes. This is another case where the class decides the tag.
		xmlTypes.put("Obroren_Sensor.DeviceID", "uint32");
		xmlTypes.put("Obroren_Sensor.Type", "uint16");
		xmlTypes.put("Obroren_Sensor.SubType", "uint16");
		xmlTypes.put("Obroren_Sensor.Value", "uint16");
		xmlTypes.put("Obroren_Sensor.Description", "uint16");
		xmlTypes.put("Obroren_Sensor.Status", "uint16");
		//XMl types for Obroren_SNMP
		xmlTypes.put("Obroren_SNMP.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMP.SystemName", "string");
		xmlTypes.put("Obroren_SNMP.CreationClassName", "string");
		xmlTypes.put("Obroren_SNMP.SysDescr", "string");
		xmlTypes.put("Obroren_SNMP.SysLocation", "string");
		xmlTypes.put("Obroren_SNMP.SysContact", "string");
		xmlTypes.put("Obroren_SNMP.SysObjectId", "string");
		xmlTypes.put("Obroren_SNMP.IsTrapsEnabled", "boolean");
		//XMl types for Obroren_SNMPACL
		xmlTypes.put("Obroren_SNMPACL.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMPACL.SystemName", "string");
		xmlTypes.put("Obroren_SNMPACL.CreationClassName", "string");
		// Index is uint16 in each SNMP class that has it, from Obroren_SNMPACL through
		// Obroren_SNMPV3Trap. The SeverityLevel keys in the two trap classes are uint32.
		xmlTypes.put("Obroren_SNMPACL.Index", "uint16");
		xmlTypes.put("Obroren_SNMPACL.HostIP", "string");
		// IsReadOnly is tagged string here but boolean under Obroren_SNMPV1Account and
		// Obroren_SNMPV3Account. The same property name therefore resolves to "string" for this
		// class and "boolean" for the account classes.
		xmlTypes.put("Obroren_SNMPACL.IsReadOnly", "string");
		//XMl types for Obroren_SNMPV1Account
		xmlTypes.put("Obroren_SNMPV1Account.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV1Account.SystemName", "string");
		xmlTypes.put("Obroren_SNMPV1Account.CreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV1Account.Index", "uint16");
		xmlTypes.put("Obroren_SNMPV1Account.IsReadOnly", "boolean");
		xmlTypes.put("Obroren_SNMPV1Account.Community", "string");
		//XMl types for Obroren_SNMPV1Trap
		xmlTypes.put("Obroren_SNMPV1Trap.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV1Trap.SystemName", "string");
		xmlTypes.put("Obroren_SNMPV1Trap.CreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV1Trap.Index", "uint16");
		xmlTypes.put("Obroren_SNMPV1Trap.HostIP", "string");
		xmlTypes.put("Obroren_SNMPV1Trap.SeverityLevel", "uint32");
		//XMl types for Obroren_SNMPV3Account
		xmlTypes.put("Obroren_SNMPV3Account.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV3Account.SystemName", "string");
		xmlTypes.put("Obroren_SNMPV3Account.CreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV3Account.Index", "uint16");
		xmlTypes.put("Obroren_SNMPV3Account.Name", "string");
		xmlTypes.put("Obroren_SNMPV3Account.IsReadOnly", "boolean");
		xmlTypes.put("Obroren_SNMPV3Account.AuthProtocol", "uint16");
		xmlTypes.put("Obroren_SNMPV3Account.PrivProtocol", "uint16");
		// AuthSecret and PrivSecret are ordinary string tags, and the protocol entries beside them
		// are uint16. The table holds only the tag, not what any numeric code means.
		xmlTypes.put("Obroren_SNMPV3Account.AuthSecret", "string");
		xmlTypes.put("Obroren_SNMPV3Account.PrivSecret", "string");
		//XMl types for Obroren_SNMPV3Trap
		xmlTypes.put("Obroren_SNMPV3Trap.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV3Trap.SystemName", "string");
		xmlTypes.put("Obroren_SNMPV3Trap.CreationClassName", "string");
		xmlTypes.put("Obroren_SNMPV3Trap.Index", "uint16");
		xmlTypes.put("Obroren_SNMPV3Trap.UsmIndex", "uint16");
		xmlTypes.put("Obroren_SNMPV3Trap.HostIP", "string");
		xmlTypes.put("Obroren_SNMPV3Trap.SeverityLevel", "uint32");
		//XMl types for Obroren_Switch
		xmlTypes.put("Obroren_Switch.CreationClassName", "string");
		xmlTypes.put("Obroren_Switch.Name", "string");
		// Obroren_Switch mixes strings, unsigned tags from uint8 to uint32, sint32, datetime,
		// boolean, and string and uint16 arrays. Dedicated, SwitchID and RLSServiceEnabled are
		// tagged string.
		xmlTypes.put("Obroren_Switch.Dedicated", "string");
		xmlTypes.put("Obroren_Switch.OtherIdentifyingInfo", "string");
		xmlTypes.put("Obroren_Switch.ISCSIGwTgtIQNPrefix", "string");
		xmlTypes.put("Obroren_Switch.IdentifyingDescriptions", "string");
		xmlTypes.put("Obroren_Switch.SwitchID", "string");
		xmlTypes.put("Obroren_Switch.ElementName", "string");
		xmlTypes.put("Obroren_Switch.NameFormat", "string");
		xmlTypes.put("Obroren_Switch.EportMode", "uint16");
		// OperationalStatus is an array of uint16 here, but a single uint16 under Obroren_FRU,
		// Obroren_SwitchFCPort and Obroren_PhantomPort. So the shape of the value, not only its
		// element type, depends on the class.
		xmlTypes.put("Obroren_Switch.OperationalStatus", "uint16_array");
		xmlTypes.put("Obroren_Switch.StatusReason", "string");
		xmlTypes.put("Obroren_Switch.EnabledState", "uint16");
		xmlTypes.put("Obroren_Switch.RequestedState", "uint16");
		// SwitchTime, UpTime and LastConfigChangeTime are datetime, the same tag used for the
		// Blade and FRU dates. Obroren_Media.DateCode, by contrast, is string.
		xmlTypes.put("Obroren_Switch.SwitchTime", "datetime");
		xmlTypes.put("Obroren_Switch.SwitchRole", "uint16");
		xmlTypes.put("Obroren_Switch.Banner", "string");
		xmlTypes.put("Obroren_Switch.UpTime", "datetime");
		xmlTypes.put("Obroren_Switch.LastConfigChangeTime", "datetime");
		xmlTypes.put("Obroren_Switch.RebootReason", "string");
		xmlTypes.put("Obroren_Switch.Beacon", "boolean");
		xmlTypes.put("Obroren_Switch.DomainIdConfirmed", "boolean");
		xmlTypes.put("Obroren_Switch.SNTPAddressList", "string_array");
		xmlTypes.put("Obroren_Switch.SysLogAddressList", "string_array");
		xmlTypes.put("Obroren_Switch.DomainName", "string");
		xmlTypes.put("Obroren_Switch.DNSServerAddressList", "string_array");
		xmlTypes.put("Obroren_Switch.IsPrincipal", "boolean");
		xmlTypes.put("Obroren_Switch.InBandIPAddressList", "string_array");
		// InBandMask and OutBandMask are string arrays, like the address lists next to them.
		// Gateway below is a single string.
		xmlTypes.put("Obroren_Switch.InBandMask", "string_array");
		xmlTypes.put("Obroren_Switch.OutBandIPAddressList", "string_array");
		xmlTypes.put("Obroren_Switch.OutBandMask", "string_array");
		xmlTypes.put("Obroren_Switch.Gateway", "string");
		xmlTypes.put("Obroren_Switch.TimeZone", "string");
		xmlTypes.put("Obroren_Switch.VendorName", "string");
		xmlTypes.put("Obroren_Switch.Model", "string");
		xmlTypes.put("Obroren_Switch.FirmwareVersion", "string");
		// MaximumBlades, MaxPorts and SlotNumberStart are uint8, so the tag limits each to 0 to
		// 255. MaxPorts here is narrower than NumPorts under Obroren_Blade, which is uint16.
		xmlTypes.put("Obroren_Switch.MaximumBlades", "uint8");
		xmlTypes.put("Obroren_Switch.MaxPorts", "uint8");
		xmlTypes.put("Obroren_Switch.SlotNumberStart", "uint8");
		xmlTypes.put("Obroren_Switch.TrunkingCapable", "boolean");
		xmlTypes.put("Obroren_Switch.AddressKnown", "uint32");
		xmlTypes.put("Obroren_Switch.RLSServiceEnabled", "string");
		xmlTypes.put("Obroren_Switch.IsCertificateInstalled", "boolean");
		xmlTypes.put("Obroren_Switch.MSCapabilities", "uint32");
		xmlTypes.put("Obroren_Switch.IsPODSupported", "boolean");
		xmlTypes.put("Obroren_Switch.IsFCRSupported", "boolean");
		xmlTypes.put("Obroren_Switch.IsIpsecEnabled", "boolean");
		xmlTypes.put("Obroren_Switch.IsFCREnabled", "boolean");
		xmlTypes.put("Obroren_Switch.IsISCSISupported", "boolean");
		xmlTypes.put("Obroren_Switch.IsISCSIEnabled", "boolean");
		xmlTypes.put("Obroren_Switch.FlushManualSA", "boolean");
		// AutoMapBalanceFPorts and AutoMapBalanceNPorts are sint32, and ForceAutoMapBalance is
		// uint8. These are the same three tags given to the same property names under
		// Obroren_AGPortGroup.
		xmlTypes.put("Obroren_Switch.AutoMapBalanceFPorts", "sint32");
		xmlTypes.put("Obroren_Switch.AutoMapBalanceNPorts", "sint32");
		xmlTypes.put("Obroren_Switch.ForceAutoMapBalance", "uint8");
		xmlTypes.put("Obroren_Switch.LIRRPortNumber", "sint32");
		xmlTypes.put("Obroren_Switch.ADSPolicy", "boolean");
		xmlTypes.put("Obroren_Switch.FwAlarmsFiltered", "boolean");
		//XMl types for Obroren_SwitchFCPort
		xmlTypes.put("Obroren_SwitchFCPort.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPort.SystemName", "string");
		xmlTypes.put("Obroren_SwitchFCPort.CreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPort.DeviceID", "string");
		xmlTypes.put("Obroren_SwitchFCPort.PermanentAddress", "string");
		// PortType carries three different tags across classes. It is uint16 here and under
		// Obroren_PhantomPort and Obroren_FCOETrunk, sint16 under Obroren_PhantomDevice, and
		// string under Obroren_SwitchGigEPort.
		xmlTypes.put("Obroren_SwitchFCPort.PortNumber", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.PortType", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.SlotPort", "string");
		// Speed and MaxSpeed are uint64 here, but Obroren_Media.Speed is string. The same word
		// gives a numeric tag or a text tag depending on the class.
		xmlTypes.put("Obroren_SwitchFCPort.Speed", "uint64");
		xmlTypes.put("Obroren_SwitchFCPort.MaxSpeed", "uint64");
		xmlTypes.put("Obroren_SwitchFCPort.NetworkAddresses", "string");
		xmlTypes.put("Obroren_SwitchFCPort.PortName", "string");
		xmlTypes.put("Obroren_SwitchFCPort.OperationalStatus", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EnabledState", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.RequestedState", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.IsEnabled", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.PortEnabled", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.AutoSense", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.Trunked", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.TrunkMaster", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EportDisable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.ISLModeEnable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.TxLinkRouteCost", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.IsTrunkable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsLongDistanceCapable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsCreditSharingCapable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsCreditSharingEnabled", "boolean");
		// SupportedPortSpeeds is the array form of the Speed tag above. Each element uses the same
		// unsigned 64-bit range.
		xmlTypes.put("Obroren_SwitchFCPort.SupportedPortSpeeds", "uint64_array");
		xmlTypes.put("Obroren_SwitchFCPort.Location", "string");
		xmlTypes.put("Obroren_SwitchFCPort.IsBBCredistCapable", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.BBCreditsEnabled", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.BBCredits", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.DesiredBBCredits", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.LinkDistance", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.vcXltLinkInit", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.IsDegraded", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.EstimatedDistance", "uint16");
		// ActualDistance is sint16, range -32768 to 32767, while EstimatedDistance just above is
		// uint16, range 0 to 65535. Only the first tag admits a negative value.
		xmlTypes.put("Obroren_SwitchFCPort.ActualDistance", "sint16");
		xmlTypes.put("Obroren_SwitchFCPort.IsLicensed", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.Flag", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.FabPortFlag", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.Area", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.BladeType", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.PID", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.ClassOfService", "uint8");
		xmlTypes.put("Obroren_SwitchFCPort.PhysicalState", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.PhysicalStateString", "string");
		xmlTypes.put("Obroren_SwitchFCPort.IsPresent", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsPersistentlyDisabled", "boolean");
		// IsLPortLocked is uint8, while IsGPortLocked and IsEXPortLocked are boolean, so these
		// similarly named lock properties do not share one tag. Obroren_PhantomPort repeats the
		// same pair of tags for IsLPortLocked and IsGPortLocked.
		xmlTypes.put("Obroren_SwitchFCPort.IsLPortLocked", "uint8");
		xmlTypes.put("Obroren_SwitchFCPort.IsGPortLocked", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsEPortDisabled", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsDelayedFlogi", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.IsEXPortLocked", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortFabricID", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortRATOV", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortEDTOV", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortDomainID", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortPIDFormat", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortInteropmode", "uint8");
		xmlTypes.put("Obroren_SwitchFCPort.EXPortNegotiateFabricParam", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.IsPhysical", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.SupportedPortTypes", "string_array");
		xmlTypes.put("Obroren_SwitchFCPort.SupportedPortStates", "string_array");
		xmlTypes.put("Obroren_SwitchFCPort.SupportedBroadcastReset", "boolean");
		xmlTypes.put("Obroren_SwitchFCPort.FCRRouterPortCost", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.RateLimit", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.IncludePortType", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.EPortFeatureStatus", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.Octetspeedcombo", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.FrameSize", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.FillWord", "uint32");
		xmlTypes.put("Obroren_SwitchFCPort.configuredDesiredBBCredits", "uint16");
		xmlTypes.put("Obroren_SwitchFCPort.PortAddress", "uint32");
		//XMl types for Obroren_SwitchFCPortCfg
		xmlTypes.put("Obroren_SwitchFCPortCfg.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPortCfg.SystemName", "string");
		xmlTypes.put("Obroren_SwitchFCPortCfg.CreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPortCfg.DeviceID", "string");
		// Obroren_SwitchFCPortCfg repeats four port properties: Speed, AutoSense, LinkDistance and
		// EstimatedDistance. Each has the same tag it has under Obroren_SwitchFCPort, so a value's
		// tag is the same whichever of these two classes is named.
		xmlTypes.put("Obroren_SwitchFCPortCfg.Speed", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortCfg.AutoSense", "boolean");
		xmlTypes.put("Obroren_SwitchFCPortCfg.LinkDistance", "uint16");
		xmlTypes.put("Obroren_SwitchFCPortCfg.EstimatedDistance", "uint16");
		//XMl types for Obroren_SwitchFCPortStats
		xmlTypes.put("Obroren_SwitchFCPortStats.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPortStats.SystemName", "string");
		xmlTypes.put("Obroren_SwitchFCPortStats.CreationClassName", "string");
		xmlTypes.put("Obroren_SwitchFCPortStats.DeviceID", "string");
		// The counters in Obroren_SwitchFCPortStats are uint64, an unsigned range from 0 to
		// 18446744073709551615. Values above 9223372036854775807, the largest Java long, fit a
		// long only when its bits are read as unsigned.
		xmlTypes.put("Obroren_SwitchFCPortStats.LinkResetsReceived", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.LinkResetsTransmitted", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.TxOfflineSequences", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxOfflineSequences", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.InvalidOrderedSets", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.FramesTooLong", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxTruncFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.AddressErrors", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.DelimiterErrors", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.EncodingDisparityErrors", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.TooManyRdys", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxCRCs", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxBadEOFs", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxEncOutFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.McastTimeouts", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxLCs", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateTxFrame", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateRxFrame", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateTxPeakFrame", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateRxPeakFrame", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateTxByte", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateRxByte", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateTxPeakByte", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RateRxPeakByte", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.FramesTransmitted", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.FramesReceived", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.BytesTransmitted", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.BytesReceived", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.BBCreditZero", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.InputBuffersFull", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.FBSYFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.PBSYFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.FRJTFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.PRJTFrames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxClass1Frames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxClass2Frames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.RxClass3Frames", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.Class3Discards", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.MulticastFramesReceived", "uint64");
		xmlTypes.put("Obroren_SwitchFCPortStats.MulticastFramesTransmitted", "uint64");
		// RateSamplePeriod is uint16, the one key in this class with a 16-bit tag. The other keys
		// are either the four strings at the top or uint64.
		xmlTypes.put("Obroren_SwitchFCPortStats.RateSamplePeriod", "uint16");
		xmlTypes.put("Obroren_SwitchFCPortStats.Reset", "uint64");
		//XMl types for Obroren_Trace
		xmlTypes.put("Obroren_Trace.CreationClassName", "string");
		xmlTypes.put("Obroren_Trace.host", "string");
		xmlTypes.put("Obroren_Trace.user", "string");
		xmlTypes.put("Obroren_Trace.password", "string");
		xmlTypes.put("Obroren_Trace.remoteDirectory", "string");
		// autoFtpDumpStatus is a signed array and dumpTime an unsigned one. Elements of the first
		// may be negative under their tag, while elements of the second start at 0.
		xmlTypes.put("Obroren_Trace.autoFtpDumpStatus", "sint32_array");
		xmlTypes.put("Obroren_Trace.remoteFileName", "string");
		xmlTypes.put("Obroren_Trace.dumpTime", "uint32_array");
		xmlTypes.put("Obroren_Trace.autoFtpErrorMessage", "string_array");
		xmlTypes.put("Obroren_Trace.dumpFileName", "string_array");
		xmlTypes.put("Obroren_Trace.autoFtpEnabled", "uint32");
		xmlTypes.put("Obroren_Trace.ftpNow", "uint32");
		xmlTypes.put("Obroren_Trace.dumpCpId", "uint32");
		xmlTypes.put("Obroren_Trace.dumpAll", "uint32");
		xmlTypes.put("Obroren_Trace.dumpRemove", "uint32");
		xmlTypes.put("Obroren_Trace.triggerId", "uint32");
		// The tag, not the property name, decides the shape. triggerIdList is stored as a scalar
		// uint32, while dumpTime above, with no List in its name, is uint32_array.
		xmlTypes.put("Obroren_Trace.triggerIdList", "uint32");
		xmlTypes.put("Obroren_Trace.triggerSet", "uint32");
		xmlTypes.put("Obroren_Trace.triggerRemove", "uint32");
		xmlTypes.put("Obroren_Trace.triggerRemoveAll", "uint32");
		//XMl types for Obroren_Trunk
		xmlTypes.put("Obroren_Trunk.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_Trunk.SystemName", "string");
		xmlTypes.put("Obroren_Trunk.CreationClassName", "string");
		xmlTypes.put("Obroren_Trunk.Id", "uint16");
		xmlTypes.put("Obroren_Trunk.Master", "string");
		xmlTypes.put("Obroren_Trunk.Members", "string_array");
		//XMl types for Obroren_PortModule
		xmlTypes.put("Obroren_PortModule.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_PortModule.SystemName", "string");
		xmlTypes.put("Obroren_PortModule.CreationClassName", "string");
		xmlTypes.put("Obroren_PortModule.DeviceID", "string");
		// NumPorts is sint16 here and under Obroren_PhantomPortModule, uint16 under Obroren_Blade,
		// and uint8 under Obroren_AG. A port count's width and sign follow the class named in the
		// lookup.
		xmlTypes.put("Obroren_PortModule.ModuleNumber", "uint16");
		xmlTypes.put("Obroren_PortModule.NumPorts", "sint16");
		xmlTypes.put("Obroren_PortModule.PortList", "string_array");
		xmlTypes.put("Obroren_PortModule.FRUState", "uint16");
		xmlTypes.put("Obroren_PortModule.State", "uint16");
		xmlTypes.put("Obroren_PortModule.Status", "uint16");
		//XMl types for Obroren_Media
		xmlTypes.put("Obroren_Media.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_Media.SystemName", "string");
		xmlTypes.put("Obroren_Media.CreationClassName", "string");
		xmlTypes.put("Obroren_Media.DeviceID", "string");
		xmlTypes.put("Obroren_Media.Identifier", "string");
		xmlTypes.put("Obroren_Media.Connector", "string");
		xmlTypes.put("Obroren_Media.Speed", "string");
		xmlTypes.put("Obroren_Media.Media", "string");
		xmlTypes.put("Obroren_Media.Name", "string");
		xmlTypes.put("Obroren_Media.Distance", "string");
		xmlTypes.put("Obroren_Media.Encoding", "string");
		// Baudrate and the Length entries are sint8, a signed 8-bit tag with range -128 to 127.
		// BaudrateMax and BaudrateMin share it, so a minimum and a maximum here have the same
		// range.
		xmlTypes.put("Obroren_Media.Baudrate", "sint8");
		xmlTypes.put("Obroren_Media.BaudrateMax", "sint8");
		xmlTypes.put("Obroren_Media.BaudrateMin", "sint8");
		xmlTypes.put("Obroren_Media.Options", "string");
		xmlTypes.put("Obroren_Media.Length9u", "sint8");
		xmlTypes.put("Obroren_Media.Length50u", "sint8");
		xmlTypes.put("Obroren_Media.Length625u", "sint8");
		xmlTypes.put("Obroren_Media.LengthCU", "sint8");
		xmlTypes.put("Obroren_Media.VendorName", "string");
		xmlTypes.put("Obroren_Media.VendorOUI", "string");
		xmlTypes.put("Obroren_Media.VendorPN", "string");
		xmlTypes.put("Obroren_Media.VendorRev", "string");
		xmlTypes.put("Obroren_Media.SerialNo", "string");
		xmlTypes.put("Obroren_Media.DateCode", "string");
		xmlTypes.put("Obroren_Media.Temperature", "uint32");
		// RxPower, TxPower, Current and Voltage are real32, a 32-bit floating-point tag.
		// Obroren_Memtest.real32 further down is the only other key in the table that carries it.
		xmlTypes.put("Obroren_Media.RxPower", "real32");
		xmlTypes.put("Obroren_Media.TxPower", "real32");
		xmlTypes.put("Obroren_Media.Current", "real32");
		xmlTypes.put("Obroren_Media.Voltage", "real32");
		// Temperature above is uint32 and PowerOnTime is sint32. Among this class's 32-bit integer
		// tags, only PowerOnTime's admits negative values.
		xmlTypes.put("Obroren_Media.PowerOnTime", "sint32");
		//XMl types for Obroren_HBAAccess
		xmlTypes.put("Obroren_HBAAccess.SwitchWWN", "string");
		xmlTypes.put("Obroren_HBAAccess.SwitchName", "string");
		// DomainID is uint16 here but sint16 under Obroren_SecAuthSecret. The two lookups return
		// different tags for a property of the same name.
		xmlTypes.put("Obroren_HBAAccess.DomainID", "uint16");
		xmlTypes.put("Obroren_HBAAccess.EthernetIP", "string");
		xmlTypes.put("Obroren_HBAAccess.EthernetSubnetMask", "string");
		xmlTypes.put("Obroren_HBAAccess.GatewayIP", "string");
		xmlTypes.put("Obroren_HBAAccess.IsOutOfBoxSetup", "boolean");
		//XMl types for Obroren_Fabric
		xmlTypes.put("Obroren_Fabric.FabricID", "uint16");
		xmlTypes.put("Obroren_Fabric.RequestedFabricID", "uint16");
		xmlTypes.put("Obroren_Fabric.PrincWWN", "string");
		// Type is uint8 under Obroren_Fabric, Obroren_PhantomSwitch and Obroren_ISCSILunMap, and
		// string under Obroren_ACLPolicy, Obroren_IPFilterPolicy and Obroren_Lirr. Under
		// Obroren_LAG and Obroren_LLDPProfile it is stored as "Uint8", with a capital U.
		xmlTypes.put("Obroren_Fabric.Type", "uint8");
		//XMl types for OBROREN_FCROUTER
		xmlTypes.put("OBROREN_FCROUTER.RouterDid", "uint32");
		// The class part of these keys is upper case, OBROREN_FCROUTER, and keys match case
		// exactly. A lookup with "Obroren_FCRouter" returns null, so callers must pass this exact
		// spelling.
		xmlTypes.put("OBROREN_FCROUTER.RouterWWN", "string");
		xmlTypes.put("OBROREN_FCROUTER.BackboneFid", "uint32");
		// "valuemap_array" and "valuemap" are tags distinct from the numeric and string ones. A
		// caller that switches on the returned tag needs a branch for them.
		xmlTypes.put("OBROREN_FCROUTER.IPAddresses", "valuemap_array");
		xmlTypes.put("OBROREN_FCROUTER.SwitchName", "string");
		//XMl types for Obroren_FCIPStats
		xmlTypes.put("Obroren_FCIPStats.CreationClassName", "string");
		// Slot and port keys are spelled two ways. Slot and GigEPort are used here and in
		// Obroren_GigEStats and Obroren_IPPortStats, while SlotNumber and GigEPortNumber are used
		// in the tunnel, ping and route classes, so the property name must follow the class's own
		// spelling.
		xmlTypes.put("Obroren_FCIPStats.Slot", "uint16");
		xmlTypes.put("Obroren_FCIPStats.GigEPort", "uint16");
		xmlTypes.put("Obroren_FCIPStats.Index", "uint16");
		// The byte and packet counters here are uint32, range 0 to 4294967295, while comparable
		// counters in Obroren_FCIPTCPStats are uint64. Each class fixes its own width.
		xmlTypes.put("Obroren_FCIPStats.IP2FCBytes", "uint32");
		xmlTypes.put("Obroren_FCIPStats.IP2FCPackets", "uint32");
		xmlTypes.put("Obroren_FCIPStats.FC2IPPackets", "uint32");
		xmlTypes.put("Obroren_FCIPStats.FC2IPBytes", "uint32");
		xmlTypes.put("Obroren_FCIPStats.WANTOVDrop", "uint32");
		//XMl types for Obroren_FCIPTunnelCfg
		xmlTypes.put("Obroren_FCIPTunnelCfg.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.Index", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.LocalIPAddress", "string");
		xmlTypes.put("Obroren_FCIPTunnelCfg.RemoteIPAddress", "string");
		xmlTypes.put("Obroren_FCIPTunnelCfg.LocalWWN", "string");
		xmlTypes.put("Obroren_FCIPTunnelCfg.RemoteWWN", "string");
		xmlTypes.put("Obroren_FCIPTunnelCfg.CommunicationRate", "uint32");
		xmlTypes.put("Obroren_FCIPTunnelCfg.MinRetransmitTime", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IsCompressionEnabled", "boolean");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IsTurboWriteEnabled", "boolean");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IsTapeAccelerationEnabled", "boolean");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IsSelectiveACKEnabled", "boolean");
		xmlTypes.put("Obroren_FCIPTunnelCfg.KeepAliveTimeout", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.MaxRetransmission", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.PathMTUDiscoveryEnabled", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IsWANTOVEnabled", "boolean");
		xmlTypes.put("Obroren_FCIPTunnelCfg.TunnelStatus", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IKEPolicyNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.IPSecPolicyNumber", "uint16");
		// PreSharedKey is a plain string tag. The table records only that the value is text.
		xmlTypes.put("Obroren_FCIPTunnelCfg.PreSharedKey", "string");
		xmlTypes.put("Obroren_FCIPTunnelCfg.DSCPControl", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.DSCPData", "uint16");
		xmlTypes.put("Obroren_FCIPTunnelCfg.MismatchedConfigurations", "string_array");
		// VLanTag is sint16, the same tag as VLanId under Obroren_XFCIPCircuitCfg, while
		// Obroren_VLAN.VlanID is uint16. These three keys are spelled differently, so each must be
		// looked up with its own class's spelling.
		xmlTypes.put("Obroren_FCIPTunnelCfg.VLanTag", "sint16");
		//XMl types for Obroren_XFCIPTunnelCfg
		xmlTypes.put("Obroren_XFCIPTunnelCfg.SlotNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.VEPortNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.TunnelIndex", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.Description", "string");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.LocalWWN", "string");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.RemoteWWN", "string");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.PeerWWN", "string");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IsCompressionEnabled", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IsFastWriteEnabled", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IsTapeAccelerationEnabled", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IsCDCEnabled", "boolean");
		// WANTOV is uint32 here, while Obroren_FCIPTunnelCfg has IsWANTOVEnabled as boolean. They
		// are different keys, so each keeps its own tag.
		xmlTypes.put("Obroren_XFCIPTunnelCfg.WANTOV", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.Trunking_Algorithm", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.ConnectedCount", "uint32");
		// TunnelStatus and IPSecPolicyNumber are uint32 in this class but uint16 in
		// Obroren_FCIPTunnelCfg. The class name in the key keeps the two apart.
		xmlTypes.put("Obroren_XFCIPTunnelCfg.TunnelStatus", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IPSecPolicyNumber", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.AuthKey", "string");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.CircuitCount", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.Ficon", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.Tperf", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconXrcAcc", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeWriteAcc", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeReadAcc", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTinTirEmu", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconDevAckEmu", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconReadBlkIdEmu", "boolean");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeWriteMaxPipe", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeReadMaxPipe", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeWriteMaxDevs", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeReadMaxDevs", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeWriteTimer", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconTapeWriteMaxChain", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconOxidBase", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.FiconDebugFlags", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.MismatchedConfigurations", "string_array");
		// Action is a valuemap_array here and in Obroren_XFCIPCircuitCfg. It is string in
		// Obroren_ACLPolicy, Obroren_IPFilterPolicy and Obroren_FPortTrunk, uint32 in
		// Obroren_SysMonitor, and "Uint8" in Obroren_CMSHAdmin.
		xmlTypes.put("Obroren_XFCIPTunnelCfg.Action", "valuemap_array");
		xmlTypes.put("Obroren_XFCIPTunnelCfg.IsFastSyncEnabled", "boolean");
		//XMl types for Obroren_XFCIPCircuitCfg
		xmlTypes.put("Obroren_XFCIPCircuitCfg.TunnelIndex", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.CircuitNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.SlotNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.VEPortNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.LocalIPAddress", "string");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.RemoteIPAddress", "string");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.Metric", "uint32");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.IsEnabled", "boolean");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.IsSelectiveACKEnabled", "boolean");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.PathMTUDiscovery", "uint16");
		// MinimumCommunicationRate and MaximumCommunicationRate are both uint32. This matches the
		// single CommunicationRate of Obroren_FCIPTunnelCfg.
		xmlTypes.put("Obroren_XFCIPCircuitCfg.MinimumCommunicationRate", "uint32");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.MaximumCommunicationRate", "uint32");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.MinRetransmitTime", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.MaxRetransmission", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.KeepAliveTimeout", "uint32");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.VLanId", "sint16");
		// DSCPControl is a valuemap_array in this class but uint16 in Obroren_FCIPTunnelCfg. The
		// same name resolves to a list of maps or a single number depending on the class.
		xmlTypes.put("Obroren_XFCIPCircuitCfg.ControlL2COS", "valuemap_array");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.DSCPControl", "valuemap_array");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.SecurityFlag", "uint32");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.CircuitStatus", "uint16");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.Description", "string");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.MismatchedConfigurations", "string_array");
		xmlTypes.put("Obroren_XFCIPCircuitCfg.Action", "valuemap_array");
		//XMl types for Obroren_FCIPTCPStats
		xmlTypes.put("Obroren_FCIPTCPStats.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTCPStats.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTCPStats.Index", "uint16");
		// StatType is the only string in this class. The three keys before it are uint16, and
		// every key after it is uint64.
		xmlTypes.put("Obroren_FCIPTCPStats.StatType", "string");
		xmlTypes.put("Obroren_FCIPTCPStats.PacketsLost", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.PacketsLostRate", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.OutPackets", "uint64");
		// The 30sAvg and LifeAvg averages carry the same uint64 tag as the raw counts beside them.
		// An average and a count therefore share one type here.
		xmlTypes.put("Obroren_FCIPTCPStats.OutPackets30sAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.OutPacketsLifeAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.OutBytes", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.OutBytes30sAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.OutBytesLifeAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InPackets", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InPackets30sAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InPacketsLifeAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InBytes", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InBytes30sAvg", "uint64");
		xmlTypes.put("Obroren_FCIPTCPStats.InBytesLifeAvg", "uint64");
		//XMl types for Obroren_FCIPQosStats
		xmlTypes.put("Obroren_FCIPQosStats.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPQosStats.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPQosStats.Index", "uint16");
		xmlTypes.put("Obroren_FCIPQosStats.Bytes", "uint64");
		xmlTypes.put("Obroren_FCIPQosStats.BytesBpsAvg", "uint64");
		xmlTypes.put("Obroren_FCIPQosStats.BytesBpsLifeAvg", "uint64");
		xmlTypes.put("Obroren_FCIPQosStats.CompressedBytes", "uint64");
		xmlTypes.put("Obroren_FCIPQosStats.CompressedBytesBpsAvg", "uint64");
		xmlTypes.put("Obroren_FCIPQosStats.CompressedBytesBpsLifeAvg", "uint64");
		//XMl types for Obroren_FCIPPerf
		xmlTypes.put("Obroren_FCIPPerf.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.Index", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.SourceIPAddress", "string");
		xmlTypes.put("Obroren_FCIPPerf.DestIPAddress", "string");
		// CommittedBW is uint32, BufferSize, RunDuration and PollInterval are uint16, and Mode is
		// string. Obroren_FCIPPerfResp below also tags its BW and WBW as uint32.
		xmlTypes.put("Obroren_FCIPPerf.CommittedBW", "uint32");
		xmlTypes.put("Obroren_FCIPPerf.BufferSize", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.RunDuration", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.PollInterval", "uint16");
		xmlTypes.put("Obroren_FCIPPerf.Mode", "string");
		xmlTypes.put("Obroren_FCIPPerf.RemoteListenerPort", "uint16");
		//XMl types for Obroren_FCIPPerfSummary
		xmlTypes.put("Obroren_FCIPPerfSummary.TotalLosses", "uint32");
		// TotalLosses is uint32, while TotalPktsOut and TotalBytesOut are uint64. The three totals
		// in this summary do not share one width.
		xmlTypes.put("Obroren_FCIPPerfSummary.TotalPktsOut", "uint64");
		xmlTypes.put("Obroren_FCIPPerfSummary.TotalBytesOut", "uint64");
		//XMl types for Obroren_FCIPPerfResp
		xmlTypes.put("Obroren_FCIPPerfResp.BW", "uint32");
		xmlTypes.put("Obroren_FCIPPerfResp.WBW", "uint32");
		xmlTypes.put("Obroren_FCIPPerfResp.LossPct", "uint16");
		xmlTypes.put("Obroren_FCIPPerfResp.DELAY", "uint16");
		xmlTypes.put("Obroren_FCIPPerfResp.PMTU", "uint16");
		// HasError is uint16 and Error carries text. Obroren_FCIPTracerouteResponse uses the same
		// two keys with the same two tags.
		xmlTypes.put("Obroren_FCIPPerfResp.HasError", "uint16");
		xmlTypes.put("Obroren_FCIPPerfResp.Error", "string");
		//XMl types for Obroren_FCIPPing
		xmlTypes.put("Obroren_FCIPPing.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPPing.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPPing.SourceIPAddress", "string");
		xmlTypes.put("Obroren_FCIPPing.DestIPAddress", "string");
		xmlTypes.put("Obroren_FCIPPing.WaitTime", "uint16");
		xmlTypes.put("Obroren_FCIPPing.Size", "uint16");
		xmlTypes.put("Obroren_FCIPPing.TTL", "uint16");
		xmlTypes.put("Obroren_FCIPPing.Qos", "uint16");
		//XMl types for Obroren_FCIPPingSummary
		xmlTypes.put("Obroren_FCIPPingSummary.PacketsSent", "uint16");
		// All seven ping summary values, including PacketsLostPct and the three RTT values, are
		// uint16. The tag limits each of them to 0 to 65535.
		xmlTypes.put("Obroren_FCIPPingSummary.PacketsReceived", "uint16");
		xmlTypes.put("Obroren_FCIPPingSummary.PacketsLost", "uint16");
		xmlTypes.put("Obroren_FCIPPingSummary.PacketsLostPct", "uint16");
		xmlTypes.put("Obroren_FCIPPingSummary.MinRTT", "uint16");
		xmlTypes.put("Obroren_FCIPPingSummary.MaxRTT", "uint16");
		xmlTypes.put("Obroren_FCIPPingSummary.AvgRTT", "uint16");
		//XMl types for Obroren_FCIPPingDetail
		xmlTypes.put("Obroren_FCIPPingDetail.ReplyFrom", "string");
		// ttl is lower case here but TTL under Obroren_FCIPPing, so each class's key must be
		// looked up with its own spelling. Rtt in this class likewise differs from RTT1 to RTT3 in
		// the traceroute response.
		xmlTypes.put("Obroren_FCIPPingDetail.NumBytes", "uint16");
		xmlTypes.put("Obroren_FCIPPingDetail.Rtt", "uint16");
		xmlTypes.put("Obroren_FCIPPingDetail.ttl", "uint16");
		//XMl types for Obroren_FCIPTraceRoute
		xmlTypes.put("Obroren_FCIPTraceRoute.SlotNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.SourceIPAddress", "string");
		xmlTypes.put("Obroren_FCIPTraceRoute.DestIPAddress", "string");
		xmlTypes.put("Obroren_FCIPTraceRoute.MaxHops", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.FirstTTL", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.TimeWait", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.Size", "uint16");
		xmlTypes.put("Obroren_FCIPTraceRoute.Qos", "uint16");
		//XMl types for Obroren_FCIPTracerouteResponse
		xmlTypes.put("Obroren_FCIPTracerouteResponse.Hop", "uint16");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.IPAddress1", "string");
		// The traceroute response keeps three address and round-trip pairs as separate keys
		// numbered 1 to 3, each pair with a string and a uint32. The ping classes use uint16 for
		// their RTT values.
		xmlTypes.put("Obroren_FCIPTracerouteResponse.RTT1", "uint32");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.IPAddress2", "string");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.RTT2", "uint32");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.IPAddress3", "string");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.RTT3", "uint32");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.HasError", "uint16");
		xmlTypes.put("Obroren_FCIPTracerouteResponse.Error", "string");
		//XMl types for Obroren_FCRRoute
		xmlTypes.put("Obroren_FCRRoute.routerPID", "sint32");
		// routerPID and Cost are sint32, while EdgeFabricID is uint32.
		// Obroren_PhantomSwitch.EdgeFabricID is uint32 as well.
		xmlTypes.put("Obroren_FCRRoute.EdgeFabricID", "uint32");
		xmlTypes.put("Obroren_FCRRoute.Cost", "sint32");
		xmlTypes.put("Obroren_FCRRoute.NeighborSwitchWWN", "string");
		xmlTypes.put("Obroren_FCRRoute.NeighborSwitchIP", "string");
		xmlTypes.put("Obroren_FCRRoute.NeighborSwitchName", "string");
		xmlTypes.put("Obroren_FCRRoute.RouterWWN", "string");
		//XMl types for Obroren_GigEStats
		xmlTypes.put("Obroren_GigEStats.Slot", "uint16");
		xmlTypes.put("Obroren_GigEStats.GigEPort", "uint16");
		// The Obroren_GigEStats counters from FramesTransmitted to ErrorFifoOverflow are all
		// uint32. ClearStats is the one boolean, the same tag Obroren_ISCSIPort.ClearStats has.
		xmlTypes.put("Obroren_GigEStats.FramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.BytesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.UnicastFramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.MulticastFramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.BroadcastFramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.VLANFramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.PauseFramesTransmitted", "uint32");
		xmlTypes.put("Obroren_GigEStats.FramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.BytesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.UnicastFramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.MulticastFramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.BroadcastFramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.VLANFramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.PauseFramesReceived", "uint32");
		xmlTypes.put("Obroren_GigEStats.CarrierLossErr", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorCollition", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorLength", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorCrc", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorDribbling", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorRunt", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorJabber", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorAbort", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorOverrun", "uint32");
		xmlTypes.put("Obroren_GigEStats.ErrorFifoOverflow", "uint32");
		xmlTypes.put("Obroren_GigEStats.ClearStats", "boolean");
		//XMl types for Obroren_IPRoute
		xmlTypes.put("Obroren_IPRoute.SlotNumber", "uint16");
		xmlTypes.put("Obroren_IPRoute.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_IPRoute.IPAddress", "string");
		xmlTypes.put("Obroren_IPRoute.NetMask", "string");
		xmlTypes.put("Obroren_IPRoute.Gateway", "string");
		xmlTypes.put("Obroren_IPRoute.Metric", "uint16");
		//XMl types for Obroren_IPPortStats
		xmlTypes.put("Obroren_IPPortStats.Slot", "uint16");
		xmlTypes.put("Obroren_IPPortStats.GigEPort", "uint16");
		xmlTypes.put("Obroren_IPPortStats.IPAddress", "string");
		xmlTypes.put("Obroren_IPPortStats.OutCompressedOctets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.OutUncompressedOctets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.OutPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.OutUnicastPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.OutBroadcastPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.OutMulticastPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InCompressedOctets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InUncompressedOctets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InUnicastPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InBroadcastPackets", "uint32");
		xmlTypes.put("Obroren_IPPortStats.InMulticastPackets", "uint32");
		//XMl types for Obroren_LsanDevice
		xmlTypes.put("Obroren_LsanDevice.CreationClassName", "string");
		// fabricId here and under Obroren_LsanZone is uint16 with a lower-case f, while
		// Obroren_Fabric uses FabricID, also uint16. Each key is found only with its own spelling.
		xmlTypes.put("Obroren_LsanDevice.fabricId", "uint16");
		xmlTypes.put("Obroren_LsanDevice.portWwn", "string");
		xmlTypes.put("Obroren_LsanDevice.nodeWwn", "string");
		xmlTypes.put("Obroren_LsanDevice.state", "string");
		xmlTypes.put("Obroren_LsanDevice.isPhysical", "boolean");
		xmlTypes.put("Obroren_LsanDevice.proxyPhysicalFabricId", "uint16");
		xmlTypes.put("Obroren_LsanDevice.physicalPid", "uint32");
		xmlTypes.put("Obroren_LsanDevice.proxyPid", "uint32");
		//XMl types for Obroren_LsanZone
		xmlTypes.put("Obroren_LsanZone.CreationClassName", "string");
		xmlTypes.put("Obroren_LsanZone.fabricId", "uint16");
		xmlTypes.put("Obroren_LsanZone.lsanZoneName", "string");
		xmlTypes.put("Obroren_LsanZone.wwnList", "string_array");
		//XMl types for Obroren_Memtest
		xmlTypes.put("Obroren_Memtest.uint16", "uint16");
		// In Obroren_Memtest each property name equals its tag, so getXMLType("Obroren_Memtest",
		// "sint64") returns "sint64". These keys cover each lowercase tag used elsewhere in the
		// table except valuemap and valuemap_array. They also add sint64, sint8_array,
		// sint16_array and sint64_array, which no other class here uses.
		xmlTypes.put("Obroren_Memtest.boolean", "boolean");
		xmlTypes.put("Obroren_Memtest.uint8", "uint8");
		xmlTypes.put("Obroren_Memtest.uint32", "uint32");
		xmlTypes.put("Obroren_Memtest.uint64", "uint64");
		xmlTypes.put("Obroren_Memtest.sint8", "sint8");
		xmlTypes.put("Obroren_Memtest.sint16", "sint16");
		xmlTypes.put("Obroren_Memtest.sint32", "sint32");
		xmlTypes.put("Obroren_Memtest.sint64", "sint64");
		xmlTypes.put("Obroren_Memtest.uint8_array", "uint8_array");
		xmlTypes.put("Obroren_Memtest.uint16_array", "uint16_array");
		xmlTypes.put("Obroren_Memtest.uint32_array", "uint32_array");
		xmlTypes.put("Obroren_Memtest.uint64_array", "uint64_array");
		xmlTypes.put("Obroren_Memtest.sint8_array", "sint8_array");
		xmlTypes.put("Obroren_Memtest.sint16_array", "sint16_array");
		xmlTypes.put("Obroren_Memtest.sint32_array", "sint32_array");
		xmlTypes.put("Obroren_Memtest.sint64_array", "sint64_array");
		xmlTypes.put("Obroren_Memtest.real32", "real32");
		xmlTypes.put("Obroren_Memtest.string", "string");
		xmlTypes.put("Obroren_Memtest.string_array", "string_array");
		xmlTypes.put("Obroren_Memtest.datetime", "datetime");
		//XMl types for Obroren_PhantomDevice
		xmlTypes.put("Obroren_PhantomDevice.DeviceID", "string");
		// Obroren_PhantomDevice tags PortNum as uint16 and PortType as sint16. Obroren_PhantomPort
		// uses PortNumber and a uint16 PortType, so the two phantom classes differ in both
		// spelling and sign.
		xmlTypes.put("Obroren_PhantomDevice.PortWWN", "string");
		xmlTypes.put("Obroren_PhantomDevice.PortNum", "uint16");
		xmlTypes.put("Obroren_PhantomDevice.PortType", "sint16");
		//XMl types for Obroren_PhantomPort
		xmlTypes.put("Obroren_PhantomPort.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_PhantomPort.SystemName", "string");
		xmlTypes.put("Obroren_PhantomPort.CreationClassName", "string");
		xmlTypes.put("Obroren_PhantomPort.DeviceID", "string");
		xmlTypes.put("Obroren_PhantomPort.PermanentAddress", "string");
		// Each property Obroren_PhantomPort shares with Obroren_SwitchFCPort, from
		// SystemCreationClassName to IsGPortLocked, carries the same tag in both classes. The
		// phantom class holds a subset of the port keys.
		xmlTypes.put("Obroren_PhantomPort.PortNumber", "uint16");
		xmlTypes.put("Obroren_PhantomPort.PortType", "uint16");
		xmlTypes.put("Obroren_PhantomPort.Speed", "uint64");
		xmlTypes.put("Obroren_PhantomPort.OperationalStatus", "uint16");
		xmlTypes.put("Obroren_PhantomPort.EnabledState", "uint16");
		xmlTypes.put("Obroren_PhantomPort.IsEnabled", "boolean");
		xmlTypes.put("Obroren_PhantomPort.AutoSense", "boolean");
		xmlTypes.put("Obroren_PhantomPort.Trunked", "boolean");
		xmlTypes.put("Obroren_PhantomPort.TrunkMaster", "uint16");
		xmlTypes.put("Obroren_PhantomPort.TxLinkRouteCost", "uint16");
		xmlTypes.put("Obroren_PhantomPort.IsTrunkable", "boolean");
		xmlTypes.put("Obroren_PhantomPort.PID", "uint32");
		xmlTypes.put("Obroren_PhantomPort.ClassOfService", "uint8");
		xmlTypes.put("Obroren_PhantomPort.IsPresent", "boolean");
		xmlTypes.put("Obroren_PhantomPort.IsLPortLocked", "uint8");
		xmlTypes.put("Obroren_PhantomPort.IsGPortLocked", "boolean");
		//XMl types for Obroren_PhantomPortModule
		xmlTypes.put("Obroren_PhantomPortModule.SystemCreationClassName", "string");
		// Obroren_PhantomPortModule matches Obroren_PortModule key for key and tag for tag, except
		// that it has no FRUState entry. That property therefore gives null for the phantom class.
		xmlTypes.put("Obroren_PhantomPortModule.SystemName", "string");
		xmlTypes.put("Obroren_PhantomPortModule.CreationClassName", "string");
		xmlTypes.put("Obroren_PhantomPortModule.DeviceID", "string");
		xmlTypes.put("Obroren_PhantomPortModule.ModuleNumber", "uint16");
		xmlTypes.put("Obroren_PhantomPortModule.NumPorts", "sint16");
		xmlTypes.put("Obroren_PhantomPortModule.PortList", "string_array");
		xmlTypes.put("Obroren_PhantomPortModule.State", "uint16");
		xmlTypes.put("Obroren_PhantomPortModule.Status", "uint16");
		//XMl types for Obroren_PhantomSwitch
		xmlTypes.put("Obroren_PhantomSwitch.Name", "string");
		xmlTypes.put("Obroren_PhantomSwitch.SwitchID", "string");
		xmlTypes.put("Obroren_PhantomSwitch.NameFormat", "string");
		xmlTypes.put("Obroren_PhantomSwitch.Type", "uint8");
		xmlTypes.put("Obroren_PhantomSwitch.EdgeFabricID", "uint32");
		xmlTypes.put("Obroren_PhantomSwitch.OtherFabricID", "uint32");
		//XMl types for Obroren_SwitchGigEPort
		xmlTypes.put("Obroren_SwitchGigEPort.SlotNumber", "uint16");
		xmlTypes.put("Obroren_SwitchGigEPort.GigEPortNumber", "uint16");
		// Enabled is boolean here. Obroren_SwitchGigEPort has no IsEnabled key, so a lookup with
		// the Obroren_SwitchFCPort spelling returns null for this class.
		xmlTypes.put("Obroren_SwitchGigEPort.Enabled", "boolean");
		xmlTypes.put("Obroren_SwitchGigEPort.Speed", "uint64");
		xmlTypes.put("Obroren_SwitchGigEPort.MaxSpeed", "uint64");
		xmlTypes.put("Obroren_SwitchGigEPort.MACAddress", "string");
		xmlTypes.put("Obroren_SwitchGigEPort.PortName", "string");
		xmlTypes.put("Obroren_SwitchGigEPort.OperationalStatus", "uint16");
		xmlTypes.put("Obroren_SwitchGigEPort.LedState", "uint16");
		xmlTypes.put("Obroren_SwitchGigEPort.SpeedLedState", "uint16");
		xmlTypes.put("Obroren_SwitchGigEPort.PortType", "string");
		xmlTypes.put("Obroren_SwitchGigEPort.Mode", "string");
		//XMl types for Obroren_SwitchPortIPInterface
		xmlTypes.put("Obroren_SwitchPortIPInterface.SlotNumber", "uint16");
		xmlTypes.put("Obroren_SwitchPortIPInterface.GigEPortNumber", "uint16");
		xmlTypes.put("Obroren_SwitchPortIPInterface.IPAddress", "string");
		xmlTypes.put("Obroren_SwitchPortIPInterface.NetMask", "string");
		// MTUSize is uint16 here and under Obroren_SwitchMgmtIPInterface. That class also shares
		// SlotNumber, GigEPortNumber, IPAddress and NetMask with this one, under the same tags.
		xmlTypes.put("Obroren_SwitchPortIPInterface.MTUSize", "uint16");
		//XMl types for Obroren_AccountPassword
		xmlTypes.put("Obroren_AccountPassword.SystemCreationClassName", "string");
		xmlTypes.put("Obroren_AccountPassword.SystemName", "string");
		xmlTypes.put("Obroren_AccountPassword.CreationClassName", "string");
		// Obroren_AccountPassword tags every numeric key sint32, Status included.
		// Obroren_Account's MinAge, MaxAge, Warning, LockThresh and LockDuration are sint32 too,
		// so those shared names resolve to the same tag in both classes.
		xmlTypes.put("Obroren_AccountPassword.MinLength", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Lower", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Upper", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Digit", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Punctuation", "sint32");
		xmlTypes.put("Obroren_AccountPassword.History", "sint32");
		xmlTypes.put("Obroren_AccountPassword.MinAge", "sint32");
		xmlTypes.put("Obroren_AccountPassword.MaxAge", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Warning", "sint32");
		xmlTypes.put("Obroren_AccountPassword.LockThresh", "sint32");
		xmlTypes.put("Obroren_AccountPassword.LockDuration", "sint32");
		xmlTypes.put("Obroren_AccountPassword.Status", "sint32");
		//XMl types for Obroren_Node
		xmlTypes.put("Obroren_Node.CreationClassName", "string");
		// Obroren_Node stores its identifiers and descriptors, physical and pid among them, as
		// string. Only domain and NumberofLuns are numeric, both uint16, and LunIdList is a
		// string_array.
		xmlTypes.put("Obroren_Node.portWwn", "string");
		xmlTypes.put("Obroren_Node.nodeWwn", "string");
		xmlTypes.put("Obroren_Node.nodeSymbolicName", "string");
		xmlTypes.put("Obroren_Node.portSymbolicName", "string");
		xmlTypes.put("Obroren_Node.fabricPortWwn", "string");
		xmlTypes.put("Obroren_Node.destinationType", "string");
		xmlTypes.put("Obroren_Node.physical", "string");
		xmlTypes.put("Obroren_Node.fc4Type", "string");
		xmlTypes.put("Obroren_Node.cos", "string");
		xmlTypes.put("Obroren_Node.portType", "string");
		xmlTypes.put("Obroren_Node.pid", "string");
		xmlTypes.put("Obroren_Node.domain", "uint16");
		xmlTypes.put("Obroren_Node.ipaddress", "string");
		xmlTypes.put("Obroren_Node.LunIdList", "string_array");
		xmlTypes.put("Obroren_Node.NumberofLuns", "uint16");
		//XMl types for Obroren_DiscoveryDomain
		xmlTypes.put("Obroren_DiscoveryDomain.NumMembers", "uint32");
		// ConfigStatus is a single string here and in Obroren_DiscoveryDomainSet, but a
		// string_array under Obroren_ISCSIAuth.
		xmlTypes.put("Obroren_DiscoveryDomain.ConfigStatus", "string");
		xmlTypes.put("Obroren_DiscoveryDomain.Name", "string");
		// The last key differs between the two discovery classes: CreateOperation here and Enable
		// in the set class. Both are boolean.
		xmlTypes.put("Obroren_DiscoveryDomain.CreateOperation", "boolean");
		//XMl types for Obroren_DiscoveryDomainSet
		xmlTypes.put("Obroren_DiscoveryDomainSet.NumMembers", "uint32");
		xmlTypes.put("Obroren_DiscoveryDomainSet.ConfigStatus", "string");
		xmlTypes.put("Obroren_DiscoveryDomainSet.Name", "string");
		xmlTypes.put("Obroren_DiscoveryDomainSet.Enable", "boolean");
		//XMl types for Obroren_ISCSIVirtualTarget
		xmlTypes.put("Obroren_ISCSIVirtualTarget.Port_WWN", "string");
		xmlTypes.put("Obroren_ISCSIVirtualTarget.EasyCreate", "boolean");
		xmlTypes.put("Obroren_ISCSIVirtualTarget.Name", "string");
		xmlTypes.put("Obroren_ISCSIVirtualTarget.AuthMode", "string");
		xmlTypes.put("Obroren_ISCSIVirtualTarget.ClearAllDB", "boolean");
		//XMl types for Obroren_ISCSILunMap
		xmlTypes.put("Obroren_ISCSILunMap.Type", "uint8");
		// The front and back-end LUN range bounds are uint16, so the tag limits each bound to 0 to
		// 65535. FcPortWWN between them is text.
		xmlTypes.put("Obroren_ISCSILunMap.FrontLunRangeStart", "uint16");
		xmlTypes.put("Obroren_ISCSILunMap.FrontLunRangeEnd", "uint16");
		xmlTypes.put("Obroren_ISCSILunMap.FcPortWWN", "string");
		xmlTypes.put("Obroren_ISCSILunMap.BackEndLunRangeStart", "uint16");
		xmlTypes.put("Obroren_ISCSILunMap.BackEndLunRangeEnd", "uint16");
		//XMl types for Obroren_ISCSIInitiator
		xmlTypes.put("Obroren_ISCSIInitiator.InitiatorName", "string");
		xmlTypes.put("Obroren_ISCSIInitiator.TargetList", "string_array");
		xmlTypes.put("Obroren_ISCSIInitiator.IpAddress", "string");
		//XMl types for Obroren_ISCSISession
		xmlTypes.put("Obroren_ISCSISession.InitiatorName", "string");
		xmlTypes.put("Obroren_ISCSISession.TargetName", "string");
		// ISID is uint64 in both Obroren_ISCSISession and Obroren_ISCSITCPConnection. ConnectionID
		// further down is uint32.
		xmlTypes.put("Obroren_ISCSISession.ISID", "uint64");
		xmlTypes.put("Obroren_ISCSISession.ClearParams", "boolean");
		//XMl types for Obroren_ISCSITCPConnection
		xmlTypes.put("Obroren_ISCSITCPConnection.InitiatorName", "string");
		xmlTypes.put("Obroren_ISCSITCPConnection.TargetName", "string");
		xmlTypes.put("Obroren_ISCSITCPConnection.ISID", "uint64");
		xmlTypes.put("Obroren_ISCSITCPConnection.ConnectionID", "uint32");
		//XMl types for Obroren_ISCSIAuth
		xmlTypes.put("Obroren_ISCSIAuth.UserName", "string");
		xmlTypes.put("Obroren_ISCSIAuth.Secret", "string");
		xmlTypes.put("Obroren_ISCSIAuth.ConfigStatus", "string_array");
		//XMl types for Obroren_ISCSIPort
		xmlTypes.put("Obroren_ISCSIPort.Slot", "uint16");
		// Obroren_ISCSIPort uses Slot, just above, rather than SlotNumber, and names its port key
		// ISCSIPort. FirstBurstLen is the one uint32 among its numbers; the rest are uint16.
		xmlTypes.put("Obroren_ISCSIPort.ISCSIPort", "uint16");
		xmlTypes.put("Obroren_ISCSIPort.FirstBurstLen", "uint32");
		xmlTypes.put("Obroren_ISCSIPort.ErrRecoveryLevel", "uint16");
		xmlTypes.put("Obroren_ISCSIPort.HeaderDigest", "boolean");
		xmlTypes.put("Obroren_ISCSIPort.DataDigest", "boolean");
		xmlTypes.put("Obroren_ISCSIPort.ImmediateData", "boolean");
		xmlTypes.put("Obroren_ISCSIPort.Connections", "uint16");
		xmlTypes.put("Obroren_ISCSIPort.ClearStats", "boolean");
		//XMl types for Obroren_MemShow
		xmlTypes.put("Obroren_MemShow.SystemName", "string");
		// The SystemName entry just above is the one the constant pairs with.
		// getXMLType("Obroren_MemShow", OBROREN_MEMSHOW_SYSTEM_NAME) builds
		// "Obroren_MemShow.SystemName" and returns "string". The memory figures from MemTotal on
		// are uint64.
		xmlTypes.put("Obroren_MemShow.MemTotal", "uint64");
		xmlTypes.put("Obroren_MemShow.MemFree", "uint64");
		xmlTypes.put("Obroren_MemShow.Buffers", "uint64");
		xmlTypes.put("Obroren_MemShow.Cached", "uint64");
		xmlTypes.put("Obroren_MemShow.SwapCached", "uint64");
		xmlTypes.put("Obroren_MemShow.Active", "uint64");
		xmlTypes.put("Obroren_MemShow.Inactive", "uint64");
		xmlTypes.put("Obroren_MemShow.HighTotal", "uint64");
		xmlTypes.put("Obroren_MemShow.HighFree", "uint64");
		xmlTypes.put("Obroren_MemShow.LowTotal", "uint64");
		xmlTypes.put("Obroren_MemShow.LowFree", "uint64");
		xmlTypes.put("Obroren_MemShow.SwapTotal", "uint64");
		xmlTypes.put("Obroren_MemShow.SwapFree", "uint64");
		//XMl types for Obroren_AD
		xmlTypes.put("Obroren_AD.name", "string");
		// Obroren_AD and the AD classes below name their keys in lower case, such as name and
		// action, so "Name" or "Action" will not match. id here is uint16.
		xmlTypes.put("Obroren_AD.id", "uint16");
		xmlTypes.put("Obroren_AD.active", "boolean");
		xmlTypes.put("Obroren_AD.action", "string");
		xmlTypes.put("Obroren_AD.source", "string");
		//XMl types for Obroren_ADAlias
		xmlTypes.put("Obroren_ADAlias.name", "string");
		xmlTypes.put("Obroren_ADAlias.action", "string");
		//XMl types for Obroren_ADMember
		xmlTypes.put("Obroren_ADMember.type", "string");
		// member is a single valuemap, while most other map-shaped properties in the table are
		// valuemap_array. Obroren_FCOELoginGrpMember.Member is stored as "Valuemap", with a
		// capital V.
		xmlTypes.put("Obroren_ADMember.member", "valuemap");
		//XMl types for Obroren_ADConfig
		xmlTypes.put("Obroren_ADConfig.action", "string");
		xmlTypes.put("Obroren_ADConfig.source", "string");
		//XMl types for Obroren_Txn
		xmlTypes.put("Obroren_Txn.Id", "uint32");
		xmlTypes.put("Obroren_Txn.type", "string");
		xmlTypes.put("Obroren_Txn.action", "string");
		xmlTypes.put("Obroren_Txn.owned", "boolean");
		xmlTypes.put("Obroren_Txn.abortable", "boolean");
		//XMl types for Obroren_TxnResponse
		xmlTypes.put("Obroren_TxnResponse.Id", "uint32");
		// sequenceNum is sint32, the only signed tag in the two transaction classes. Id is uint32
		// in both.
		xmlTypes.put("Obroren_TxnResponse.sequenceNum", "sint32");
		xmlTypes.put("Obroren_TxnResponse.status", "string");
		xmlTypes.put("Obroren_TxnResponse.statusMessage", "string");
		//XMl types for Obroren_ACLReject
		xmlTypes.put("Obroren_ACLReject.Name", "string");
		// Distribution, like Members in Obroren_ACLPolicy, is a valuemap_array. The value of
		// either key is a list of maps rather than one map or one string.
		xmlTypes.put("Obroren_ACLReject.Distribution", "valuemap_array");
		//XMl types for Obroren_ACLPolicy
		xmlTypes.put("Obroren_ACLPolicy.Name", "string");
		xmlTypes.put("Obroren_ACLPolicy.Members", "valuemap_array");
		xmlTypes.put("Obroren_ACLPolicy.Type", "string");
		// Status is uint16 here but string under Obroren_IPFilterPolicy. Two policy lookups for
		// Status therefore give different tags.
		xmlTypes.put("Obroren_ACLPolicy.Status", "uint16");
		xmlTypes.put("Obroren_ACLPolicy.Action", "string");
		//XMl types for Obroren_ACLConfig
		xmlTypes.put("Obroren_ACLConfig.Action", "string");
		//XMl types for Obroren_IPSECPolicy
		xmlTypes.put("Obroren_IPSECPolicy.PolicyNumber", "uint16");
		// PolicyNumber, PFS and DHGroup are uint16, and SecLife and SecLifeInMB are uint32. The
		// algorithm names are string.
		xmlTypes.put("Obroren_IPSECPolicy.PolicyType", "string");
		xmlTypes.put("Obroren_IPSECPolicy.EncryptionAlgorithm", "string");
		xmlTypes.put("Obroren_IPSECPolicy.AuthenticationAlgorithm", "string");
		xmlTypes.put("Obroren_IPSECPolicy.PFS", "uint16");
		xmlTypes.put("Obroren_IPSECPolicy.DHGroup", "uint16");
		xmlTypes.put("Obroren_IPSECPolicy.SecLife", "uint32");
		xmlTypes.put("Obroren_IPSECPolicy.SecLifeInMB", "uint32");
		//XMl types for Obroren_IPFilterPolicy
		xmlTypes.put("Obroren_IPFilterPolicy.Name", "string");
		xmlTypes.put("Obroren_IPFilterPolicy.Type", "string");
		xmlTypes.put("Obroren_IPFilterPolicy.Status", "string");
		xmlTypes.put("Obroren_IPFilterPolicy.Action", "string");
		xmlTypes.put("Obroren_IPFilterPolicy.ActionParam", "valuemap_array");
		//XMl types for Obroren_IPFilterRule
		xmlTypes.put("Obroren_IPFilterRule.RuleNumber", "uint16");
		xmlTypes.put("Obroren_IPFilterRule.Type", "string");
		xmlTypes.put("Obroren_IPFilterRule.SourceIP", "string");
		xmlTypes.put("Obroren_IPFilterRule.DestinationIP", "string");
		// DestPort is a valuemap_array, unlike SourceIP and DestinationIP beside it, which are
		// single strings. RuleNumber is uint16.
		xmlTypes.put("Obroren_IPFilterRule.DestPort", "valuemap_array");
		xmlTypes.put("Obroren_IPFilterRule.Protocol", "string");
		xmlTypes.put("Obroren_IPFilterRule.Permission", "string");
		//XMl types for Obroren_IPFilterConfig
		xmlTypes.put("Obroren_IPFilterConfig.Action", "string");
		xmlTypes.put("Obroren_IPFilterConfig.PolicyName", "string");
		// ActionParam is a valuemap_array both here and in Obroren_IPFilterPolicy. The same
		// property name under either class gives the same tag.
		xmlTypes.put("Obroren_IPFilterConfig.ActionParam", "valuemap_array");
		//XMl types for Obroren_ISCSICapability
		xmlTypes.put("Obroren_ISCSICapability.slotnumber", "uint16");
		// slotnumber, just above, is all lower case, unlike SlotNumber in the FCIP and CEE
		// classes. Only this exact spelling finds the entry for Obroren_ISCSICapability.
		xmlTypes.put("Obroren_ISCSICapability.ConnectionRedirection", "boolean");
		//XMl types for Obroren_AUTHPolicy
		xmlTypes.put("Obroren_AUTHPolicy.SystemName", "string");
		xmlTypes.put("Obroren_AUTHPolicy.SwitchAuthPolicy", "string");
		xmlTypes.put("Obroren_AUTHPolicy.DeviceAuthPolicy", "string");
		xmlTypes.put("Obroren_AUTHPolicy.AuthType", "string");
		xmlTypes.put("Obroren_AUTHPolicy.HashType", "string");
		xmlTypes.put("Obroren_AUTHPolicy.GroupType", "string");
		// Every Obroren_AUTHPolicy key is a string except AuthInit, which is a valuemap_array.
		xmlTypes.put("Obroren_AUTHPolicy.AuthInit", "valuemap_array");
		//XMl types for Obroren_SecAuthSecret
		xmlTypes.put("Obroren_SecAuthSecret.SystemName", "string");
		xmlTypes.put("Obroren_SecAuthSecret.SwitchWwn", "string");
		xmlTypes.put("Obroren_SecAuthSecret.SwitchName", "string");
		xmlTypes.put("Obroren_SecAuthSecret.DomainID", "sint16");
		xmlTypes.put("Obroren_SecAuthSecret.PeerSecret", "string");
		xmlTypes.put("Obroren_SecAuthSecret.LocalSecret", "string");
		//XMl types for Obroren_USBDevice
		xmlTypes.put("Obroren_USBDevice.Deviceid", "uint16");
		// Deviceid, just above, is spelled with a lower-case i, so "DeviceID" under this class
		// returns null, even though many other classes use that spelling.
		xmlTypes.put("Obroren_USBDevice.Opmode", "uint16");
		//XMl types for Obroren_USBElement
		xmlTypes.put("Obroren_USBElement.ElementType", "string");
		xmlTypes.put("Obroren_USBElement.FileName", "string");
		xmlTypes.put("Obroren_USBElement.FilePath", "string");
		// FileDate is datetime. The file size for this class is listed in a separate block further
		// down.
		xmlTypes.put("Obroren_USBElement.FileDate", "datetime");
		xmlTypes.put("Obroren_USBElement.FileType", "string");
		//XMl types for Obroren_FPortTrunk
		xmlTypes.put("Obroren_FPortTrunk.TrunkArea", "uint32");
		// PhyPortNumList is a single string tag and TrunkArea is uint32.
		xmlTypes.put("Obroren_FPortTrunk.PhyPortNumList", "string");
		// After this block, Obroren_USBElement gets one more key, FileSize, as uint32. Keys are
		// looked up whole, so a class's entries need not be adjacent, and that put adds a new key
		// rather than replacing one of the five above.
		xmlTypes.put("Obroren_FPortTrunk.Action", "string");
		//XMl types for Obroren_USBElement
		xmlTypes.put("Obroren_USBElement.FileSize", "uint32");
		//XMl types for Obroren_Selector
		xmlTypes.put("Obroren_Selector.tag", "string");
		// Obroren_Selector, Obroren_Transform, Obroren_saproposal, Obroren_SA, Obroren_IKE and
		// Obroren_SADB tag every key string, including the lifetime, key and spi values. The
		// lookup reports each of these as text.
		xmlTypes.put("Obroren_Selector.transform", "string");
		xmlTypes.put("Obroren_Selector.direction", "string");
		xmlTypes.put("Obroren_Selector.local", "string");
		xmlTypes.put("Obroren_Selector.remote", "string");
		xmlTypes.put("Obroren_Selector.protocol", "string");
		//XMl types for Obroren_Transform
		xmlTypes.put("Obroren_Transform.tag", "string");
		xmlTypes.put("Obroren_Transform.mode", "string");
		xmlTypes.put("Obroren_Transform.saproposal", "string");
		xmlTypes.put("Obroren_Transform.action", "string");
		xmlTypes.put("Obroren_Transform.ike", "string");
		xmlTypes.put("Obroren_Transform.local", "string");
		xmlTypes.put("Obroren_Transform.remote", "string");
		//XMl types for Obroren_saproposal
		xmlTypes.put("Obroren_saproposal.tag", "string");
		// The class part saproposal is lower case after the prefix, so the key must be built from
		// "Obroren_saproposal"; a differently cased class name finds nothing.
		xmlTypes.put("Obroren_saproposal.sa", "string");
		xmlTypes.put("Obroren_saproposal.lttime", "string");
		xmlTypes.put("Obroren_saproposal.ltbyte", "string");
		//XMl types for Obroren_SA
		xmlTypes.put("Obroren_SA.tag", "string");
		xmlTypes.put("Obroren_SA.protocol", "string");
		xmlTypes.put("Obroren_SA.auth", "string");
		xmlTypes.put("Obroren_SA.enc", "string");
		xmlTypes.put("Obroren_SA.spi", "string");
		//XMl types for Obroren_IKE
		xmlTypes.put("Obroren_IKE.tag", "string");
		xmlTypes.put("Obroren_IKE.remote", "string");
		xmlTypes.put("Obroren_IKE.id", "string");
		xmlTypes.put("Obroren_IKE.remoteid", "string");
		xmlTypes.put("Obroren_IKE.enc", "string");
		xmlTypes.put("Obroren_IKE.hash", "string");
		xmlTypes.put("Obroren_IKE.prf", "string");
		xmlTypes.put("Obroren_IKE.auth", "string");
		xmlTypes.put("Obroren_IKE.dh", "string");
		xmlTypes.put("Obroren_IKE.psk", "string");
		xmlTypes.put("Obroren_IKE.pubkey", "string");
		xmlTypes.put("Obroren_IKE.privkey", "string");
		xmlTypes.put("Obroren_IKE.peerpubkey", "string");
		xmlTypes.put("Obroren_IKE.lttime", "string");
		xmlTypes.put("Obroren_IKE.ltbyte", "string");
		xmlTypes.put("Obroren_IKE.pfs", "string");
		xmlTypes.put("Obroren_IKE.version", "string");
		//XMl types for Obroren_SADB
		xmlTypes.put("Obroren_SADB.spi", "string");
		xmlTypes.put("Obroren_SADB.local", "string");
		xmlTypes.put("Obroren_SADB.remote", "string");
		xmlTypes.put("Obroren_SADB.protocol", "string");
		xmlTypes.put("Obroren_SADB.direction", "string");
		xmlTypes.put("Obroren_SADB.mode", "string");
		xmlTypes.put("Obroren_SADB.ipsec", "string");
		xmlTypes.put("Obroren_SADB.action", "string");
		xmlTypes.put("Obroren_SADB.encrypt", "string");
		xmlTypes.put("Obroren_SADB.enckey", "string");
		xmlTypes.put("Obroren_SADB.auth", "string");
		xmlTypes.put("Obroren_SADB.authkey", "string");
		xmlTypes.put("Obroren_SADB.tunnellocal", "string");
		xmlTypes.put("Obroren_SADB.tunnelremote", "string");
		//XMl types for Obroren_FCOETrunk
		xmlTypes.put("Obroren_FCOETrunk.SlotNumber", "uint16");
		// TrunkIndex is uint16 here and under Obroren_FCOELoginGrpMember, where it is stored as
		// "Uint16". A case-insensitive comparison treats the two tags alike, while String.equals
		// does not.
		xmlTypes.put("Obroren_FCOETrunk.TrunkIndex", "uint16");
		xmlTypes.put("Obroren_FCOETrunk.PortType", "uint16");
		xmlTypes.put("Obroren_FCOETrunk.PeerFCFMac", "string");
		// AdminStatus is boolean here and under Obroren_VLAN, but "Uint8" under
		// Obroren_LLDPProfile. Whether it is a flag or a number depends on the class.
		xmlTypes.put("Obroren_FCOETrunk.AdminStatus", "boolean");
		xmlTypes.put("Obroren_FCOETrunk.OperationalState", "string");
		//XMl types for Obroren_CEEPhysicalInterface
		xmlTypes.put("Obroren_CEEPhysicalInterface.SlotNumber", "uint16");
		xmlTypes.put("Obroren_CEEPhysicalInterface.TEPort", "uint16");
		xmlTypes.put("Obroren_CEEPhysicalInterface.Enabled", "boolean");
		xmlTypes.put("Obroren_CEEPhysicalInterface.Mode", "string");
		xmlTypes.put("Obroren_CEEPhysicalInterface.L2Mode", "string");
		xmlTypes.put("Obroren_CEEPhysicalInterface.Ceemap", "string");
		xmlTypes.put("Obroren_CEEPhysicalInterface.TCMap", "string");
		xmlTypes.put("Obroren_CEEPhysicalInterface.LLDPProfile", "string");
		// LLDPStatus is uint8, while FCoEPriorityBits is sint32, the same tag that property has
		// under Obroren_LLDPProfile.
		xmlTypes.put("Obroren_CEEPhysicalInterface.LLDPStatus", "uint8");
		xmlTypes.put("Obroren_CEEPhysicalInterface.FCoEPriorityBits", "sint32");
		xmlTypes.put("Obroren_CEEPhysicalInterface.DefaultCoS", "uint16");
		//XMl types for Obroren_VLAN
		xmlTypes.put("Obroren_VLAN.VlanID", "uint16");
		xmlTypes.put("Obroren_VLAN.VlanName", "string");
		xmlTypes.put("Obroren_VLAN.AdminStatus", "boolean");
		// ProtocolState is uint8, and VlanID above is uint16, range 0 to 65535. Obroren_LAG.VlanID
		// is stored as "Uint16".
		xmlTypes.put("Obroren_VLAN.ProtocolState", "uint8");
		xmlTypes.put("Obroren_VLAN.PrimaryIP", "string");
		xmlTypes.put("Obroren_VLAN.IsFCoEEnabled", "boolean");
		xmlTypes.put("Obroren_VLAN.Members", "string_array");
		xmlTypes.put("Obroren_VLAN.SecondaryIPs", "string_array");
		// VlanMember and RemoveMember are lists of maps, while Members and SecondaryIPs just above
		// are lists of strings. The tag is what tells the two kinds apart.
		xmlTypes.put("Obroren_VLAN.VlanMember", "valuemap_array");
		xmlTypes.put("Obroren_VLAN.RemoveMember", "valuemap_array");
		xmlTypes.put("Obroren_VLAN.isNative", "boolean");
		//XMl types for Obroren_IFStats
		xmlTypes.put("Obroren_IFStats.IfIndex", "uint32");
		//XMl types for Obroren_LAG
		xmlTypes.put("Obroren_LAG.LagID", "Uint8");
		// From Obroren_LAG on, several tags start with a capital letter, such as "Uint8",
		// "Uint32", "String" and "Boolean", while IsActive in the same class stays "boolean".
		// getXMLType returns the stored text unchanged. A caller comparing tags with String.equals
		// sees "Uint32" and "uint32" as different, while equalsIgnoreCase treats them as one.
		xmlTypes.put("Obroren_LAG.IfIndex", "Uint32");
		xmlTypes.put("Obroren_LAG.LagName", "String");
		xmlTypes.put("Obroren_LAG.Enabled", "Boolean");
		xmlTypes.put("Obroren_LAG.Mode", "Uint8");
		xmlTypes.put("Obroren_LAG.IsActive", "boolean");
		xmlTypes.put("Obroren_LAG.Type", "Uint8");
		xmlTypes.put("Obroren_LAG.IfMode", "String");
		xmlTypes.put("Obroren_LAG.L2Mode", "String");
		xmlTypes.put("Obroren_LAG.VlanID", "Uint16");
		xmlTypes.put("Obroren_LAG.Members", "string_array");
		// Members and VlanList return lowercase array tags, while most scalar keys above them
		// return capitalised ones. Within this one class the case of the tag text varies.
		xmlTypes.put("Obroren_LAG.VlanList", "uint16_array");
		//XMl types for Obroren_QosCosMap
		xmlTypes.put("Obroren_QosCosMap.MapName", "String");
		xmlTypes.put("Obroren_QosCosMap.MapType", "Uint8");
		// TrafficClass is "Uint8_array". A test such as endsWith("_array") still finds the suffix,
		// but the base part before it is "Uint8", with a capital U.
		xmlTypes.put("Obroren_QosCosMap.TrafficClass", "Uint8_array");
		//XMl types for Obroren_QosCEEMap
		xmlTypes.put("Obroren_QosCEEMap.CEEName", "string");
		xmlTypes.put("Obroren_QosCEEMap.Precedence", "Uint8");
		xmlTypes.put("Obroren_QosCEEMap.PTPGID", "String_array");
		// PriorityGroupTable is stored as "Valuemap_array" and the two lists as "String_array". An
		// exact match against "valuemap_array" or "string_array" does not succeed for these keys.
		xmlTypes.put("Obroren_QosCEEMap.PriorityGroupTable", "Valuemap_array");
		xmlTypes.put("Obroren_QosCEEMap.RemovedPGList", "String_array");
		//XMl types for Obroren_FCOELoginGroup
		xmlTypes.put("Obroren_FCOELoginGroup.LoginName", "string");
		xmlTypes.put("Obroren_FCOELoginGroup.Source", "string");
		// SwitchWWN is string here, under Obroren_FCOEMgmt and under Obroren_HBAAccess, but
		// "String" under Obroren_CMSHAdmin.
		xmlTypes.put("Obroren_FCOELoginGroup.SwitchWWN", "string");
		xmlTypes.put("Obroren_FCOELoginGroup.AllowAll", "Boolean");
		//XMl types for Obroren_FCOELoginGrpMember
		xmlTypes.put("Obroren_FCOELoginGrpMember.Member", "Valuemap");
		xmlTypes.put("Obroren_FCOELoginGrpMember.Type", "string");
		xmlTypes.put("Obroren_FCOELoginGrpMember.SlotNo", "Uint16");
		// Below, "Obroren_FCOELoginGroup.LoginName" is put a second time with the same tag
		// "string". The Hashtable holds a single entry for that key, so the lookup returns
		// "string" either way.
		xmlTypes.put("Obroren_FCOELoginGrpMember.TrunkIndex", "Uint16");
		//XMl types for Obroren_FCOELoginGroup
		xmlTypes.put("Obroren_FCOELoginGroup.LoginName", "string");
		//XMl types for Obroren_FCOEMgmt
		xmlTypes.put("Obroren_FCOEMgmt.SwitchWWN", "string");
		//XMl types for Obroren_CMSHAdmin
		xmlTypes.put("Obroren_CMSHAdmin.SwitchWWN", "String");
		// Every Obroren_CMSHAdmin tag starts with a capital letter. SwitchWWN and Password return
		// "String", and SaveConfig and Action return "Uint8".
		xmlTypes.put("Obroren_CMSHAdmin.SaveConfig", "Uint8");
		xmlTypes.put("Obroren_CMSHAdmin.Password", "String");
		xmlTypes.put("Obroren_CMSHAdmin.Action", "Uint8");
		//XMl types for Obroren_LLDPProfile
		xmlTypes.put("Obroren_LLDPProfile.Type", "Uint8");
		// Obroren_LLDPProfile keeps its text keys as lowercase "string". Type and AdminStatus are
		// "Uint8", Mode is "Uint16", Multiplier and Hello are "Uint32", and FCoEPriorityBits is
		// lowercase sint32.
		xmlTypes.put("Obroren_LLDPProfile.ProfileName", "string");
		xmlTypes.put("Obroren_LLDPProfile.AdminStatus", "Uint8");
		xmlTypes.put("Obroren_LLDPProfile.SystemName", "string");
		xmlTypes.put("Obroren_LLDPProfile.SystemDescription", "string");
		xmlTypes.put("Obroren_LLDPProfile.Description", "string");
		xmlTypes.put("Obroren_LLDPProfile.Mode", "Uint16");
		xmlTypes.put("Obroren_LLDPProfile.Multiplier", "Uint32");
		xmlTypes.put("Obroren_LLDPProfile.Hello", "Uint32");
		xmlTypes.put("Obroren_LLDPProfile.FCoEPriorityBits", "sint32");
		// The Adv keys from AdvDot1 through AdvMgmtIP all return "Boolean", with a capital B.
		// Obroren_CEEPhysicalInterface.LLDPProfile, by contrast, is a lowercase string key in
		// another class.
		xmlTypes.put("Obroren_LLDPProfile.AdvDot1", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvDot3", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvDCBX", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvFCoELogLink", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvFCoEApp", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvPortDesc", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvSysName", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvSysDesc", "Boolean");
		xmlTypes.put("Obroren_LLDPProfile.AdvSysCap", "Boolean");
		// Obroren_IFStats gets Reset in a second block below, tagged "Uint64", in addition to its
		// IfIndex entry further up. Obroren_SwitchFCPortStats.Reset is lowercase "uint64".
		xmlTypes.put("Obroren_LLDPProfile.AdvMgmtIP", "Boolean");
		//XMl types for Obroren_IFStats
		xmlTypes.put("Obroren_IFStats.Reset", "Uint64");
		//XMl types for Obroren_AGPortGroup
		xmlTypes.put("Obroren_AGPortGroup.PortGroupID", "uint32");
		xmlTypes.put("Obroren_AGPortGroup.PortGroupName", "string");
		// NPortMembers and FPortMembers, with their Add and Delete forms, are single strings in
		// Obroren_AGPortGroup. Obroren_AGFPort keeps its device lists as string_array.
		xmlTypes.put("Obroren_AGPortGroup.NPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.AddNPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.DeleteNPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.FPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.AddFPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.DeleteFPortMembers", "string");
		xmlTypes.put("Obroren_AGPortGroup.IsLBEnabled", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.ISMFNMEnabled", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.Failover", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.Failback", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.ForceAutoMapBalance", "uint8");
		xmlTypes.put("Obroren_AGPortGroup.AutoMapBalanceFPorts", "sint32");
		xmlTypes.put("Obroren_AGPortGroup.AutoMapBalanceNPorts", "sint32");
		// These four flags use all-capital property names, so "IsFailoverEnabled" in mixed case
		// does not match ISFAILOVERENABLED. All four return "Boolean".
		xmlTypes.put("Obroren_AGPortGroup.ISFAILOVERENABLED", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.ISFPORTREBALANCINGENABLED", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.ISNPORTREBALANCINGENABLED", "Boolean");
		xmlTypes.put("Obroren_AGPortGroup.ISMANUALREBALANCINGENABLED", "Boolean");
		//XMl types for Obroren_AG
		xmlTypes.put("Obroren_AG.NodeName", "string");
		xmlTypes.put("Obroren_AG.NumPorts", "uint8");
		// IPAddress is a valuemap_array under Obroren_AG, but a single string under
		// Obroren_IPRoute and the IP interface classes.
		xmlTypes.put("Obroren_AG.IPAddress", "valuemap_array");
		xmlTypes.put("Obroren_AG.FirmwareVersion", "string");
		xmlTypes.put("Obroren_AG.Connectivity", "string");
		xmlTypes.put("Obroren_AG.NPortIds", "string_array");
		xmlTypes.put("Obroren_AG.NumNPorts", "uint8");
		xmlTypes.put("Obroren_AG.NumFPorts", "uint8");
		xmlTypes.put("Obroren_AG.SwitchType", "uint8");
		xmlTypes.put("Obroren_AG.AttachedFPortInfo", "string_array");
		//XMl types for Obroren_AGNPort
		xmlTypes.put("Obroren_AGNPort.IsFailOverEnabled", "Boolean");
		xmlTypes.put("Obroren_AGNPort.IsFailBackEnabled", "Boolean");
		// MappedFPorts, CurrentFPorts, PreferredFPorts and their Add and Delete forms are single
		// strings. The static F port keys further down are uint32_array.
		xmlTypes.put("Obroren_AGNPort.MappedFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.AddMappedFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.DeleteMappedFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.CurrentFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.PreferredFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.AddPreferredFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.DeletePreferredFPorts", "string");
		xmlTypes.put("Obroren_AGNPort.FabricName", "string");
		xmlTypes.put("Obroren_AGNPort.PortGroupID", "uint32");
		xmlTypes.put("Obroren_AGNPort.PortGroupName", "string");
		// addstaticFports, deletestaticFports and staticFports start in lower case, unlike the
		// other keys of this class. The staticNport key added to this class later is also a uint32
		// array.
		xmlTypes.put("Obroren_AGNPort.addstaticFports", "uint32_array");
		xmlTypes.put("Obroren_AGNPort.deletestaticFports", "uint32_array");
		xmlTypes.put("Obroren_AGNPort.staticFports", "uint32_array");
		//XMl types for Obroren_AGFPort
		xmlTypes.put("Obroren_AGFPort.Fport", "uint32");
		xmlTypes.put("Obroren_AGFPort.AllowedDevices", "string_array");
		xmlTypes.put("Obroren_AGFPort.AddAllowedDevices", "string_array");
		xmlTypes.put("Obroren_AGFPort.DeleteAllowedDevices", "string_array");
		xmlTypes.put("Obroren_AGFPort.PAWWNMap", "valuemap_array");
		// PAClearWWNMap is lowercase boolean, while the Obroren_AGNPort flags above are "Boolean".
		// After this, Obroren_AGNPort gains staticNport in its own block, a new key that does not
		// replace any earlier entry.
		xmlTypes.put("Obroren_AGFPort.PAClearWWNMap", "boolean");
		//XMl types for Obroren_AGNPort
		xmlTypes.put("Obroren_AGNPort.staticNport", "uint32_array");
		//XMl types for cal_property
		xmlTypes.put("cal_property.cal_error_rc.ISNUNREnabled", "sint32");
		// These keys contain two dots after cal_property, so a lookup reaches them only when the
		// dot added by getXMLType falls at one of those places.
		// getXMLType("cal_property.cal_error_rc", "ISNUNREnabled") and getXMLType("cal_property",
		// "cal_error_rc.ISNUNREnabled") both build "cal_property.cal_error_rc.ISNUNREnabled" and
		// return "sint32".
		xmlTypes.put("cal_property.cal_error_desc.ISNUNREnabled", "string");
		xmlTypes.put("cal_property.cal_error_area.ISNUNREnabled", "sint32");
		xmlTypes.put("cal_property.cal_error_severity.ISNUNREnabled", "sint32");
		xmlTypes.put("cal_property.cal_error_severity_desc.ISNUNREnabled", "string");
		//XMl types for Obroren_AGCfg
		xmlTypes.put("Obroren_AGCfg.DeviceID", "string");
		// PersistentALPA is uint32, and DeviceID is string, as in the port classes.
		xmlTypes.put("Obroren_AGCfg.PersistentALPA", "uint32");
		//XMl types for Obroren_XFCIPTunnelStats
		xmlTypes.put("Obroren_XFCIPTunnelStats.SlotNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelStats.VEPortNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelStats.FlowStatus", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelStats.OperStatus", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelStats.Flags", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.ConnCount", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.Duration", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.UncompressedBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.CompressedBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.CompressionRatio", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.EffectiveThroughput", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.FailoverCount", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSInstance", "uint16");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSPriority", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSInBytes", "uint64");
		// The QoS averages here are uint32, while the QoS totals beside them are uint64.
		// Obroren_XFCIPQosStats below tags its BpsAvg keys uint64, so an average's width differs
		// between the two classes.
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSInBytesBpsAvg", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSInPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSInPacketsBpsAvg", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSOutBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSOutBytesBpsAvg", "uint32");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSOutPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPTunnelStats.QoSOutPacketsBpsAvg", "uint32");
		//XMl types for Obroren_XFCIPTCPStats
		xmlTypes.put("Obroren_XFCIPTCPStats.SlotNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTCPStats.VEPortNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPTCPStats.CircuitIndex", "uint16");
		xmlTypes.put("Obroren_XFCIPTCPStats.TunnelIndex", "uint16");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPConnNumber", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPInstance", "uint16");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPPriority", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPFlags", "uint32");
		// FirstReq, FinalRsp, RecvRsp and TotalRsp are uint8, limited by their tag to 0 to 255.
		// The rest of the class uses uint16, uint32 and uint64.
		xmlTypes.put("Obroren_XFCIPTCPStats.FirstReq", "uint8");
		xmlTypes.put("Obroren_XFCIPTCPStats.FinalRsp", "uint8");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvRsp", "uint8");
		xmlTypes.put("Obroren_XFCIPTCPStats.TotalRsp", "uint8");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPDur", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPLocalPort", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPRemotePort", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.TCPMSS", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.ARLMin", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.ARLMax", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.ARLCur", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.ARLSoft", "uint32");
		// OutBytes, OutPackets, InBytes and InPackets are the only uint64 keys in this class. The
		// window, sequence, timer and keep-alive values are uint32.
		xmlTypes.put("Obroren_XFCIPTCPStats.OutBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPTCPStats.OutPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderRoundTripTime", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderRoundTripTimeHigh", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderVariance", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderVarianceHigh", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderWindowSize", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderWindowScaling", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderSlowStartThreshold", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderCongestionWindow", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderOperationalMode", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderQueuedPackagesSeqNxt", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderQueuedPackagesSeqMin", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderQueuedPackagesSeqMax", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderInFightPackets", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderUnAcknowledgedSeqNo", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderRetransmitTimeout", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderReTransmits", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderMaxReTransmits", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderFastRetransmits", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderMaxFastRetransmits", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderSlowRetransmits", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.SenderDuplicateACKs", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.InBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPTCPStats.InPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrAdvertisedWindow", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrAdvertisedWindowMax", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrNegotiatedWindowScale", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedPkts", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedPktsNxtSeqNo", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedPktsMinSeqNo", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedPktsMaxSeqNo", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedOutofOrderPkts", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedOutofOrderPktsTotal", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.RecvrQueuedOutofOrderPktsMax", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.KeepAliveTimeout", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.KeepAliveIdleConnectionProbeIntv", "uint32");
		xmlTypes.put("Obroren_XFCIPTCPStats.KeepAliveSinceLastAct", "uint32");
		//XMl types for Obroren_XFCIPQosStats
		xmlTypes.put("Obroren_XFCIPQosStats.SlotNumber", "uint16");
		// Obroren_XFCIPQosStats tags Priority and Duration uint32, and SlotNumber, VEPortNumber,
		// CircuitIndex and Instance uint16. Every byte, packet and average key is uint64.
		xmlTypes.put("Obroren_XFCIPQosStats.VEPortNumber", "uint16");
		xmlTypes.put("Obroren_XFCIPQosStats.CircuitIndex", "uint16");
		xmlTypes.put("Obroren_XFCIPQosStats.Priority", "uint32");
		xmlTypes.put("Obroren_XFCIPQosStats.Instance", "uint16");
		xmlTypes.put("Obroren_XFCIPQosStats.Duration", "uint32");
		xmlTypes.put("Obroren_XFCIPQosStats.InBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.InBytesBpsAvg", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.InPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.InPacketsBpsAvg", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.OutBytes", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.OutBytesBpsAvg", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.OutPackets", "uint64");
		xmlTypes.put("Obroren_XFCIPQosStats.OutPacketsBpsAvg", "uint64");
		//XMl types for Obroren_SwitchStatusPolicy
		xmlTypes.put("Obroren_SwitchStatusPolicy.DeviceID", "string");
		// Every key of Obroren_SwitchStatusPolicy except DeviceID is a valuemap_array, the
		// percentage keys included. None of these keys returns a numeric tag.
		xmlTypes.put("Obroren_SwitchStatusPolicy.PowerSupplies", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.Fans", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.Temperature", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.CP", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.WWN", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.Blades", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.CoreBlades", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.Flash", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.MarginalPorts", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.FaultyPorts", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.MissingSFPs", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.MarginalPortsPercentage", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.Errorportspercentage", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.MissingSFPsPercentage", "valuemap_array");
		xmlTypes.put("Obroren_SwitchStatusPolicy.FaultyPortsPercentage", "valuemap_array");
		//XMl types for Obroren_SysMonitor
		xmlTypes.put("Obroren_SysMonitor.Area", "uint32");
		// All seven Obroren_SysMonitor keys are uint32, so the tag limits each value to 0 to
		// 4294967295.
		xmlTypes.put("Obroren_SysMonitor.PollInterval", "uint32");
		xmlTypes.put("Obroren_SysMonitor.Retries", "uint32");
		xmlTypes.put("Obroren_SysMonitor.Limit", "uint32");
		xmlTypes.put("Obroren_SysMonitor.Action", "uint32");
		xmlTypes.put("Obroren_SysMonitor.CurrentUsage", "uint32");
		xmlTypes.put("Obroren_SysMonitor.TotalAvailable", "uint32");
		//XMl types for Obroren_AGWWNEntity
		xmlTypes.put("Obroren_AGWWNEntity.WWN", "string");
		// NPort, FailoverNPort and PortGroup are uint32, and the three enable flags are lowercase
		// boolean, unlike the "Boolean" flags of Obroren_AGNPort.
		xmlTypes.put("Obroren_AGWWNEntity.NPort", "uint32");
		xmlTypes.put("Obroren_AGWWNEntity.FailoverNPort", "uint32");
		xmlTypes.put("Obroren_AGWWNEntity.PortGroup", "uint32");
		xmlTypes.put("Obroren_AGWWNEntity.FailoverEnabled", "boolean");
		xmlTypes.put("Obroren_AGWWNEntity.FailbackEnabled", "boolean");
		xmlTypes.put("Obroren_AGWWNEntity.RuleEnabled", "boolean");
		//XMl types for Obroren_ReportingPath
		xmlTypes.put("Obroren_ReportingPath.PID", "uint32");
		xmlTypes.put("Obroren_ReportingPath.CHID", "uint32");
		xmlTypes.put("Obroren_ReportingPath.State", "uint32");
		// Reportingpath has a lower-case p, unlike the class name Obroren_ReportingPath. All four
		// keys of this class are uint32.
		xmlTypes.put("Obroren_ReportingPath.Reportingpath", "uint32");
		//XMl types for Obroren_Lirr
		xmlTypes.put("Obroren_Lirr.Format", "uint32");
		// Type is string under Obroren_Lirr, while Format and PID are uint32.
		// Obroren_Switch.LIRRPortNumber is sint32.
		xmlTypes.put("Obroren_Lirr.Type", "string");
		xmlTypes.put("Obroren_Lirr.PID", "uint32");
		xmlTypes.put("Obroren_Lirr.ListenerPortWWN", "string");
		xmlTypes.put("Obroren_Lirr.SwitchPortWWN", "string");
		xmlTypes.put("Obroren_Lirr.ListenerType", "string");
		//XMl types for Obroren_Role
		xmlTypes.put("Obroren_Role.RoleName", "string");
		xmlTypes.put("Obroren_Role.IsDefault", "boolean");
		xmlTypes.put("Obroren_Role.Description", "string");
		// RBAC_List is a valuemap_array, while RoleName and Description are strings and IsDefault
		// is boolean.
		xmlTypes.put("Obroren_Role.RBAC_List", "valuemap_array");
		//XMl types for Obroren_SwitchMgmtIPRoute
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.SlotNumber", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.GigEPortNumber", "uint16");
		// InbandRouteType and Flags are uint16 like Metric, and the address fields are strings.
		// These match the tags Obroren_IPRoute uses for IPAddress, NetMask, Gateway and Metric.
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.InbandRouteType", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.IPAddress", "string");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.NetMask", "string");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.Gateway", "string");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.Metric", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPRoute.Flags", "uint16");
		//XMl types for Obroren_SwitchMgmtIPInterface
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.SlotNumber", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.GigEPortNumber", "uint16");
		// InbandIPIFType is uint16 and IsEnabled is boolean. The remaining keys repeat
		// Obroren_SwitchPortIPInterface with the same tags.
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.InbandIPIFType", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.IPAddress", "string");
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.NetMask", "string");
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.MTUSize", "uint16");
		xmlTypes.put("Obroren_SwitchMgmtIPInterface.IsEnabled", "boolean");
	}

	/**
	 * Builds the key as className + "." + propertyName and returns the stored tag exactly as
	 * written, or null when no entry matches. The match is exact and case-sensitive, so
	 * "Obroren_Switch" with "name" finds nothing while "Name" finds "string". A null argument
	 * becomes the text "null" in the key, so the lookup only returns null and never throws.
	 * Callers must handle a null result for any pair not listed here.
	 */
	public static String getXMLType(String className, String propertyName){
 		// Example: getXMLType("Obroren_SwitchFCPort", "Speed") builds "Obroren_SwitchFCPort.Speed"
 		// and returns "uint64". getXMLType("Obroren_Switch", "") builds "Obroren_Switch." and
 		// returns null. Hashtable.get is synchronized, so concurrent callers each hold the table
 		// lock briefly while reading.
 		return xmlTypes.get(className + "." + propertyName);
	}
}
