package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

// Used to model the fans on the switch (switching fan & cp fans).
//
public class FanModel extends ModelChangeBase implements ParseModel {

	 // changes batched up by parse operations are only delivered to listeners at a time
    // remember changes and behave accordingly
    private transient boolean dataChanged = false;	
    // normal or not
    private boolean normal = false;
    // hold on to the state
    private int state = STATE_OK;
    private int status = STATUS_NORMAL;
    // fan number
    private int fanNumber;
    // vector of detailedStates
    private Vector detailedStates = null;

    // various statuses of fan
    public final static int STATUS_NORMAL =  0;
    public final static int STATUS_UNKNOWN = -1;

    // various states of fan
    public final static int STATE_OK = 1;
    public final static int STATE_WARNING = 2;
    public final static int STATE_ALERT = 3;
    public final static int STATE_UNMONITORED = 4;

    /**
     * Constructor which includes fan number.
     * 
     * @pre none
     * @post fan is NOT normal until additional data is set
     */
    public FanModel(int fanNumber) {
        this.fanNumber = fanNumber;
    }

    // Respond dynamically to changes in the model
    public void dataChanged( ParseEvent pe ) {
        // Changes are batched: setters only raise the flag, and a parse event delivers at most one
        // notification, cleared before delivery so later changes raise it again.
        if (dataChanged) {
            dataChanged = false;
            // Listeners are notified on the Swing event thread, after the current parse returns.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() { 
                    fireModelChanged( new ModelChangeEvent( FanModel.this ) );
                }
            });
        }
    }

    /**
     * Get the fan number.
     * 
     * @return int fan number
     * 
     * @pre none
     * @post nothing
     * @exception none
     */
    public int getFanNumber() { return fanNumber; }

    /**
     * Returns true if the fan is operating in a normal fashion.
     * 
     * @pre none
     * @post nothing
     * @exception none
     */
    public boolean isNormal() { return normal; }

    /**
     * Sets or resets the fan normality state.
     * 
     * @pre none
     * @post fan considered normal if updated parametric data said so
     * @param state
     *            boolean value to set on the fan
     * @exception none
     */
    public void setNormal(boolean state) {
        // Setting normality does not mark the data as changed, so no listener notification
        // follows.
        normal = state; // trust switch data is accurate!
    }

    /**
     * Sets the state of the fan.
     * @param state state of the fan
     * @exception none
     */
    public void setState(int state) {
	// Setting the same state again leaves the change flag alone, so no extra notification fires.
	if (this.state == state) {
	    return;
	}
	this.state = state;
	dataChanged=true;
    }

    /**
     * Gets the state of the fan.
     * 
     * @pre none
     * @post none
     * @return int state of the fan
     * @exception none
     */
    public int getState() {
	return state;
    }

    /**
     * Sets the status of the fan.
     * @param status status of the fan
     * @exception none
     */
    public void setStatus(int status) {
	// Status changes never raise the change flag and so never notify listeners on their own.
	this.status = status;
    }

    /**
     * Gets the status of the fan.
     * 
     * @pre none
     * @post none
     * @return int status of the fan
     * @exception none
     */
    public int getStatus() {
	return status;
    }

    /**
     * Sets Vector of detailed states of the fan.
     * @param ds Vector of detailedStates.
     * @exception none
     */
    public void setDetailedStates(Vector ds) {
	// Null is ignored, and a vector equal to the current one does not count as a change.
	if(ds==null || ds.equals(detailedStates)) {
	    return;
	}
	this.detailedStates=ds;
	dataChanged=true;
    }

    /**
     * Gets Vector of detailed states of the fan.
     * 
     * @pre none
     * @post none
     * @return Vector of detailedStates.
     * @exception none
     */
    public Vector getDetailedStates() {
	return detailedStates;
    }
}
