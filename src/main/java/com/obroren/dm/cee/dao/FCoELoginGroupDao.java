/*
 * Declares data access for FCoE login groups: listing every group, and listing a group's active or
 * conflicting members by login name and source, on top of inherited create and remove operations.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;

import java.util.List;

public interface FCoELoginGroupDao extends RemovableObjectsDao,
		CreatableObjectsDao {

	public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName,
			String source) throws DaoException;

	public List<FCoELoginMember> getAllFcoeLoginConflictMember(String loginName,
			String source) throws DaoException;

	public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException;

	/**
	 * Property names shared by implementations when building or reading login group and member
	 * records.
	 */
	public static String LOGIN_NAME = "LoginName";
	public static String SWITCH_WWN = "SwitchWWN";
	public static String STATE = "State";
	public static String SOURCE = "Source";
	public static String ALLOWALL = "AllowAll";
	public static String TYPE = "Type";
	public static String MEMBER = "Member";
	public static String SLOTNUMBER = "SlotNo";
	public static String TRUNKINDEX = "TrunkIndex";
	public static String ISCONFLICT = "IsConflict";
}
