/*
 * Maps an LED image type code to a model by calling the matching class's static getInstance with
 * the given URL. Any code other than the Blazer and Ethernet types falls through to
 * PortLedImageModel.
 */
package com.obroren.pm.switchview;

import java.net.URL;

/**
 * A factory to create the proper image model for the LED
 */
public class PortLedImageModelFactory {
	public static final int CYLON_LED_IMAGE = 0;
	public static final int BLAZER_EXT_LED_IMAGE = 1;
	public static final int BLAZER_INT_LED_IMAGE = 2;
	public static final int RECT_ETHERNET_LED_IMAGE = 3;

	private PortLedImageModelFactory() {
	}

	public static synchronized LedImageModelIntf getInstance(int type,
			URL imageUrl) {
		LedImageModelIntf ledImModel = null;

		if (type == BLAZER_EXT_LED_IMAGE) {
			ledImModel = BlazerExtPortLedImageModel.getInstance(imageUrl);
		}
		else if (type == BLAZER_INT_LED_IMAGE) {
			ledImModel = BlazerIntPortLedImageModel.getInstance(imageUrl);
		}
		else if (type == RECT_ETHERNET_LED_IMAGE) {
			ledImModel = RectEthernetLedImageModel.getInstance(imageUrl);
		} 
		else {
			// Reached for CYLON_LED_IMAGE = 0 and also for any unknown code, such as 7.
			ledImModel = PortLedImageModel.getInstance(imageUrl);
		}
	
		return ledImModel;
	}
}
