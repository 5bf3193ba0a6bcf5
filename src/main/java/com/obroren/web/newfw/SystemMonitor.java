/*
 * Domain object for one system monitor area: readable and writable area id, polling interval,
 * retries, limit and action, plus current usage and total available held as strings.
 */
package com.obroren.web.newfw;

import com.obroren.dm.DomainObjectI;

public interface SystemMonitor extends DomainObjectI
{

    int getAreaID();
    void setAreaID( int areaID );
    int getPollingInterval();
    void setPollingInterval( int pollingInterval );
    int getRetries();
    void setRetries( int retries );
    int getLimit();
    void setLimit( int limit );
    int getAction();
    void setAction( int action );
    String getCurrentUsage();
    void setCurrentUsage( String currentUsage );
    String getTotalAvailable();
    void setTotalAvailable( String totalAvailable );

}
