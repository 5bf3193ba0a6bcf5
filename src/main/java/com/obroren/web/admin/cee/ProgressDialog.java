/*
 * Draws an undecorated, modal progress window: a progress bar above a line holding an activity
 * label and a module label, inside a black border. The constructors chain to the four-argument
 * one, defaulting the module to empty, the owner to null and the custom ProgressBarUI to off.
 * start or startIndeterminate sizes, places and shows the window; because it is modal, that call
 * returns only after stop hides it. Activity text set from any thread is routed to the
 * event-dispatching thread and painted at once.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.ProgressBarUI;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A customizable progress dialog which provides common progress-based tasks.
 */
public class ProgressDialog extends JDialog {
    private JProgressBar progressBar;
    private String message;
    private JLabel messageLabel;
    private JLabel moduleLabel;
    private Frame owner;

    public ProgressDialog(String message) {
        this(message, "");
    }

    public ProgressDialog(String message, String module) {
        this(message, module, null);
    }

    public ProgressDialog(String message, String module, Frame owner) {
        this(message, module, owner, false);
    }

    /**
     * The owner is kept for updateLocation; with a null owner the dialog centers on the screen
     * instead.
     */
    public ProgressDialog(String message, String module, Frame owner,
            boolean customizeProgressBar) {
        super(owner);
        this.message = message;
        this.owner = owner;
        messageLabel = new JLabel(this.message);
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        if (customizeProgressBar) {
            progressBar.setUI(new ProgressBarUI());
        }

        moduleLabel = new JLabel(module);
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add("Center", createMainPanel());
        setUndecorated(true);
        setModal(true);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Sets the range 0 to length, then doubles the packed width, so a packed width of 200 becomes
     * 400, before placing and showing the dialog.
     */
    public void start(int length) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(length);
        pack();
        Dimension size = this.getSize();
        setSize(2 * size.width, size.height);
        updateLocation();
    }

    public void setMaximum(int maximum) {
        progressBar.setMaximum(maximum);
    }

    /**
     * Adds one to the current value; JProgressBar keeps the value inside its range.
     */
    public void increaseProgress() {
        setProgress(progressBar.getValue() + 1);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    /**
     * Hides the dialog and returns the bar to determinate mode with its text shown, undoing what
     * startIndeterminate changed, so a later start shows a normal bar.
     */
    public void stop() {
        setVisible(false);
        progressBar.setIndeterminate(false);
        progressBar.setStringPainted(true);
    }

    public void setActivity(String activity) {
        updateLabel(messageLabel, activity);
    }

    /**
     * Like start but without a range: the percentage text is hidden and the bar animates
     * indeterminately.
     */
    public void startIndeterminate() {
        progressBar.setStringPainted(false);
        progressBar.setIndeterminate(true);
        pack();
        Dimension size = this.getSize();
        setSize(2 * size.width, size.height);
        updateLocation();
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    /**
     * With an owner the dialog centers on it; otherwise on the screen, so a 400 by 60 dialog on a
     * 1920 by 1080 screen goes to 760, 510. A dialog larger than the screen is clamped to 0 on
     * that axis. Showing comes last so the dialog appears already placed.
     */
    private void updateLocation() {
        if (owner != null) {
            setLocationRelativeTo(owner);
        } else {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension panelSize = this.getSize();
            int horiz = 0;
            int vert = 0;
            if (dim != null) {
                horiz = (dim.width - panelSize.width) / 2;
                vert = (dim.height - panelSize.height) / 2;
                if (horiz < 0)
                    horiz = 0;
                if (vert < 0)
                    vert = 0;
            }
            setLocation(horiz, vert);
        }

        setVisible(true);
    }

    public JPanel createMainPanel() {
        // The 8-pixel gaps keep the bar apart from the message line below it.
        JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
        mainPanel.add("Center", progressBar);
        mainPanel.add("South", createMessagePanel());
        // Black line on the outside, 10-pixel empty padding inside it.
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.BLACK), BorderFactory
                .createEmptyBorder(10, 10, 10, 10)));
        return mainPanel;
    }

    private JPanel createMessagePanel() {
        JPanel messagePanel = new BPanel();
        // The message label and the two spacers get weightx 1; the module label gets weightx 0 and
        // REMAINDER, making it the last component on the row.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.weighty = 1;
        messagePanel.add(messageLabel, constraints);
        constraints.weightx = 1;
        messagePanel.add(Box.createHorizontalStrut(50), constraints);
        messagePanel.add(Box.createHorizontalGlue(), constraints);
        constraints.weightx = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        messagePanel.add(moduleLabel, constraints);
        return messagePanel;
    }

    /**
     * Set properties of passed-in label before updating its text on the screen.
     * 
     * @param label
     *            Label to be set properties before updating its text on the
     *            screen
     * @param text
     *            Text to be set to the label
     */
    private void setLabelProperties(JLabel label, String text) {
        label.setText(text);
        repaintLabelImmediately(label);
    }

    private void updateLabel(final JLabel label, final String text) {
        // If this method is called on the Event Dispatching Thread, directly
        // update its text, otherwise hand the update over to the Event
        // Dispatching Thread
        if (SwingUtilities.isEventDispatchThread()) {
            setLabelProperties(label, text);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setLabelProperties(label, text);
                }
            });
        }
    }

    /**
     * Do repaint immediately against the given component.
     * 
     * @param comp
     *            component on which the repaint should be done immediately
     */
    private void repaintLabelImmediately(JComponent comp) {
        // A null component is ignored. The whole label area, from 0,0 to its current size, is
        // painted at once instead of through a queued repaint, so the new text shows before the
        // current event finishes.
        if (comp == null) {
            return;
        }

        int width = comp.getWidth();
        int height = comp.getHeight();
        Rectangle rect = new Rectangle(0, 0, width, height);
        comp.paintImmediately(rect);
    }
}
