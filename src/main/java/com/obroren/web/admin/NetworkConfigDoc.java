/*
 * Holds one switch's network settings: Ethernet, fibre-channel and gateway IPv4 addresses,
 * Ethernet IPv6, syslog servers and, where present, control-processor addresses.
 * NetworkConfigClient fills it from the switch and sends back the differences between it and a
 * backup copy. For change logging it exposes the values as a numbered attribute list with matching
 * labels. validate rejects an Ethernet IP equal to the fibre-channel IP.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class NetworkConfigDoc extends Doc implements ChangeLoggableIf
{
	/**
	 * Attribute indices, used both as positions in getAttributes and as indexes into fieldName.
	 * The base fields run from 0 to 8 (auto-configuration is 8), and the control-processor fields
	 * from 9 to 16.
	 */
	public static final int FIELD_ETHERNETIP = 0;
	public static final int FIELD_FIBRECHANNELIP = 1;
	public static final int FIELD_ETHERNETSUBNETMASK = 2;
	public static final int FIELD_FIBRECHANNELSUBNETMASK = 3;
	public static final int FIELD_GATEWAYIP = 4;
	public static final int FIELD_SYSLOGIPLIST = 5;
	public static final int FIELD_ETHERNETIPv6=6;
	public static final int FIELD_IPV6_PREFIX=7;
	public static final int FIELD_CP0_IPV4 = 9;
	public static final int FIELD_CP0_IPV4_NETMASK = 10;
	public static final int FIELD_CP0_IPV6 = 11;
	public static final int FIELD_CP0_IPV6_PREFIX = 12;
	public static final int FIELD_CP1_IPV4 = 13;
	public static final int FIELD_CP1_IPV4_NETMASK = 14;
	public static final int FIELD_CP1_IPV6 = 15;
	public static final int FIELD_CP1_IPV6_PREFIX = 16;
	public static final int FIELD_IPV6_AUTOCONFIGURATION = 8;
	protected static final int MAX_FIELD = 8;
	protected static final int MAX_FIELD_CP = 16;
	/**
	 * Sized MAX_FIELD_CP + 1 = 17, so every index from 0 to 16 has a slot.
	 */
	private static final String[] fieldName = new String[MAX_FIELD_CP + 1];

	static
	{
		fieldName[FIELD_ETHERNETIP] = "Ethernet IPv4";
		fieldName[FIELD_FIBRECHANNELIP] = "IPFC IPv4";
		fieldName[FIELD_ETHERNETSUBNETMASK] = "Ethernet IPv4 Subnet Mask";
		fieldName[FIELD_FIBRECHANNELSUBNETMASK] = "IPFC IPv4 Subnet Mask";
		fieldName[FIELD_GATEWAYIP] = "Gateway IPv4";
		fieldName[FIELD_SYSLOGIPLIST] = "Syslog IP";
		fieldName[FIELD_ETHERNETIPv6] = "Ethernet IPv6";
		fieldName[FIELD_IPV6_PREFIX] = "Ethernet IPv6 Prefix";
		fieldName[FIELD_CP0_IPV4] = "CP0 Ethernet IPv4";
		fieldName[FIELD_CP0_IPV4_NETMASK] = "CP0 Ethernet IPv4 Subnetmask";
		fieldName[FIELD_CP0_IPV6] = "CP0 Ethernet IPv6";
		fieldName[FIELD_CP0_IPV6_PREFIX] = "CP0 Ethernet IPv6 Prefix";
		fieldName[FIELD_CP1_IPV4] = "CP1 Ethernet IPvv";
		fieldName[FIELD_CP1_IPV4_NETMASK] = "CP1 Ethernet IPvv Subnetmask";
		fieldName[FIELD_CP1_IPV6] = "CP1 Ethernet IPv6";
		fieldName[FIELD_CP1_IPV6_PREFIX] = "CP1 Ethernet IPv6 Prefix";
		fieldName[FIELD_IPV6_AUTOCONFIGURATION] = "IPv6 Auto Configuration";
		
	}

	private String ethernetIP;
	private String fibreChannelIP;
	private String ethernetSubnetMask;
	private String fibreChannelSubnetMask;
	private String gatewayIP;
	private String ethernetIPv6;
	private String ethernetIPv6Prefix;
	/**
	 * ipList is either empty or has six control-processor entries in the order set by
	 * NetworkConfigClient.getDoc. addList and removeList hold pending syslog changes.
	 */
	private ArrayList syslogIpList, ipList, addList, removeList;
	private int   maxSyslogIp;
	private int   cpNum;
	/**
	 * Package-visible, so NetworkConfigClient.putDoc compares isIPv6AutoConfigured directly on two
	 * docs.
	 */
	boolean isDHCPEnabled;
	boolean isIPv6AutoConfigured;
	private String ethAutoIPv6Addr;
	private String autoIPv6GatewayAddr;
	private String cp0AutoIPv6Addr;
	private String cp1AutoIPv6Addr;

	
	
	public String getEthernetIP() { return ethernetIP; }
	
	public String getEthernetIPv6()
	{
		return ethernetIPv6;
	}
	public String getEthernetIPv6Prefix() { return ethernetIPv6Prefix; }
	
	public void setEthernetIP(String ip) { ethernetIP = ip; }
	public void setEthernetIPv6(String ip) { ethernetIPv6 = ip; }
	public void setEthernetIPv6Prefix(String prefix) {ethernetIPv6Prefix = prefix;}

	public String getFibreIP() { return fibreChannelIP; }
	public void setFibreIP(String ip) { fibreChannelIP = ip; }

	public String getEthernetSM() { return ethernetSubnetMask; }
	public void setEthernetSM(String sm) { ethernetSubnetMask = sm; }

	public String getFibreSM() { return fibreChannelSubnetMask; }
	public void setFibreSM(String fibreChannel) { fibreChannelSubnetMask = fibreChannel; }

	public String getGatewayIP() { return gatewayIP; }
	public void setGatewayIP(String gateway) { gatewayIP = gateway; }

	public void setSyslogIpList(ArrayList list) { syslogIpList = list; }
	public ArrayList getSyslogIpList() { return syslogIpList; }

	public void setSyslogIpAddList(ArrayList list) { addList = list; }
	public ArrayList getSyslogIpAddList() { return addList; }

	public void setSyslogIpRemoveList(ArrayList list) { removeList= list; }
	public ArrayList getSyslogIpRemoveList() { return removeList; }

	public void setMaxSyslogIP(int num) {maxSyslogIp = num;}
	public int getMaxSyslogIP() { return maxSyslogIp; }

	public ArrayList getIpList() { return ipList; }
	public void setIpList(ArrayList list) { ipList = list; }

	public boolean isDHCPEnabled() { return isDHCPEnabled; }
	public void setDHCPEnabled(boolean toggle) { isDHCPEnabled = toggle; }

	public int getCpNum(){ return cpNum; }
	public void setCpNum(int num){ cpNum = num; }

	/**
	 * With control-processor entries the count is 16 + 1 = 17; without them it is 8 + 1 = 9,
	 * matching the indices that getAttributes fills.
	 */
	public final int getAttributeCount()
	{
		if (getIpList().size() > 0)
			return MAX_FIELD_CP + 1;
		else
			return MAX_FIELD + 1;
	}

	public ArrayList getAttributes()
	{
		ArrayList al = null;
		if (getIpList().size() > 0)
			al = new ArrayList(MAX_FIELD_CP);
		else
			al = new ArrayList(MAX_FIELD_CP);
		// ArrayList.add(index, value) only accepts an index no larger than the current size, so
		// these calls must run in ascending index order, 0 through 8 and then 9 through 16.
		al.add(FIELD_ETHERNETIP, ethernetIP);
		al.add(FIELD_FIBRECHANNELIP, fibreChannelIP);
		al.add(FIELD_ETHERNETSUBNETMASK, ethernetSubnetMask);
		al.add(FIELD_FIBRECHANNELSUBNETMASK, fibreChannelSubnetMask);
		al.add(FIELD_GATEWAYIP, gatewayIP);
		al.add(FIELD_SYSLOGIPLIST, getSyslogIpList());
		al.add(FIELD_ETHERNETIPv6, ethernetIPv6);
		al.add(FIELD_IPV6_PREFIX,ethernetIPv6Prefix);
		// The boolean is autoboxed to Boolean at index 8.
		al.add(FIELD_IPV6_AUTOCONFIGURATION,isIPv6AutoConfigured);

		if (getIpList().size() > 0) 
		{
			// Requires all six ipList entries. Both prefix slots are filled with an empty string
			// because ipList has no prefix entries.
			al.add(FIELD_CP0_IPV4,getIpList().get(0));
			al.add(FIELD_CP0_IPV4_NETMASK, getIpList().get(1));
			al.add(FIELD_CP0_IPV6, getIpList().get(2));
			al.add(FIELD_CP0_IPV6_PREFIX, "");
			al.add(FIELD_CP1_IPV4, getIpList().get(3));
			al.add(FIELD_CP1_IPV4_NETMASK, getIpList().get(4));
			al.add(FIELD_CP1_IPV6, getIpList().get(5));
			al.add(FIELD_CP1_IPV6_PREFIX, "");
		}
		return al;
	}
	
	public void setAttributes(ArrayList al)
	{
	
	}

	public final void validate() throws DataConflictException
	{
		if (!getEthernetIP().equalsIgnoreCase("0.0.0.0") && !getFibreIP().equalsIgnoreCase("0.0.0.0") && getEthernetIP().equals(getFibreIP()))
		{
			DataConflictException ex =
				new DataConflictException("Ethernet IP and Fibre Channel Net IP are duplicate.");
			ex.setTitle("Data Conflict Error");
			throw ex;
		}
	}

	/**
	 * A field outside 0 to 16 throws ArrayIndexOutOfBoundsException.
	 */
	public final String getAttributeLabel(final int field)
	{
		return fieldName[field];
	}

	/**
	 * When changed is true the wording is past tense ("were"); otherwise it reads "will be".
	 */
	public Object getAttributeLogValue(final int field, final Object left, final Object right, final boolean changed) {
		String action = "Change ";
		String apnd = "will be";
		if (changed){
			action = "Changed "; 
			apnd= "were";
		}
		StringBuffer sb = new StringBuffer();
		try {
			// Only the syslog field produces text: pending additions first, then removals, each
			// comma-joined on its own line. Every other field returns an empty string.
			if (field == NetworkConfigDoc.FIELD_SYSLOGIPLIST) {
				if(addList != null && addList.size() > 0){
					sb.append("The following IP(s) "+apnd+" added:\n");
					for (int i = 0; i < addList.size(); i++) {
						sb.append(addList.get(i));
						if (i + 1 < addList.size()) {
							sb.append(",");
						}
					}
					sb.append("\n");
				}
				if(removeList != null && removeList.size() > 0){
					sb.append("The following IP(s) "+apnd+" removed:\n");
					for (int i = 0; i < removeList.size(); i++) {
						sb.append(removeList.get(i));
						if (i + 1 < removeList.size()) {
							sb.append(",");
						}
					}
					sb.append("\n");
				}
			}
		} catch (Exception e) {
			// The error is only printed, and whatever text was built so far is returned.
			Debug.print("Exception in getAttributeLogValue method: "+e.getMessage());
		}
		return sb.toString();
	}
	
	public boolean isIPv6AutoConfigured() {
		return isIPv6AutoConfigured;
	}

	public void setIPv6AutoConfigured(boolean b) {
		isIPv6AutoConfigured = b;
	}
	
	public String getAutoIPv6Address() {
		return ethAutoIPv6Addr;
	}

	public void setAutoIPv6Address(String addr) {
		ethAutoIPv6Addr = addr;
	}
	
	public String getAutoIPv6Gateway() {
		return autoIPv6GatewayAddr;
	}

	public void setAutoIPv6Gateway(String gateway) {
		autoIPv6GatewayAddr = gateway;
	}
	
	public String getCp0AutoIPv6Addr() {
		return cp0AutoIPv6Addr;
	}

	public void setCp0AutoIPv6Addr(String addr) {
		cp0AutoIPv6Addr = addr;
	}
	
	public String getCp1AutoIPv6Addr() {
		return cp1AutoIPv6Addr;
	}

	public void setCp1AutoIPv6Addr(String addr) {
		cp1AutoIPv6Addr = addr;
	}
}
