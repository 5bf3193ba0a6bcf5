package com.obroren.dm.fcr.dao;

import com.obroren.da.DaoException;

import java.util.Collection;

/**
 * Read access to the FC routers in the chassis.
 */
public interface RouterDao
{
	/**
	 * Returns a collection of all FCRouter in the chassis
	 *
	 * @return Collection - a collection of all FCRouter in the chassis
	 */
	public Collection getAllRouters() throws DaoException;

}
