/*
 * Ten integer LED state codes numbered 0 through 9, shared through this interface.
 */
package com.obroren.pm.switchview2;

public interface LedState  {

  final static int
    FLICK_GREEN = 0,
    FAST_GREEN = 1,
    SLOW_GREEN = 2,
    SOLID_GREEN = 3,
    YELLOW_GREEN = 4,
    FAST_AMBER = 5,
    SLOW_AMBER = 6,
    SOLID_AMBER = 7,
    SOLID_BLACK = 8,
    SOLID_BLUE = 9;      
}
