/*
 * Integer codes for the LED effects, numbered 0 to 10.
 */
package com.obroren.web.switchview;

/** 
 * Interface contains int defs for different led effects.
 * 
 */
public interface LedState {
	public static final int FLICK_GREEN = 0;
	public static final int FAST_GREEN = 1;
	public static final int SLOW_GREEN = 2;
	public static final int SOLID_GREEN = 3;
	public static final int YELLOW_GREEN = 4;
	public static final int FAST_AMBER = 5;
	public static final int SLOW_AMBER = 6;
	public static final int SOLID_AMBER = 7;
	public static final int SOLID_BLACK = 8;
	public static final int SOLID_BLUE = 9;
	/**
	 * These values match the LED_ constants in LedImageModelIntf one for one.
	 */
	public static final int SLOW_YELLOW_GREEN = 10;
}
