package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;

import java.util.Collection;

/**
 * IPFilterPolicyDao interface.
 *
 */
public interface IPFilterPolicyDao extends CreatableObjectsDao, RemovableObjectsDao, DaoI
{
	/**
	 * Class names used as keys for policy, rule and config objects. Changing them breaks lookups
	 * that match these exact strings.
	 */
	String	OBROREN_IPFILTERPOLICY	    =	"Obroren_IPFilterPolicy";
	String	OBROREN_IPFILTERPOLICY_RULE	=	"Obroren_IPFilterRule";
	String	OBROREN_IPFILTERPOLICY_CONFIG	=	"Obroren_IPFilterConfig";

	/**
	 * Returns all IpFilterPolicies currently in the system
	 * 
	 * @return ArrayList of IpFilterPolicy objects 
	 * @throws { DaoException }
	 */
	public Collection getAllIPFilterPolicies() throws DaoException;

	/**
	 * Gets an IpFilterPolicy - Rule Linked list for a given parent object
	 * 
	 * @param parentObjectName
	 * @return ArrayList of IpFilterPolicyRule objects that are linked to the parent object
	 * @throws DaoException
	 */
	Collection getAssociatedRules(String parentObjectName) throws DaoException;

}
