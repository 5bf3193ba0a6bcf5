package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * LED image model with one instance per thread, keyed by the thread's hashCode. Each image loads
 * once, on first use, by its index into imageNames.
 */
public class PositronPortLedImageModel extends PortLedImageModel {

	private URL imageUrl;
	
	/**
	 * Each getter reads a fixed index, so the order of entries here must not change.
	 */
	private static final String[] imageNames = { "cylon_led_flick_green.gif",
	    "cylon_led_fast_green.gif", "cylon_led_slow_green.gif",
	    "cylon_led_solid_green.gif", "cylon_led_yellow_green.gif",
	    "cylon_led_fast_amber.gif", "cylon_led_slow_amber.gif",
	    "cylon_led_solid_amber.gif", "cylon_led_solid_black.gif",
	    "cylon_led_solid_blue.gif", "cylon_led_slow_yellow_green.gif"};
	
	private static transient Hashtable instances;

	private PositronPortLedImageModel(URL url) {
		super(url);
	}
	
	static {
		instances = new Hashtable();
	}

	/**
	 * The url is used only when this thread's instance is first created; later calls return the
	 * cached instance and ignore the url.
	 */
	public static synchronized PortLedImageModel getInstance(URL url) {

		Integer id = new Integer(Thread.currentThread().hashCode());
		PortLedImageModel portLedImageModel = null;
		if (instances.containsKey(id)) {
			portLedImageModel = (PositronPortLedImageModel) instances.get(id);
		} else {
			portLedImageModel = new PositronPortLedImageModel(url);
			instances.put(id, portLedImageModel);
		}
		return portLedImageModel;
	}
	
	/**
	 * get an image of status port to display amber fast on/off status of port
	 * LED
	 * 
	 * @return Image
	 */
	public Image getFastAmber() {
		if (fastAmber == null) {
			fastAmber = super.loadSingleImage(imageNames[LED_FAST_AMBER]);
		}
		return fastAmber;
	}

	/**
	 * get an image of status port to display green fast on/off status of port
	 * LED
	 * 
	 * @return Image
	 */
	public Image getFastGreen() {
		if (fastGreen == null) {
			fastGreen = super.loadSingleImage(imageNames[LED_FAST_GREEN]);
		}
		return fastGreen;
	}

	/**
	 * get an image of status port to display green flick status of port LED
	 * 
	 * @return Image
	 */
	public Image getFlickGreen() {
		if (flickGreen == null) {
			flickGreen = super.loadSingleImage(imageNames[LED_FLICK_GREEN]);
		}
		return flickGreen;
	}

	/**
	 * get an image of status port to display amber slow on/off status of port
	 * LED
	 * 
	 * @return Image
	 */
	public Image getSlowAmber() {
		if (slowAmber == null) {
			slowAmber = super.loadSingleImage(imageNames[LED_SLOW_AMBER]);
		}
		return slowAmber;
	}

	/**
	 * get an image of status port to display green on/off status of port LED
	 * 
	 * @return Image
	 */
	public Image getSlowGreen() {
		if (slowGreen == null) {
			slowGreen = super.loadSingleImage(imageNames[LED_SLOW_GREEN]);
		}
		return slowGreen;
	}

	/**
	 * get an image of status port to display amber on/off status of port LED
	 * 
	 * @return Image
	 */
	public Image getSolidAmber() {
		if (solidAmber == null) {
			solidAmber = super.loadSingleImage(imageNames[LED_SOLID_AMBER]);
		}
		return solidAmber;
	}

	/**
	 * get an image of status port to display black on/off status of port LED
	 * 
	 * @return Image
	 */
	public Image getSolidBlack() {
		if (solidBlack == null) {
			solidBlack = super.loadSingleImage(imageNames[LED_SOLID_BLACK]);
		}
		return solidBlack;
	}

	/**
	 * get an image of status port to display blue on/off status of port LED
	 * 
	 * @return Image
	 */
	public Image getSolidBlue() {
		if (solidBlue == null) {
			solidBlue = super.loadSingleImage(imageNames[LED_SOLID_BLUE]);
		}
		return solidBlue;
	}

	/**
	 * get an image of status port to display green on/off status of port LED
	 * 
	 * @return Image
	 */
	public Image getSolidGreen() {
		if (solidGreen == null) {
			solidGreen = super.loadSingleImage(imageNames[LED_SOLID_GREEN]);
		}
		return solidGreen;
	}

	/**
	 * get an image of status port to display yellow-green on/off status of port
	 * LED
	 * 
	 * @return Image
	 */
	public Image getYellowGreen() {
		if (yellowGreen == null) {
			yellowGreen = super.loadSingleImage(imageNames[LED_YELLOW_GREEN]);
		}
		return yellowGreen;
	}
	
	/**
	 * get an image of status port to display slow yellow-green on/off status of port
	 * LED
	 * 
	 * @return Image
	 */
	public Image getSlowYellowGreen() {
		if (slowYellowGreen == null) {
			slowYellowGreen = super.loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
		}
		return slowYellowGreen;
	}
}
