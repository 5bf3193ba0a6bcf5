package com.obroren.pm.switchview2;

import java.awt.Image;

/**
 * Interface for the LedImageModel. Defines the LED state indices and
 * the image accessors for each state.
 *
 */
public interface LedImageModelIntf {

  /**
   * Index constants for LED images; LED_ELEMENT_COUNT is the array size for indices 0 to 9.
   */
  final static int
    LED_FLICK_GREEN = 0,
    LED_FAST_GREEN = 1,
    LED_SLOW_GREEN = 2,
    LED_SOLID_GREEN = 3,
    LED_YELLOW_GREEN = 4,
    LED_FAST_AMBER = 5,
    LED_SLOW_AMBER = 6,
    LED_SOLID_AMBER = 7,
    LED_SOLID_BLACK = 8,
    LED_SOLID_BLUE = 9,    
    LED_ELEMENT_COUNT = 10;      

  public Image getFlickGreen();
  public Image getFastGreen();
  public Image getSlowGreen();
  public Image getSolidGreen();
  public Image getYellowGreen();
  public Image getFastAmber();
  public Image getSlowAmber();
  public Image getSolidAmber();
  public Image getSolidBlack();
  public Image getSolidBlue();


}
