package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Wizard step with a BorderLayout, for steps that lay out their own components; the description
 * is shown at the top only when asked for.
 */
public class DefaultWizardStep extends AbstractWizardStep {

    public DefaultWizardStep(String name, String description, boolean showDescription) {
        // Built without a wizard; subclasses add their own components to the BorderLayout.
        super(null, name);
        setLayout(new BorderLayout());
        // Without showDescription, the description is not used.
        if (showDescription) {
            add(new JLabel(description), BorderLayout.NORTH);
        }
    }
}
