/*
 * Supplies LED state images, keeping one model per calling thread in a shared table keyed by the
 * thread's hash code. Each getter loads its image on first use and caches it in a field, so later
 * calls return the same Image. cleanUp removes the calling thread's model and clears its cached
 * images. The getters index the static name table with the LED_* constants, so the table's order
 * and the constants must stay in step.
 */
package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class PortLedImageModel implements LedImageModelIntf {
	private URL imageUrl;
	/**
	 * Entries are in LED_* constant order, so each index is that constant's value; for example,
	 * getFastAmber uses LED_FAST_AMBER = 5, the sixth entry.
	 */
	private static final String[] imageNames = {
			"cylon_led_flick_green.gif",
			"cylon_led_fast_green.gif",
			"cylon_led_slow_green.gif",
			"cylon_led_solid_green.gif",
			"cylon_led_yellow_green.gif",
			"cylon_led_fast_amber.gif",
			"cylon_led_slow_amber.gif",
			"cylon_led_solid_amber.gif",
			"cylon_led_solid_black.gif",
			"cylon_led_solid_blue.gif"
	};
	private Image flickGreen;
	private Image fastGreen;
	private Image yellowGreen;
	private Image slowGreen;
	private Image solidGreen;
	private Image fastAmber;
	private Image slowAmber;
	private Image solidAmber;
	private Image solidBlack;
	private Image solidBlue;

    /**
     * Class-wide counter. The synchronized getID returns the current value and then increments it,
     * so ids start at 0 and no two instances get the same one.
     */
    private static int gid = 0;
    private static synchronized int getID(){
        return gid++;
    }

	private int id;
	// one model per thread, keyed by the thread's hash code
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME="Port Led Image Model";

	private PortLedImageModel(URL imageUrl) {
		this.imageUrl = imageUrl;
		this.id = getID();
	}

	/**
	 * Static and synchronized on the class, so the check-then-put cannot interleave with cleanUp.
	 * imageUrl is only stored when a new model is created; if the thread already has a model, that
	 * model comes back unchanged, whatever URL is passed.
	 */
	public static synchronized PortLedImageModel getInstance(URL imageUrl) {
		Integer key = new Integer(Thread.currentThread().hashCode());
		if(instances.containsKey(key)){
			return (PortLedImageModel)instances.get(key);
		}
		else{
			PortLedImageModel plim;
			plim = new PortLedImageModel(imageUrl);
			instances.put(key, plim);
			return plim;
		}
	}
		
    /**
	 * This method cleans up images from the Image Model for the current
	 * thread instance and removes that instance.
	 */
    public static synchronized void cleanUp(){
		// Built the same way as in getInstance, so only the calling thread's model is removed. A
		// caller that still holds the old model will have its images reloaded lazily on the next
		// getter call.
		Integer key = new Integer(Thread.currentThread().hashCode());
		if(instances.containsKey(key)){
			PortLedImageModel plim = (PortLedImageModel)instances.get(key);
			instances.remove(key);
			if(plim != null){
				plim.flickGreen = null;
				plim.fastGreen = null;
				plim.yellowGreen = null;
				plim.slowGreen = null;
				plim.solidGreen = null;
				plim.fastAmber = null;
				plim.slowAmber = null;
				plim.solidAmber = null;
				plim.solidBlack = null;
				plim.solidBlue = null;
			}
		}
    }

	/**
	 * A failed load leaves the field null, so each later call tries the load again.
	 */
	public Image getFastAmber() {
		if (fastAmber == null)
			fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
		return fastAmber;
	}

	public Image getFastGreen() {
		if (fastGreen == null)
			fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
		return fastGreen;
	}

	public Image getFlickGreen() {
		if (flickGreen == null)
			flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
		return flickGreen;
	}

	public Image getSlowAmber() {
		if (slowAmber == null)
			slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
		return slowAmber;
	}

	public Image getSlowGreen() {
		if (slowGreen == null)
			slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
		return slowGreen;
	}

	public Image getSolidAmber() {
		if (solidAmber == null)
			solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
		return solidAmber;
	}

	public Image getSolidBlack() {
		if (solidBlack == null)
			solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
		return solidBlack;
	}

	public Image getSolidBlue() {
		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
		return solidBlue;
	}

	public Image getSolidGreen() {
		if (solidGreen == null)
			solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
		return solidGreen;
	}

	public Image getYellowGreen() {
		if (yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
		return yellowGreen;
	}

	/**
	 * Returns null and logs a message when ImageUtil.createImage gives no image; callers must
	 * allow for a null result.
	 */
	private synchronized Image loadSingleImage(String name) {
		Debug.print("SwitchView", "Loading Port Led Image Model image:" + name);
		if (name == null) {
			System.out.println("System error:Missing image " + name);
			return null;
		}

		Image img = ImageUtil.createImage(name);
		if (img == null) {
			System.out.println("System error:Missing image " + name);
		}
		return img;
	}

	protected String getName(){
		return MODELNAME;
	}
}
