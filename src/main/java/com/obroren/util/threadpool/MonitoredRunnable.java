package com.obroren.util.threadpool;

/**
 * A Runnable that can notify listeners of interesting events, like job starts, stops and failures.
 */

public interface MonitoredRunnable extends Runnable
    {

    /**
     * Add a listener to the monitored runnable so that we can provide status updates.
     * @param jl job listener to notify of changes.
     */
    public void addListener(JobListener jl);

    /**
     * Remove a listener
     * @param jl listener
     */
    public void removeListener(JobListener jl);
    }
