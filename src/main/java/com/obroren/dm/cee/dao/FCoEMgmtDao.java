/*
 * Declares lookup of FCoE management settings for a switch by its WWN, plus the property names
 * those records use.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.cee.FCoEMgmt;

public abstract interface FCoEMgmtDao {
	public abstract FCoEMgmt getFCoEMgmt(String switchWwn) throws DaoException;

	public static final String SWITCH_WWN = "SwitchWWN";
	public static final String FCoE_LOGIN_MGMT_STATUS = "FCoELoginMgmtStatus";
	public static final String MERGE_STATUS = "MergeStatus";
	public static final String PURGE = "Purge";
	public static final String RESET_LOGIN = "ResetLogin";
}
