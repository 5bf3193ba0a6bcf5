/*
 * Declares reading and writing of the FwAlarmsFiltered value of a switch named by the caller, with
 * failures reported as DaoException.
 */
package com.obroren.dm.Switch.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;

public interface SwitchDao extends DaoI{	
	public int isFWAlaramsFilterSet(String swName) throws DaoException;	
	public void setFWAlaramFilter(String swName, int filter) throws DaoException;
}
