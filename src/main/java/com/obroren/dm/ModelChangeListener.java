package com.obroren.dm;

/**
 * Classes that are interested in receiving change events
 * from the model tree should implement this interface.
 */
public interface ModelChangeListener
{
	/**
	 * Signals that a model has changed.
	 * @param event Event representing the change.
	 */
	public void modelChanged(ModelChangeEvent event);
}
