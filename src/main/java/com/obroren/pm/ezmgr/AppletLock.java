package com.obroren.pm.ezmgr;

/**
 * A lock held by one thread at a time: get waits until the lock is free and takes it, release
 * frees it for the next waiting thread.
 */
public class AppletLock {

    private boolean m_locked = false;

    public synchronized void get() {
        while (m_locked) {
            try {
                // An interrupt is swallowed and the wait goes on, so get returns only once it
                // holds the lock.
                wait();
            } catch (InterruptedException e) {
                // keep waiting for the lock
            }
        }
        m_locked = true;
    }

    public synchronized void release() {
        m_locked = false;
        // One waiter wakes and checks m_locked again in its loop before taking the lock.
        notify();
    }
}
