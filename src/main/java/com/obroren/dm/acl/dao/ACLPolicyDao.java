package com.obroren.dm.acl.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Interface for components which can perform operations on various ACL policies
 * 
 */
public interface ACLPolicyDao  extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao {

    /**
     * Policy type identifiers; the fabric-wide type uses "fabwide" rather than the pattern of the
     * others.
     */
    public static final String SCC_POLICY_TYPE = "scc";
    public static final String DCC_POLICY_TYPE = "dcc";
    public static final String FCS_POLICY_TYPE = "fcs";
    public static final String PWD_POLICY_TYPE = "pwd";
    public static final String FWC_POLICY_TYPE = "fabwide";
    
    /**
     * Class names of the device objects; ACLController sends the reject class for distribution
     * updates.
     */
    public static final String OBROREN_ACL_POLICY = "Obroren_ACLPolicy";
    public static final String OBROREN_ACL_REJECT = "Obroren_ACLReject";
    
    /**
     * Gets all of the ACL policies from the system.
     * 
 	 * @return a Collection of ACLPolicy objects, one for each policy in the
	 *         system.
	 * @throws DaoException
     */
    Collection getAllACLPolicies() throws DaoException;
}
