package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Window with a progress bar that a program shows while it loads. The message first stands under
 * the bar and each activity then replaces it; the module name stands at the right. The window is
 * not modal, so the code that starts it, on a worker thread or the event thread, goes on running
 * and stops it when done.
 */
public class BProgressWindow extends JWindow {

    private JProgressBar progressBar;

    private JLabel messageLabel;

    private Window owner;

    public BProgressWindow(String message) {
        // No module text and no owner, so the window is centred on the screen.
        this(message, "", null);
    }

    public BProgressWindow(String message, String module, Window owner) {
        // A null owner is allowed; JWindow then uses a shared hidden frame.
        super(owner);
        this.owner = owner;
        messageLabel = new JLabel(message);
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);

        // The 50 pixel gap keeps the module name apart from a long message.
        JPanel messagePanel = new JPanel(new BorderLayout(50, 0));
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        messagePanel.add(new JLabel(module), BorderLayout.EAST);
        JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
        mainPanel.add(progressBar, BorderLayout.CENTER);
        mainPanel.add(messagePanel, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the window with an empty bar of the given number of steps.
     */
    public void start(int length) {
        progressBar.setIndeterminate(false);
        // Turns back on what startIndeterminate turned off, so one window can switch between the
        // two modes.
        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(length);
        progressBar.setValue(0);
        showWindow();
    }

    /**
     * Shows the window with a bar that runs without steps, for work of unknown length.
     */
    public void startIndeterminate() {
        progressBar.setStringPainted(false);
        progressBar.setIndeterminate(true);
        showWindow();
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setMaximum(int maximum) {
        progressBar.setMaximum(maximum);
    }

    /**
     * Adds one step; the bar stays at its maximum when more steps come than it was started with.
     */
    public void increaseProgress() {
        setProgress(progressBar.getValue() + 1);
    }

    public void setProgress(int progress) {
        // The bar's model pulls a value outside the range to the nearest end.
        progressBar.setValue(progress);
    }

    /**
     * Hides and disposes the window; start shows it again.
     */
    public void stop() {
        setVisible(false);
        dispose();
    }

    /**
     * The label is changed on the event thread. There it is painted at once, so the text shows
     * while that thread goes on loading.
     */
    public void setActivity(final String activity) {
        if (SwingUtilities.isEventDispatchThread()) {
            messageLabel.setText(activity);
            // A repaint queued by setText would wait until the event thread is free, which it is
            // not while loading.
            messageLabel.paintImmediately(0, 0, messageLabel.getWidth(), messageLabel.getHeight());
        } else {
            // From another thread the call runs again on the event thread, and the text shows when
            // that thread gets to it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setActivity(activity);
                }
            });
        }
    }

    /**
     * Packs the window twice as wide as its content and centres it on the owner, or on the screen
     * when there is none.
     */
    private void showWindow() {
        pack();
        Dimension size = getSize();
        // A packed width of 200 gives a 400 pixel wide window; the height stays as packed.
        setSize(2 * size.width, size.height);
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
