package com.obroren.web.secsan;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * Shows a window (such as the login frame) as a modal one: its owner is disabled and the call
 * returns only once the window is hidden or closed.
 */
public class ModalFrameUtil {

    /**
     * Called off the event thread, it reruns itself there and blocks. If interrupted, it restores
     * the interrupt flag and returns without waiting. A failure inside is rethrown with its cause.
     */
    public static void showAsModal(final Window window, final Frame owner) {
        if (!EventQueue.isDispatchThread()) {
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        showAsModal(window, owner);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
            return;
        }

        // the event thread goes on dispatching events while this call waits
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        ComponentAdapter hidden = new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                loop.exit();
            }
        };
        WindowAdapter closed = new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                loop.exit();
            }
        };
        // The listeners are added before setVisible so that a hide or close during it also ends
        // the wait.
        window.addComponentListener(hidden);
        window.addWindowListener(closed);
        if (owner != null) {
            owner.setEnabled(false);
        }
        try {
            window.setVisible(true);
            // a window that is modal itself is closed already when setVisible returns
            if (window.isVisible()) {
                loop.enter();
            }
        } finally {
            window.removeComponentListener(hidden);
            window.removeWindowListener(closed);
            if (owner != null) {
                owner.setEnabled(true);
                owner.toFront();
            }
        }
    }
}
