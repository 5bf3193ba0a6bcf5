/*
 * Lazily created singleton that hands policy reads and writes to the shared DAO, which is built on
 * first use from the current session context and session URL. Every exception from the DAO, a
 * DaoException included, is rethrown wrapped in a new DaoException.
 */
package com.obroren.web.switchview;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;

import java.util.List;

public class SwitchStatusPolicyFactory 
{						 
	private static SwitchStatusPolicyFactory instance;
	private final SwitchStatusPolicyDao dao;

	private SwitchStatusPolicyFactory() 
	{
		this.dao =	SwitchStatusPolicyDaoImpl.getSwitchStatusPolicyDaoImpl(SessionInfo.getSessionContext(),
	                                            		  	   	   		   new UrlDataSource(SessionInfo.getSessionUrl()));
	}
	
	public List getAllSwitchStatusPolicy() throws DaoException
	{
		List switchList = null;
		try 
		{
			switchList = dao.getAllSwitchStatusPolicy();
		}
		catch(Exception e) 
		{
			throw new DaoException(e);
		}
		return switchList;
	}
	
	public static SwitchStatusPolicyFactory getInstance()
	{
		if (instance == null) 
		{
			instance = new SwitchStatusPolicyFactory();
		}
		return instance;
	}
	
	public void setSwitchStatusPolicy() throws DaoException
	{
		try
		{
			dao.setSwitchStatusPolicyObjects();
		}
		catch(Exception e)
		{
			throw new DaoException(e);
		}
	}
}
