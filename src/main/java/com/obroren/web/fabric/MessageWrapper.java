package com.obroren.web.fabric;

import java.awt.Component;
import java.awt.Container;

/**
 * The MessageWrapper is an AWT Component that is a wrapper for
 * delivery to the event queue. This class is used to stuff
 * MessageElements into the wrapper for delivery.
 */
public class MessageWrapper extends Container {
  public static final String NAME = "MessageWrapper";
  
/**
 * The wrapper is invisible and named so it can travel as a component through the event queue
 * without being drawn.
 */
public MessageWrapper () { 
    super();

    setVisible(false);
    setName(NAME);
  }

  @Override
public synchronized Component add(Component comp) { 
    return super.add(comp);
  }
  
  @Override
public synchronized Component add(Component comp, int index) { 
    return super.add(comp, index);
  }
  
  @Override
public synchronized void add(Component comp, Object constraints) { 
    super.add(comp, constraints);
  }
  
  @Override
public synchronized void add(Component comp, Object constraints, int index) { 
    super.add(comp, constraints, index);
  }
  
  @Override
public synchronized Component add(String name, Component comp) { 
    return super.add(name, comp);
  }
  
  @Override
public synchronized void remove(Component comp) { 
    super.remove(comp);
  }
  
  @Override
public synchronized void remove(int index) { 
    super.remove(index);
  }
  
  @Override
public synchronized void removeAll() { 
    super.removeAll();
  }
}
