package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class BeaconModel extends ModelChangeBase implements ParseModel {

    public String getBeaconVal() {
        return beaconVal;
    }

    public void setBeaconVal(String beaconVal) {
        this.beaconVal = beaconVal;
    }

    /**
     * Used to indicate if internal data has changed that should be broadcast
     * to registered ModelChangeListeners -- also used to avoid sending
     * notifications more than once.
     */
    private transient boolean dataChanged = false;
    /**
     * Current state of this beacon (ON or OFF).
     */
    private int state;
    // Identifies which beacon to be operated on
    private String beaconVal = "";


    /**
     * Indicates when a beacon should be turned OFF.
     */
    public static final int STATE_OFF = 0;
    /**
     * Indicates when a beacon should be turned ON.
     */
    public static final int STATE_ON  = 1;


    /**
     * Construct a model with an empty beacon value.
     */
    public BeaconModel() {

    }

    /**
     * Constructor to create a Beacon model for a given beacon value
     */
    public BeaconModel(String beaconVal) {
        this.beaconVal = beaconVal;
    }

    /**
     * Invoked when parsed data has been updated.
     * If the state has changed, notify the ModelChangeListeners on the
     * event dispatch thread. If not, return immediately.
     * @param pe An event indicating model data has been updated.
     */
    public void dataChanged(final ParseEvent pe) {
        // The flag is set only by setState, so parse events that leave the state unchanged send no
        // notification.
        if (!dataChanged) {
            return;
        }
        // Cleared before queuing so a second parse event arriving before the queued task runs does
        // not queue another notification.
        dataChanged = false;
        // Listeners are always notified on the event dispatch thread, never on the parsing thread.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        fireModelChanged(new ModelChangeEvent(BeaconModel.this));
                    }
                });
    }


    public void setState(int state) {
        // Setting the current state again leaves dataChanged untouched, so no notification
        // follows.
        if (this.state == state) {
            return;
        }
        switch (state) {
            case STATE_ON:
            case STATE_OFF:
                this.state = state;
                dataChanged = true;
                break;
            // Values other than STATE_ON and STATE_OFF are ignored and the state is kept.
            default:
        }
    }


    public int getState() {
        return state;
    }
}
