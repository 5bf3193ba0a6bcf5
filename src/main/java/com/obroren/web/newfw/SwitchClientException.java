/*
 * Base checked exception for switch-client failures, carrying a severity of INFO, WARNING or ERROR
 * that is fixed at construction.
 */
package com.obroren.web.newfw;

public abstract class SwitchClientException
    extends Exception
{
    public final static byte
        INFO = 0, WARNING = 1, ERROR = 2;
    
    private byte severity;
    
    /** Creates new SwitchClientException */
    protected SwitchClientException( String message, byte severity )
    {
        super( message );
        this.severity = severity;
    }
    
	public byte getSeverity()
        { return this.severity; }
}
