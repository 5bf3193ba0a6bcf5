package com.obroren.fabman.common.http;

import java.io.IOException;

/**
 * Thrown when the switch forbids the service asked for (HTTP 403), as it does once the
 * administrator has blocked the interface.
 */
public class ServiceForbiddenException extends IOException
{
    /**
     * As an IOException it passes through the throws clause of get and post without changing them.
     */
    public ServiceForbiddenException(String message)
    {
        super(message);
    }
}
