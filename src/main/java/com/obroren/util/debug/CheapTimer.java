package com.obroren.util.debug;

/**
 * A timer that operates within the same thread
 */
public class CheapTimer implements Runnable {
  public CheapTimer(final Runnable runnable, final int sleep) {
    m_runnable = runnable;
    m_sleep = sleep;
  }

  /**
   * Runs the job, then sleeps, on the calling thread; the interval is measured from the end of one
   * run to the start of the next, not from start to start.
   */
  public void run() {
    try {
      for (;;) {
        // done is not volatile, so another thread's stop() may be seen late or not at all.
        if (done) {
          return;
        }
        m_runnable.run();
        Thread.sleep(m_sleep);
      }
    } catch (InterruptedException e) {
      // Interruption ends the loop for good; the timer does not resume.
      e.printStackTrace(Debug.log);
    }
  }

  /**
   * Externally mark the timer stopped.  Not exact; it's more an approximation
   */
  public void stop() {
    done = true;
  }

  private boolean done = false;
  private final Runnable m_runnable;
  private final int m_sleep;
}
