/*
 * Switch failure whose severity is always ERROR.
 */
package com.obroren.web.newfw;

public class SwitchException
    extends SwitchClientException
{
    public SwitchException( String message )
        { super( message, ERROR ); }
}
