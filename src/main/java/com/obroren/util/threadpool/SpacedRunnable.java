package com.obroren.util.threadpool;

/**
 * An object that may be added to a spacing element for iterative scheduling on a spaced basis.  This contract is to provide the
 * definition of how long in seconds this object needs to wait between invocations of the run() method.
 */
public interface SpacedRunnable extends Runnable
    {
    /**
     * The number of seconds between calls to this iterative element
     * @return Seconds between calls
     */
    public int getSpacing();

    /**
     * Set the number of seconds between calls to this element
     */
    public void setSpacing(int spacing);

    }
