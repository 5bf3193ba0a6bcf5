/*
 * Signals a busy condition as a SwitchException that carries only a message.
 */
package com.obroren.web.newfw;

public class BusyException extends SwitchException {
	public BusyException (String msg) {
		super(msg);
	}
}
