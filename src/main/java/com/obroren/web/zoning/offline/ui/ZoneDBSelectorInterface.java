package com.obroren.web.zoning.offline.ui;

import com.obroren.web.zoning.offline.ZoneDatabase;

import java.awt.Dialog;

/**
 * A chooser, supplied by the management application, in which the user picks a zone database.
 */
public interface ZoneDBSelectorInterface {

    /**
     * Shows the chooser over the owner and returns the zone database picked, or null when none
     * was.
     */
    ZoneDatabase getUserSelectedZoneDB(Dialog owner, boolean modal);
}
