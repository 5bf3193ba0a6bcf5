package com.obroren.web.newfw;

import com.obroren.dm.DaoException;

public interface SystemMonitorDao
{
	SystemMonitor getAllSystemMonitor( int areaID ) throws DaoException;
	void updateSystemMonitor( SystemMonitor r) throws DaoException;

    /**
     * Property names for Obroren_SysMonitor; the two read-only ones are never sent on update.
     */
    public final static String AREA_ID = "Area";
    public final static String POLL_INTERVAL = "PollInterval";
    public final static String RETRIES = "Retries";
    public final static String LIMIT = "Limit";
    public final static String ACTION = "Action";
    public final static String CURRENT_USAGE = "CurrentUsage"; // Read Only
    public final static String TOTAL_AVAIABLE = "TotalAvailable"; // Read Only

}
