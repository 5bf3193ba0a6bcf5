package com.obroren.web.common;

/**
 * An abstract base class for threads which perform polling activity.
 * Subclasses must implement the 2 methods detailed below.
 */

public abstract class PollingThread  extends Thread {

    /**
     * These constructors only pass their arguments on to Thread.
     */
    public PollingThread(Runnable target) {
        super(target);
    }

    public PollingThread(Runnable target, String name) {
        super(target, name);
    }

    public PollingThread(String name) {
        super(name);
    }

    public PollingThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PollingThread(ThreadGroup group, Runnable target, String name)
    {
        super(group, target, name);
    }

    public PollingThread(ThreadGroup group, Runnable target, String name,
                         long stackSize) {
        super(group, target, name, stackSize);
    }

    public PollingThread(ThreadGroup group, String name) {
        super(group, name);
    }

    /**
     * Subclasses decide how polling starts and stops. Calling Thread.start() alone does not call
     * startPolling.
     */
    public PollingThread() {
    }

    /**
     * Initiate polling when the thread has been started.
     */
    public abstract void startPolling();

    /**
     * Stop polling.
     */
    public abstract void stopPolling();
}
