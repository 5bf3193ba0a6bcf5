/*
 * Runs a background thread that checks every 10 seconds whether a poll has been requested. If one
 * has, it fetches the switch status for the requested index and hands the result to PollUpdate on
 * the event dispatch thread. sendPoll arms a single request and doPoll disarms it after posting,
 * so each request yields at most one update. startPolling must be called once to start the thread.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import javax.swing.SwingUtilities;

/*
 * A class for polling a switch for status. Polling runs once
 * startPolling() has been called and a poll has been requested with sendPoll().
 */

public class Poller extends PollingThread
{

  private static Logger logger = WTLoggerFactory.getLogger(Poller.class);

  private static final int SLEEP_INTERVAL = 10 * 1000;

  private boolean isPolling = false;

  private int statusIndex = -1;

  private FirmwareUpgradePanel FWUpPanel;

  public Poller(FirmwareUpgradePanel FWUpPanel)
  {
    this.FWUpPanel = FWUpPanel;
  }

  public synchronized boolean isPolling()
  {
    return isPolling;
  }

  private synchronized void setPolling(boolean isPolling)
  {
    this.isPolling = isPolling;
  }

  private synchronized int getStatusIndex()
  {
    return statusIndex;
  }

  public void sendPoll(int statusIndex)
  {
    synchronized (this)
    {
      this.isPolling = true;
      this.statusIndex = statusIndex;
    }
  }

  public void stopPolling()
  {
    setPolling(false);
  }

  public void startPolling()
  {
    start();
  }

  public void run()
  {
    Thread myThread = Thread.currentThread();
    
    while (this == myThread)
    {
      try
      {
        if (isPolling())
        {
          doPoll();
        }
        Thread.sleep(SLEEP_INTERVAL);
      }
      catch (InterruptedException e)
      {
        logger.error("Poller.run(): was interruped and will exit", e
            .getMessage());
        return;
      }
    }
  }

  private void doPoll()
  {
    // send a get request
    Poll poll = new Poll(this.FWUpPanel);
    int polledIndex = getStatusIndex();
    try
    {
      poll.doGet(polledIndex);
    }
    catch (SwitchException e)
    {
      // A failed fetch still produces an update, flagged as an exception, so PollUpdate can count
      // retries.
      poll.setException(true);
      logger.error("Switch Exception:", e.getMessage());
    }

    synchronized (this)
    {
      logger.debug("Poller.doPoll(): enter synchronized block");
      // Checked again after the fetch: if stopPolling ran or sendPoll asked for another index
      // meanwhile, the result is dropped and any new request stays armed.
      if (isPolling && statusIndex == polledIndex)
      {
        // Update GUI from the AWT thread
        SwingUtilities.invokeLater(new PollUpdate(poll));
        isPolling = false;
        logger.debug("Poller.doPoll(): update panel");
      }
    }
  }
}
