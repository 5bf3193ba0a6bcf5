package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a summary with a Details button that shows and hides the details below it.
 */
public class MoreInfoPanel extends BPanel {

    private static final String SHOW_DETAILS = "Details >>";

    private static final String HIDE_DETAILS = "<< Details";

    public MoreInfoPanel(Component summary, final Component details) {
        // The 5 px vertical gap separates summary, button row and details; BorderLayout leaves no
        // space for the details while they are hidden.
        super(new BorderLayout(0, 5));
        final JButton detailsButton = new JButton(SHOW_DETAILS);
        details.setVisible(false);
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                details.setVisible(!details.isVisible());
                detailsButton.setText(details.isVisible() ? HIDE_DETAILS : SHOW_DETAILS);
                // The window grows or shrinks with the details.
                Window window = SwingUtilities.getWindowAncestor(MoreInfoPanel.this);
                // This is null while the panel is not yet in a window; the details then only
                // change visibility.
                if (window != null) {
                    window.pack();
                }
            }
        });
        // This row keeps the button at its preferred size on the left; placed alone in the centre
        // region it would stretch to the full width.
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonRow.add(detailsButton);
        add(summary, BorderLayout.NORTH);
        add(buttonRow, BorderLayout.CENTER);
        add(details, BorderLayout.SOUTH);
    }
}
