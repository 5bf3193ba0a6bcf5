/*
 * A checked exception signalling failed authentication; it carries only a message.
 */
package com.obroren.web.zoning.fabric;

public class AuthenticationFailedException extends Exception {
    public AuthenticationFailedException(String s) {
	super(s);
    }
}
