/*
 * Checked exception for a port outside a blade's range; the message ends with Invalid Port= and
 * the number, optionally after a caller prefix.
 */
package com.obroren.wtcommon.hc;

public class InvalidPortException extends Exception {
    public InvalidPortException(String s, int port) {
	super(s + " Invalid Port=" + port);
    }

    public InvalidPortException(int port) {
	super("Invalid Port=" + port);
    }
}
