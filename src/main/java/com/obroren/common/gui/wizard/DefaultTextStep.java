package com.obroren.common.gui.wizard;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * Wizard step that shows a label and, below it, a text; subclasses replace the text with their
 * own component in createCustomComponent, which the constructor calls.
 */
public class DefaultTextStep extends AbstractWizardStep {

    private JLabel m_customLabel;
    private JLabel m_customText;

    public DefaultTextStep(String title, String label) {
        this(title, label, null);
    }

    public DefaultTextStep(String title, String label, String text) {
        // Built without a wizard.
        super(null, title);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        m_customLabel = new JLabel(label);
        m_customText = new JLabel(text);
        add(m_customLabel);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        createCustomComponent();
    }

    /**
     * Adds the component shown below the label; by default the text.
     */
    public void createCustomComponent() {
        // An override that does not call this leaves the text label built but never added.
        add(m_customText);
    }

    public JLabel getCustomLabel() {
        return m_customLabel;
    }

    public JLabel getCustomText() {
        return m_customText;
    }
}
