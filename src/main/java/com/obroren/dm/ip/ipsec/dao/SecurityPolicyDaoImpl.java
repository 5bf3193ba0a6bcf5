/*
 * Reads and writes security policy records through a generic DAO that DaoFactory supplies on each
 * call, built from the session context, data source and response filter given at construction.
 * Every read fetches all instances of the Obroren_IPSECPolicy class, filters them by their
 * PolicyType property and turns each match into a domain object through SecurityPolicyFactory.
 * Create sends the full property map, while remove sends only the key properties. Failures are
 * rethrown as a DaoException whose message comes from getErrorMessage.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SecurityPolicyDaoImpl implements SecurityPolicyDao {
    private static Logger logger = WTLoggerFactory.getLogger(SecurityPolicyDaoImpl.class);
    private DataSource ds;
    private ResponseFilter responseFilter;
    private SessionContext sessionContext;

    public SecurityPolicyDaoImpl(SessionContext sessionContext, DataSource ds,ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Keeps only records whose PolicyType equals IKE ignoring case, so "ike" qualifies too. A null
     * or other type is skipped, and an empty store gives an empty list.
     */
    public Collection getAllIKEPolicies() throws DaoException {
        Collection collection = new ArrayList();
        try {
            Collection policies = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter).
                getAllInstances(OBROREN_IPSECPOLICY);
            for (Iterator iterator = policies.iterator(); iterator.hasNext();) {
                DTO dto = (DTO) iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if (IKE_POLICY.equalsIgnoreCase(policyType)) {
                    IKEPolicy ikePolicy = SecurityPolicyFactory.createIKEPolicy(dto);
                    collection.add(ikePolicy);
                }

            }
            return collection;
        } catch (Exception e) {
            String errorMsg = getErrorMessage(e);
            throw new DaoException(errorMsg);
        }
    }

    /**
     * Same fetch and filter as getAllIKEPolicies, but it keeps IPSEC records and builds them with
     * createIPSecPolicy.
     */
    public Collection getAllIPSecPolicies() throws DaoException {
        Collection collection = new ArrayList();
        try {
            Collection policies = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter).
                getAllInstances(OBROREN_IPSECPOLICY);
            for (Iterator iterator = policies.iterator(); iterator.hasNext();) {
                DTO dto = (DTO) iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if (IPSEC_POLICY.equalsIgnoreCase(policyType)) {
                    collection.add(SecurityPolicyFactory.createIPSecPolicy(dto));
                }

            }
            return collection;
        } catch (Exception e) {
            String errorMsg = getErrorMessage(e);
            throw new DaoException(errorMsg);
        }
    }

    /**
     * A single pass keeps both kinds in the store's iteration order. A record typed neither IKE
     * nor IPSEC is dropped, so the result can be smaller than the instance count.
     */
    public Collection getAllSecurityPolicies() throws DaoException {
        Collection collection = new ArrayList();
        try {
            Collection policies = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter).
                getAllInstances(OBROREN_IPSECPOLICY);
            for (Iterator iterator = policies.iterator(); iterator.hasNext();) {
                DTO dto = (DTO) iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if (IKE_POLICY.equalsIgnoreCase(policyType)) {
                    IKEPolicy ikePolicy = SecurityPolicyFactory.createIKEPolicy(dto);
                    collection.add(ikePolicy);
                } else if (IPSEC_POLICY.equalsIgnoreCase(policyType)) {
                    collection.add(SecurityPolicyFactory.createIPSecPolicy(dto));
                }
            }
            return collection;
        } catch (Exception e) {
            String errorMsg = getErrorMessage(e);
            throw new DaoException(errorMsg);
        }
    }

    /**
     * The cast happens before the try block, so an argument that is not a SecurityPolicy throws
     * ClassCastException unwrapped. Unlike the reads, failures here are logged and rethrown as the
     * dm-package DaoException rather than the da-package one.
     */
    public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
        SecurityPolicy securityPolicy = (SecurityPolicy) domainObject;
        DtoImpl dto = new DtoImpl(OBROREN_IPSECPOLICY, getPropertyMap(securityPolicy));
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).createObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            String errMsg = getErrorMessage(e);
            throw new com.obroren.dm.DaoException(errMsg);
        }
    }



    /**
     * The DTO for deletion carries only PolicyNumber and PolicyType from getKeyPropertyMap, and
     * the same cast rule as createDomainObject applies.
     */
    public void removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
        SecurityPolicy securityPolicy = (SecurityPolicy) domainObject;
        DtoImpl dto = new DtoImpl(OBROREN_IPSECPOLICY, getKeyPropertyMap(securityPolicy));
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            String errMsg = getErrorMessage(e);
            throw new com.obroren.dm.DaoException(errMsg);
        }
    }

    /**
     * Example: an IKE policy with SecLife 3600 yields seven properties (number, type, both
     * algorithms, SecLife, DHGroup, PFS). An IPSEC policy with SecLife -1 yields four, since a
     * negative lifetime is left out.
     */
    private Map getPropertyMap(SecurityPolicy securityPolicy) {
        Collection properties = new ArrayList();
        properties.add(new Property("PolicyNumber",
                new Integer(securityPolicy.getPolicyNumber())));
        properties.add(new Property("PolicyType", securityPolicy.getPolicyType()));

        properties.add(new Property("EncryptionAlgorithm",
                securityPolicy.getEncryptionAlgo()));

        properties.add(new Property("AuthenticationAlgorithm",
                securityPolicy.getAuthenticationAlgo()));

        long secLife = securityPolicy.getSecLifeInSec();
        if (secLife >= 0) {
            properties.add(new Property("SecLife",
                    new Long(secLife)));
        }

        if (IKE_POLICY.equalsIgnoreCase(securityPolicy.getPolicyType())) {
            properties.add(new Property("DHGroup",
                    new Integer(((IKEPolicy) securityPolicy).getDHGroup())));

            properties.add(new Property("PFS",
                    new Integer((((IKEPolicy) securityPolicy).getpfs()))));
        }

        return Property.convertPropertyCollectionToMap(properties);
    }

    private Map getKeyPropertyMap(SecurityPolicy securityPolicy) {
        Collection properties = new ArrayList();
        properties.add(new Property("PolicyNumber",
                new Integer(securityPolicy.getPolicyNumber())));
        properties.add(new Property("PolicyType", securityPolicy.getPolicyType()));
        return Property.convertPropertyCollectionToMap(properties);
    }
    
    /**
     * For an OperationException, concatenates the description of every OperationError in each
     * collection held as a value of its error map, with no separator, so descriptions "Bad number"
     * and "Exists" give "Bad numberExists". Any other exception yields its getMessage(), which may
     * be null.
     */
    private String getErrorMessage(Exception exception)
    {
    	StringBuffer buff = new StringBuffer();
    	String ret = "";
    	
    	if (exception instanceof OperationException)
    	{
    		OperationException operationException = (OperationException)exception;
    		Iterator ocIter = (operationException.getOperationErrors().values()).iterator();
    		while (ocIter.hasNext())
    		{
    			Collection col = (Collection)ocIter.next();
    			Iterator errorIter = col.iterator();
    			while (errorIter.hasNext())
    			{
    				OperationError opError = (OperationError)errorIter.next();
    				buff.append(opError.getDescription());
    			}
    		}
    		ret = buff.toString();
    	}
    	else 
    	{
    		ret = exception.getMessage();
    	}
    	
    	return ret;
    }
}
