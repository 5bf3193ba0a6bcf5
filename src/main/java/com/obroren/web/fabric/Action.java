/*
 * Abstract AWT component base whose instances are named "Action" at construction.
 */
package com.obroren.web.fabric;

import java.awt.Component;

public abstract class
Action
        extends Component {


    public static final String NAME = "Action";

    public
    Action() {
        super();
        this.setName(NAME);
    }



}
