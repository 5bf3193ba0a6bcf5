package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.util.Collection;

/**
 * This interface defines the operations to be carried out on
 * CHAP configuration.
 * 
 */

public interface CHAPDao extends UpdatableObjectsDao, CreatableObjectsDao,
	RemovableObjectsDao, DaoI
    {
    public Collection getAllCHAPRecords();

    public CHAPRecord getCHAPRecord(String userName);

    /**
     * Class name passed with every CHAP request, so each record read, created, changed or removed
     * by this DAO belongs to this class.
     */
    public final String OBROREN_ISCSI_AUTH =
	    "Obroren_ISCSIAuth";
    }
