/*
 * Model-change event that carries only its source object, such as a BladeModel.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class ModelChangeEvent extends EventObject
{
    public ModelChangeEvent(Object source)
    {
        super(source);
    }
}
