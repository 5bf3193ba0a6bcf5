package com.obroren.web.fabric;

/**
 * Subclass of Action for action of the same name.
 */
public class Replace extends Action {
    /**
     * Name given to the Action through setName.
     */
    public static final String NAME = "Replace";

    public Replace() {
        setName(NAME);
    }
}
