package com.obroren.pm.switchview2;

import java.util.EventListener;

/**
 * ModelChangeListener is a listener for receiving events indicating a change to the 
 * underlying data of a model since the last fire.
 *
 */
public interface ModelChangeListener extends EventListener{

  /**
   * Method invoked when a change to the data of a Model occurs.
   *
   */
  public void modelChanged (ModelChangeEvent e );

}
