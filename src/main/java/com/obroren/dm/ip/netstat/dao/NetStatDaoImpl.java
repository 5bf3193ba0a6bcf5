/*
 * Fetches every Obroren_Netstat_Interface_Info instance through a DAO that DaoFactory builds from
 * this object's session context, data source and response filter. Each returned DTO is turned into
 * a domain object by NetStatFactory.createNetStat. Any failure during the lookup, the cast or the
 * conversion is logged and rethrown wrapped in a DaoException.
 */
package com.obroren.dm.ip.netstat.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.netstat.NetStatFactory;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NetStatDaoImpl implements NetStatDao {
    private static Logger logger =
        WTLoggerFactory.getLogger(NetStatDaoImpl.class);
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    public static final String OBROREN_NETSTAT_INTERFACE_INFO =
        "Obroren_Netstat_Interface_Info";
    private static int callNumber = 0;

    public NetStatDaoImpl(SessionContext sessionContext, DataSource ds,
                          ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    public Collection getAllNetStatInterface() throws DaoException {
        // Results keep the order in which the DTO collection's iterator yields them, one entry per
        // DTO.
        Collection netStats = new ArrayList();
        try {
            // A DAO is requested from the factory on every call instead of being held in a field.
            Collection netStatDtos =
                DaoFactory.getInstance().getDao(sessionContext, ds,
                                                responseFilter).getAllInstances(OBROREN_NETSTAT_INTERFACE_INFO);
            Iterator netStatDtosIter = netStatDtos.iterator();
            while (netStatDtosIter.hasNext()) {
                netStats.add(NetStatFactory.createNetStat((DTO)netStatDtosIter.next()));
            }
            return netStats;
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }
    }
}
