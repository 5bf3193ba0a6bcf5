package com.obroren.web.admin;

import com.obroren.dm.DaoException;

import java.util.List;

/**
 * Data access for logical paths.
 */
public interface LogicalPathDao {

    /**
     * Instance class name queried and written by the data access layer.
     */
    String OBROREN_REPORTING_PATH = "Obroren_ReportingPath";

    /**
     * Property names read from and written to each reporting path instance.
     */
    String PID = "PID";
    String CHID = "CHID";
    String STATE = "State";
    String REPORTINGPATH = "Reportingpath";

    /**
     * Returns the Logical Path Details
     *
     * @return list of Logical Path objects  (List<LogicalPathMap>)
     * @throws DaoException
     */
    public List getAllLogicalPath()
            throws DaoException;

    /**
     * config Logical Path
     *
     * @param logicalPath
     * @param reportingPath
     * @throws DaoException
     */
    public void setLogicalPathObjects(LogicalPathMap logicalPath, int reportingPath)
            throws DaoException;

}
