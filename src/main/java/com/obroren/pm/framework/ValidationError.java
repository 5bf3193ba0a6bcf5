package com.obroren.pm.framework;

import javax.swing.JComponent;

public class ValidationError extends Exception {
    
    /**
     * 
     * @param msg - the error message
     * @param comp - the component that is in error
     */ 
    public ValidationError(String msg, JComponent comp) {
        // The message goes only into this field; no message is passed to Exception, so getMessage
        // does not return it. Read it with getErrMsg.
        m_errMsg = msg;
        m_comp  = comp;
    }
    
    public String getErrMsg() { return m_errMsg; }
    
    /**
     * Returns the component that is in error.
     */
    public JComponent getComponent() { return m_comp; }
    
    private String m_errMsg;
    private JComponent m_comp;
}
