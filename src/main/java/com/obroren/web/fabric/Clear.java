/*
 * Action component that replaces the inherited "Action" name with "Clear".
 */
package com.obroren.web.fabric;

@SuppressWarnings("serial")
public
class Clear extends Action {

    public static final String NAME = "Clear";

    public
    Clear() {

        super();

        this.setName(NAME);
    }
}
