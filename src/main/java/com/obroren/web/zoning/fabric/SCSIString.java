package com.obroren.web.zoning.fabric;

/**
 * This class represents a scsi zoning element.
 */
public class SCSIString extends ZoningElement {
    public SCSIString(String scsiStr, String description) {
        super(scsiStr, description);
    }

    /**
     * Returns the raw SCSI text with no description.
     */
    public String toString() {
        return name;
    }

}
