package com.obroren.wtcommon.license;

/** 
 * Interface to be implemented by an object wanting to receive notifications
 * of a license change.
 *
 * @see com.obroren.wtcommon.license.LicenseHandler
 * @see com.obroren.wtcommon.license.LicenseEvent
 */
public interface LicenseListener {

    /** 
     * Signals that the license state of an object has changed
     *
     * @param e the LicenseEvent object
     */
    public void licenseChanged(LicenseEvent e);

}
