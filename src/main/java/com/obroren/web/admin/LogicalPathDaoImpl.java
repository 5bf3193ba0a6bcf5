/*
 * Reads and writes reporting-path objects of the Obroren_ReportingPath class through a DAO that
 * DaoFactory returns for one session context and data source. getAllLogicalPath turns every stored
 * object into a LogicalPathMap through LogicalPathFactory. setLogicalPathObjects writes one path
 * back as a DTO built from its PID, CHID and a given reporting-path value. Any failure in either
 * direction is rethrown wrapped in DaoException.
 */
package com.obroren.web.admin;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for get all Logical Path modules.
 */
public class LogicalPathDaoImpl implements LogicalPathDao {

    private SessionContext sessionContext;
    private DataSource dataSource;
    private ResponseFilter responseFilter;
    private DaoImpl dao = null;
    private List logicalPathList = null;

    // Each call to getLogicalPathDaoImpl builds its own instance
    private static LogicalPathDaoImpl logicalPathDaoImpl;

    private LogicalPathDaoImpl(SessionContext sessionContext, DataSource dataSource,
                               ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.dataSource = dataSource;
        this.responseFilter = responseFilter;

        // The DAO is fetched once per instance and used for reads; the write path in
        // setLogicalPathObjects asks DaoFactory again with the same three arguments.
        dao = (DaoImpl) DaoFactory.getInstance().getDao(
                sessionContext, dataSource, this.responseFilter);

        logicalPathList = new ArrayList();
    }

    /**
     * Each call gets an instance bound to the caller's own session context and data source.
     */
    public static LogicalPathDaoImpl getLogicalPathDaoImpl(
            SessionContext sessionContext, DataSource dataSource) {
        // A fresh DefaultResponseFilter is passed, so instances never share a filter.
        return new LogicalPathDaoImpl(sessionContext, dataSource,
                new DefaultResponseFilter());
    }

    public List getAllLogicalPath() throws DaoException {
        try {
            // A new list is built on every call, so a list returned earlier is not changed.
            List logicalPathList = new ArrayList();

            // Every stored instance is converted, so a null DTO or a failing property read in
            // createLogicalPath ends the whole read with a DaoException.
            for (Iterator i = dao.getAllInstances(OBROREN_REPORTING_PATH).iterator();
                 i.hasNext();) {
                DTO dto = (DTO) i.next();
                logicalPathList.add(
                        LogicalPathFactory.getInstance().createLogicalPath(dto));
            }

            return logicalPathList;
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void setLogicalPathObjects(LogicalPathMap logicalPath,
                                      int reportingPath)
            throws DaoException {
        Map propertyMap;

        try {
            propertyMap  = getUpdatedPropertyMap(logicalPath, reportingPath);

            DtoImpl dto = new DtoImpl(OBROREN_REPORTING_PATH, propertyMap);
            DaoFactory.getInstance().getDao(
                    sessionContext, dataSource, responseFilter).setObject(dto);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public static Map getUpdatedPropertyMap(
            LogicalPathMap logicalPathMap,
            int reportingPath) {

        Collection propertyList = new ArrayList();

        // The state value is not sent; only PID, CHID and the given reporting-path value go into
        // the update. For PID 5, CHID 2 and reportingPath 1, the three properties are PID 5, CHID
        // 2 and Reportingpath 1 before Property converts them to a map.
        propertyList.add(new Property(PID, new Integer(logicalPathMap.getPID())));
        propertyList.add(new Property(CHID, new Integer(logicalPathMap.getCHID())));
        propertyList.add(new Property(REPORTINGPATH, new Integer(reportingPath)));

        return Property.convertPropertyCollectionToMap(propertyList);
    }
}
