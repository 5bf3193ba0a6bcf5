/*
 * Declares read-only queries over DD objects, each of which can fail with a DaoException.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.DD;

import java.util.Collection;

public interface DDDao {
	public Collection getAllDDs()
	throws DaoException;
	
	public Collection getAllDDSetsForDD(DD dd)
		throws DaoException;
	
	/**
	 * Unlike the set lookup, members are found by DD name rather than by a DD object.
	 */
	public Collection getAllMembersForDD(String ddName)
		throws DaoException;
}
