package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Data Model to hold thermometer modal data. All variables are access is done
 * through setters and getters. If the data is changed helper methods are
 * provided to fire a model changed event.
 * 
 */
public class ThermoModel extends ModelChangeBase implements ParseModel {
    // flag to indicate if data has changed or not
    private transient boolean dataChanged = false;

    // thermo attribute numers
    private int thermoNumber;

    // thermo attributes
    private int temperature = 20;

    private String status = "OK";

    private Vector detailedStates = null; // for thermometer

    // thermo instance states

    public static final int STATE_NORMAL = 1;

    public static final int STATE_WARNING = 2;

    public static final int STATE_ALERT = 3;

    public static final int STATE_UNMONITORED = 4;

    private int state = STATE_NORMAL;

    public ThermoModel(int thermoNumber) {
        this.thermoNumber = thermoNumber;
    }

    /**
     * A dirty flag gathers any number of setter changes into one event per parse pass. The flag is
     * cleared before the event is queued, so changes made after this point belong to the next
     * pass.
     */
    public void dataChanged(ParseEvent event) {
        // fire a model changed event if there is change in status
        if (dataChanged) {
            dataChanged = false;

            // this event is coming from other thread
            // the model must be updated in swing event-thread
            // to achieve this run method is invoked later which runs on
            // swing thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // fire the model changes
                    fireModelChanged(new ModelChangeEvent(ThermoModel.this));
                }
            });
        }

    }

    // temperature
    public void setTemperature(int temperature) {
        // check if new value is different from previous value
        if (this.temperature == temperature) {
            return;
        }

        // set the data
        this.temperature = temperature;

        // set the flag
        dataChanged = true;
    }

    public int getTemperature() {
        return temperature;
    }

    // status
    public void setStatus(String status) {
        // check if new value is different from previous value
        if (this.status != null && this.status.equals(status)) {
            return;
        }

        // set the data
        this.status = status;

        // set the flag
        dataChanged = true;
    }

    public String getStatus() {
        return status;
    }

    public int getThermoNumber() {
        return thermoNumber;
    }

    public void setState(int state) {
        // check if new value is different from previous value
        if (this.state == state) {
            return;
        }

        // set the data
        this.state = state;

        // set the flag
        dataChanged = true;
    }

    public int getState() {
        return state;
    }

    public void setDetailedStates(Vector detailedStates) {
        // A null vector is ignored, so detailed states can never be cleared back to null. The
        // equality check is element-wise Vector equality.
        if (detailedStates != null && !detailedStates.equals(this.detailedStates)) {
            this.detailedStates = detailedStates;
            dataChanged = true;
        }
    }

    public Vector getDetailedStates() {
        return detailedStates;
    }

}
