package com.obroren.web.switchexplorer.job;

/**
 * This class represents any exception that occurs during the SwitchModel polling
 *
 */
public class ModelPollerException extends Exception{

	/**
	 * The message is what GroupPoller logs when a poll fails.
	 */
	public ModelPollerException(String s){
		super(s);
	}
	/**
	 * Creates a new <code>ModelPollerException</code> object.
	 */
	public ModelPollerException(){
		super();
	}
}
