package com.obroren.web.switchexplorer.model;

/**
 * Receives per-switch exception events, which are raised and cleared one switch at a time.
 */
public interface EventExceptionListener
{
	/**
	 * Create a new exception event.
	 * 
	 * @param model the busted switch.
	 * @param message the reason for the exception.
	 */
	void foundEventException( SwitchModel model, String message );

	/**
	 * Clear the exception event.
	 * 
	 * @param model the switch that we are tracking an exception for.
	 */
	void clearEventException( SwitchModel model );
}
