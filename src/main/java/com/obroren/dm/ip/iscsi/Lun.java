package com.obroren.dm.ip.iscsi;

/**
 * Lun describes a front-end LUN range paired with a back-end fibre channel LUN range on one FC
 * port; the string constants name those same properties.
 */
public interface Lun {
    public static final String VT_LUN_RANGE_START = "FrontLunRangeStart";
    public static final String VT_LUN_RANGE_END = "FrontLunRangeEnd";
    public static final String FC_PORT_WWN = "FcPortWWN";
    public static final String FC_LUN_RANGE_START = "BackEndLunRangeStart";
    public static final String FC_LUN_RANGE_END = "BackEndLunRangeEnd";
    public static final String TYPE = "Type";

    public int getType();
    /**
     * @return Returns the vt lun range start
     */
    public int getVtRangeStart();

    /**
     * @return Returns the vt lun range end
     */
    public int getVtRangeEnd();

    /**
     * @return Returns the fc lun range start
     */
    public int getFcRangeStart();

    /**
     * @return Returns the fc lun range end
     */
    public int getFcRangeEnd();

    /**
     * @return Returns the fc port wwn
     */
    public String getFcPortWWN();

    /**
     * @param type The type of the Lun
     */
    public void setType(int type);


    /**
     * @param vtLunRange start of the vt LUN range
     */
    public void setVtRangeStart(int vtLunRange) ;

    /**
     * @param vtLunRangeEnd end of the vt LUN range
     */
    public void setVtRangeEnd(int vtLunRangeEnd);

    /**
     * @param fcRangeStart start of the fc LUN range
     */
    public void setFcRangeStart(int fcRangeStart);

    /**
     * @param fcRangeEnd end of the fc LUN range
     */
    public void setFcRangeEnd(int fcRangeEnd);

    /**
     * @param fcPortWWN the fc port wwn
     */
    public void setFcPortWWN(String fcPortWWN);

    /**
     * Implementations build the key from the FC port and FC range start, not the front-end range.
     */
    public Object getKey();
}
