/*
 * Provides one shared member search dialog, owned by the top frame, that searches the page
 * ZoneAdministration reports as current.
 */
package com.obroren.web.zoning;

import java.awt.event.KeyListener;

public class SearchDialog extends GeneralSearchDialog implements KeyListener {

    private static SearchDialog inst = null;

    /**
     * Created on the first call and reused afterwards; the owner frame and title are fixed at that
     * call.
     */
    public static SearchDialog getInstance() {
        if (inst != null) {
            return inst;
        } else {
            inst = new SearchDialog();
            return inst;
        }
    }

    private SearchDialog() {
        super(ZoneAdministration.getInstance().getTopMostFrame(),
                   ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
    }

    /*
     * returns the page on which search is invoked.
     * */
    protected Searchable getCurrentPageToSearch() {
        return ZoneAdministration.getInstance().getCurrentPage();
    }

}
