package com.obroren.pm.switchview;

import java.awt.Image;

/**
 * Interface defining the functionality for ledImageModels
 */
public interface LedImageModelIntf {

	/**
	 * one of Green led colors
	 */
	public final static int LED_FLICK_GREEN = 0;

	/**
	 * one of Green led colors
	 */
	public final static int LED_FAST_GREEN = 1;

	/**
	 * one of Green led colors
	 */
	public final static int LED_SLOW_GREEN = 2;

	/**
	 * one of Green led colors
	 */	
	public final static int LED_SOLID_GREEN = 3;

	/**
	 * one of Green/Yellow led colors
	 */	
	public final static int LED_YELLOW_GREEN = 4;

	/**
	 * one of Amber led colors
	 */	
	public final static int LED_FAST_AMBER = 5;

	/**
	 * one of Amber led colors
	 */	
	public final static int LED_SLOW_AMBER = 6;

	/**
	 * one of Amber led colors
	 */
	public final static int LED_SOLID_AMBER = 7;

	/**
	 * one of Blue/Black led colors
	 */	
	public final static int LED_SOLID_BLACK = 8;

	/**
	 * one of Blue/Black led colors
	 */	
	public final static int LED_SOLID_BLUE = 9;

	/**
	 * maximum number of possible led colors
	 */	
	public final static int LED_ELEMENT_COUNT = 10;


	/**
	 * The LED_* constants index image tables in implementations, so each must stay below
	 * LED_ELEMENT_COUNT.
	 */
	Image getFastAmber();

	Image getFastGreen();

	Image getFlickGreen();

	Image getSlowAmber();

	Image getSlowGreen();

	Image getSolidAmber();

	Image getSolidBlack();

	Image getSolidBlue();

	Image getSolidGreen();

	Image getYellowGreen();
	
}
