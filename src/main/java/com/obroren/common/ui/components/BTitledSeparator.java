package com.obroren.common.ui.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Heading of a section: its title followed by a line across the rest of the width.
 */
public class BTitledSeparator extends JPanel {

    /**
     * Only the separator takes the extra width, so the title keeps its preferred width at the left
     * and the line fills the rest.
     */
    public BTitledSeparator(String title) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Five pixels between the title and the start of the line.
        c.insets = new Insets(0, 0, 0, 5);
        add(new JLabel(title), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        add(new JSeparator(), c);
    }
}
