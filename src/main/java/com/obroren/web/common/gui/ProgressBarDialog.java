/*
 * Shows an undecorated window, centred on the screen, with a bold label, an indeterminate progress
 * bar and an elapsed-seconds label stacked in GridBag rows 0 to 2. showTime starts a worker thread
 * that posts the count to the Swing event thread once a second, and dispose stops that thread.
 * showTime can be called only once, because starting a Thread twice throws
 * IllegalThreadStateException.
 */
package com.obroren.web.common.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ProgressBarDialog extends JWindow {
    private static Logger logger = WTLoggerFactory.getLogger(ProgressBarDialog.class);

    private JLabel timeLabel;
    private UpdateTime timeThread;

    /**
     * Constructor to create the ProgressBar with text
     *
     * @param parent
     * @param labelText
     * @param dimension
     */
    public ProgressBarDialog(JFrame parent, String labelText, Dimension dimension) {
        super(parent);
        this.getContentPane().setLayout(new BorderLayout());
        setSize(dimension);
        // Passing null centres the window on the screen rather than on the parent.
        setLocationRelativeTo(null);


        JLabel stText = new JLabel(labelText);
        stText.setFont(new Font("Arial", Font.BOLD, 16));
        final JProgressBar progBar = new JProgressBar();
        progBar.setIndeterminate(true);
        timeLabel = new JLabel();
        timeThread = new UpdateTime();

        GridBagLayout gridPan = new GridBagLayout();
        JPanel panel = new JPanel(gridPan);
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.BLACK,
                Color.WHITE), ""));

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gridPan.setConstraints(stText, gc);

        // Adds a 5-pixel gap above the progress bar, and the same gap is applied to the time
        // label.
        gc.insets = new Insets(5, 0, 0, 0);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gridPan.setConstraints(progBar, gc);

        gc.insets = new Insets(5, 0, 0, 0);
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gridPan.setConstraints(timeLabel, gc);

        panel.add(stText);
        panel.add(progBar);
        panel.add(timeLabel);

        this.getContentPane().add(panel, BorderLayout.CENTER);
    }

    public void showTime() {
        timeThread.start();
    }

    /**
     * Asks the counter to stop before the window goes away, and the thread ends after its current
     * sleep.
     */
    public void dispose() {
        timeThread.stopIncrementing();
        super.dispose();
    }

    /**
     * Label updates are posted with invokeLater because they come from the worker thread, not the
     * event thread.
     */
    private void updateDisplayTime(final String sTime) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                timeLabel.setText(sTime + " seconds");
            }
        });
    }

    class UpdateTime extends Thread {
        private int timeInSeconds = 0;
        private boolean stopThread = false;

        public void run() {

            // The label shows 0 first, then each loop sleeps 1000 ms and adds one, so it reads 0,
            // 1, 2 seconds and so on.
            while (!stopThread) {
                updateDisplayTime(String.valueOf(timeInSeconds));
                try {
                    sleep(1000);
                    timeInSeconds++;
                } catch (Exception exception) {
                    // An interrupted sleep is logged and skips that increment, and the loop keeps
                    // running until stopIncrementing is called.
                    logger.error("Error Occurred:", exception);
                }
            }
        }

        public void stopIncrementing() {
            stopThread = true;
        }
    }


}
