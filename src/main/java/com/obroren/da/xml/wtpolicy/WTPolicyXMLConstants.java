/*
 * Shared names for the policy XML: element tags, the PolicyName and DataType attribute names, the
 * ADAware value, and a default file name. GUIPolicyConverter and WTPolicyXMLParser both implement
 * the interface and so use these names unqualified.
 */
package com.obroren.da.xml.wtpolicy;

public interface WTPolicyXMLConstants
{
	public static final String XML_Ent_WTPolicySet = "WTPolicySet";
	public static final String XML_Ent_EntityPolicySet = "EntityPolicySet";
	public static final String XML_Ent_EntityID = "EntityID";
	public static final String XML_Ent_EntityOps = "EntityOps";
	public static final String XML_Ent_ModuleName = "ModuleName";
	public static final String XML_Ent_RBACMappingPolicy = "RBACMappingPolicy";
	public static final String XML_Ent_RBACAwarePolicy = "RBACAwarePolicy";
	public static final String XML_Ent_Policy = "Policy";	
	public static final String XML_Attr_PolicyName = "PolicyName";
	public static final String XML_Attr_DataType = "DataType";
	public static final String XML_Val_ADAware = "ADAware";

	public static final String XML_Ent_IsChassisCommand = "ChassisCommand";

	public final static String Policy_XML_File = "WTPolicy.xml";
	
}
