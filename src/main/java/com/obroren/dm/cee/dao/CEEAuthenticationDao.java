/*
 * Declares access to the switch's password setting, checking whether one is set and setting it,
 * together with the property names used in those requests.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.CeeAuthenticate;

public interface CEEAuthenticationDao extends UpdatableObjectsDao,CreatableObjectsDao {

	/**
	 * Keys of the property map that the implementation sends with each request.
	 */
	public static final String SWITCH_WWN = "SwitchWWN";
	public static final String ISPASSWORD = "IsPasswordSet";
	public static final String PASSWORD = "Password";
	public static final String ACTION = "Action";
	public static final String SAVECONFIG = "SaveConfig";


	
	public CeeAuthenticate isPasswordSet()throws DaoException;
	
	public CeeAuthenticate setPasswordSet(String password)throws DaoException;
	
}
