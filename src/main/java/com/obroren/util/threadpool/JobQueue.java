package com.obroren.util.threadpool;

/**
 * This interface is a generic interface to any object that takes enqueued
 * Runnables, then runs them soon.
 */
public interface JobQueue
    {
    /**
     * Enqueue a object that is Runnable
     * @param r the runnable to queue
     */
    public void enqueue(Runnable r);

    /**
     * Dequeue this object if it is not running
     * @param r the runnable to dequeue
     */
    public void dequeue(Runnable r);
    }
