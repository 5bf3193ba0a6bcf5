package com.obroren.web.iscsi.views.dd;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
Class to control DD Operations
 **/
public class DDController extends DomainObjectsUpdater {
    /**
     * Lazily created shared instance; the null check is not synchronized, so two threads calling
     * getInstance at once can each build a controller.
     */
    private static DDController instance = null;
    private DDDaoImpl ddDao = null;

    /**
     * The DAO is bound to the session context and URL current at first use, and the singleton
     * keeps that binding for its whole life.
     */
    private DDController() {
        ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), 
              new UrlDataSource (SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public static DDController getInstance() {
        if (instance == null) {
            instance = new DDController();
        }
        return instance;
    }

  	/**
	 *  Creates DDs.
	 *  @param ddList DDs to be created.
	 *  @throws Exception Creation failure.
	 */
    public void createDDs(final Collection ddList) throws Exception {
    	ddDao.createDomainObjects(ddList);
    }

  	/**
	 *  Edits DDs.
	 *  @param ddList DDs to be edited
	 *  @throws Exception  Failure in edit operation.
	 */
    public void editDDs(final Collection ddList) throws Exception {
    	ddDao.updateDomainObjects(ddList);
    }

  	/**
	 *  Removes DDs.
	 *  @param ddList DDs to be removed.
	 *  @throws Exception  Failure in removing DD.
	 */
    public void deleteDDs(final Collection ddList) throws Exception {
    	// The collection is cast to ArrayList, so passing any other Collection type throws
    	// ClassCastException before the remove is attempted.
    	ddDao.removeDomainObjects((ArrayList) ddList);
    }
    
}
