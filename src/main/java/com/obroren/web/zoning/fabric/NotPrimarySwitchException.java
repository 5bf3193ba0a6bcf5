/*
 * A checked exception type that carries only a message string.
 */
package com.obroren.web.zoning.fabric;

public class NotPrimarySwitchException extends Exception {
    public NotPrimarySwitchException(String s) {
	super(s);
    }
}
