/*
 * An exception with a message and an optional detailed cause, kept in its own field and returned
 * by getDetailed.
 */
package com.obroren.wtcommon.net;

public class SWCommException extends Exception {
    private Throwable detailed;

    public SWCommException(String msg) 
    {
        this(msg, null);
    }	

    public SWCommException(String msg, Throwable detailed) 
    {
        super(msg);
        this.detailed = detailed;	
    }

    public SWCommException() 
    {
        this("", null);
    }

    public Throwable getDetailed() 
    {
        return detailed;
    }   
}
