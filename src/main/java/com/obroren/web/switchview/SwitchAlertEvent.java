/*
 * Event carrying only its source, passed to SwitchAlertListener.modelChanged.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class SwitchAlertEvent extends  EventObject{
	public SwitchAlertEvent(Object source){
		super(source);
	}
}
