/*
 * Integer codes 0, 1 and 2 for the left, middle and right positions.
 */
package com.obroren.pm.switchview2;

public interface SwitchPosition {

    public static final int LEFT = 0;
    public static final int MIDDLE = 1;
    public static final int RIGHT = 2;

}
