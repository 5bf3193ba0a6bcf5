package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status bar at the foot of a window: a message on the left, shown in black or, for an error, in
 * red, and the components added on the right.
 */
public class BStatusBar extends JPanel {

    /**
     * A space, not the empty text, so the label keeps the height of a line.
     */
    private JLabel messageLabel = new JLabel(" ");

    /**
     * No vertical gap, so the components on the right add no height to the bar.
     */
    private JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

    public BStatusBar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        rightPanel.setOpaque(false);
        add(messageLabel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public void addRightComponent(JComponent component) {
        rightPanel.add(component);
        // Lays out a component added after the bar is already shown.
        rightPanel.revalidate();
    }

    public void displayMessage(String message) {
        updateLabel(messageLabel, Color.black, message);
    }

    public void displayErrorMessage(String message) {
        updateLabel(messageLabel, Color.red, message);
    }

    /**
     * Empties the message line, keeping its height.
     */
    public void clearMessage() {
        displayMessage(" ");
    }

    /**
     * Sets the text and color of a label of the bar, on the event thread.
     */
    public void updateLabel(final JLabel label, final Color color, final String text) {
        // Calls from other threads run later on the event thread, in the order they were posted.
        if (SwingUtilities.isEventDispatchThread()) {
            label.setForeground(color);
            label.setText(text);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateLabel(label, color, text);
                }
            });
        }
    }
}
