package com.obroren.web.fabric;

import java.util.Date;

/**
 * The PollStatus is a properties object that holds 
 * information about the success of a a transaction.
 */
public class PollStatus {
//******************************************************************************************
       // Instance Variables
//******************************************************************************************
   // Success or failure
  private final boolean m_success;

   // Reason for the success or failure
  private final String m_reason;

   // Timestamp of the transaction
  private final Date m_date;

//******************************************************************************************
      // Class Constructor
//******************************************************************************************
  /**
   * Creates a Status object.
   *
   * @param success true for success
   * @param reason reason for the success or failure.
   * @param date timestamp of the transaction
   */
  public PollStatus(boolean success, String reason, Date date) {
    // The status never changes after it is built; the reason and date may be null, and IconApplet
    // checks the reason but formats the date directly.
    m_success = success;
    m_reason = reason;
    m_date = date;
  }

//******************************************************************************************
      // Public Methods
//******************************************************************************************
  /**
   * Returns true if this status is a success.
   *
   * @return true for succsss
   */
   public boolean isSuccess() {
     return (m_success);
   }

  /**
   * Returns true if this status is a failure.
   *
   * @return true for failure
   */
   public boolean isFailure() {
     // This is always the opposite of isSuccess().
     return (!m_success);
   }

  /**
   * Returns the reason for the success or failure.
   *
   * @return reason reason for either success or failure
   */
   public String getReason() {
     return (m_reason);
   }

  /**
   * Returns the date the transaction occurred.
   *
   * @return date date of the transaction
   */
   public Date getDate() {
     return (m_date);
   }
}
