/*
 * Holds one logged exception with its display message and its creation time; m_loggedAlready
 * starts false.
 */
package com.obroren.pm.framework;

import java.util.Date;

class ExceptionInfo {
    public Exception m_exception;
    public Date m_date;
    public String m_msg;
    public boolean m_loggedAlready;
    
    public ExceptionInfo(Exception e, String msg) {
        m_exception = e;
        m_msg = msg;
        m_date = new Date();
        m_loggedAlready = false;
    }
}
