package com.obroren.web.newperf;

import java.util.EventObject;

/**
 * ModelChangeEvent signifies that a model has an update.
 */
public class ModelChangeEvent extends EventObject {
    /**
     * The source is the model that changed.
     */
    public ModelChangeEvent(Object src) {
        super(src);
    }
}
