/*
 * Shows a small borderless progress window with a caption and a progress bar, centred on its owner
 * or on the screen. start and startIndeterminate pack it, double its width, place it and make it
 * visible, after which setProgress and increaseProgress move a determinate bar. stop hides the
 * window and puts the bar back into determinate mode with its percentage string. setActivity
 * updates the message label on the Swing event thread, and the Abort button's handler releases any
 * held IPFilterController transaction before stopping.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.dm.ipfilter.dao.IPFilterController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public final class IPFilterProgressWindow extends JWindow {

    private JProgressBar progressBar;

    private String message;

    private JLabel messageLabel;

    private Window owner;

    private JButton abortBtn = new JButton("Abort");

    public IPFilterProgressWindow(String msg, Window owner) {
        super(owner);
        this.message = msg;
        this.owner = owner;
        this.messageLabel = new JLabel(this.message);
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add("Center", createMainPanel());
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Sets the range to 0..maximum and leaves the current value as it is.
     */
    public void start(int maximum) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(maximum);

        pack();
        Dimension d1 = getSize();
        // Packed width is doubled, so a packed 200x60 window becomes 400x60.
        setSize(d1.width * 2, d1.height);
        updateLocation();
    }

    public void setMaximum(int maximum) {
        progressBar.setMaximum(maximum);
    }

    public void increaseProgress() {
        // Steps by one; the bar's model keeps values within range, so calls past the maximum leave
        // it at the maximum.
        setProgress(progressBar.getValue() + 1);
    }

    public void setProgress(int i) {
        progressBar.setValue(i);
    }

    public void stop() {
        // Hides first, then restores determinate mode so that a later start shows the percentage
        // again.
        setVisible(false);
        progressBar.setIndeterminate(false);
        progressBar.setStringPainted(true);
    }

    public void setActivity(String msg) {
        updateLabel(messageLabel, msg);
    }

    public void startIndeterminate() {
        // No percentage string is painted while the amount of work is unknown.
        progressBar.setStringPainted(false);
        progressBar.setIndeterminate(true);

        pack();
        Dimension d1 = getSize();
        setSize(d1.width * 2, d1.height);
        updateLocation();
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    private void updateLocation() {
        if (owner != null) {
            // With an owner it centres on it; otherwise it centres on the screen, clamped at 0, so
            // a 400x80 window on a 1920x1080 screen goes to (760, 500).
            this.setLocationRelativeTo(owner);
        } else {
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = this.getSize();
            int locX = 0;
            int locY = 0;
            if (size != null) {
                locX = (size.width - dialogSize.width) / 2;
                locY = (size.height - dialogSize.height) / 2;
                locX = (locX < 0) ? 0 : locX;
                locY = (locY < 0) ? 0 : locY;
            }
            this.setLocation(locX, locY);
        }
        // Placing always ends by showing the window, which is how start and startIndeterminate
        // make it appear.
        this.setVisible(true);
    }

    private JPanel createMainPanel() {

        JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
        mainPanel.add(BorderLayout.NORTH, new JLabel(message + " operation in progress"));
        mainPanel.add(BorderLayout.CENTER, progressBar);

        // the abort panel is built but not added to the window
        JPanel abortPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        abortPanel.add(abortBtn);

        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
                                                               BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        abortBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                IPFilterController iPFilterController = IPFilterController.getIPFilterController();
                // The transaction is released only while an id is held; the window is hidden in
                // any case.
                if(iPFilterController.getTransactionId() != null){
                    iPFilterController.releaseTransaction();
                }
                stop();
            }

        });
        return mainPanel;
    }

    private void setLabelProperties(final JLabel label, final String msg) {
        label.setText(msg);
        repaintLabelImmediately(label);
    }

    private void updateLabel(final JLabel label, final String msg) {
        // Swing components must be changed on the event thread, so calls from other threads are
        // queued there with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setLabelProperties(label, msg);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setLabelProperties(label, msg);
                }
            });
        }
    }

    private void repaintLabelImmediately(JComponent c) {
        if (c == null)
            return;

        int w = c.getWidth();
        int h = c.getHeight();
        // Draws the label's whole area at once instead of waiting for a queued repaint.
        c.paintImmediately(new Rectangle(0, 0, w, h));
    }
}
