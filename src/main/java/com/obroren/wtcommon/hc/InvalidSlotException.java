/*
 * Checked exception for a slot the switch does not have; the message ends with Invalid Slot= and
 * the number, optionally after a caller prefix.
 */
package com.obroren.wtcommon.hc;

public class InvalidSlotException extends Exception {
    public InvalidSlotException(String s, int slot) {
	super(s + " Invalid Slot=" + slot);
    }

    public InvalidSlotException(int slot) {
	super("Invalid Slot=" + slot);
    }
}
