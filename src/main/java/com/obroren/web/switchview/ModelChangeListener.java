/*
 * Callback that ModelChangeBase.fireModelChanged invokes once on each registered listener.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface ModelChangeListener extends EventListener 
{
    public void modelChanged(ModelChangeEvent evt);              
}
