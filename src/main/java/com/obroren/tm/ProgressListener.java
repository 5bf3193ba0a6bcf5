/*
 * Callback pair that a transport fires around each object fetch.
 */
package com.obroren.tm;

public interface ProgressListener
{
    public void started();

    public void completed();
}
