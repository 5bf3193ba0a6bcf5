package com.obroren.util.threadpool;

/**
 * An interface for a queue that can monitor the started/stopped/pending status
 * of individual jobs.
 */
public interface MonitoredJobQueue extends JobQueue
    {
    /**
     * The timer and listener arguments may be ignored by an implementation; ThreadPool only
     * enqueues the runnable.
     */
    public void enqueue(MonitoredRunnable r, Timer t, JobListener jl);

    public void dequeue(MonitoredRunnable r);

    public void addJobListener(MonitoredRunnable r, JobListener jl);

    /**
     * Removes the listener from every job it was attached to.
     */
    public void removeJobListener(JobListener jl);
    }
