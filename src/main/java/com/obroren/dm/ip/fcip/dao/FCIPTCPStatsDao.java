/*
 * Declares access to FCIP TCP statistics: create, update and remove through the inherited
 * domain-object DAO interfaces, plus a lookup by slot, GigE port, tunnel index and a string TCP
 * index.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPTCPStats;

public interface FCIPTCPStatsDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao, DaoI {
  
  public FCIPTCPStats getFCIPTCPStats(int slotNumber, int gigEPortNumber,
                                      int tunnelIndex,String tcpIndex)
      throws DaoException;
}
