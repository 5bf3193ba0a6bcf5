/*
 * Declares the FCIP circuit lookups: all circuits, one circuit found by three numbers, and the TCP
 * statistics associated with a given circuit.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.ip.fcip.FCIPCircuit;

import java.util.Collection;

public interface FCIPCircuitDao extends DaoI {

  public Collection getAllFCIPCircuits() throws DaoException;

  public FCIPCircuit getFCIPCircuit(int tunnelNumber, int slotNum,
                                    int gigEPortNumber)
      throws DaoException;

  public Collection getTCPStats(FCIPCircuit fcipCircuit)
      throws DaoException;

}
