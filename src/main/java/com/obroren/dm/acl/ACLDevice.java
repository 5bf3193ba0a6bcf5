/*
 * Represents an attached device by its WWN and an optional name. The vendor string is looked up
 * from the WWN the first time it is read, unless setVendor supplied it first. toString gives the
 * bare WWN, and toNamedString adds the vendor after three spaces.
 */
package com.obroren.dm.acl;

import com.obroren.wtcommon.util.VendorDecoding;

public class ACLDevice {

    private String wwn;
    private String name;
    private String vendor;

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String getWwn() {
        return wwn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return wwn;
    }

    public String todisplayString() {
        return toNamedString();
    }

    public String toNamedString() {
        String wwnName = wwn;
        // The lock covers the lookup and its use only against other code that also locks on this
        // object; getVendor itself takes no lock.
        synchronized (this) {
            final String vendor = getVendor();
            if (vendor != null && vendor.trim().length() > 0) {
                wwnName = wwn + "   " + vendor;
            }
        }
        return wwnName;
    }


    public String getVendor() {
        //look up the vendor from the WWN on demand
        if (vendor == null && wwn != null) {
            vendor = VendorDecoding.getVendorFromWWNString(wwn);
        }
        return vendor;
    }

    public void setVendor(String vendorName) {
        vendor = vendorName;
    }


}
