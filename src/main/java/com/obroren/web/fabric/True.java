package com.obroren.web.fabric;

/**
 * Subclass of Boolean for value of the same name.
 */
public class True extends Boolean {
    /**
     * Name given to the value through setName.
     */
    public static final String NAME = "True";

    public True() {
        setName(NAME);
    }
}
