package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class PowerModel extends ModelChangeBase implements ParseModel {

	private transient boolean dataChanged = false;

	private int powerNumber;

	private int state = STATE_ABSENT;

	/****************************************************
	 *
	 * The following defines for PowerModel
	 *
	 ****************************************************/

	public static final int STATE_FAULTY = 2;

	public static final int STATE_NOMINAL = 4;

	public static final int STATE_ABSENT = 6;


	/**
	 * Class constructor
	 */
	public PowerModel(int powerNumber) {
		this.powerNumber = powerNumber;
	}

	/**
	 * This method is called by the parser when the data is changed. If the
	 * state was modified since the last call, listeners are notified on the
	 * event dispatch thread.
	 */
	public void dataChanged(ParseEvent event) {
		// Listeners are notified once per parse pass no matter how many setState calls happened;
		// the flag is reset before posting.
		if (dataChanged) {
			dataChanged = false;
			// Notification goes to the event dispatch thread because listeners update Swing
			// components.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(PowerModel.this));
				}
			});
		}
	}

	/**
	 * Sets the power state if it is one of the known states and marks the
	 * data as changed.
	 * @param newState
	 */
	public void setState(int newState) {
		// Setting the current state again marks nothing, so no event is fired.
		if (state == newState)
			return;

		// Unknown values are ignored and the previous state stays.
		switch (newState) {
		case STATE_NOMINAL:
		case STATE_FAULTY:
		case STATE_ABSENT:
			state = newState;
			dataChanged = true;
			break;
		}
	}


	/**
	 * Class accessors
	 */

	public int getState() {
		return state;
	}

	public int getPowerNumber() {
		return powerNumber;
	}

}
