package com.obroren.web.common.hc;

/**
 * Environment Type.
 * Applicable types are:
 * <ul><li>0 = Temperature</li>
 * <li>1 = Power Supply</li>
 * <li>2 = Fan</li>
 * </ul>
 * Singleton instances of EnvType are retrieved through {@link #getInstance(int)}.
 * 
 */
public class EnvType {
    /** Unknown type */
    public static final int ENVTYPE_UNKNOWN = -1;
    /** Temperature type */
    public static final int ENVTYPE_TEMPERATURE = 0;
    /** Power Supply type */
    public static final int ENVTYPE_POWERSUPPLY = 1;
    /** Fan type */
    public static final int ENVTYPE_FAN = 2;

    /** Maximum value of environment type */
    public static final int MAX_ENVTYPE = 2;

    /** The internal value of this enum */
    private final int type;

    /**
     * The constructor is private, so only the four static instances exist and callers can compare
     * them with ==.
     */
    private EnvType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Unknown Environment type singleton */
    public static final EnvType UNKNOWN = new EnvType(ENVTYPE_UNKNOWN);

    /**
     * Temperature type singleton. Has internal value <code>0x00</code>.
     */
    public static final EnvType TEMPERATURE = new EnvType(ENVTYPE_TEMPERATURE);

    /**
     * Power Supply Type singleton. Has internal value <code>0x01</code>.
     */
    public static final EnvType POWERSUPPLY = new EnvType(ENVTYPE_POWERSUPPLY);

    /** 
     * Fan type singleton. Has internal value <code>0x02</code>.
     */
    public static final EnvType FAN = new EnvType(ENVTYPE_FAN);

    /**
     * Retrieves the EnvType for the internal value given.
     * 
     * @param value the index of EnvType
     * @return an EnvType object
     */
    public static final EnvType getInstance(int value) {
        // Values outside 0..MAX_ENVTYPE are logged to stderr and mapped to UNKNOWN, never to null.
        // Callers can therefore compare the result with == without a null check.
        switch (value) {
        case ENVTYPE_TEMPERATURE: return TEMPERATURE;
        case ENVTYPE_POWERSUPPLY: return POWERSUPPLY;
        case ENVTYPE_FAN: return FAN;
        default:
            System.err.println("UNKNOWN Environment Monitor Type: " + value);
            return UNKNOWN;
        }
    }

    /**
     * These names are used as display labels and may be parsed, so keep them stable. POWERSUPPLY
     * uses an underscore instead of a space.
     */
    public String toString() {
        switch (type) {
        case ENVTYPE_TEMPERATURE: return "Temperature";
        case ENVTYPE_POWERSUPPLY: return "Power_Supply";
        case ENVTYPE_FAN: return "Fan";
        default: return "Unknown";
        }
    }
}
