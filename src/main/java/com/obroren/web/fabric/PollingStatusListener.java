package com.obroren.web.fabric;

/**
 * Interface for whoever wants to know about PollStatus's.
 */

public interface PollingStatusListener {
  /**
   * This is called once for each poll result, whether it succeeded or failed.
   */
  public void newStatus(PollStatus ps);
}
