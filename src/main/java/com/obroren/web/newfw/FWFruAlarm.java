package com.obroren.web.newfw;

import java.io.Serializable;

/**
 * Class used for storing the Fru Alarm State
 */
public class FWFruAlarm implements Serializable, FabricWatchConstants, Comparable {
    private int elemId;
    private int state;
    private String serialNum;
    private String lastEveTime;

    /**
     * Construct the FWFruAlarm
     *
     * @param elementid
     * @param state
     * @param serialNumber
     * @param lastEventTime
     */
    public FWFruAlarm(int elementid, int state, String serialNumber,
                      String lastEventTime)
    {
        elemId = elementid;
        this.state = state;
        serialNum = serialNumber;
        lastEveTime = lastEventTime;
    }

    /**
     * return the element ID of the Fru
     *
     * @return element id
     */
    public int getElementId()
    {
        return elemId;
    }

    /**
     * @return state of the FRU
     */
    public int getState()
    {
        return state;
    }

    /**
     * @return name of the state of the FRU
     */
    public String getStateString()
    {
        // The lowest set bit of state picks the name. For state 0b110 this gives
        // FRUSTATE_NAMES[1]. If none of the first FRUSTATE_NAMES.length bits is set, the result is
        // "Unknown".
        for (int i = 0; i < FRUSTATE_NAMES.length; i++)
        {
            if ((((state) >>> i) & 01) == 1) return FRUSTATE_NAMES[i];
        }
        return "Unknown";
    }


    /**
     * @return Serial number
     */
    public String getSerialNumber()
    {
        return serialNum;
    }

    /**
     * Get the last event time which occured
     *
     * @return String the time
     */
    public String getLastEventTime()
    {
        return lastEveTime;
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
        return ("FWFruAlarm[elemId=" + elemId + "; state=" + state +
                "; serial=" + serialNum + "; evetTime=" + lastEveTime + "]\n");
    }

    /**
     * @param obj Compares the elemet id
     * @return a negative integer, zero, or a positive integer
     *         as this object is less than, equal to, or greater than the specified object
     */
    public int compareTo(Object obj)
    {
        // A null or foreign object sorts as greater than this one instead of throwing
        // ClassCastException. This breaks the symmetry compareTo is expected to have.
        if ((null == obj) ||
                !(obj instanceof FWFruAlarm))
        {
            // we don't throw class cast exception ever
            return (-1);
        }

        FWFruAlarm theAlm = (FWFruAlarm) obj;
        // Ordering uses the element id alone, so alarms with the same id compare equal even when
        // their state differs.
        return (new Integer(elemId)).compareTo(
                new Integer(theAlm.getElementId()));
    }


}
