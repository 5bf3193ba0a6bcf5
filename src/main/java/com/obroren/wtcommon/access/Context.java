package com.obroren.wtcommon.access;

public interface Context {

    public String getName();

    public void updateContext();

    public void addContextChangeListener(ContextListener l);

    public void removeContextChangeListener(ContextListener l);
    
    public void removeAllContextChangeListener();
    
    /** return true or Boolean.TRUE for accessible, return false for not accessible. return
     *  any other objects for something special
     */
    public Object checkAccess(ContextAwareEntity entity);

}
