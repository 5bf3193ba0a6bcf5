/*
 * Fixed set of environment-monitor kinds kept as shared instances keyed by an int code. The
 * constructor is private and every instance is built in the static fields, so each code has
 * exactly one object and callers can compare with == after getInstance maps a code to it.
 */
package com.obroren.wtcommon.hc;

public class EnvType {
    private final int type;

    public static final int ENVTYPE_UNKNOWN = -1;

    public static final int ENVTYPE_TEMPERATURE = 0;
    public static final int ENVTYPE_POWERSUPPLY = 1;
    public static final int ENVTYPE_FAN = 2;

    /**
     * Highest known code, 2 for FAN; UNKNOWN's -1 lies below the 0..MAX_ENVTYPE range.
     */
    public static final int MAX_ENVTYPE = ENVTYPE_FAN;

    private EnvType(int type) {
	this.type = type;
    }
    public int getType() {
	return type;
    }

    public static final EnvType UNKNOWN = new EnvType(ENVTYPE_UNKNOWN);
    public static final EnvType TEMPERATURE = new EnvType(ENVTYPE_TEMPERATURE);
    public static final EnvType POWERSUPPLY = new EnvType(ENVTYPE_POWERSUPPLY);
    public static final EnvType FAN = new EnvType(ENVTYPE_FAN);

    public static final EnvType getInstance(int type) {
	switch(type) {
	    case ENVTYPE_TEMPERATURE: 
		return TEMPERATURE;
	    case ENVTYPE_POWERSUPPLY:
		return POWERSUPPLY;
	    case ENVTYPE_FAN:
		return FAN;
	    // Any other code, -1 included, is reported on standard error and mapped to the shared
	    // UNKNOWN instance instead of failing.
	    default:
		System.err.println("UNKNOWN Environment Monitor Type: " + type);
		return UNKNOWN;
	}
    }

    public String toString() {
	// Labels join words with underscores, e.g. Power_Supply.
	switch(type) {
	    case ENVTYPE_TEMPERATURE:
		return "Temperature";
	    case ENVTYPE_POWERSUPPLY:
		return "Power_Supply";
	    case ENVTYPE_FAN:
		return "Fan";
	    default:
		return "Unknown";
	}
    }
}
