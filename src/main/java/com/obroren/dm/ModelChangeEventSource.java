package com.obroren.dm;

/**
 * This interface defines a model that can be a source of events
 * notifying changes in the model.
 */
public interface ModelChangeEventSource
{
	/**
	 * Adds a listener to the model hierarchy.
	 * The listener will receive changes for the model
	 * and all model descendants.
	 * @param listener The listener to add.
	 */
	public void addModelChangeListener(ModelChangeListener listener);

	/**
	 * Removes a listener to the model hierarchy.
	 * @param listener The listener to remove.
	 */
	public void removeModelChangeListener(ModelChangeListener listener);

	/**
	 * Fires the given model event to all listeners
	 * @param event The event to fire.
	 */
    public void fireModelChange(ModelChangeEvent event);
    
}
