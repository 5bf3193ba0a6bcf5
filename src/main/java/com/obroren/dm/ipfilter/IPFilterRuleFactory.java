/*
 * Builds IP filter rules from DTOs and caches the rules of one policy at a time. A single shared
 * instance owns a DAO bound to the current session. getAllIPFilterRulesforAPolicy asks that DAO
 * for a policy's rules, wraps them in a container and keeps the container, refreshing it in place
 * on later loads. createRule maps one DTO's properties onto an IPFilterRule, and uses search to
 * decide whether the destination service prefixes the port string.
 */
package com.obroren.dm.ipfilter;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDao;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class IPFilterRuleFactory {
	
	private static final String WWW = "WWW";
	private static final String SSH = "SSH";
	private static final String TELNET = "TELNET";
	private static final String SUNRPC = "SUNRPC";
	private static final String SNMP = "SNMP";
	private static final String RPCD = "RPCD";
	private static final String SECURERPCD = "SECURERPCD";
	private static final String HTTPS = "HTTPS";
	/**
	 * Names accepted by search; a matching service is stored as a prefix on the destination port.
	 */
	public static final String[] Services = new String[]{WWW,SSH,TELNET,SUNRPC,SNMP,RPCD,SECURERPCD,HTTPS};
	
	
	/**
	 * Created on the first getInstance call; the method is synchronized so concurrent first calls
	 * build only one DAO.
	 */
	private static IPFilterRuleFactory instance;
	private final IPFilterPolicyDao dao;
	/**
	 * The same container object is handed out across loads, because updateFrom refreshes it in
	 * place, so callers holding it see the new rules.
	 */
	private IPFilterRuleContainer ruleContainer;
	
	/**
	 * Set only after a successful load; together with cachedPolicyName it decides whether the
	 * cache can answer a call.
	 */
	private boolean isAllRulesRetrieved = false;
	private String cachedPolicyName;
	
	public static synchronized IPFilterRuleFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterRuleFactory();
        }
        return instance;
    }
	
	private IPFilterRuleFactory(){
    	// The session context and URL are read once, when the first getInstance call runs, and the
    	// DAO keeps them for the instance's lifetime.
    	dao = new IPFilterPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	public IPFilterPolicyDao getDao(){
    	return dao;
	}
	/**
	 * The cache holds the rules of the last policy loaded; a call for another policy reloads
	 * even without refresh.
	 */
	public IPFilterRuleContainer getAllIPFilterRulesforAPolicy(boolean isRefresh,String policyName) {
        if (!isRefresh && isAllRulesRetrieved
        		&& (policyName == null ? cachedPolicyName == null : policyName.equals(cachedPolicyName))) {
            return ruleContainer;
        }
    	
        Collection ruleCollection = new ArrayList();
        try {
	        ruleCollection = dao.getAssociatedRules(policyName);
        } catch (Exception e) {
        	ErrorInfo errorInfo = new ErrorInfo(IPFilterRuleContainer.class.getName(), "", false, e);
        	if (ruleContainer == null) {
        		ruleContainer = new IPFilterRuleContainer(ruleCollection);
        	}
        	ruleContainer.addError(errorInfo);
        	return ruleContainer;
        }
		IPFilterRuleContainer newContainer = new IPFilterRuleContainer(ruleCollection);

		if (ruleContainer == null)
			ruleContainer = newContainer;
		else
			ruleContainer.updateFrom(newContainer);
		
		isAllRulesRetrieved = true;
		cachedPolicyName = policyName;
		// Errors attached by earlier failed loads are dropped once a load succeeds.
		ruleContainer.clearAllErrors();
		return ruleContainer;
	}
	
	public static IPFilterRule createRule(DTO ipFilterRuleDto) throws IllegalArgumentException,PropertyException {
    	if (ipFilterRuleDto == null) {
   			throw new IllegalArgumentException("null dto");
    	}

    	IPFilterRule rule = new IPFilterRule();
    	// A PropertyException from any of these property reads propagates to the caller, and no
    	// rule is returned.
    	rule.setRuleNumber(ipFilterRuleDto.getPropertyIntValue("RuleNumber"));
    	rule.setIpFilterRuleProtocol(ipFilterRuleDto.getPropertyStringValue("Protocol"));
    	rule.setRuleType(ipFilterRuleDto.getPropertyStringValue("Type"));
    	String perm = ipFilterRuleDto.getPropertyStringValue("Permission");
    	// The DTO reports "Accept", which maps to Permit; anything else maps to Deny.
    	if("Accept".equalsIgnoreCase(perm)){
    		rule.setIpFilterRulePermission(IPFilterRule.IPFilterRule_PERMISSION.Permit);
    	}
    	else{
    		rule.setIpFilterRulePermission(IPFilterRule.IPFilterRule_PERMISSION.Deny);
    	}
    	
        Property devicePortsProperty = ipFilterRuleDto.getProperty("DestPort");
        int portCount = devicePortsProperty.getItemCount();
        String ports = "";
        // Only a hyphen between the first and second items is added, e.g. items 22 and 23 give
        // "22-23"; a third item would be appended with no separator. No items give an empty
        // string.
        for(int i=0;i<portCount;i++){   
        	if(i==1)
        		ports += "-";
        	ValueMap valueMap = (ValueMap) devicePortsProperty.getValue(i);
        	ports += valueMap.getValue();
        	
        }
    	rule.setDestinationPort(ports);
    	// DestService is read whether or not any port items exist, so a rule with no ports and a
    	// known service gets a port string such as "SSH/".
    	ValueMap serviceValue = (ValueMap) ipFilterRuleDto.getProperty("DestService").getValue();
    	String service = serviceValue.getValue();
    	// Upper-cased and trimmed before the lookup; a known service turns ports "22" into
    	// "SSH/22".
    	service = service.toUpperCase().trim();
    	if(search(service))
    		rule.setDestinationPort(service + "/" + ports);
    	
        Property sourceIPProperty = ipFilterRuleDto.getProperty("SourceIP");
        Property destIPProperty = ipFilterRuleDto.getProperty("DestinationIP");
    	// The SourceIP and DestinationIP values are cast to String before being wrapped.
    	IPFilterSourceIP sourceIP = new IPFilterSourceIP((String) sourceIPProperty.getValue());
    	rule.setSourceIP(sourceIP);
    	
    	IPFilterDestinationIP destId = new IPFilterDestinationIP((String) destIPProperty.getValue());
    	rule.setDestinationIP(destId);

    	return rule;
	}
	
	public static boolean search(String serviceName){
		for(int i=0;i<Services.length;i++){
			// The comparison ignores case; a null name matches nothing, so search returns false.
			if(Services[i].equalsIgnoreCase(serviceName)){
				return true;
			}
		}
		return false;
		
	}
	
}
