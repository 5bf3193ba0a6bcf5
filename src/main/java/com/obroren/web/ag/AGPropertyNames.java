/*
 * Collects the string keys under which port-group, F_Port, N_Port and WWN-mapping attributes are
 * named. They are case-sensitive literals shared by the code that reads and writes those
 * properties.
 */
package com.obroren.web.ag;

public class AGPropertyNames {
	
 /**
  * Port-group keys; the N_Port section below reuses the same "PortGroupID" and "PortGroupName"
  * values under other constant names.
  */
 public static final String PORTGROUPID = "PortGroupID";
 public static final String PORTGROUPNAME = "PortGroupName";
 public static final String NPORTMEMBERS = "NPortMembers";
 public static final String ADDNPORTMEMBERS = "AddNPortMembers";
 public static final String DELETENPORTMEMBERS = "DeleteNPortMembers";
 public static final String FPORTMEMBERS = "FPortMembers";
 public static final String ADDFPORTMEMBERS = "AddFPortMembers";
 public static final String DELETEFPORTMEMBERS = "DeleteFPortMembers";
 public static final String ISLBENABLED = "IsLBEnabled";
 /**
  * These values begin with "IS" in capitals, unlike "IsLBEnabled", and string keys must match
  * exactly in case.
  */
 public static final String ISMFNENABLED = "ISMFNMEnabled";
 public static final String ISNUNENABLED = "ISNUNREnabled";
 public static final String ISFAILOVERENABLED = "Failover";
 public static final String ISFPORTREBALANCINGENABLED = "AutoMapBalanceFPorts";
 public static final String ISNPORTREBALANCINGENABLED = "AutoMapBalanceNPorts";
 public static final String ISMANUALREBALANCINGENABLED = "ForceAutoMapBalance";
 /**
  * All three of these constants hold the same value "ISFOEnabled", so a property read under any
  * one of them returns the same entry.
  */
 public static final String ISFAILOVERENABLEDSWITCH = "ISFOEnabled";
 public static final String ISLOGINBALANCEENABLEDSWITCH = "ISFOEnabled";
 public static final String ISMANUALBALANCEENABLEDSWITCH = "ISFOEnabled";
 
 /**
  * F_Port attribute keys.
  */
 public static final String AG_FPORT_MAPPEDNPORT = "MappedNPort";
 public static final String AG_FPORT_PREFERREDNPORT = "PreferredNPort";
 public static final String AG_FPORT_ALLOWEDDEVICE = "AllowedDevices";
 public static final String AG_FPORT_ADDALLOWEDDEVICE = "AddAllowedDevices";
 public static final String AG_FPORT_DELETEALLOWEDDEVICES = "DeleteAllowedDevices";
 
 /**
  * N_Port attribute keys; several match the field names of AGNPort.
  */
 public static final String AG_NPORT_FAILOVER = "IsFailOverEnabled";
 public static final String AG_NPORT_FAIL_BACK = "IsFailBackEnabled";
 public static final String AG_NPORT_MAPPED_F_PORTS = "MappedFPorts";
 /**
  * Starts in lower case, unlike the other N_Port keys.
  */
 public static final String AG_NPORT_MAPPED_STATICF_PORTS = "staticFports";
 public static final String AG_NPORT_ADDED_F_PORTS = "AddMappedFPorts";
 public static final String AG_NPORT_DELETE_MAPPED_F_PORTS = "DeleteMappedFPorts";
 public static final String AG_NPORT_CURRENT_F_PORTS = "CurrentFPorts";
 public static final String AG_NPORT_PREFERED_F_PORTS = "PreferredFPorts";
 public static final String AG_NPORT_ADD_PREFERED_F_PORTS = "AddPreferredFPorts";
 public static final String AG_NPORT_DELETE_PREFERED_F_PORTS = "DeletePreferredFPorts";
 public static final String AG_NPORT_FABRICNAME = "FabricName";
 public static final String AG_NPORT_PORTGROUPID = "PortGroupID";
 public static final String AG_NPORT_PORTGROUPNAME = "PortGroupName";
 
 /**
  * Keys for WWN-based device mapping: the primary N_Port, the failover N_Port, the port group and
  * three flags.
  */
 public static final String AGWWN_PORT_WWN = "WWN";
 public static final String AGWWN_PORT_PRIMARYNPORT = "NPort";
 public static final String AGWWN_PORT_SECONDARYNPORT = "FailoverNPort";
 public static final String AGWWN_MAPPED_PORTGROUPID = "PortGroup";
 public static final String AGWWN_FAILOVERENABLED = "FailoverEnabled";
 public static final String AGWWN_FAILBACKENABLED = "FailbackEnabled";
 public static final String AGWWN_RULEENABLED = "RuleEnabled";
}
