/*
 * Keeps a switch's health code, status text and reason. Each setter stores a new value and raises
 * a pending-change flag only when the value differs. A later dataChanged call from the parser
 * clears the flag and posts one ModelChangeEvent to the Swing event thread, so many setter calls
 * within one parse yield a single notification.
 */
package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

public class StatusModel extends ModelChangeBase implements ParseModel {

    /**
     * Transient, so a deserialized model starts with no pending change.
     */
    private transient boolean dataChanged = false;

    /**
     * Specifies the health of the switch.
     */
    private int status = STATUS_HEALTHY;

    private String reason = "";
    private String statusName;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_HEALTHY = 1;
    public static final int STATUS_MARGINAL = 2;
    public static final int STATUS_DOWN = 3;
    public static final int STATUS_UNMONITORED = 4;

    public static final String swStatusStatement = "The overall switch status is ";

    public void dataChanged(ParseEvent evt) {
        if (dataChanged) {
            dataChanged = false;
            // Firing is deferred to the event thread, so listeners can touch Swing components.
            javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(StatusModel.this));
                }
            });

        }

    }

    public void setStatus(int status) {
        if (this.status == status)
            return;
        this.status = status;
        dataChanged = true;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusText(String statusName) {
        // With no current text, any argument, null included, counts as a change.
        if (this.statusName != null && this.statusName.equals(statusName))
            return;
        this.statusName = statusName;
        dataChanged = true;
    }

    public String getStatusText() {
        return statusName;
    }

    public void setReason(String reason) {
        if (this.reason != null && this.reason.equals(reason))
            return;
        this.reason = reason;
        dataChanged = true;
    }

    public String getReason() {
        return reason;
    }

}
