/*
 * SwitchException subtype that adds no state, so its severity stays ERROR.
 */
package com.obroren.web.newfw;

public class SwitchInterruptedException
    extends SwitchException
{
    public SwitchInterruptedException( String message )
        { super( message ); }
}
