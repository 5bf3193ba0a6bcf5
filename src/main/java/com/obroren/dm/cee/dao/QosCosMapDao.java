/*
 * Declares the data-access contract for CoS maps by combining the update, remove and create
 * contracts with a query for all maps, and fixes the property key strings that implementations
 * use.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * Interface for accessing qosCosMap information  
 *     
 */
public interface QosCosMapDao extends UpdatableObjectsDao,RemovableObjectsDao,CreatableObjectsDao {
	public static final String MAP_NAME = "MapName";
	public static final String MAP_TYPE = "MapType";
	public static final String TRAFFIC_CLASS = "TrafficClass";
	
	public List getAllQosCosMap() throws DaoException;
}
