/*
 * Creates and stores logical paths. The shared instance forwards reads and writes to a
 * LogicalPathDao, and createLogicalPath builds a LogicalPathMap from the four integer properties
 * of a DTO. Each DAO call gets a new DAO bound to the session current at that moment, so the
 * factory itself keeps no session state.
 */
package com.obroren.web.admin;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;

import java.util.List;

/**
 * Is a factory that provide create and get method for logical path.
 */
public class LogicalPathFactory {

    private static LogicalPathFactory instance;

    /**
     * Returns a DAO built from the session current at the time of the call.
     */
    private LogicalPathDao dao() {
        // Reading SessionInfo here rather than in the constructor lets the one shared factory
        // follow session changes.
        return LogicalPathDaoImpl.getLogicalPathDaoImpl(
                SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    private LogicalPathFactory() {
    }

    public List getAllAllLogicalPath() throws DaoException {
        try {
            return dao().getAllLogicalPath();
        } catch (Exception e) {
            // Any exception, including a DaoException from the DAO, is wrapped in a new
            // DaoException.
            throw new DaoException(e);
        }
    }

    public static LogicalPathFactory getInstance() {
        // Creates the single instance on the first call; later calls return the same object.
        if (instance == null) {
            instance = new LogicalPathFactory();
        }

        return instance;
    }

    public void setLogicalPathObjects(LogicalPathMap logicalPath,
                                      int enable)
            throws DaoException {
        try {
            dao().setLogicalPathObjects(logicalPath, enable);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public static LogicalPathMap createLogicalPath(DTO dto) throws IllegalArgumentException,
            PropertyException {
        // A null DTO is rejected with IllegalArgumentException instead of building a path with
        // zero values.
        if (dto != null) {
            LogicalPathMap logicalPath = new LogicalPathMap();
            logicalPath.setPID(dto.getProperty(LogicalPathDao.PID).getIntValue());
            logicalPath.setCHID(dto.getProperty(LogicalPathDao.CHID).getIntValue());
            logicalPath.setState(dto.getProperty(LogicalPathDao.STATE).getIntValue());
            logicalPath.setReportingPath(dto.getProperty(LogicalPathDao.REPORTINGPATH).getIntValue());

            return logicalPath;

        } else {
            throw new IllegalArgumentException("null dto");
        }
    }

}
