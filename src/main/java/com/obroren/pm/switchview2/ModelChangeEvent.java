/*
 * Event carrying only the changed model as its source.
 */
package com.obroren.pm.switchview2;

import java.util.EventObject;

public class ModelChangeEvent  extends EventObject{

  public ModelChangeEvent(Object source) {
    super(source);
  }

}
