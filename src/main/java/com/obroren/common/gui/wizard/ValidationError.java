package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * Thrown by a wizard step whose input is not valid. The wizard shows the message, goes to the
 * step and gives the component the focus. A null message shows nothing.
 */
public class ValidationError extends Exception {

    private String m_errMsg;
    private WizardStep m_step;
    private Component m_comp;

    /**
     * @param msg - the error message
     * @param step - the step that is in error
     * @param comp - the component that is in error
     */
    public ValidationError(String msg, WizardStep step, Component comp) {
        // The message is also the exception's message. A step not in the wizard leaves it on the
        // current step, and a null component takes no focus.
        super(msg);
        m_errMsg = msg;
        m_step = step;
        m_comp = comp;
    }

    public String getErrMsg() { return m_errMsg; }

    public WizardStep getStep() { return m_step; }

    public Component getComponent() { return m_comp; }
}
