/*
 * Action component that replaces the inherited "Action" name with "Add".
 */
package com.obroren.web.fabric;

public
class Add extends Action {

    public static final String NAME = "Add";

    public
    Add() {

        super();

        this.setName(NAME);
    }
}
