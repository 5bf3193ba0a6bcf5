/*
 * Opens one switch events window on demand and keeps it filled by a background poller thread. The
 * first action builds an EventModel, a SwitchEventPoller that fetches events.html?format=1 into
 * that model every 15 seconds, and an EventWindow showing the same model; the poller also applies
 * filter changes made in the window. Later actions only restore and raise the open window. Closing
 * the window or calling destroyEventWindow stops the poller and clears eventWindow, so the next
 * action builds a new window and a new poller.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.SwingUtilities;

public class EventActionHandler implements ActionListener {
  private static Logger logger = WTLoggerFactory.getLogger(EventActionHandler.class);

  /**
   * Null means no window is open; actionPerformed uses this to choose between building a window
   * and restoring one.
   */
  private EventWindow eventWindow = null;

  private SwitchEventPoller eventPoller = null;

  /**
   * Milliseconds between fetches, so 15 seconds, matching the interval text shown in the window.
   */
  private final int EVENT_POLLTIME = 15000;

  /**
   * Geometry saved when the window is iconified and handed to the next EventWindow. windowClosing
   * clears it but destroyEventWindow does not, so it carries over only after destroyEventWindow.
   */
  private Dimension eventWindowSize = null;

  private Point eventWindowLocation = null;

  @Override
  public void actionPerformed(ActionEvent ev) {
    String switchName;
    String wwn;

    // Open the event window and start polling the switch events
    if (eventWindow == null) {
      EventModel eModel = new EventModel();
      switchName = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchName();
      wwn = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
      // A new poller is made for each window, since a thread can be started only once.
      eventPoller = new SwitchEventPoller(switchName, wwn, eModel, EVENT_POLLTIME);
      eventWindow = new EventWindow(switchName + " - Switch Events", eModel,
          true, false, "Auto-Refresh interval is 15 seconds   ", eventWindowSize,
          eventWindowLocation);

      eventWindow.addFilterChangeListener(eventPoller);
      eventWindow.addWindowListener(new WindowAdapter() {

        @Override
        public void windowClosing(WindowEvent e) {
          // Polling stops before the window is disposed; the poller checks eventWindow for null
          // before each use.
          eventPoller.stopPolling();
          eventWindow.removeFilterChangeListener(eventPoller);
          eventWindowLocation = null;
          eventWindow.setVisible(false);
          eventWindow.dispose();
          eventWindowSize = null;
          eventWindow = null;
        }

        @Override
        public void windowDeiconified(WindowEvent e) {

        }

        @Override
        public void windowIconified(WindowEvent e) {
          Point loc = eventWindow.getLocation();
          Dimension size = eventWindow.getSize();
          setEventWindowSize(size);
          setEventWindowLocation(loc);
        }
      });

      eventPoller.startPolling();
      eventWindow.pollingStarted();
    }
    else {
      // restore the window if it is iconified
      if (eventWindow.getState() == EventWindow.ICONIFIED) {
        eventWindow.setState(EventWindow.NORMAL);
      }
    }
    eventWindow.display();
    eventWindow.toFront();
  }

  /**
   * @param eventWindowSize
   *          The eventWindowSize to set.
   */
  public void setEventWindowSize(Dimension eventWindowSize) {
    this.eventWindowSize = eventWindowSize;
  }

  /**
   * @param eventWindowLocation
   *          The eventWindowLocation to set.
   */
  public void setEventWindowLocation(Point eventWindowLocation) {
    this.eventWindowLocation = eventWindowLocation;
  }

  /**
   * As an inner class, the poller reads the outer eventWindow field directly, so it sees the
   * window being closed.
   */
  class SwitchEventPoller extends PollingThread implements FilterChangeListener {
    /**
     * Volatile so that the false written by stopPolling is seen by the polling thread.
     */
    private volatile boolean isRunning = false;
    /**
     * Lock shared by run and filterChanged, so a new filter is not applied while a fetch is
     * running.
     */
    final private String isWaiting = "isWaiting";
    private volatile URL eventURL;
    private volatile EventDataCollection eventCollector;
    private volatile String switchName;
    private String wwn;
    private int pollTime;
    private EventModel eventModel;

    public SwitchEventPoller(String switchName, String wwn,
        EventModel eventModel, int pollTime) {
      this.switchName = switchName;
      this.wwn = wwn;
      this.eventModel = eventModel;
      try {
        // If building the URL fails, the error is logged and the collector gets a null URL.
        eventURL = new URL(AdvSwitchFactory.getInstance().getCodeBase(), "events.html?format=1");
        Debug.print("Switch Event Polling URL" + eventURL);
      }
      catch (Exception e) {
        logger.error("Error Occurred:", e);
      }

      eventCollector = new EventDataCollection(eventModel, eventURL, null,
          switchName, wwn);
      this.pollTime = pollTime;
      this.setPriority(Thread.MIN_PRIORITY);
    }

    public void setSwitchName(String switchName) {
      this.switchName = switchName;
      eventCollector.setSwitchName(switchName);
    }

    @Override
    public synchronized void startPolling() {
      Debug.print("SwitchEvent Poller start");
      isRunning = true;
      // Thread.start runs the loop on this thread; calling startPolling twice throws
      // IllegalThreadStateException.
      start();
    }

    @Override
    public synchronized void stopPolling() {
      try {
        Debug.print("SwitchEvent Poller stop");
        isRunning = false;
        // Interrupting ends the sleep early, so the loop sees isRunning false without waiting out
        // the interval.
        this.interrupt();
      }
      catch (Exception e) {
        Debug.printTrace(e);
      }
    }

    @Override
    public void run() {
      while (isRunning) {
        try {
          synchronized (isWaiting) {
            if (eventWindow != null) {
              eventWindow.pollingStarted();
            }
            // The switch time is read before the fetch and shown once the fetch completes. The
            // window calls are posted to the event thread and check for null again, because the
            // window may have closed in between.
            final String switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            eventCollector.run();
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                if (eventWindow != null) {
                  eventWindow.setLastTime(switchTime);
                  eventWindow.pollingComplete();

                }
              }
            });

          }
        }
        finally {
        }
        try {
          Thread.sleep(pollTime);
        }
        catch (Exception e) {
          Debug.print("Switch Event Polling Interrupted");
        }
      }
    }

    @Override
    public void filterChanged(FilterChangeEvent e) {
      // Only events from the currently open window are applied, and their new value must be an
      // EventFilterSettings.
      if ((e == null) || (e.getSource() != eventWindow)) {
        return;
      }
      synchronized (isWaiting) {
        EventFilterSettings newSettings = (EventFilterSettings) e.getNewValue();
        eventModel.setEventFilter(newSettings);
      }
    }
  }

  /**
   * Like closing the window, this stops the poller.
   */
  public void destroyEventWindow() {
    // Same teardown as windowClosing, except that the saved size and location are kept.
    if (eventWindow != null) {
      eventPoller.stopPolling();
      eventWindow.removeFilterChangeListener(eventPoller);
      eventWindow.setVisible(false);
      eventWindow.dispose();
      eventWindow = null;
    }
  }

}
