package com.obroren.util.threadpool;

/**
 * Thread pool clients can listen for events related to
 * a particular job.
 */
public interface JobListener
    {
    /**
     * Called once per event delivered for the job this listener was registered on.
     */
    public void jobChanged(JobEvent evt);
    }
