package com.obroren.web.fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Model for the status of a polling thread; that is, it is a model of the
 * current poll status, and the last poll attempted.<p>
 *
 * A status with success = true corresponds to a successful poll, and the
 * status becomes the current status.<p>
 *
 * A status with success = false corresponds to an unsuccessful poll.  If the
 * current status is already a failure, the status becomes the last attempt
 * status and any previous last attempt is lost; otherwise it becomes the
 * current status.
 */
public class PollingStatusModel implements PollingStatusSource {
    private PollStatus m_current;
    private PollStatus m_lastAttempt;
    private ArrayList   m_listeners;

    /**
     * Default constructor.
     */
    public PollingStatusModel() {
        // Starts as a success so the first failed poll replaces it as the current status rather
        // than becoming a last attempt.
        this(true, "****");
    }

    /**
     * Constructor; takes the initial status.
     */
    public PollingStatusModel(boolean success, String failureReason) {
        m_current     = new PollStatus(success, failureReason, new Date());
        m_listeners   = new ArrayList();
    }

    public void addListener(PollingStatusListener listener) {
        m_listeners.add(listener);
    }

    public void removeListener(PollingStatusListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Listeners always receive the current status, so a repeated failure notifies them with the
     * earlier failure, not this one; the new failure is kept only as the last attempt.
     */
    public void setStatus(boolean success, String message, Date date) {
        PollStatus status = new PollStatus(success, message, date);

        if (success) {
            m_current = status;
        } else {
            // If the current status is already a failure, keep it and
            // remember this unsuccessful poll as the last attempt.

            if (m_current.isFailure()) {
                // Overwrites any earlier last attempt; only the most recent repeated failure is
                // kept.
                m_lastAttempt = status;
            } else {
                m_current = status;
            }
        }

        notifyListeners(m_current);
    }

    /**
     * Listeners are called on the thread that called setStatus, in the order they were added.
     */
    private void notifyListeners(PollStatus status) {
        Iterator i = m_listeners.iterator();
        while (i.hasNext()) {
            PollingStatusListener l = (PollingStatusListener)i.next();
            l.newStatus(status);
        }
    }
}
