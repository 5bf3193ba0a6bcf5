package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.FCTarget;

import java.util.Collection;
import java.util.List;

/**
 * Interface for discovering FC Targets
 *
 */
public interface FcTargetDao extends UpdatableObjectsDao
{
    /**
     * This method will return a Collection of FCTarget objects. The objects in the
     * collection will not be populated with the the associated luns, which can be obtained
     * by calling the method populateLuns(FCTarget fcTarget) by passing each of the object in the
     * collection.
     * 
     * @return Collection of FCTArget objects
     */
    public Collection getFCTargetCollectionWithOutLuns();

    /**
     * This method will get all the fcTargets in a fabric.
     * 
     * @return Collection of FCTarget objects
     */
    public Collection getAllFcTargets();

    /**
     * This method will retrieve the lun information of the fcTarget
     * and populate it in the object of FCTarget
     * 
     * @param FCTarget fcTarget the FCTarget object whose lun information needs to be populated.
     * The input parameter will have the wwn information of the fcTarget.
     */
    public void populateLuns(FCTarget fcTarget);
    
    /**
     * This method will return the list of participated pt's in VTs.
     * @param ptFcTargetsCollection
     * @return List of FCTargets that are participated in VTs
     */
    public List getPtParticipatedInVt(Collection ptFcTargetsCollection);
    
}
