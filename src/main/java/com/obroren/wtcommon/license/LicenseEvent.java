/*
 * Carries one license change: a type code, a status code and optional reason and message text.
 * Static arrays, filled from ResManager when the class loads, map each code to display text, and
 * the codes are used directly as indexes into those arrays.
 */
package com.obroren.wtcommon.license;

import com.obroren.wtcommon.i18n.ResManager;

/** 
 * A notification sent to LicenseListeners when status of a license
 * changes
 *
 * @see com.obroren.wtcommon.license.LicenseHandler
 * @see com.obroren.wtcommon.license.LicenseListener
 */
public class LicenseEvent {

    /**
     * The only type code; it indexes LICENSE_TEXT, which has one entry.
     */
    public static final int LIC_TYPE_WEB = 0;
    public static final String LICENSE_TEXT[] = {
         ResManager.getString("LicenseEvent.license.text")
    };
    
    /**
     * Any type other than 0 throws ArrayIndexOutOfBoundsException.
     */
    public static String getLicenseText(int licType) {
        return LICENSE_TEXT[licType];
    }
    
    /**
     * Status codes 0 to 2 index STATUS_TEXT in this order, so both must change together.
     */
    public static final int LIC_STATUS_PRESENT = 0;
    public static final int LIC_STATUS_ABSENT = 1;
    public static final int LIC_STATUS_EXPIRED = 2;

    /**
     * The names com.obroren.web.common.license.LicenseHandler uses for the same codes; a status
     * not yet known is -1.
     */
    public static final int WEB_LIC = LIC_TYPE_WEB;
    public static final int LIC_UNKNOWN = -1;
    public static final int LIC_PRESENT = LIC_STATUS_PRESENT;
    public static final int LIC_ABSENT = LIC_STATUS_ABSENT;
    public static final int LIC_EXPIRED = LIC_STATUS_EXPIRED;
    
    public static final String STATUS_TEXT[] = {
         ResManager.getString("LicenseEvent.licensePresent.text"),
         ResManager.getString("LicenseEvent.licenseAbsent.text"),
         ResManager.getString("LicenseEvent.licenseExpired.text")
    };
    
    /**
     * LIC_UNKNOWN fails here: getStatusText(-1) throws ArrayIndexOutOfBoundsException.
     */
    public static String getStatusText(int licStatus) {
        return STATUS_TEXT[licStatus];
    }
    
    /**
     * The -1 defaults match LIC_UNKNOWN, but every constructor overwrites them.
     */
    private int type = -1;
    private int status = -1;
    private String reason = null;
    private String msg = null;

    /**
     * Leaves reason and message null.
     */
    public LicenseEvent(int licType, int licStatus) {
        this(licType, licStatus, null, null);
    }

    public LicenseEvent(int licType, int licStatus, String reason) {
        this(licType, licStatus, reason, null);
    }

    public LicenseEvent(int licType, int licStatus, String reason, String msg) {
        this.type = licType;
        this.status = licStatus;
        this.reason = reason;
        this.msg = msg;
    }

    public int getLicenseType() {
        return type;    
    }
    
    public int getLicenseStatus() {
        return status;
    }
    
    public String getReason() {
        return reason;
    }
    
    public String getMessage() {
        return msg;    
    }

}
