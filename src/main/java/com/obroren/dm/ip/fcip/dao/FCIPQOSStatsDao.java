/*
 * Declares access to FCIP QoS statistics: create, update and remove through the inherited
 * domain-object DAO interfaces, plus a lookup by slot, GigE port and tunnel index.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPQOSStats;

public interface FCIPQOSStatsDao extends CreatableObjectsDao,
    UpdatableObjectsDao, RemovableObjectsDao, DaoI {

  public FCIPQOSStats getFCIPQOSStats(int slotNumber, int gigEPortNumber,
                                      int tunnelIndex)
      throws DaoException;
}
