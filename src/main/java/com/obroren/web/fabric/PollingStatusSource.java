package com.obroren.web.fabric;

import java.util.Date;

/**
 * This interface defines the methods that a status source should implement to 
 * provide its status.
 */
public interface PollingStatusSource
{
  /**
   * SWITCH_CONTACTED and SWITCH_DOWN differ only in sign, so a caller can test status by sign
   * alone.
   */
  static final int SWITCH_CONTACTED = 1;
  static final int SWITCH_DOWN = -1;
  /**
   * These message strings are the suggested values for the status argument of setStatus.
   */
  static final String SWITCH_CONTACTED_MSG = "Switch Contacted";
  static final String SWITCH_DOWN_MSG = "Switch Down";

  /**
   * Updates the status for a switch.
   *
   * @param isActive	Is the switch active?
   * @param status	Optional status-message- eg. SWITCH_DOWN_MSG
   * @param date	If the switch is down, provide date of last poll success.
   */
  public void setStatus(boolean isActive, String status, Date date);

}
