/*
 * A thread that both constructors mark as daemon with minimum priority, so it does not keep the
 * JVM from exiting.
 */
package com.obroren.util;

public class BackgroundThread
    extends Thread
{
    private static final int DEFAULT_PRIORITY = Thread.MIN_PRIORITY;
    
    public BackgroundThread(Runnable runnable)
    {
        super(runnable);
        constructor();
    }
    
    public BackgroundThread()
    {
        constructor();
    }
    
    private void constructor()
    {
        setDaemon(true);
        setPriority(DEFAULT_PRIORITY);
    }

}
