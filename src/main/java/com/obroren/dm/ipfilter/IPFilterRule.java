/*
 * Represents one IP filter rule: a rule number, source and destination IP objects, a destination
 * port string, a protocol, a Permit or Deny permission, a rule type and a service flag. The rule
 * number is the key and sets the natural order, so sorting puts rules in ascending number order.
 * toChecksumString and toCompareString build the same text from every field except the service
 * flag. The helper getters pull the address out of the IP objects and the service name out of a
 * port string such as "http/tcp". isService treats any port string containing "/" as a service.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class IPFilterRule extends DomainObject implements Comparable {

	
	private int ruleNumber;
	private IPFilterSourceIP sourceIP;
	private String  destinationPort;
	private String  ipFilterRuleProtocol;
	private IPFilterRule_PERMISSION ipFilterRulePermission;
			
	public enum IPFilterRule_PERMISSION
	{
		Permit,Deny;
		
	}
    private boolean isAService = false;
	private String ruleType;
	private IPFilterDestinationIP destinationIP;
	
	@Override
	public void updateFrom(DomainObjectI domainObjectI) {
		// The cast throws ClassCastException for other types. The source and destination IP
		// objects are assigned by reference, so both rules then share them.
		IPFilterRule tempIPFilterRule = (IPFilterRule)domainObjectI;
		this.ruleNumber = tempIPFilterRule.ruleNumber;
		this.ruleType = tempIPFilterRule.ruleType;
		this.sourceIP = tempIPFilterRule.sourceIP;
		this.destinationIP = tempIPFilterRule.destinationIP;
		this.destinationPort =  tempIPFilterRule.destinationPort;
		this.ipFilterRuleProtocol = tempIPFilterRule.ipFilterRuleProtocol;
		this.ipFilterRulePermission = tempIPFilterRule.ipFilterRulePermission;
		this.isAService = tempIPFilterRule.isAService;
		
	}

	@Override
	public String toChecksumString() {
		StringBuilder sb = new StringBuilder();
		sb.append("RuleNumber =");
		sb.append(ruleNumber);
		sb.append(" ");
		sb.append("sourceIP =");
		sb.append(sourceIP);
		sb.append(" ");
		sb.append("ruleType = ");
		sb.append(ruleType);
		sb.append(" ");
		sb.append("Destination Port =");
		sb.append(destinationPort);
		sb.append(" ");
		sb.append("protocol =");
		sb.append(ipFilterRuleProtocol);
		sb.append(" ");
		sb.append("Permission =");
		sb.append(ipFilterRulePermission);
		sb.append(" ");
		sb.append("Destination IP =");
		sb.append(destinationIP);
		return sb.toString();
	}
	   /**
	    * Produces exactly the same text as toChecksumString, field for field.
	    */
	   public String toCompareString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("RuleNumber =");
		sb.append(ruleNumber);
		sb.append(" ");
	
		sb.append("sourceIP =");
		
		sb.append(sourceIP);
		sb.append(" ");
		sb.append("ruleType = ");
		sb.append(ruleType);
		sb.append(" ");

		sb.append("Destination Port =");

		sb.append(destinationPort);
		sb.append(" ");
		sb.append("protocol =");
	
		sb.append(ipFilterRuleProtocol);
		sb.append(" ");
		sb.append("Permission =");
		sb.append(ipFilterRulePermission);
		sb.append(" ");
		sb.append("Destination IP =");
		sb.append(destinationIP);
	
	    return sb.toString();
	}
	

	@Override
	public Object getKey() {
		// The int is autoboxed to an Integer key.
		return ruleNumber;
	}

	public void setRuleNumber(int ruleNumber) {
		this.ruleNumber = ruleNumber;
	}

	public int getRuleNumber() {
		return ruleNumber;
	}
	
	public void setRuleType(String ruleType){
		this.ruleType = ruleType;
	}
	
	public String getRuleType(){
		return ruleType;
	}
	
    public void setSourceIP(IPFilterSourceIP sourceIP)
	{
		this.sourceIP = sourceIP;
	}
	
	public IPFilterSourceIP getSourceIP()
	{
		return sourceIP;
	}
	
	public void setDestinationIP(IPFilterDestinationIP destinationIP)
	{
		this.destinationIP = destinationIP;
	}
	
	public IPFilterDestinationIP getDestinationIP()
	{
		return destinationIP;
	}
	
	/**
	 * Throws NullPointerException if no source IP is set; a source IP with a null address gives
	 * "".
	 */
	public String getSourceIPAddress(){
    	return sourceIP.getAddress();
    }
    
    public String getDestinationIPAddress(){
    	return destinationIP.getAddress();
    }

	public void setDestinationPort(String destinationPort)
	{
		this.destinationPort = destinationPort;
	}
	
	public String getDestinationPort()
	{
		return destinationPort;
	}
	
	/**
	 * Keeps the part before the first "/", so "http/tcp" gives "http" and "8080" is returned as it
	 * is. A null port throws NullPointerException.
	 */
	public String getDestinationService()
	{
		if(destinationPort.contains("/")){
			return destinationPort.substring(0,destinationPort.indexOf("/"));
		}
		else{
			return destinationPort;
		}
			
	}
	
	public void setIpFilterRuleProtocol(String ipFilterRuleProtocol)
	{
		this.ipFilterRuleProtocol = ipFilterRuleProtocol;
	}

	public String getIpFilterRuleProtocol()
	{ 
		return ipFilterRuleProtocol;
	}
	
	public void setIpFilterRulePermission(IPFilterRule_PERMISSION ipFilterRulePermission)
	{
		this.ipFilterRulePermission = ipFilterRulePermission;
	}
	
	public void setIpFilterRulePermission(String permissionName)
	{
		// A case-insensitive "Permit" gives Permit; any other name, including null, gives Deny.
		if ( IPFilterRule_PERMISSION.Permit.toString().equalsIgnoreCase(permissionName)) 
		 {
			ipFilterRulePermission = IPFilterRule_PERMISSION.Permit;	
		 } 
		else 
		 {
			ipFilterRulePermission = IPFilterRule_PERMISSION.Deny;	
		 }	
   }
	

	public IPFilterRule_PERMISSION getIpFilterRulePermission()
	{
		return ipFilterRulePermission;
	}
	
	@Override
	public int compareTo(Object obj) {
		// Returns the difference of the rule numbers, so rule 3 against rule 10 gives -7. Passing
		// any other type throws ClassCastException.
		IPFilterRule tempIPFilterRule = (IPFilterRule)obj;
		return this.ruleNumber - tempIPFilterRule.getRuleNumber();
	}
	
	
	public void setService(boolean isAService){
		this.isAService = isAService;
	}
	/**
	 * True when the flag is set or the port contains "/". For example, "ssh/tcp" counts as a
	 * service even though the flag is false. A null port with the flag false throws
	 * NullPointerException.
	 */
	public boolean isService(){
		//override if is a basic service
		return this.isAService || destinationPort.contains("/");   
	}
}
