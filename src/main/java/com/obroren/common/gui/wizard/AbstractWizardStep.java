package com.obroren.common.gui.wizard;

import javax.swing.JPanel;

/**
 * Base panel of a wizard step: it keeps the step's title, its road map name and the button
 * states the wizard reads, and does nothing on the step events until a subclass overrides them.
 */
public abstract class AbstractWizardStep extends JPanel implements WizardStep {

    /** The wizard that holds this step; null when the step was built without one. */
    protected WizardDlg m_wizardDlg;

    /** The name the step was built with. */
    protected String m_name;

    /**
     * The wizard reads these in updateButtons. The setters only store the value, so call
     * WizardDlg.stepStatusChanged for the buttons to follow before the next step change.
     */
    protected boolean m_nextButtonEnabled = true;

    protected boolean m_previousButtonEnabled = true;

    /** Cancel on the last step is enabled only when the step or the wizard asks for it. */
    protected boolean m_cancelButtonEnabled = false;

    private String m_stepTitle;

    private boolean m_finalStep = false;

    public AbstractWizardStep(WizardDlg dlg, String name) {
        // The one name serves as both the step title and the road map name.
        this(dlg, name, name);
    }

    /**
     * @param dlg the wizard, may be null
     * @param name the step title shown above the step
     * @param roadMapName the name of the step in the road map
     */
    public AbstractWizardStep(WizardDlg dlg, String name, String roadMapName) {
        m_wizardDlg = dlg;
        m_name = name;
        m_stepTitle = name;
        // The road map shows the component name, which can differ from the title.
        setName(roadMapName);
    }

    public WizardDlg getWizardDlg() {
        return m_wizardDlg;
    }

    public String getStepTitle() {
        return m_stepTitle;
    }

    public void setStepTitle(String title) {
        m_stepTitle = title;
    }

    /**
     * The road map entry: the step name, bold when it is the current step.
     */
    public String getFormattedStepName(boolean current) {
        // For example, "Ports" as the current step gives "<b>Ports</b><br><br>". The name goes
        // into the HTML unescaped.
        return (current ? "<b>" + getName() + "</b>" : getName()) + "<br><br>";
    }

    public Object getCurrentStepInfo() {
        return null;
    }

    public void setPreviousStepInfo(Object info) {
    }

    public void preActivate() {
    }

    public void activated() {
    }

    public void deactivated() {
    }

    public void preNextStep() throws ValidationError {
    }

    public void prePrevStep() throws ValidationError {
    }

    public void validateInput() throws ValidationError {
    }

    public boolean getNextButtonEnabled() {
        return m_nextButtonEnabled;
    }

    public void setNextButtonEnabled(boolean enabled) {
        m_nextButtonEnabled = enabled;
    }

    public boolean getPreviousButtonEnabled() {
        return m_previousButtonEnabled;
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        m_previousButtonEnabled = enabled;
    }

    public boolean getCancelButtonEnabled() {
        return m_cancelButtonEnabled;
    }

    public void setCancelButtonEnabled(boolean enabled) {
        m_cancelButtonEnabled = enabled;
    }

    /**
     * A final step shows Finish instead of Next, even when more steps follow it.
     */
    public boolean isFinalStep() {
        return m_finalStep;
    }

    public void setFinalStep(boolean finalStep) {
        m_finalStep = finalStep;
    }
}
