/*
 * Fixed set of field-replaceable-unit kinds kept as shared instances keyed by an int code. The
 * constructor is private and each instance is built once in the static fields, so getInstance
 * always hands back the same object per code and == comparison works.
 */
package com.obroren.wtcommon.hc;

public class FRUType {
    private final int type;

    public static final int FRUTYPE_UNKNOWN = -1;

    public static final int FRUTYPE_SLOT = 0;
    public static final int FRUTYPE_POWERSUPPLY = 1;
    public static final int FRUTYPE_FAN = 2;
    public static final int FRUTYPE_WWN = 3;

    /**
     * Highest known code, 3 for WWN; UNKNOWN's -1 lies below the 0..MAX_FRUTYPE range.
     */
    public static final int MAX_FRUTYPE = FRUTYPE_WWN;

    private FRUType(int type) {
	this.type = type;
    }
    public int getType() {
	return type;
    }

    public static final FRUType UNKNOWN = new FRUType(FRUTYPE_UNKNOWN);
    public static final FRUType SLOT = new FRUType(FRUTYPE_SLOT);
    public static final FRUType POWERSUPPLY = new FRUType(FRUTYPE_POWERSUPPLY);
    public static final FRUType FAN = new FRUType(FRUTYPE_FAN);
    public static final FRUType WWN = new FRUType(FRUTYPE_WWN);

    public static final FRUType getInstance(int type) {
	switch(type) {
	    case FRUTYPE_SLOT: 
		return SLOT;
	    case FRUTYPE_POWERSUPPLY:
		return POWERSUPPLY;
	    case FRUTYPE_FAN:
		return FAN;
	    case FRUTYPE_WWN:
		return WWN;
	    // Any other code is reported on standard error and mapped to UNKNOWN instead of failing.
	    default:
		System.err.println("UNKNOWN FRU type: " + type);
		return UNKNOWN;
	}
    }

    /**
     * This text is the prefix of the FRU names built by HardwareCapabilityImpl.getFRUs, e.g.
     * Fan#0.
     */
    public String toString() {
	switch(type) {
	    case FRUTYPE_SLOT:
		return "Slot";
	    case FRUTYPE_POWERSUPPLY:
		return "Power_Supply";
	    case FRUTYPE_FAN:
		return "Fan";
	    case FRUTYPE_WWN:
		return "WWN";
	    default:
		return "Unknown";
	}
    }
}
