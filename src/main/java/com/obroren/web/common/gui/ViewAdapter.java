package com.obroren.web.common.gui;

import javax.swing.JComponent;

/**
 * Represents the View portion of the Adapter-pattern.  In the class-diagram of the 
 * GoF Adapter pattern, the View-Adapter  holds a reference to the <b>Adaptee</b>
 * 
 * The <b>ViewAdapter</b> serves as the display representation for an entity.  It is an interface 
 * and is implemented by all the display entities.
 * 
 */
public interface ViewAdapter {
	/**
	 * @return the JComponent that represents the view component
	 */
	public JComponent getComponent();
	
	/**
	 * call this after creating the ViewAdapter using the ViewAdapterFactory
	 * 
	 * @param model the model to be represented by this object
	 */
	public void setModel (Object model);
	
	
}
