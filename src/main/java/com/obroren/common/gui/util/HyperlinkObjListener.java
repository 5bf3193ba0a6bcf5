package com.obroren.common.gui.util;

/**
 * Listens for clicks on hyperlink objects.
 */
public interface HyperlinkObjListener {

    /**
     * Gets the clicked object itself, so one listener can serve several links.
     */
    public void hyperlinkClicked(HyperlinkObject obj);
}
