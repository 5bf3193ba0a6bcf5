package com.obroren.web.common.hc;

/**
 * FRU Type.
 * Types of field-replaceable units (FRU): slot, power supply, fan and WWN.
 * 
 */
public class FRUType {
	/** Unknown type */
	public static final int FRUTYPE_UNKNOWN = -1;
	/** Slot type */
	public static final int FRUTYPE_SLOT = 0;
	/** Power Supply type */
	public static final int FRUTYPE_POWERSUPPLY = 1;
	/** Fan type */
	public static final int FRUTYPE_FAN = 2;
	/** WWN type */
	public static final int FRUTYPE_WWN = 3;

	/** Maximum value of FRU type */
	public static final int MAX_FRUTYPE = 3;

	/** The internal value of this enum */
	private final int type;

	/**
	 * The constructor is private, so identity comparison with == against the static instances is
	 * reliable.
	 */
	private FRUType(int type) {
		this.type = type;
	}

    public int getType() {
		return type;
	}

	/** Unknown FRU type singleton */
	public static final FRUType UNKNOWN = new FRUType(FRUTYPE_UNKNOWN);

	/**
	 * Slot Type singleton. Has internal value <code>0x00</code>.
	 */
	public static final FRUType SLOT = new FRUType(FRUTYPE_SLOT);

	/**
	 * Power Supply Type singleton. Has internal value <code>0x01</code>.
	 */
	public static final FRUType POWERSUPPLY = new FRUType(FRUTYPE_POWERSUPPLY);

	/** 
	 * Fan type singleton. Has internal value <code>0x02</code>.
	 */
	public static final FRUType FAN = new FRUType(FRUTYPE_FAN);

	/**
	 * WWN type singleton. Has internal value <code>0x03</code>.
	 */
	public static final FRUType WWN = new FRUType(FRUTYPE_WWN);

	/**
	 * Retrieves the FRUType for the internal value given.
	 * 
	 * @param value the index of FRUType
	 * @return an FRUType object
	 */
	public static final FRUType getInstance(int value) {
		// Unknown values are logged to stderr and return UNKNOWN rather than null or an exception.
		switch (value) {
		case FRUTYPE_SLOT: return SLOT;
		case FRUTYPE_POWERSUPPLY: return POWERSUPPLY;
		case FRUTYPE_FAN: return FAN;
		case FRUTYPE_WWN: return WWN;
		default:
			System.err.println("UNKNOWN FRU type: " + value);
			return UNKNOWN;
		}
	}

    /**
     * getFRUs builds FRU names from this text in the form "name#index", for example
     * "Power_Supply#0". Renaming an entry changes those names.
     */
    public String toString() {
        switch (type) {
		case FRUTYPE_SLOT: return "Slot";
		case FRUTYPE_POWERSUPPLY: return "Power_Supply";
		case FRUTYPE_FAN: return "Fan";
		case FRUTYPE_WWN: return "WWN";
        default: return "Unknown";
        }
    }
}
