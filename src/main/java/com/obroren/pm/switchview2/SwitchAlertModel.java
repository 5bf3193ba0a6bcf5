/*
 * A single shared model of whether the switch connection is up and, when it is down, why.
 * Listeners are added, removed and cleaned through the base class under the calling thread's hash
 * code, so each thread's registrations can be dropped together by cleanUp on that thread.
 * setConnected notifies listeners synchronously, on the caller's thread and under the model lock,
 * and only when the state or the reason actually changes.
 */
package com.obroren.pm.switchview2;

import java.awt.Color;
import java.awt.Font;
import java.util.EventListener;
import java.util.EventObject;

public class SwitchAlertModel extends SwitchViewModel {

    private static transient SwitchAlertModel instance = null;

    private SwitchAlertModel() {
        runnable = new Runnable() {
            public void run() {
                fireModelChanged(new SwitchAlertEvent(this));
            }
        };
    }

    private transient Runnable runnable;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static synchronized SwitchAlertModel getInstance() {
        if (instance == null) {
            instance = new SwitchAlertModel();
        }
        return instance;
    }

    public static synchronized void cleanUp() {
        SwitchAlertModel instance = getInstance();
        // Passes this thread's hash code, matching the key that addSwitchAlertListener used on the
        // same thread.
        instance.clean(new Integer(Thread.currentThread().hashCode()));
    }

    public synchronized void addSwitchAlertListener(SwitchAlertListener l) {
        super.addListener(l, new Integer(Thread.currentThread().hashCode()));
    }

    public synchronized void removeSwitchAlertListener(SwitchAlertListener l) {
        super.removeListener(l, new Integer(Thread.currentThread().hashCode()));
    }

    private boolean connected = true;
    /**
     * Starts at ILLEGAL while connected and holds a reason only while disconnected.
     */
    private int disconnectedReason = -1;
    public static final int ILLEGAL = -1;
    public static final int UNKNOWN = 0;
    public static final int NO_LICENSE = 1;

    protected void fireEvent(EventListener listener, EventObject evtObject) {
        ((SwitchAlertListener) listener).modelChanged((SwitchAlertEvent) evtObject);
    }

    protected boolean isValidListener(EventListener l) {
        return (l instanceof SwitchAlertListener);
    }

    protected String getName() {
        return "Switch Alert Model";
    }

    public Color getBackgroundColor() {
        return Color.yellow;
    }

    public Color getForegroundColor() {
        return Color.red;
    }

    public Font getFont() {
        return new Font("Dialog", Font.PLAIN, 11);
    }

    private static final String MODELNAME = "Switch Alert Model";

    public String getProblemStatement() {
        return new String(" Lost connection to ");
    }

    public String getSolutionStatement() {
        return new String(" Contacting switch, please wait... ");
    }

    public synchronized void setConnected(boolean connected) {
        setConnected(connected, UNKNOWN);
    }

    public synchronized void setConnected(boolean connected, int disconnectedReason) {
        // Example: from the initial state, setConnected(false, NO_LICENSE) stores false and 1 and
        // fires; repeating that call returns here without an event.
        if (this.connected == connected && this.disconnectedReason == disconnectedReason) {
            return;
        }
        this.connected = connected;

        if (!this.connected) {
            this.disconnectedReason = disconnectedReason;
        } else {
            // Reconnecting always resets the reason to ILLEGAL, whatever reason was passed.
            this.disconnectedReason = ILLEGAL;
        }
        fireModelChanged(new SwitchAlertEvent(this));
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized int getDisconnectedReason() {
        return disconnectedReason;
    }

}
