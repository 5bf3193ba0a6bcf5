package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Class used for storing the actions that need to be performed for one area
 */
public class FWAreaAction implements Serializable, FabricWatchConstants {
    private static Logger logger = WTLoggerFactory.getLogger(FWAreaAction.class);
    // one bitset of log ids per event
    private BitSet[] actions;
    private BitSet validLogs;
    private BitSet validEvents;

    /**
     * @param validLogMask  - specifies which log files (bits) are valid
     * @param eventFlags    flags deciding which events are valid
     */
    public FWAreaAction(int validLogMask, int eventFlags)
    {
        // Eight event slots, indexed 0 to 7; every index-checked method accepts exactly this
        // range.
        actions = new BitSet[8];
        validLogs = new BitSet(6);
        validEvents = new BitSet(8);

        // Every slot gets its own empty BitSet, so getActions and equals never meet a null entry.
        for (int i = 0; i <= 7; i++)
        {
            actions[i] = new BitSet(6);
        }


        // Bits 0 to 6 of the mask are copied, seven in all, while setEventAction only accepts log
        // ids 0 to 5. A mask of 0b101 marks logs 0 and 2 valid.
        for (int i = 0; i <= 6; i++)
        {
            if (((validLogMask >>> i) & 01) == 1)
            {
                validLogs.set(i);
            }
            else
            {
                validLogs.clear(i);
            }
        }

        // Event 0 is never visited, so it is never valid whatever the flags.
        for (int i = 1; i <= 7; i++)
        {
            addValidRows(eventFlags, i);
        }
        logger.debug("valid logs ={0} ", new Object[]{validLogs});
        logger.debug("valid events ={0} ", new Object[]{validEvents});
    }

    /**
     * Marks the event as valid depending on the event id and the flags
     *
     * @param flags
     * @param eid
     */
    private void addValidRows(int flags, int eid)
    {
        switch (eid)
        {
            case 1:
            case 2:
            case 5:
                // never marked valid
                break;
            case 6:
                // Event 6 is valid only for these exact flag values; any other combination of the
                // same bits, such as 10, leaves it invalid.
                if ((flags == 2) || (flags == 4) || (flags == 6) || (flags == 14))
                {
                    validEvents.set(eid);
                }
                break;
            default:
                validEvents.set(eid);
                break;
        }
    }

    /**
     * get whether valid for the switch
     *
     * @return boolean
     */
    public boolean isValidLog(int logId)
    {
        // The accepted range is 0 to 6, one wider than the log range in setEventAction and
        // getEventAction.
        if ((logId < 0) || (logId > 6))
        {
            logger.error("Invalid log id", new Object[]{});
            throw new IllegalArgumentException("Invalid logId");
        }
        return validLogs.get(logId);
    }

    /**
     * get the valid logs
     *
     * @return valid bitset
     */
    public BitSet getValidLogs()
    {
        // The live BitSet is returned, so a caller that changes it changes this object.
        return validLogs;
    }

    public boolean isValidEvent(int eventId)
    {
        // No range check here; BitSet.get returns false for any index past the end and throws only
        // on a negative id.
        return validEvents.get(eventId);
    }

    public BitSet getValidEvents()
    {
        return validEvents;
    }

    /**
     * @param eventId - event id
     * @param logId   - event log id
     * @param value   - whether ON/OFF
     */
    public void setEventAction(int eventId, int logId, boolean value)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }
        // Log ids stop at 5 here, while the mask-based setters and getters use bits 0 to 6.
        if ((logId < 0) || (logId > 5))
        {
            logger.error("Invalid log id : Log id= {0}", new Object[]{logId});
            throw new IllegalArgumentException("Invalid logId");
        }
        if (value)
        {
            actions[eventId].set(logId);
        }
        else
        {
            actions[eventId].clear(logId);
        }
    }

    /**
     * @param eventId - event
     * @param logId   - event log
     * @return - whether the action is set
     */
    public boolean getEventAction(int eventId, int logId)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }
        if ((logId < 0) || (logId > 5))
        {
            logger.error("Invalid log id : Log id= {0}", new Object[]{logId});
            throw new IllegalArgumentException("Invalid logId");
        }
        return actions[eventId].get(logId);
    }

    /**
     * get the actions that are required for an event
     *
     * @param eventId - Event id
     * @return BitSet of actions
     */
    public BitSet getActions(int eventId)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }
        // The stored BitSet itself is returned, so changes made through it alter this object's
        // actions.
        return actions[eventId];
    }

    /**
     * @param eventId - event id
     * @param actions - bitset corresponding to what actions to be done for event
     */
    public void setActions(int eventId, BitSet actions)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }

        // Only bits 0 to 6 are copied and the rest of the target is left alone. A null argument
        // throws NullPointerException.
        for (int i = 0; i <= 6; i++)
        {
            if (actions.get(i))
            {
                this.actions[eventId].set(i);
            }
            else
            {
                this.actions[eventId].clear(i);
            }
        }
    }

    /**
     * get the actions that are required for an event
     *
     * @param eventId - Event id
     * @return actions as an integer bit mask
     */
    public int getActionsInt(int eventId)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }
        int action = 0;

        // Builds the mask from the high bit down, shifting after every bit except the last. With
        // logs 0 and 2 set the result is 0b101 = 5.
        for (int i = 6; i >= 0; i--)
        {
            if (actions[eventId].get(i))
            {
                action = action | 01;

            }
            if (i > 0)
            {
                action = action << 01; //left shift - 1
            }
        }

        return action;
    }

    /**
     * @param eventId - event id
     * @param act     - actions of the event as an integer bit mask
     */
    public void setActionsInt(int eventId, int act)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }

        // This is the inverse of getActionsInt: bit i of act becomes log i, for i from 0 to 6.
        for (int i = 0; i <= 6; i++)
        {
            if (((act >>> i) & 01) == 1)
            {
                actions[eventId].set(i);
            }
            else
            {
                actions[eventId].clear(i);
            }
        }
        logger.debug("actions = " + actions[eventId], new Object[]{});

    }


    /**
     * @param eventId
     * @return the string of valid actions
     *         for passing to the UI
     */
    public String getActionsString(int eventId)
    {
        if ((eventId < 0) || (eventId > 7))
        {
            logger.error("Invalid event id : Event id= {0}", new Object[]{eventId});
            throw new IllegalArgumentException("Invalid eventId");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i <= 6; i++)
        {
            // Logs that are not valid for the switch are left out even when their action bit is
            // set.
            if (isValidLog(i))
            {
                if (actions[eventId].get(i))
                {
                    sb.append(EVENTLOG_NAMES[i] + " ");
                }
            }
        }
        if (sb.length() == 0)
        {
            return "";
        }
        // Removes the trailing space left by the last appended name. For logs 0 and 2 this gives
        // "name0 name2".
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("FWAreaAction[").append(EVENT_NAMES[0]).append("=").append(actions[0]);
        for (int i = 1; i <= 7; i++)
        {
            sb.append(", ").append(EVENT_NAMES[i]).
                    append("=").append(actions[i]);
        }
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if ((null == obj) ||
                !(obj instanceof FWAreaAction))
        {
            return false;
        }

        FWAreaAction theAct = (FWAreaAction) obj;
        // Compares only the action sets; the valid logs and valid events do not affect equality.
        // hashCode is not overridden to match.
        for (int i = 0; i <= 7; i++)
        {
            if (!getActions(i).equals(theAct.getActions(i)))
            {
                return false;
            }
        }
        return true;
    }

}
