package com.obroren.common.ui.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the event thread, with the value
 * construct() returned available through get() and getValue(). finished() runs even when
 * construct() threw; the value is then null.
 */
public abstract class SwingWorker {
    private static Logger logger = WTLoggerFactory.getLogger(SwingWorker.class);

    /**
     * Written on the worker thread and read on others; the synchronized accessors make the write
     * visible.
     */
    private Object value;

    /**
     * The running worker thread; null before start() and once construct() has returned.
     */
    private Thread thread;

    /**
     * Computes the value; called on the worker thread.
     */
    public abstract Object construct();

    /**
     * Called on the event thread after construct() has returned.
     */
    public void finished() {
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } catch (RuntimeException e) {
                    logger.error("Error Occurred:", e);
                } finally {
                    // Cleared before finished() is queued, so get() called from finished() returns
                    // without joining.
                    setThread(null);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        // Set before the thread starts, so get() called right after start() waits for it.
        setThread(t);
        t.start();
    }

    /**
     * Interrupts the worker thread if it is still running.
     */
    public void interrupt() {
        Thread t = getThread();
        if (t != null) {
            t.interrupt();
        }
        // After this get() returns at once with whatever value is set, possibly null.
        setThread(null);
    }

    /**
     * Waits for construct() to return and gives its value; null if the calling thread is
     * interrupted while waiting.
     */
    public Object get() {
        // The thread is read again after each join.
        while (true) {
            Thread t = getThread();
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * The value construct() returned, or null while it runs.
     */
    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    private synchronized Thread getThread() {
        return thread;
    }

    private synchronized void setThread(Thread thread) {
        this.thread = thread;
    }
}
