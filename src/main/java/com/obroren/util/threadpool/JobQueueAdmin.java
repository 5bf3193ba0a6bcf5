package com.obroren.util.threadpool;

/**
 * Admin operations for Job filter queues
 */
public interface JobQueueAdmin
    {
    /**
     * Start the threads
     */
    public void start();

    /**
     * Stop the threads
     */
    public void stop();
    }
