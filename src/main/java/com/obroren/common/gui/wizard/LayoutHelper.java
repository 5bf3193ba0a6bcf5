package com.obroren.common.gui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Static helper that lays out the components of wizard steps in a GridBagLayout.
 */
public class LayoutHelper {

    /**
     * Sets the given GridBagConstraints fields and adds the component to the container with them.
     * The constraints object is changed in place, so its values carry over to the next add.
     */
    public static void addComp(Container container, Component comp, GridBagConstraints gbc,
                               int gridx, int gridy, int gridwidth, int gridheight, int anchor,
                               int fill, Insets insets, double weightx, double weighty) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        // GridBagLayout keeps its own copy of the constraints, so changing gbc afterwards does not
        // move components already added.
        container.add(comp, gbc);
    }
}
