/*
 * Declares the port-group DAO. It lists all port groups, N-port groups and F-port groups, saves
 * and deletes mappings between F-ports and N-ports for a group, and runs manual balance, failover
 * and failback on a group. Every operation other than the three listings returns a boolean, and
 * every method may throw DaoException.
 */
package com.obroren.dm.ag.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.web.ag.PortGroup;

import java.util.Collection;
import java.util.Map;

public interface PortGroupDAO extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao, DaoI {
    Collection getAllPortGroups() throws DaoException;

    Collection getAllNPortGroups() throws DaoException;

    Collection getAllFPortGroups() throws DaoException;

    /**
     * Takes a raw Map, so the signature does not fix its key and value types.
     */
    boolean saveFNMappings(Map pgFportNPortsMapping) throws DaoException;

    boolean deleteFNMappings(PortGroup portGroup) throws DaoException;

    boolean saveNportFportMapping(Port fport, PortGroup pg) throws DaoException;

    boolean deleteNportFportMapping(PortGroup portGroup) throws DaoException;

    boolean saveFportGroupMappings(PortGroup portGroup) throws DaoException;

    boolean doPGManualBalance(PortGroup portGroup) throws DaoException;

    boolean doFailoverOperation(PortGroup portGroup) throws DaoException;

    boolean doFailBackOperation(PortGroup portGroup) throws DaoException;
}
