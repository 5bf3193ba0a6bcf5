/*
 * Models a named IP filter policy with an IP type, a status, a read-only flag and a map of rules.
 * A new policy has an empty name, type IPV4 and status Defined. The string setters map names to
 * enum values and leave the field unchanged when the name does not match. updateFrom copies the
 * scalar fields from another policy but not its rules. The name serves both as the policy's key
 * and as part of its checksum text.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.HashMap;

public class IPFilterPolicy extends DomainObject {
	
	
		private String ipFilterPolicyName;
		private IP_TYPE ipFilterPolicyType;
		public enum IP_TYPE
		{
			IPV4,IPV6;
		}
		private POLICY_STATUS ipFilterPolicyStatus;
		public enum POLICY_STATUS
		{
			Active,Defined;
		}
		
		/**
		 * Stays null until setRulesCollection is called.
		 */
		private HashMap<Object,IPFilterRule> rulesCollection;
		
		private boolean readOnly = false;

		public IPFilterPolicy(){
			ipFilterPolicyName = "";
	        this.ipFilterPolicyType = IP_TYPE.IPV4;
	        this.ipFilterPolicyStatus = POLICY_STATUS.Defined;
		}
			
		public void setIpFilterPolicyName(String ipFilterPolicyName)
		{
			this.ipFilterPolicyName = ipFilterPolicyName;
		}
		
		public String getIpFilterPolicyName()
		{
			return ipFilterPolicyName;
		}
		
		public void setIpFilterPolicyType(IP_TYPE ipFilterPolicyType)
		{
			this.ipFilterPolicyType = ipFilterPolicyType;
		}
		
		/**
		 * Matching ignores case, so "ipv6" sets IPV6. An unmatched name such as "v6" keeps the
		 * current type, and a null name throws NullPointerException.
		 */
		public void setIpFilterPolicyType(String typeName)
		{
			if (typeName.equalsIgnoreCase(IP_TYPE.IPV4.toString())) 
			{
				ipFilterPolicyType = IP_TYPE.IPV4;	
			}
			if (typeName.equalsIgnoreCase(IP_TYPE.IPV6.toString())) 
			{
				ipFilterPolicyType = IP_TYPE.IPV6;	
			}
	     }
		
		public IP_TYPE getIpFilterPolicyType()
		{
			return ipFilterPolicyType;
		}
		
		public void setIpFilterPolicyStatus(POLICY_STATUS ipFilterPolicyStatus)
		{
			this.ipFilterPolicyStatus = ipFilterPolicyStatus;
		}
		
		/**
		 * Matching is case-sensitive, so "Active" sets Active but "active" leaves the status
		 * unchanged. A null name throws NullPointerException.
		 */
		public void setIpFilterPolicyStatus(String statusName)
		{
			if (statusName.equals(POLICY_STATUS.Active.toString())) 
			{
				ipFilterPolicyStatus = POLICY_STATUS.Active;	
			}
			if (statusName.equals(POLICY_STATUS.Defined.toString())) 
			{
				ipFilterPolicyStatus = POLICY_STATUS.Defined;	
			}
	     }
		
		public POLICY_STATUS getIpFilterPolicyStatus()
		{
			 return ipFilterPolicyStatus;
		}
		
	
		@Override
		public void updateFrom(DomainObjectI domainObjectI) {
			
			// The cast throws ClassCastException for any other domain object type. rulesCollection
			// is not copied, so this policy keeps its own rules.
			IPFilterPolicy tempPolicy = (IPFilterPolicy)domainObjectI;
			this.setIpFilterPolicyName(tempPolicy.getIpFilterPolicyName());
			this.setIpFilterPolicyType(tempPolicy.getIpFilterPolicyType());
			this.setIpFilterPolicyStatus(tempPolicy.getIpFilterPolicyStatus());
			this.setReadOnly(tempPolicy.isReadOnly());

		}

		@Override
		public String toChecksumString() {
			// Builds text such as "Name = p1 Type =IPV4 Status =Defined" from the name, type and
			// status.
			StringBuffer sb = new StringBuffer(50);
			sb.append("Name = ");
			sb.append(ipFilterPolicyName);
			sb.append(" Type =");
			sb.append(ipFilterPolicyType);
			sb.append(" Status =");
			sb.append(ipFilterPolicyStatus);
			return sb.toString();
			
		}

		@Override
		public Object getKey() {
			return ipFilterPolicyName;
		}

		public void setRulesCollection(HashMap<Object,IPFilterRule> rulesCollection) {
			this.rulesCollection = rulesCollection;
		}

		public HashMap<Object,IPFilterRule> getRulesCollection() {
			return rulesCollection;
		}

		public void setReadOnly(boolean readOnly) {
			this.readOnly = readOnly;
		}

		public boolean isReadOnly() {
			return readOnly;
		}
		
	}
