package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/**
 * <p>This class is the object model for status in the Switch View component. The
 * model extends <code>ModelChangeBase</code> to provide a change listener interface 
 * for views to subscribe to the model and receive notification of data changes. The 
 * class also implements the <code>ParseModel</code> interface to receive data change 
 * events from a logical model.</p>
 * 
 */
public class HaModel extends ModelChangeBase implements ParseModel
{
	// Local instance variables.
	private transient boolean dataChanged = false;
	/**
	 * The field starts at HEALTHY, so the constructor's setStatus(STATUS_HEALTHY) returns early
	 * and leaves dataChanged false.
	 */
	private int status = STATUS_HEALTHY;		// HA status.
	private String reason = "";		// information on status
	private int healthPercentage = 100;

	// Status constants
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_HEALTHY = 1;
	public static final int STATUS_MARGINAL = 2;
	public static final int STATUS_DOWN = 3;
	public static final String swStatusStatement = "The overall switch status is ";
	public static final String[] swStatusNames = {
	    "Unknown",
		"Non-Disruptive Failover Ready",
		"Disruptive Failover Ready",
		"Non-Redundant"
	};



	/**
	 * Default constructor
	 */
	public HaModel()
	{
		//Set to HEALTHY by default.
		setStatus(STATUS_HEALTHY);
	}

	/**
	 * Handles (ignores) the data changes from <code>ParseModel</code> and calls 
	 * <code>fireModelChanged</code> to notify views to redraw.
	 * 
	 * @param event
	 */
	public void dataChanged(ParseEvent event)
	{
		// Notification fires only when a setter has changed a value since the last event. Several
		// setter calls in a row therefore give one redraw.
		if (dataChanged)
		{
			// The flag is cleared before the event is queued, so a change made before the queued
			// runnable runs sets it again and triggers its own later notification.
			dataChanged = false;
			// Listeners are Swing views, so the event is delivered on the event dispatch thread
			// rather than on the parsing thread.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						fireModelChanged(new ModelChangeEvent(HaModel.this));
					}
				}
			);
		}
	}

    /**
     * Sets the HA status.
     * 
     * @param status
     */
    public void setStatus(int status)
    {
        // An unchanged value leaves dataChanged alone, so dataChanged() fires nothing for it.
        if (this.status == status)
        {
            return;
        }
        this.status = status;
        dataChanged = true;
    }

    /**
     * Returns the HA status.
     * 
     * @return the HA status.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Return a text describing the current status of the switch.
     * @return
     */
    public String getStatusText()
    {
        // The status indexes swStatusNames directly. Only 0 to 3 are valid; any other value throws
        // ArrayIndexOutOfBoundsException.
        return swStatusNames[this.status];
    }

    /**
     * Sets the descriptive reason (error code) of the status
     * @param reason
     */
    public void setReason(String reason)
    {
        // A null new reason counts as changed, and after a null is stored every later call counts
        // as changed.
        if ((this.reason != null) && (this.reason.equals(reason)))
        {
            return;
        }
        this.reason = reason;
        dataChanged = true;
    }

    /**
     * returns the descriptive reason (error code) of the status
     * @return
     */
    public String getReason()
    {
        return reason;
    }

	public void setHealthPercentage(int healthPercentage) {
		// As with the other setters, only a real change marks the model dirty. No range check is
		// applied to the percentage.
		if (healthPercentage == this.healthPercentage)
        {
            return;
        }
        this.healthPercentage = healthPercentage;
        dataChanged = true;
	}

	public int getHealthPercentage() {
        return healthPercentage;
    }

}
