/*
 * Callback through which a Context, such as SessionContext's fireContextChange, reports a
 * ContextEvent.
 */
package com.obroren.wtcommon.access;

public interface ContextListener {
    public void contextChanged(ContextEvent e);
}
