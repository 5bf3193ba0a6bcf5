package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Font;
import java.util.EventListener;
import java.util.EventObject;

/**
 * The SwitchAlertModel is a/the model for a SwitchAlertView. The purpose of the
 * SwitchAlertModel/View pair is to display alerts, if any, to the user. Alerts
 * include license exceptions, failure to communicate with the switch and more.
 * 
 */
public class SwitchAlertModel extends SwitchViewModel {
    // the singleton instance of this model
    private static transient SwitchAlertModel instance = null;
    private static final String MODELNAME = "Switch Alert Model";
    // fires a model change notification when run
    private transient Runnable runnable;

    /**
     * singleton accessor method.
     * 
     * @return SwitchAlertModel newly created or from cache.
     */
    public static synchronized SwitchAlertModel getInstance() {
        if (instance == null) {
            instance = new SwitchAlertModel();
        }

        return instance;
    }

    /**
     * cleans up this model for the current thread.
     * 
     */
    public static synchronized void cleanUp() {
        // The key is the current thread's hash code boxed as an Integer, the same key used to add
        // and remove listeners, so only listeners registered from this thread are cleaned up.
        getInstance().clean(new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * clear registered listeners.
     * 
     */
    public static synchronized void clear() {
        getInstance().clearAll();
    }

    /**
     * default constructor.
     */
    private SwitchAlertModel() {
        // The Runnable fires a change event when run, so a caller holding it can trigger a
        // notification without going through setConnected.
        runnable = new Runnable() {
            public void run() {
                // Inside the anonymous class "this" is the Runnable, not the model, so events
                // fired here carry the Runnable as their source.
                fireModelChanged(new SwitchAlertEvent(this));
            }
        };
    }

    /**
     * registers a for notifications on changes to this model.
     * 
     * @param listener
     *            SwitchAlertListener to register
     */
    public synchronized void addSwitchAlertListener(SwitchAlertListener listener) {
        // Listeners are keyed by the registering thread's hash code; removal must happen on the
        // same thread or the key will not match.
        this.addListener(listener, new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * unregisters a SwitchAlertListener from receiving notifications on
     * changes to this model.
     * 
     * @param listener
     *            SwitchAlertListener to unregister
     */
    public synchronized void removeSwitchAlertListener(SwitchAlertListener listener) {
        this.removeListener(listener, new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * Only called for listeners that passed isValidListener, so both casts hold as long as every
     * event fired here is a SwitchAlertEvent.
     */
    protected void fireEvent(EventListener listener, EventObject event) {

        ((SwitchAlertListener) listener).modelChanged((SwitchAlertEvent) event);
    }

    protected boolean isValidListener(EventListener listener) {

        return listener instanceof SwitchAlertListener;
    }

    protected String getName() {
        return MODELNAME;
    }

    /**
     * background color accessor method.
     * 
     * @return Color
     */
    public Color getBackgroundColor() {
        return Color.yellow;
    }

    /**
     * foreground color accessor method.
     * 
     * @return Color
     */
    public Color getForegroundColor() {
        return Color.red;
    }

    /**
     * font accessor method.
     * 
     * @return Font
     */
    public Font getFont() {
        // A new Font is built on every call, so callers cannot rely on getting the same instance
        // twice.
        return new Font("Dialog", Font.PLAIN, 11);
    }

    /**
     * text accessor method describing the currently alerted problem.
     * 
     * @return String
     */
    public String getProblemStatement() {
        return new String(" Lost connection to ");
    }

    /**
     * text accessor method describing the effect of the currently alerted
     * problem.
     * 
     * @return String
     */
    public String getSolutionStatement() {
        return new String(" Contacting switch, please wait... ");
    }

    // true if connect to the switch, false otherwise
    private boolean connected = true;
    /**
     * ILLEGAL is the value whenever the model shows connected; a real reason is stored only while
     * disconnected.
     */
    private int disconnectedReason = SwitchAlertModel.ILLEGAL;

    /**
     * ILLEGAL marks "no disconnect reason" and is never passed in by setConnected(boolean), which
     * uses UNKNOWN.
     */
    public static final int ILLEGAL = -1;
    public static final int UNKNOWN = 0;
    public static final int NO_LICENSE = 1;

    /**
     * Changes the model such that it is clear whether we've lost connection to
     * switch or not.
     * 
     * @param connect
     *            true to make model show we're connected, false to make model
     *            show that we're not
     */
    public synchronized void setConnected(boolean connect) {
        // A plain disconnect is recorded with reason UNKNOWN; calling this with true always clears
        // the reason to ILLEGAL.
        this.setConnected(connect, UNKNOWN);
    }

    /**
     * Changes the model such that it is clear whether we've lost connection to
     * switch or not.
     * 
     * @param connect
     *            true to make model show we're connected, false to make model
     *            show that we're not.
     * @param reason
     *            the reason for the disconnection; one of UNKNOWN if the reason
     *            is irrelevant, or NO_LICENSE if the reason for a disconnect is
     *            because there is no web license.
     */
    public synchronized void setConnected(boolean connect, int reason) {
        // set connected ...
        if (connected != connect || disconnectedReason != reason) {
            // Listeners are notified only on a real change of state or reason. Reconnecting twice
            // fires once, but a disconnect whose reason changes from UNKNOWN to NO_LICENSE fires
            // again.
            connected = connect;
            if (!connected) {
                disconnectedReason = reason;
            } else {
                // Any reason passed with connect=true is dropped, so the reason is ILLEGAL while
                // connected. A repeated connect call with a reason other than ILLEGAL fires an
                // event even though nothing visible changes.
                disconnectedReason = ILLEGAL;
            }
            // notify event listeners
            fireModelChanged(new SwitchAlertEvent(this));
        }
    }

    /**
     * tell whether we're connected, or not.
     * 
     * @return boolean true if we're connected, false otherwise.
     */
    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * describes the reason for a switch being disconnected.
     * 
     * @return one of {NO_LICENSE, UNKNOWN, ILLEGAL}
     */
    public synchronized int getDisconnectedReason() {
        return disconnectedReason;
    }
}
