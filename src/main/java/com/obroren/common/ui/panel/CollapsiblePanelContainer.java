package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Stacks panels, typically collapsible ones, from the top down at full width; the spare height
 * stays below the last one.
 */
public class CollapsiblePanelContainer extends BPanel {

    private final GridBagConstraints panelConstraints = new GridBagConstraints();

    public CollapsiblePanelContainer() {
        this(0);
    }

    /**
     * @param gap the vertical space between two panels
     */
    public CollapsiblePanelContainer(int gap) {
        panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.weightx = 1.0;
        // The gap is the bottom inset of each panel; the filler gets it too through the clone.
        panelConstraints.insets = new Insets(0, 0, gap, 0);

        // The filler stays the last component and takes the spare height.
        GridBagConstraints filler = (GridBagConstraints) panelConstraints.clone();
        filler.fill = GridBagConstraints.BOTH;
        filler.weighty = 1.0;
        // The filler is the first component, at index 0.
        super.addImpl(Box.createVerticalGlue(), filler, -1);
    }

    /**
     * Panels added without constraints go below the ones already there, above the filler.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        // GridBagLayout places relative cells in container order, so the index decides the row.
        // With two panels and the filler there are three components, so a new panel goes in at
        // index 2, just above the filler. An explicit index is kept as given.
        super.addImpl(comp, constraints == null ? panelConstraints : constraints,
                index == -1 ? getComponentCount() - 1 : index);
    }
}
