package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * Lun implementation holding a virtual target LUN range and the fibre channel LUN range
 * it maps to on a FibreChannelPort.
 */
public class LunImpl extends DomainObject implements Lun {

    /**
     * All ranges default to zero and no setter checks that start is at most end.
     */
    private int type;
    private int fcRangeStart;
    private int vtRangeStart;
    private int vtRangeEnd;
    private int fcRangeEnd;
    private String fcPortWWN;

    public int getType() {
        return type;
    }

    /**
     * @return Returns the vt lun range start
     */
    public int getVtRangeStart() {
        return vtRangeStart;
    }

    /**
     * @return Returns the vt lun range end
     */
    public int getVtRangeEnd() {
        return vtRangeEnd;
    }

    

    /**
     * @param vtLunRange start of the vt LUN range
     */
    public void setVtRangeStart(int vtLunRange) {
        this.vtRangeStart = vtLunRange;
    }


    /**
     * @param vtLunRangeEnd end of the vt LUN range
     */
    public void setVtRangeEnd(int vtLunRangeEnd) {
        this.vtRangeEnd = vtLunRangeEnd;
    }
    

    /**
     * @return Returns the fc lun range start
     */
    public int getFcRangeStart() {
        return fcRangeStart;
    }

    /**
     * @return Returns the fc lun range end
     */
    public int getFcRangeEnd() {
        return fcRangeEnd;
    }


    /**
     * @param fcPortWWN the fc port wwn
     */
    public void setFcPortWWN(String fcPortWWN) {
        this.fcPortWWN = fcPortWWN;
    }

    /**
     * @return Returns the fc port wwn
     */
    public String getFcPortWWN() {
        return fcPortWWN;
    }

    /**
     * @param fcRangeStart start of the fc LUN range
     */
    public void setFcRangeStart(int fcRangeStart) {
        this.fcRangeStart = fcRangeStart;
    }

    /**
     * @param fcRangeEnd end of the fc LUN range
     */
    public void setFcRangeEnd(int fcRangeEnd) {
        this.fcRangeEnd = fcRangeEnd;
    }


    public String toString() {
        // Shows only the front-end range start, so two LUNs differing only in range end or FC
        // mapping print the same.
        return (new Integer(vtRangeStart)).toString();
    }

    public String toChecksumString() {
        // Always empty, so checksum comparison never detects a change in a LUN.
        return "";
    }

    /**
     * @param type The type of the Lun
     */
    public void setType(int type) {
        this.type =  type;
    } 

    public Object getKey() {
        // A LUN is identified by FC port WWN and FC range start joined by a comma, for example
        // "wwn,0"; a null WWN gives "null,0".
        return fcPortWWN +","+fcRangeStart;
    }

    /**
     * Does nothing, so refreshing a cached LUN never copies new values into it.
     */
    public void updateFrom(DomainObjectI newObj) {
    }
}
