/*
 * Declares the data-access contract for security policies: three read queries that each return a
 * collection of policies, plus the create and remove operations taken from the interfaces it
 * extends.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;

import java.util.Collection;

public interface SecurityPolicyDao extends CreatableObjectsDao,RemovableObjectsDao, DaoI {
    String IKE_POLICY = "IKE";
    String IPSEC_POLICY = "IPSEC";
    String OBROREN_IPSECPOLICY = "Obroren_IPSECPolicy";

    Collection getAllIPSecPolicies() throws DaoException;
    Collection getAllIKEPolicies() throws DaoException;
    Collection getAllSecurityPolicies() throws DaoException;
}
