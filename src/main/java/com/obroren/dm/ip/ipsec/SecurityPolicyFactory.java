/*
 * Loads security policies through a DAO bound to the current session, keeps them in one shared
 * container, and builds IKE and IPSec policy objects from DTO properties. getAllSecurityPolicies
 * serves the cached container unless a reload is forced or no load has succeeded yet; a failed
 * load attaches an error to the container instead of throwing.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDao;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

public class SecurityPolicyFactory {

	private static Logger logger = WTLoggerFactory.getLogger(SecurityPolicyFactory.class);
	private static SecurityPolicyFactory instance;
	private boolean isAllPoliciesRetrieved=false;

	/**
	 * The first call fixes the DAO to the session context and URL current at that moment; later
	 * calls reuse that DAO.
	 */
	public static SecurityPolicyFactory getInstance() {
		if (instance == null) {
			instance = new SecurityPolicyFactory(); 
		}
		return instance;
	}

	private SecurityPolicyFactory() {
		this.dao = new SecurityPolicyDaoImpl(SessionInfo
				.getSessionContext(), new UrlDataSource(SessionInfo
						.getSessionUrl()), new DefaultResponseFilter());
	}

	private SecurityPolicyDao dao; 
	private SecurityPolicyContainer policyContainer;
	
	public SecurityPolicyDao getDao() {
		return dao;
	}

	/**
	 * Once the container exists, the same object is returned and refreshed in place, so callers
	 * holding it see later reloads.
	 */
	public SecurityPolicyContainer getAllSecurityPolicies(boolean force) {
	
		if (!force && isAllPoliciesRetrieved) {
			return this.policyContainer;
		}
		
		Collection policies =  new ArrayList();
		try {
			policies = dao.getAllSecurityPolicies();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			ErrorInfo errorInfo = new ErrorInfo(
					SecurityPolicyContainer.class.getName(), "", false, e);
			// Here policies is still the empty list, so a first-time failure yields an empty
			// container carrying the error; the retrieved flag stays false, so the next call
			// retries.
			if(policyContainer==null) {
				policyContainer= new SecurityPolicyContainer(policies);
			} 
			policyContainer.addError(errorInfo);
			
			return policyContainer;
		}
		
		SecurityPolicyContainer policyContainerNew= new SecurityPolicyContainer(policies);
		
		/* Update the policy container. */
		if(policyContainer==null) {
			policyContainer= policyContainerNew;
		}else {
			this.policyContainer.updateFrom(policyContainerNew);
		}
		this.isAllPoliciesRetrieved=true;
		
		// Errors from earlier failed loads are cleared only after a successful load.
		policyContainer.clearAllErrors();
		return policyContainer;
	}


	public static IKEPolicy createIKEPolicy(DTO dto)throws Exception {
		if(dto==null) {
			throw new IllegalArgumentException("null dto");
		}
		int policyNo=dto.getPropertyIntValue("PolicyNumber");
		IKEPolicy policy= new IKEPolicy(policyNo);
		policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
		policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
		policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
		policy.setDHGroup(dto.getPropertyIntValue("DHGroup"));
		policy.setpfs(dto.getPropertyIntValue("PFS"));
		// SecLife is read as a string and parsed, so a non-numeric value throws
		// NumberFormatException to the caller.
		policy.setSecLifeInSec( Long.parseLong(dto.getPropertyStringValue("SecLife")));
		return policy;
	}
	/**
	 * Reads the same properties as createIKEPolicy except DHGroup and PFS.
	 */
	public static IPSecPolicy createIPSecPolicy(DTO dto)throws Exception {
		if(dto==null) {
			throw new IllegalArgumentException("null dto");
		}
		int policyNo=dto.getPropertyIntValue("PolicyNumber");
		IPSecPolicy policy= new IPSecPolicy(policyNo);
		policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
		policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
		policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
		policy.setSecLifeInSec( Long.parseLong(dto.getPropertyStringValue("SecLife")));
		return policy;
	}

}
