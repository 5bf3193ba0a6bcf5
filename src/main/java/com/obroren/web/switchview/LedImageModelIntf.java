/*
 * Declares one image getter per LED effect, plus index constants numbered 0 to 10 and
 * LED_ELEMENT_COUNT of 11 for sizing image tables.
 */
package com.obroren.web.switchview;

import java.awt.Image;

/**
 * Interface for flyweight LED image model
 * 
 */

public interface LedImageModelIntf 	{
	public Image getFlickGreen();
	public Image getFastGreen();
	public Image getSlowGreen();
	public Image getSolidGreen();
	public Image getYellowGreen();
	public Image getSlowYellowGreen();
	public Image getFastAmber();
	public Image getSlowAmber();
	public Image getSolidAmber();
	public Image getSolidBlack();
	public Image getSolidBlue();

	/**
	 * Each constant equals the LedState value for the same effect; for example,
	 * LED_SLOW_YELLOW_GREEN and SLOW_YELLOW_GREEN are both 10.
	 */
	public static final int LED_FLICK_GREEN = 0;
	public static final int LED_FAST_GREEN = 1;
	public static final int LED_SLOW_GREEN = 2;
	public static final int LED_SOLID_GREEN = 3;
	public static final int LED_YELLOW_GREEN = 4;
	public static final int LED_FAST_AMBER = 5;
	public static final int LED_SLOW_AMBER = 6;
	public static final int LED_SOLID_AMBER = 7;
	public static final int LED_SOLID_BLACK = 8;
	public static final int LED_SOLID_BLUE = 9;
	public static final int LED_SLOW_YELLOW_GREEN = 10;	
	public static final int LED_ELEMENT_COUNT = LED_SLOW_YELLOW_GREEN + 1;
}
