/*
 * Base for models that keep a copy-on-write listener list and send ModelChangeEvents to listeners
 * in registration order.
 */
package com.obroren.pm.switchview2;

import java.util.Vector;

public class ModelChangeBase {

  private transient Vector listeners;

  public synchronized void removeModelChangeListener (ModelChangeListener l){
        
     if (listeners==null || !listeners.contains(l))   return;
     
     Vector v = (Vector) listeners.clone();
     v.removeElement(l);
     listeners = v;
        
  }

  public synchronized void addModelChangeListener (ModelChangeListener l){
    
      // Duplicates are ignored; add and remove install a new Vector instead of changing the old
      // one.
      Vector v = listeners == null ? new Vector (2) : (Vector) listeners.clone();
                
      if (v.contains(l))  return;
                
      v.addElement(l);
      listeners = v;

    }

  protected void fireModelChanged (ModelChangeEvent e) {
      if (listeners != null) {
                
         // Because the Vector is replaced and never modified, this loop walks a fixed snapshot
         // without locking.
         Vector targets = listeners;
         int count = targets.size();
      
         for ( int i=0; i<count; i++){
            ModelChangeListener l = (ModelChangeListener)targets.elementAt(i);
            l.modelChanged(e);
         }
      }
  }     


}
