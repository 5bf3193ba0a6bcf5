/*
 * Declares the DAO contract for discovery domain sets, combining the create, update and remove DAO
 * interfaces with lookups of all sets and of the domains in a given set.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.DDSet;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ddset dao interface
 *
 */
public interface DDSetDao
    extends UpdatableObjectsDao,
            CreatableObjectsDao,
            RemovableObjectsDao, DaoI {

        public Collection getAllDDSets() throws Exception;

        public Collection getAllDDsForDDSet(DDSet set) throws Exception;

        public void removeDomainObjects(ArrayList domainObjects) throws Exception;

    }
