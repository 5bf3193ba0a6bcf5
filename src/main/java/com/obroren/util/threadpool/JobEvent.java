package com.obroren.util.threadpool;

import java.util.Date;

/**
 * Contains information on the event that just occurred. Contains information on whether the job finished, was late, or
 * failed throwing an exception
 */
public class JobEvent {

  /**
   * The event time is taken when the event is constructed, not when the job ran.
   */
  public JobEvent(final boolean finished, final boolean late, final boolean good, final Throwable error) {
    m_finished = finished;
    m_late = late;
    m_good = good;
    m_error = error;
    // Date is mutable and getDate returns this same instance, so callers can alter it.
    m_date = new Date();
  }

  public boolean isFinished() {
    return m_finished;
  }

  public boolean isLate() {
    return m_late;
  }

  public boolean isGood() {
    return m_good;
  }

  public java.util.Date getDate() {
    return m_date;
  }

  /********* Members ***********/

  private final boolean m_finished;

  private final boolean m_late;

  private final boolean m_good;

  private final java.util.Date m_date;

  private final Throwable m_error;

  /**
   * @return Returns the error.
   */
  public Throwable getError() {
    return m_error;
  }

}
