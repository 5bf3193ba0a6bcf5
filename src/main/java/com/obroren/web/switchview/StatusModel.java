/*
 * Holds the switch's status code, status text and reason. Each setter marks dataChanged only when
 * the value really differs. When a parse event arrives through dataChanged, a pending change is
 * cleared and announced once, on the Swing event thread by way of invokeLater. Several setter
 * calls during one parse therefore produce a single ModelChangeEvent.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class StatusModel extends ModelChangeBase implements ParseModel {

  /**
   * Set by any setter that changes a value and cleared when the change is announced; transient
   * keeps it out of serialized form.
   */
  private transient boolean dataChanged = false;

  public void dataChanged(ParseEvent evt) {
    if (dataChanged) {
      dataChanged = false;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fireModelChanged(new ModelChangeEvent(StatusModel.this));
        }
      });
    }
  }

  /**
   * Starts healthy with an empty reason; the status text stays null until set.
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

  public void setStatus(int status) {
    if ((this.status) == status) {
      return;
    }
    this.status = status;
    dataChanged = true;
  }

  public int getStatus() {
    return status;
  }

  public void setStatusText(String status) {
    // Setting null while statusName is already null still marks a change, because the guard needs
    // a non-null current value.
    if ((statusName != null) && (statusName.equals(status))) {
      return;
    }
    statusName = status;
    dataChanged = true;
  }

  public String getStatusText() {
    return statusName;
  }

  public void setReason(String str) {
    if ((reason != null) && (reason.equals(str))) {
      return;
    }
    reason = str;
    dataChanged = true;
  }

  public String getReason() {
    return reason;
  }
}
