/*
 * Callback interface through which a model announces updates to its listeners.
 */
package com.obroren.web.newperf;

import java.util.EventListener;

/**
 * ModelChangeListener listens for ModelChangeEvents.
 */
public interface ModelChangeListener extends EventListener {
    public void modelChanged(ModelChangeEvent ev);
}
