/*
 * Implements the access-gateway DAO without reaching any data source. The constructor only stores
 * the session context, data source and response filter. getAllAGs returns an empty list, and the
 * create, update and remove methods return without doing anything.
 */
package com.obroren.dm.ag.dao;

import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

public class AGDaoImpl implements AGDao {
    private static Logger logger = WTLoggerFactory.getLogger(AGDaoImpl.class);

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public static final String Obroren_AG = "Obroren_AG";

    public AGDaoImpl(SessionContext sessionContext,
                     DataSource ds,
                     ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Get all AccessGateways. Currently always returns an empty collection.
     */
    public Collection getAllAGs() throws DaoException {
        // A new list on each call, so a caller that modifies it does not affect later results.
        return new ArrayList();
    }

    /**
     * Accepts any domain object, null included, and returns without effect or exception; the
     * update and remove methods behave the same way.
     */
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
    }


    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
    }
}
