package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;

/**
 * Adds iSCSI virtual target reads to the generic create, update and remove DAO contracts.
 */
public interface VTDao extends  UpdatableObjectsDao,
		                     RemovableObjectsDao,
		                     CreatableObjectsDao {

    public Collection getAllVirtualTargets() throws DaoException;
	
    /**
     * Method to get the iscsiPortWWN
     * @return Collection of iSCSI port WWNs
     * @throws DaoException
     */
    public Collection getIscsiPortWWNs() throws DaoException;
	
	/** 
	 * Used to Get the system prefix 
	 * @throws DaoException
	 */
	public void getSystemPrefix() throws DaoException;


	/**
	 * @param virtualTarget
	 * @return Collection of AssociatedCHAP Objects
	 */
	public Collection getAssociatedCHAPsForVT(VirtualTarget virtualTarget) throws DaoException;
	
}
