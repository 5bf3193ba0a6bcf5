/*
 * Declares the data-access contract for QosCEEMap objects: the property names used on their DTOs,
 * getAllQosCEEMap, and the create, update and remove operations inherited from the three extended
 * interfaces.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * <p>
 * QosCEEMap Dao interface 
 * </p>
*/

public interface QosCEEMapDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao 
{
	public static final String MAP_NAME = "CEEName";
	public static final String PRECEDENCE= "Precedence";
	public static final String PTPGID = "PTPGID";
	public static final String PRIORITYGROUPTABLE = "PriorityGroupTable";
	public static final String REMOVEDPGLIST = "RemovedPGList";

	public List getAllQosCEEMap() throws DaoException;
}
