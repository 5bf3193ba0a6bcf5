/*
 * Holds one Fabric Watch alarm entry: threshold name, enable flag, trigger type, time interval,
 * last state, reason code, old and new values and last event time. All of these are set through
 * the constructor or plain setters. The state and reason codes can be turned into display names,
 * and alarms sort by threshold name without regard to case.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

public class FWAlarm implements Serializable, FabricWatchConstants, Comparable {

    private String m_name;
    private int m_isEnabled;
    private int m_triggerType;
    private int m_timeInterval;
    private int m_lastState;
    private int m_reason;
    private String m_old;
    private String m_new;
    private String m_lastEventTime;

    /** Creates a new instance of FWAlarm */
    public FWAlarm() {
    } 

    /**
     * Arguments follow field order: name, enabled flag, trigger type, interval, last state,
     * reason, old value, new value and event time.
     */
    public FWAlarm(String n, int e, int t, int i, 
                   int s, int r, String o, String w, String l) {
        m_name = n;
        m_isEnabled = e;
        m_triggerType = t;
        m_timeInterval = i;
        m_lastState = s;
        m_reason = r;
        m_old = o;
        m_new = w;
        m_lastEventTime = l;
    }

    public String getThresholdName() {
        return m_name;
    }

    public void setThresholdName(String s) {
        m_name = s;
    }

    public int getIsEnabled() {
        return m_isEnabled;
    }

    public void setIsEnabled(int d) {
        m_isEnabled = d;
    }

    public int getTriggerType() {
        return m_triggerType;
    }

    public void setTriggerType(int i) {
        m_triggerType = i;
    }

    public int getTimeInterval() {
        return m_timeInterval; 
    }

    public void setTimeInterval(int i) {
        m_timeInterval = i;
    }

    public int getState() {
        return m_lastState;
    }

    /**
     * A code outside STATE_NAMES makes the lookup throw; the exception is swallowed and an empty
     * string is returned instead.
     */
    public String getStateInString() {
        String str = "";
        try {
            str = STATE_NAMES[m_lastState];
        } catch (Exception ex) {
        }
        return str;
    }

    public void setState(int i) {
        m_lastState = i;
    }

    public int getReason() {
        return m_reason;
    }

    /**
     * Uses the same empty-string fallback as getStateInString, but over EVENT_NAMES.
     */
    public String getReasonInString() {
        String str = "";
        try {
            str = EVENT_NAMES[m_reason];
        } catch (Exception ex) {
        }
        return str;
    }

    public void setReason(int i) {
        m_reason = i;
    }

    public String getOldValue() {
        return m_old;
    }

    public void setOldValue(String s) {
        m_old = s;
    }

    public String getNewValue() {
        return m_new;
    }

    public void setNewValue(String s) {
        m_new = s;
    }

    public String getAlarmTime() {
        return m_lastEventTime;
    }

    public void setAlarmTime(String s) {
        m_lastEventTime = s;
    }

    /**
     * A null or non-alarm argument returns -1, so this alarm sorts before it. Otherwise names are
     * compared without regard to case, so "abc" and "ABC" compare equal.
     */
    public int compareTo(Object o) {
        if (o == null || !(o instanceof FWAlarm)) {
            return -1;
        } else {
            String name = ((FWAlarm)o).getThresholdName();
            return m_name.compareToIgnoreCase(name);
        }
    }
}
