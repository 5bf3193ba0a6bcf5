/*
 * Carries one SwitchEventType, which is set when the event is built and read back through
 * getEventType.
 */
package com.obroren.web.common;

public class SwitchEvent
{
    SwitchEventType eventType;

    public SwitchEvent(SwitchEventType type)
    {
        this.eventType = type;
    }

    public SwitchEventType getEventType()
    {
        return eventType;
    }
}
