/*
 * An undecorated window showing "<message> operation in progress" above a progress bar and an
 * activity label. start(max) and startIndeterminate pack it, double its width, position it and
 * make it visible; stop hides it and puts the bar back into determinate mode with its string
 * painted. setActivity updates the label on the Swing event thread, either directly or through
 * invokeLater.
 */
package com.obroren.web.admin.ads;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * 
 * ADSProgressWindow a Progress Window for ADS operation 
 * 
 */

public final class ADSProgressWindow extends JWindow {
    private JProgressBar progressBar;
    private String message;
    private JLabel messageLabel;
    private Window owner;
    
    /**
     * Creates the progress window.
     * 
     * 
     * @param message
     * @param w
     */
    public ADSProgressWindow(String message, Window w) {
        // The owner window is kept for centering in updateLocation.
        super(w);
        this.message = message;
        this.owner = w;
        this.messageLabel = new JLabel(this.message);
        this.progressBar = new JProgressBar();
        // Shows the percent text by default; startIndeterminate turns it off and stop turns it
        // back on.
        progressBar.setStringPainted(true);
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(BorderLayout.CENTER, createMainPanel());
    }
    
    public JProgressBar getProgressBar() {
        return progressBar;
    }
    
    /**
     * Sets the range 0..maximum; with maximum 10, five increaseProgress calls from 0 draw 50%.
     */
    public void start(int maximum) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(maximum);
        pack();
        Dimension dimension = getSize();
        // Doubles the packed width, e.g. 150 to 300 pixels, so the bar is wider than the text
        // alone needs.
        setSize(2 * dimension.width, dimension.height);
        updateLocation();
    }
    
    public void setMaximum(int max) {
        progressBar.setMaximum(max);
    }
    
    public void increaseProgress() {
        setProgress(progressBar.getValue() + 1);
    }
    
    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }
    
    /**
     * Resets the bar's mode as well as hiding, so a later start(int) shows a normal percent bar.
     */
    public void stop() {
        setVisible(false);
        progressBar.setIndeterminate(false);
        progressBar.setStringPainted(true);
    }
    
    public void setActivity(String activity) {
        updateLabel(messageLabel, activity);
    }
    
    public void startIndeterminate() {
        progressBar.setStringPainted(false);
        progressBar.setIndeterminate(true);
        pack();
        Dimension dimension = getSize();
        setSize(2 * dimension.width, dimension.height);
        updateLocation();
    }
    
    /**
     * Only changes the bar's mode; unlike the start methods it neither resizes nor shows the
     * window.
     */
    public void setIndeterminate(boolean flag) {
        progressBar.setIndeterminate(flag);
    }
    
    /**
     * Both start methods end here, so this is what makes the window visible.
     */
    private void updateLocation() {
        if (owner != null) {
            setLocationRelativeTo(owner);
        } else {
            
            Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dimension = getSize();
            
            int x = 0;
            int y = 0;
            
            if (max != null) {
                // Centers on the screen: a 300x80 window on a 1920x1080 screen lands at (810,
                // 500); a window larger than the screen is clamped to 0.
                int xloc = (max.width - dimension.width) / 2;
                int yloc = (max.height - dimension.height) / 2;
                x = (xloc < 0) ? 0 : xloc;
                y = (yloc < 0) ? 0 : yloc;
            }
            setLocation(x, y);
        }
        
        setVisible(true);
    }
    
    private JPanel createMainPanel() {
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(BorderLayout.NORTH, new JLabel(message + " operation in progress"));
        panel.add(BorderLayout.CENTER, progressBar);
        panel.add(BorderLayout.SOUTH, messageLabel);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        return panel;
    }
    
    private void setLabelProperties(JLabel l, String s) {
        l.setText(s);
        repaintLabelImmediately(l);
    }
    
    /**
     * Swing components must be changed on the event thread, so calls from worker threads are
     * queued with invokeLater.
     */
    private void updateLabel(final JLabel l, final String s) {
        if (SwingUtilities.isEventDispatchThread()) {
            setLabelProperties(l, s);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setLabelProperties(l, s);
                }
            });
        }
    }
    
    private void repaintLabelImmediately(JComponent label) {
        if (label == null) {
            return;
        }
        
        // A label not yet laid out has zero width and height, so the repaint covers an empty area.
        int w = label.getWidth();
        int h = label.getHeight();
        
        // Paints at once instead of waiting for a queued repaint, so the new text shows while the
        // thread is busy.
        label.paintImmediately(new Rectangle(0, 0, w, h));
    }
}
