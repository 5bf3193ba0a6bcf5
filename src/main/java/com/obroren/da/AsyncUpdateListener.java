package com.obroren.da;

/**
 * The receiver calls these from whichever thread fires the event, which can be the polling worker
 * thread, and not under the receiver's lock.
 */
public interface AsyncUpdateListener {
    /**
     * Callback for update case. Do NOT call directly
     * by the listener as it is called back to (called by the receiver).
     */
    public abstract void update();

    /**
     * Callback for finish case. Do NOT call directly
     * by the listener as it is called back to (called by the receiver).
     */
    public abstract void finish();

    /**
     * Callback for error case. Do NOT call directly
     * by the listener as it is called back to (called by the receiver).
     * @param error The error.
     */
    public abstract void hasError(Exception error);

}
