/*
 * Declares an access-gateway DAO that can create, update and remove domain objects and list all
 * access gateways.
 */
package com.obroren.dm.ag.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

public interface AGDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao, DaoI {

    Collection getAllAGs() throws DaoException;
}
