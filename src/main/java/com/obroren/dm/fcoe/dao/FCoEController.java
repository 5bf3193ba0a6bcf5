/*
 * Keeps one shared controller whose DAO is bound to the session context and URL current when the
 * controller is first built. Trunk lookups bypass that DAO and go through the FCoETrunkFactory
 * singleton, while posting requests goes through the DAO.
 */
package com.obroren.dm.fcoe.dao;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;

import java.util.List;
import java.util.Map;

public final class FCoEController extends DomainObjectsUpdater
{

    /**
     * Filled on the first getFCoEController call and never replaced, so a later change of session
     * does not rebind the DAO.
     */
    private static FCoEController controller = null;
    public static FCoEController getFCoEController()
    {
        if (controller == null)
            controller = new FCoEController();
        return controller;
    }
    public static List<FCoETrunk> getAllFCoETrunk() throws DaoException
    {
        FCoETrunkFactory factory=FCoETrunkFactory.getInstance();
        return factory.getAllFCoETrunkGroups();
    }
    public static FCoETrunk getFCoETrunk(final int slotNumber,final int trunkIndex) throws DaoException
    {
        FCoETrunkFactory factory=FCoETrunkFactory.getInstance();
        return factory.getFCoETrunk(slotNumber,trunkIndex);
    }
    FCoETrunkDao dao = null;
    private FCoEController()
    {
        // FCoETrunkDaoImpl also caches its own instance, so this returns the DAO built by its
        // first caller even if the session arguments differ.
        this.dao = FCoETrunkDaoImpl.getFCoETrunkDao(
                        SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }
        /**
         * Every failure, including the DAO's own exception type, is wrapped in this package's
         * DaoException.
         */
        public void postCALRequest(Map map) throws DaoException{
              try {
                  dao.postCALRequest(map);
    } catch (Exception e) {
               throw new DaoException(e);
    }
    }


}
