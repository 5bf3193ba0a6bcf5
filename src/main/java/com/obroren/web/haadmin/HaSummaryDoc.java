/*
 * Holds the HA summary for one chassis: its name, an integer status and the last failover time,
 * plus a needRefresh flag that the summary client sets after each poll. getAttributes exposes the
 * three data fields in a fixed order, while setAttributes and validate do nothing.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * HA summary Document
 */
public class HaSummaryDoc extends Doc {
    private final int MAX_FIELD = 3;

    /* The chassis name */
    private String	chassisName;

    /* The ha summary status flag. */
    private int		summaryStatus;

    /* The timestamp of last failover occurred */
    private String	lastFailoverTime;
    
    /**
     * Set by HaSummaryClient after each poll. It is not part of the attribute list.
     */
    private boolean needRefresh;

    public HaSummaryDoc() {
    }

    public String getChassisName() {
	return chassisName;
    }

    public void setChassisName(String name) {
	chassisName = name;
        return;
    }
	
    public int getSummaryStatus() {
	return summaryStatus;
    }

    public void setSummaryStatus(int status) {
	summaryStatus = status;
    }

    public String getLastFailoverTime() {
	return lastFailoverTime;
    }

    public void setLastFailoverTime(String time) {
	lastFailoverTime = time;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /**
     * The returned value is used as the initial capacity in getAttributes.
     */
    public final int getAttributeCount() {
        return 4;
    }

    public ArrayList getAttributes() {
        // The list holds chassis name, status boxed as Integer, and failover time, in that order.
        ArrayList attrList = new ArrayList(getAttributeCount());

	attrList.add(chassisName);
	attrList.add(new Integer(summaryStatus));
	attrList.add(lastFailoverTime);
	return attrList;
    }

    public void setAttributes(ArrayList attrList) {
    }

    public void validate() {
    }

}
