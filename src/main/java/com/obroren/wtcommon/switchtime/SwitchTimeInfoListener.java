package com.obroren.wtcommon.switchtime;

import java.util.TimeZone;

/**
 * Any Listener for SwitchTimeInfoHandler needs to implement this method to receive
 * time information
 * 
 *
 */
public interface SwitchTimeInfoListener
{
	/**
	 * Method to receive information on CurrentTime on switch
	 * @param switchTime current switch time in String typically in format defined (default format: "EEE MMM dd yyyy HH:mm:ss zzz")
	 * @param switchTimeInSeconds switch time in sec
	 * @param timeZone timezone for the switch
	 */
	public void switchTimeInfoChanged(String switchTime, long switchTimeInSeconds, TimeZone timeZone);
}
