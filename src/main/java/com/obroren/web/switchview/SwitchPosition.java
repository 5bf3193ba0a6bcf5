package com.obroren.web.switchview;

/**
 * Interface SwitchPosition. This interface identifies the Left,Middle and Right
 * components of a switch. This gives the position of the components.
 * 
 * 
 */

public interface SwitchPosition {

    /** Constant for left position. */
    public static final int LEFT = 0;

    /** Constant for middle position */
    public static final int MIDDLE = 1;

    /** Constant for right position */
    public static final int RIGHT = 2;

}
