/*
 * Plain holder for one logical path's PID, CHID, state and reporting-path value, filled by
 * LogicalPathFactory from a DTO; all four fields are 0 until set.
 */
package com.obroren.web.admin;

/**
 * Logical Path Map
 */
public class LogicalPathMap {

    private int pid;
    private int chid;
    private int state;
    private int reportingPath;

    //setter
    public void setPID(int pid) {
        this.pid = pid;
    }

    public int getPID() {
        return this.pid;
    }


    public void setCHID(int chid) {
        this.chid = chid;
    }

    public int getCHID() {
        return this.chid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }


    /**
     * The value is stored as an int, not a flag, exactly as read from the DTO's Reportingpath
     * property.
     */
    public void setReportingPath(int isReportingPath) {
        this.reportingPath = isReportingPath;
    }

    public int getReportingPath() {
        return this.reportingPath;
    }

}
