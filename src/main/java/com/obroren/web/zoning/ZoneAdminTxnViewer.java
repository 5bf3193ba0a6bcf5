package com.obroren.web.zoning;

import java.awt.Frame;

/**
 * This interface defines functions to be implemented by the applet; so that
 * other modules in Advanced Zoning can perform common functions on the applet.
 */

public interface ZoneAdminTxnViewer
{
    /**
     * Refresh the Zone Admin
     */
    void                                                            refresh();
    /**
     * Frame used as the owner of dialogs opened by other modules.
     */
    Frame                                                           getTopMostFrame();
    TabPage                                                         getCurrentPage();

    /**
     * Reports the outcome of loading the fabric as a status code.
     */
    void                                                            fabricLoadStatus(final int statusCode);

    /**
     * Closes the Zone Admin
     */
    void                                                            dispose();
    /**
     * Called when a zoning commit finishes successfully; commitFailed is called on failure.
     */
    void                                                            commitSucceeded();
    void                                                            commitFailed();

    /**
     * Handles any changes to zoning
     */
    void                                                            zoneStatusChanged();


    /**
     * Handles any changes to active configuration
     */
    void                                                            zoneActiveCfgChanged();
    /**
     * Handles any changes to zoning mode
     */
    void                                                            zoneModeChanged();
    /**
     * Record any activity by the zoning. Could be a friendly message and a progress
     * monitor would animate progress.
     *
     * @param message
     */
    void                                                            displayStatusMessage(String message);

    void                                                            reload();
    /**
     * Whether periodic polling of the switch is active.
     */
    boolean                                                         isPollingOn();


    void                                                            setPollingOn(boolean selected);
    void                                                            setRefreshOn(boolean b);
    /**
     * Shows the given message in a switch error dialog.
     */
    void                                                            switchErrorDialog(String string);
}
