/*
 * Holds three integer settings for a monitored element: status, behavior type and time interval.
 * They are reached through getters and setters, and also as an indexed list whose positions match
 * the static label table. Both equals and hashCode are built from the same three fields, so
 * elements that compare equal also hash alike.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.ArrayList;

public class AbstractFWElement implements Serializable {

    /**
     * Labels follow the order of getAttributes(): index 0 is status, 1 behavior type, 2 interval;
     * an index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] attrLabels = {"Status",
                                                "Behavior Type",
                                                "Behavior Interval"};

    protected int status;

    /**
     * Behavior type
     */
    protected int behaType;

    /**
     * Monitor Behavior Time Interval
     */
    protected int timeInterval;


    public AbstractFWElement() {
    }

    public AbstractFWElement(int status, int behaType, int timeInterval) {
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = timeInterval;
    }

    protected boolean isChanged = false;

    /**
     * Static, so callers can label the entries of any element's getAttributes() list without an
     * instance, looping up to getAttributeCount().
     */
    public static String getAttributeLabel(int idx) {

        return attrLabels[idx];
    }

    public static int getAttributeCount() {

        return attrLabels.length;
    }

    /**
     * Returns a new list on each call, boxed in the same order as attrLabels.
     */
    public ArrayList getAttributes() {

        ArrayList attrArray = new ArrayList();

        attrArray.add(new Integer(status));
        attrArray.add(new Integer(behaType));
        attrArray.add(new Integer(timeInterval));
        return attrArray;
    }

    /**
     * Compares only status, behavior type and interval; isChanged is ignored.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof AbstractFWElement) {
            AbstractFWElement item = (AbstractFWElement) o;
            // The other element is read through its getters, so a subclass that overrides them
            // changes what is compared.
            return (this.status == item.getStatus() &&
                    this.behaType == item.getBehaviorType() &&
                    this.timeInterval == item.getTimeInterval());
        }
        return false;
    }

    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31; e.g. status 1, type 2,
        // interval 3 gives (1*31+2)*31+3 = 1026.
        int result = status;
        result = 31 * result + behaType;
        result = 31 * result + timeInterval;
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setBehaviorType(int behaType) {
        this.behaType = behaType;
    }

    public int getBehaviorType() {
        return behaType;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
