/*
 * Checked exception whose message puts a fixed creation-failure phrase before the given detail.
 */
package com.obroren.wtcommon.hc;

public class HardwareCharCreationException extends Exception {
    public HardwareCharCreationException(String s) {
	super("Fails to create Hardware Char: " + s);
    }
}
