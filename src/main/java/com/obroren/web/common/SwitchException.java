package com.obroren.web.common;

/**
 * A failed request to the switch. It is an error (severity 2) unless the thrower sets another
 * severity; the message "QUIT" asks the screens to end quietly.
 */
public class SwitchException extends SwitchClientException
{
    public SwitchException(String message)
    {
        // Only the message is kept; no cause is chained.
        super(message, (byte) 2);
    }
}
