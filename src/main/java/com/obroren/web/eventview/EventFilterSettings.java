/*
 * Holds the event browser's filter criteria: a from/to date range, a set of severity levels, a
 * service name and message-ID fragments, each paired with a "selected" flag that decides whether
 * it applies. The event model reads these through the getters when it decides which rows to keep.
 * A last-modified Calendar, stamped at construction and by turnOffSelectors, lets callers detect a
 * change by comparing instants with hasFilterChanged. copyTo and clone give the target its own
 * copies of the calendars and arrays, and toString renders the active criteria as one line.
 */
package com.obroren.web.eventview;

import com.obroren.web.common.SwitchTimeInfoHandler;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Filter used in the Event browser
 */
public class EventFilterSettings {
    /**
     * Bounds of the date range; each is consulted only when its matching from/to flag is set.
     */
    private Calendar m_calFrom, m_calTo;
    private String m_service;
    private boolean m_fromDateSelected;
    private boolean m_toDateSelected;
    private boolean m_levelSelected;
    private boolean m_serviceSelected;
    private boolean m_msgIDSelected;
    /**
     * Level codes the filter accepts; each event's converted level is compared against them.
     */
    private int[] m_levels = null;
    /**
     * Message-ID fragments; an event passes if its message ID contains any one of them.
     */
    private String[] m_msgID;
    private String m_name;

    public EventFilterSettings() {
        setLastModifiedTime(Calendar.getInstance());
    }

    public void setName(String name) {
        m_name = name;
    }

    public Calendar getCalFrom() {
        return m_calFrom;
    }

    /**
     * A null upper bound is replaced by the current time on first read and kept, so the "before"
     * limit becomes the moment of that first call; copyTo and toString also trigger this.
     */
    public Calendar getCalTo() {
        if (m_calTo == null) {
            m_calTo = Calendar.getInstance();
        }
        return m_calTo;
    }

    public boolean isFromDateSelected() {
        return m_fromDateSelected;
    }

    public int[] getLevel() {
        return m_levels;
    }

    public boolean isLevelSelected() {
        return m_levelSelected;
    }

    public boolean isToDateSelected() {
        return m_toDateSelected;
    }

    public void setCalFrom(Calendar cal) {
        m_calFrom = cal;
    }

    public void setCalTo(Calendar cal) {
        m_calTo = cal;
    }

    public void setFromDateSelected(boolean b) {
        m_fromDateSelected = b;
    }

    public void setLevel(int[] level) {
        m_levels = level;
    }

    public void setLevelSelected(boolean b) {
        m_levelSelected = b;
    }

    public String getService() {
        return m_service;
    }

    public void setService(String service) {
        m_service = service;
    }

    public void setServiceSelected(boolean b) {
        m_serviceSelected = b;
    }

    public boolean isServiceSelected() {
        return m_serviceSelected;
    }

    public String[] getMsgID() {
        return m_msgID;
    }

    public void setMsgID(String[] msgID) {
        m_msgID = msgID;
    }

    public void setMsgIDSelected(boolean b) {
        m_msgIDSelected = b;
    }

    public boolean isMsgIDSelected() {
        return m_msgIDSelected;
    }

    public void setToDateSelected(boolean b) {
        m_toDateSelected = b;
    }

    /**
     * Clears every flag so no criterion applies, and stamps a new modification time so
     * hasFilterChanged reports true against any earlier stamp. The criterion values themselves are
     * kept.
     */
    public void turnOffSelectors() {
        setLevelSelected(false);
        setFromDateSelected(false);
        setToDateSelected(false);
        setServiceSelected(false);
        setMsgIDSelected(false);
        setLastModifiedTime(Calendar.getInstance());
    }

    /**
     * Defaults to 0, which is RESTORE_TO_FILTER, so a new filter applies its criteria;
     * RESTORE_TO_SHOWALL makes the model and toString ignore them.
     */
    private int m_restoreTo;

    public static final int RESTORE_TO_FILTER = 0;
    public static final int RESTORE_TO_SHOWALL = 1;

    public int getRestoreTo() {
        return m_restoreTo;
    }

    public void setRestoreTo(int to) {
        m_restoreTo = to;
    }

    private Calendar m_lastModifiedTime;

    public Calendar getLastModifiedTime() {
        return m_lastModifiedTime;
    }

    public void setLastModifiedTime(Calendar lastModifiedTime) {
        m_lastModifiedTime = lastModifiedTime;
    }

    /**
     * Compares millisecond instants rather than Calendar objects, so calendars in different time
     * zones at the same instant count as unchanged; a stamp of 1000 ms against 1000 ms gives
     * false, against 1001 ms true. Either timestamp being null throws a NullPointerException.
     */
    public boolean hasFilterChanged(Calendar lastModifiedDate) {
        boolean bRc;

        bRc = (getLastModifiedTime().getTime().getTime() !=
            lastModifiedDate.getTime().getTime());
        return bRc;
    }

    /**
     * Copies every field into the given filter. Calendars are cloned and the level and message-ID
     * arrays are copied element by element, so later edits to one object's calendars or arrays do
     * not reach the other; the service String is shared.
     */
    public void copyTo(EventFilterSettings filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Input filter is null");
        }

        filter.setCalFrom((getCalFrom() == null) ? null
                                                 : (Calendar) getCalFrom()
                                                         .clone());
        // getCalTo never returns null, so the target always gets an upper bound, and the source
        // gains one as a side effect if it had none.
        filter.setCalTo((getCalTo() == null) ? null
                                             : (Calendar) getCalTo().clone());
        filter.setLastModifiedTime((getLastModifiedTime() == null) ? null
                                                                   : (Calendar) getLastModifiedTime()
                                                                           .clone());
        filter.setRestoreTo(getRestoreTo());

        if (getLevel() != null) {
            int[] l = new int[getLevel().length];
            System.arraycopy(getLevel(), 0, l, 0, l.length);
            filter.setLevel(l);
        } else {
            filter.setLevel((int[]) null);
        }

        filter.setService(getService());

        if (getMsgID() != null) {
            String[] m = new String[getMsgID().length];
            System.arraycopy(getMsgID(), 0, m, 0, m.length);
            filter.setMsgID(m);
        } else {
            filter.setMsgID((String[]) null);
        }

        filter.setFromDateSelected(isFromDateSelected());
        filter.setToDateSelected(isToDateSelected());
        filter.setLevelSelected(isLevelSelected());
        filter.setServiceSelected(isServiceSelected());
        filter.setMsgIDSelected(isMsgIDSelected());
    }

    /**
     * Builds through the constructor and copyTo rather than Object.clone, so the copy carries the
     * source's modification time and hasFilterChanged between the two returns false.
     */
    public Object clone() {
        EventFilterSettings filter = new EventFilterSettings();
        copyTo(filter);
        return filter;
    }

    /**
     * Renders only the criteria whose flag is set, each with a leading space, with dates formatted
     * in the switch time zone; levels {1, 3} give " Severity_Level [" + LEVEL_NAMES[1] + "," +
     * LEVEL_NAMES[3] + "]". A filter with no flag set yields an empty string.
     */
    public String toString() {
        if (m_restoreTo == RESTORE_TO_SHOWALL) {
            return "Show all events";
        }

        StringBuffer sb = new StringBuffer();
        TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
        sb.append(
            (m_fromDateSelected
            ? (" After [" + 
            SwitchTimeInfoHandler.getInstance()
                                 .getFormatedTime(m_calFrom.getTime(), tz) + "]")
            : "") + (m_toDateSelected
            ? (" Before [" +
            SwitchTimeInfoHandler.getInstance()
                                 .getFormatedTime(getCalTo().getTime(), tz) + "]")
            : ""));

        if (m_levelSelected) {
            sb.append(" Severity_Level [");

            // Appends every entry but the last with a trailing comma, then the last one closes the
            // bracket; this expects at least one level when the flag is set.
            for (int i = 0; i < m_levels.length - 1; i++) {
                sb.append(EventsTable.LEVEL_NAMES[m_levels[i]] + ",");
            }

            sb.append(EventsTable.LEVEL_NAMES[m_levels[m_levels.length - 1]] +
                "]");
        }

        if (m_serviceSelected) {
            sb.append(" Service [" + m_service + "]");
        }

        if (m_msgIDSelected) {
            sb.append(" Message_ID [");

            // Same join as the levels, but with ", " as the separator.
            for (int i = 0; i < m_msgID.length - 1; i++) {
                sb.append(m_msgID[i] + ", ");
            }

            sb.append(m_msgID[m_msgID.length - 1] + "]");
        }

        return sb.toString();
    }
}
