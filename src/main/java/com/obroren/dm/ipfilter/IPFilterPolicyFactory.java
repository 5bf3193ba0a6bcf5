/*
 * Lazily creates a single shared factory whose IP filter policy DAO is built from the session
 * context and URL held by SessionInfo at first use. getAllIPFilterPolicies caches one
 * IPFilterPolicyContainer and returns it unchanged until a refresh is requested. On success it
 * creates the container on the first load and afterwards merges new results into the same
 * instance, so earlier references see the update. On failure it attaches an ErrorInfo instead of
 * throwing. createPolicy maps a DTO's Name, Type, Status and isReadOnly properties onto a new
 * policy.
 */
package com.obroren.dm.ipfilter;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDao;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class IPFilterPolicyFactory {

	private static IPFilterPolicyFactory instance;
	private final IPFilterPolicyDao dao;
	private IPFilterPolicyContainer policyContainer;
	
	/**
	 * Set only after a successful load, so a failed load is retried on the next call even without
	 * a refresh.
	 */
	private boolean isAllPoliciesRetrieved = false;
	
	public static synchronized IPFilterPolicyFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterPolicyFactory();
        }
        return instance;
    }
	
	private IPFilterPolicyFactory(){
    	dao = new IPFilterPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	public IPFilterPolicyDao getDao(){
    	return dao;
	}

	public IPFilterPolicyContainer getAllIPFilterPolicies(boolean isRefresh) {
        if (!isRefresh && isAllPoliciesRetrieved) {
            return policyContainer;
        }
    	
        // Starts as an empty list, so an error on the first load still produces an empty
        // container.
        Collection policyCollection = new ArrayList();
        try {
	        policyCollection = dao.getAllIPFilterPolicies();
        } catch (Exception e) {
        	ErrorInfo errorInfo = new ErrorInfo(IPFilterPolicyContainer.class.getName(), "", false, e);
        	// An existing container keeps its earlier policies and gets the error added, so
        	// callers see stale data together with the error.
        	if (policyContainer == null) {
        		policyContainer = new IPFilterPolicyContainer(policyCollection);
        	}
        	policyContainer.addError(errorInfo);
        	return policyContainer;
        }
		IPFilterPolicyContainer newContainer = new IPFilterPolicyContainer(policyCollection);

		if (policyContainer == null)
			policyContainer = newContainer;
		else
			policyContainer.updateFrom(newContainer);
		
		isAllPoliciesRetrieved = true;
		// Errors recorded by earlier failed loads are removed only once a load succeeds.
		policyContainer.clearAllErrors();
		return policyContainer;
	}
	
	public static IPFilterPolicy createPolicy(DTO ipFilterPolicyDto) throws IllegalArgumentException,PropertyException {
    	// A null DTO throws IllegalArgumentException; a PropertyException raised while reading a
    	// property propagates to the caller.
    	if (ipFilterPolicyDto == null) {
   			throw new IllegalArgumentException("null dto");
    	}

    	IPFilterPolicy policy = new IPFilterPolicy();
    	policy.setIpFilterPolicyName(ipFilterPolicyDto.getPropertyStringValue("Name"));
    	// A Type value that is neither IPV4 nor IPV6 leaves the default IPV4.
    	policy.setIpFilterPolicyType(ipFilterPolicyDto.getPropertyStringValue("Type"));
    	policy.setIpFilterPolicyStatus(ipFilterPolicyDto.getPropertyStringValue("Status"));
    	policy.setReadOnly(ipFilterPolicyDto.getPropertyBooleanValue("isReadOnly"));


    	return policy;
	}

}
