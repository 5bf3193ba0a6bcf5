package com.obroren.dm;

/**
 * This interface describes a class that periodically
 * retrieves a model from a device and notifies listeners
 * of changes in the device model.
 *
 */
public interface RefresherI
    extends Runnable
{
    /**
     * Sets the model to retrieve.
     * @param model The model to retrieve from the target device.
     */
    public void setDomainObject(Object model);

    /**
     * Gets the model used for retrieval.
     * @return The model to retrieve from the target device.
     */
    public Object getDomainObject();

    /**
     * Indicates whether this looping task is stopped.
     * @return True if the looping task is stopped.
     */
    public boolean isStopped();

    /**
     * Starts polling the device to get the model.
     */
    public void startPolling();

    /**
     * Stops polling the device to get the model.
     */
    public void stopPolling();

    /**
     * Retrieves the model and propagates the changes
     * to the model.  Receives changes to the model
     * if the request ends successfully.
     */
    public void doRefreshTask();

    /**
     * Updates the polling period.
     * @param pollingPeriod in millisecond.
     */
    public void setPollingPeriod(long pollingPeriod);

    /**
     * Returns the polling period in millisseconds
     * @return pollingPeriod The period at which to poll the target device for this model.
     * @see RefresherI#setPollingPeriod(long)
     */
    public long getPollingPeriod();

    /**
     * Stops polling and removes listeners.
     */
    public void destroy();

    /**
     * Starts a thread and returns immediately.
     */
    public void runImmediately();

    /**
     * Sets the run immediately flag
     * @param b True to set the runImmediately field
     */
    public void setRunImmediately(boolean b);
}
