/*
 * Carries the firing monitor as event source for listeners to query.
 */
package com.obroren.wtcommon.change;

import java.util.EventObject;

public class SwitchChangeEvent extends EventObject {
	public SwitchChangeEvent(Object source) {
		super(source);
	}
}
