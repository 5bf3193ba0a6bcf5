package com.obroren.common.gui.wizard;

/**
 * One step of a WizardDlg. The dialog calls these methods as the user moves between steps, and
 * hands each step's info on to the next step.
 */
public interface WizardStep {

    /**
     * Returns the data this step hands on to the step that is shown after it.
     */
    public Object getCurrentStepInfo();

    /**
     * Receives the data of the step the wizard comes from.
     */
    public void setPreviousStepInfo(Object info);

    /**
     * The name and the title are separate strings; the road-map entry comes from
     * getFormattedStepName.
     */
    public String getName();

    public String getStepTitle();

    /**
     * Returns this step's entry for the road map, an HTML fragment, marked when it is the current
     * step.
     */
    public String getFormattedStepName(boolean current);

    /**
     * Lets a wizard prepare the step from its preStepActivate, before the step is shown.
     */
    public void preActivate();

    /**
     * The dialog calls this as the user moves onto the step; preActivate is the hook for preparing
     * it before it is shown.
     */
    public void activated();

    public void deactivated();

    /**
     * Called when Next is pressed; a ValidationError keeps the wizard on this step.
     */
    public void preNextStep() throws ValidationError;

    /**
     * Like preNextStep, this may throw ValidationError.
     */
    public void prePrevStep() throws ValidationError;

    /**
     * Checks the step's input; called when the wizard finishes and by WizardDlg.validateSteps.
     */
    public void validateInput() throws ValidationError;

    /**
     * The dialog reads these to set its buttons for this step.
     */
    public boolean getNextButtonEnabled();

    public boolean getPreviousButtonEnabled();

    public boolean getCancelButtonEnabled();

    /**
     * A final step shows Finish instead of Next, even when more steps follow it.
     */
    public boolean isFinalStep();
}
