package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Stores model data for a single fan.
 *
 *
 */
public class FanModel extends ModelChangeBase implements ParseModel {

	/**
	 * Set only by setState and setDetailedStates when a value changes, and cleared when the change
	 * event is queued.
	 */
	private transient boolean dataChanged =
false;

	/**
	 * Called when parsing is complete.
	 * Indicates that the data has changed and changes should be displayed.
	 */
	public void dataChanged(ParseEvent e) {
		// Fires at most one event per parse pass, no matter how many setters changed data.
		if (dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater(
new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(FanModel.this));
				}
			}
);
		}
	}

	private boolean normal =
false;

	/**
	 * Returns the number of this fan.
	 */
	public int getFanNumber() {
		return fanNumber;
	}

	/**
	 * Returns whether this fan is normal.
	 */
	public boolean isNormal() {
		return normal;
	}

	/**
	 * Unlike setState, this does not mark the data changed, so it alone fires no event.
	 */
	public void setNormal(boolean normal) {
		this.normal = normal;
	}

	private int state =
STATE_OK;

	/**
	 * Sets the state.
	 */
	public void setState(int state) {
		// Setting the same state again leaves dataChanged alone, so no redundant model event
		// follows.
		if (this.state == state) return;
		this.state = state;
		dataChanged = true;
	}

	/**
	 * Returns the state.
	 */
	public int getState() {
		return state;
	}

	public final static int STATUS_NORMAL =
0;
	public final static int STATUS_UNKNOWN = -1;

	public final static int STATE_OK = 1;

	public final static int STATE_WARNING =
2;
	public final static int STATE_ALERT =
3;
	public final static int STATE_UNMONITORED =
4;
	private int status =
STATUS_NORMAL;

	/**
	 * Sets the status.
	 */
	public void setStatus(int fStatus) {
		// Does not set dataChanged; a status change alone fires no event.
		status = fStatus;
	}

	/**
	 * Returns the status.
	 */
	public int getStatus() {
		return status;
	}

	private int fanNumber;

	private Vector detailedStates = null;

	/**
	 * Detailed states of this fan.
	 *
	 * @param detailedStates
	 */
	public void setDetailedStates(Vector detailedStates) {
		// Only replace the states when new, different data is supplied
		if (detailedStates != null && !detailedStates.equals(this.detailedStates)) {
			this.detailedStates = detailedStates;
			dataChanged = true;
		}
	}

	public Vector getDetailedStates() {
		return detailedStates;
	}

	/**
	 * Constructor
	 * @param fanNumber  the number of the fan
	 */
	public FanModel(int fanNumber) {
		this.fanNumber = fanNumber;
	}

}
