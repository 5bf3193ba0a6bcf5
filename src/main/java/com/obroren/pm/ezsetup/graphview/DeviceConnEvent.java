/*
 * Carries one of three change kinds, HBA selection, storage selection or connections, as an int
 * read by getType.
 */
package com.obroren.pm.ezsetup.graphview;

public class DeviceConnEvent
{
    public static final int HBA_SELECT_CHANGE       = 0;
    public static final int STORAGE_SELECT_CHANGE   = 1;
    public static final int CONNS_CHANGE            = 2;

    private int eventType;

    public DeviceConnEvent (int eventType)
    {
        this.eventType = eventType;
    }

    public int getType ()
    {
        return eventType;
    }
}
