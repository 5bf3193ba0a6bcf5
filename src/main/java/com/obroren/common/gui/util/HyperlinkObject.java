package com.obroren.common.gui.util;

/**
 * An object that is shown as a hyperlink; a click on it goes to a HyperlinkObjListener.
 */
public interface HyperlinkObject {

    /**
     * This is the only member, so any object with a name can be shown as a link.
     */
    public String getName();
}
