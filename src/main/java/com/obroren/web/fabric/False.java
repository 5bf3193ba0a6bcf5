/*
 * A Boolean marker component named "False", so code that matches components by name can find it.
 */
package com.obroren.web.fabric;

public class False extends Boolean {
    public False() {
	setName(NAME);
    }
    public static final String NAME = "False";
}
