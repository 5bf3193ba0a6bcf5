/*
 * Checked exception for a user port outside the switch's range or beyond its configured slots; the
 * message ends with Invalid UserPort= and the number.
 */
package com.obroren.wtcommon.hc;

public class InvalidUserPortException extends Exception {
    public InvalidUserPortException(String s, int userPort) {
	super(s + " Invalid UserPort=" + userPort);
    }

    public InvalidUserPortException(int userPort) {
	super("Invalid UserPort=" + userPort);
    }
}
