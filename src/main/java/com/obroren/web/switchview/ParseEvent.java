/*
 * Parse event that carries only its source object and is passed to ParseListener callbacks.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class ParseEvent extends EventObject
{
    public ParseEvent(Object source)
    {
        super(source);
    }
}
