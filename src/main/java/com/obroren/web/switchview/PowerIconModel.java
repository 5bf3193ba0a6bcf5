/*
 * Holds the power icon's overall state and list of detailed states, and notifies listeners on the
 * Swing event thread. The setters set dataChanged only when a value really changes.
 * dataChanged(ParseEvent) clears that flag and queues one fireModelChanged, so listeners get at
 * most one notification per parse event, however many setters ran before it.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class PowerIconModel extends ModelChangeBase implements ParseModel {

	// Is the data from the latest update different?
	private transient boolean dataChanged = false;
	
	private Vector detailedStates = null;

	public static final int STATE_NORMAL = 1;

	public static final int STATE_WARNING = 2;

	public static final int STATE_ALERT = 3;

	public static final int STATE_UNMONITORED = 4;

	private int state = STATE_NORMAL;

	public PowerIconModel() {
		super();
		// The state already starts at STATE_NORMAL, so this call returns early and leaves
		// dataChanged false.
		setState(STATE_NORMAL);
	}
	
	public void dataChanged(ParseEvent event) {
		if (dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(PowerIconModel.this));
				}
			});

		}

	}

	public void setState(int state) {
		if (this.state == state)
			return;
		this.state = state;
		dataChanged = true;
	}

	public int getState() {
		return this.state;
	}

	public void setDetailedStates(Vector detailedStates) {
		if (detailedStates != null) {
			// Vector.equals compares the lists element by element. A null argument is ignored, so
			// the detailed states can never be reset to null.
			if (detailedStates.equals(this.detailedStates)) {
				// no change
			} else { // changed
				this.detailedStates = detailedStates;
				dataChanged = true;
			}
		}
	}
	
	public Vector getDetailedStates() {
		return this.detailedStates;
	}

	
}
