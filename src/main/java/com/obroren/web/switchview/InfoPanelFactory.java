/*
 * Maps a switch type number to the factory that builds its info panel: three types get a vertical
 * layout and every other value gets a horizontal one.
 */
package com.obroren.web.switchview;

public abstract class InfoPanelFactory {
	/**
	 * The type numbers are not contiguous. Values without a constant, and constants that have no
	 * case such as SWITCH_GULFSTREAM, SWITCH_PULSAR and SWITCH_PULSAR2, reach the default branch.
	 */
	public static final int SWITCH_SILKWORM_EXPRESS = 0;
	public static final int SWITCH_SILKWORM = 1;
	public static final int SWITCH_COCOON_SR = 2;
	public static final int SWITCH_COCOON_JR = 3;
	public static final int SWITCH_ECLIPSE = 4;
	public static final int SWITCH_MIDAS = 5;
	public static final int SWITCH_EINSTEIN = 6;
	public static final int SWITCH_GULFSTREAM = 7;
    public static final int SWITCH_REDHEAD = 8;
	public static final int SWITCH_CYLON = 9;
    public static final int SWITCH_ULYSSES = 10;
	public static final int SWITCH_TERMINATOR = 12;
	public static final int SWITCH_MOJO = 16;
	public static final int SWITCH_CENTURION = 17;
	public static final int SWITCH_BLADERUNNER = 18;
	public static final int SWITCH_METEOR = 21;
	public static final int SWITCH_BLAZER = 22;
	public static final int SWITCH_DAZZLER = 26;
	public static final int SWITCH_DAZZLER_JR = 27;
	public static final int SWITCH_HAMPTON = 28;
	public static final int SWITCH_PULSAR = 32;
	public static final int SWITCH_PULSAR2 = 58;
	public static final int SWITCH_GLACIER = 33;
	public static final int SWITCH_MARS = 38;
	public static final int SWITCH_STEALTH = 34;
	public static final int SWITCH_SATURN = 42;
	public static final int SWITCH_BLAZER2 = 37;
	public static final int SWITCH_VIKING = 44;
	public static final int SWITCH_BRADLEY = 43;
	public static final int SWITCH_GLACIER2 = 45;

	

	/**
	 * Creates a new factory on every call and never returns null; for example, 42 (SWITCH_SATURN)
	 * gives a VerticalSwitchInfoFactory, while 7 or 99 give a HorizontalSwitchInfoFactory through
	 * the default branch.
	 */
	public static InfoPanelFactory getInstance(int switchType) {
		InfoPanelFactory infoPanelFactory = null;
		switch(switchType) {
		case SWITCH_SILKWORM:
		case SWITCH_SILKWORM_EXPRESS:
		case SWITCH_COCOON_SR:
		case SWITCH_COCOON_JR:
		case SWITCH_ECLIPSE:
		case SWITCH_MIDAS:
		case SWITCH_EINSTEIN:
        case SWITCH_REDHEAD:
		case SWITCH_CYLON:
		case SWITCH_MOJO:
		case SWITCH_TERMINATOR:
		case SWITCH_CENTURION:
		case SWITCH_BLADERUNNER:
		case SWITCH_BLAZER:
		case SWITCH_DAZZLER:
		case SWITCH_DAZZLER_JR:
		case SWITCH_HAMPTON:
        case SWITCH_GLACIER:
		case SWITCH_STEALTH:
		case SWITCH_MARS:
		case SWITCH_BLAZER2:
		case SWITCH_BRADLEY:
		case SWITCH_VIKING:
		case SWITCH_GLACIER2:
			infoPanelFactory = new HorizontalSwitchInfoFactory();
			break;

        // Only these three types, values 10, 21 and 42, get the vertical factory.
        case SWITCH_ULYSSES:
        case SWITCH_METEOR:
		case SWITCH_SATURN:
			infoPanelFactory = new VerticalSwitchInfoFactory();
			break;
			
		default:
			infoPanelFactory = new HorizontalSwitchInfoFactory();
		}
		
		return infoPanelFactory;
	}
	
	public abstract InfoPanel getSwitchInfoPanel(SwitchModel model);
}
