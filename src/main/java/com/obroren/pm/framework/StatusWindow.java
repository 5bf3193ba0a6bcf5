package com.obroren.pm.framework;

/**
 * Receives error messages to display. A null message clears them.
 */
public interface StatusWindow 
{
    /** Shows the given error message.
     *  @param errMsg  The message, or null to clear it
     */
    public void showException(String errMsg);
    
}
