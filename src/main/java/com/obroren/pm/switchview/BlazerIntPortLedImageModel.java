package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Per-thread set of LED images, each loaded lazily on first request and kept until cleanUp.
 */
public class BlazerIntPortLedImageModel implements LedImageModelIntf {

	private URL imageUrl;

	/**
	 * The getters address these by fixed index, e.g. index 5 is fast amber and index 9 is solid
	 * blue. Reordering this array changes which image each getter returns.
	 */
	private static final String[] imageNames = { 
		"blazer_int_led_flick_green.gif", 
		"blazer_int_led_fast_green.gif",
		"blazer_int_led_slow_green.gif", 
		"blazer_int_led_solid_green.gif",
		"blazer_int_led_yellow_green.gif",
		"blazer_int_led_fast_amber.gif", 
		"blazer_int_led_slow_amber.gif", 
		"blazer_int_led_solid_amber.gif", 
		"blazer_int_led_solid_black.gif", 
		"blazer_int_led_solid_blue.gif"
	};

	/**
	 * Null means not yet loaded or failed to load. Either way the next getter call tries again.
	 */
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


	private static int gid = 0;
	private int id = getID();
	
	private synchronized static int getID() {
		return gid++;
	}
	
	/**
	 * Keyed by the calling thread's hash code. Threads with equal hash codes share one model.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Port Led Image Model";
	
	private BlazerIntPortLedImageModel(URL imageUrl) {
		this.imageUrl = imageUrl;
	}
		
	public static synchronized BlazerIntPortLedImageModel getInstance(
								URL imageUrl) {
		// ensure port LED image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// Later calls ignore imageUrl and return the model built for this thread.
		if (instances.containsKey(curThread))
			return (BlazerIntPortLedImageModel) instances.get(curThread);

		BlazerIntPortLedImageModel curInstance = 
				new BlazerIntPortLedImageModel(imageUrl);

		instances.put(curThread, curInstance);
		return curInstance;
	}
	
	public static synchronized void cleanUp() {
		// ensure port LED image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		if (!instances.containsKey(curThread))
			return;
		
		BlazerIntPortLedImageModel curInstance = 
				(BlazerIntPortLedImageModel) instances.get(curThread);
		instances.remove(curThread);
			
		// Clears the cached images so a caller still holding this model reloads them on its next
		// use.
		if (curInstance != null) {
			curInstance.flickGreen = null;
			curInstance.fastGreen = null;
			curInstance.yellowGreen = null;
			curInstance.slowGreen = null;
			curInstance.solidGreen = null;
			curInstance.fastAmber = null;
			curInstance.slowAmber = null;
			curInstance.solidAmber = null;
			curInstance.solidBlack = null;
			curInstance.solidBlue = null;
		}
	}

	/**
	 * Returns an image that represents a fast amber LED.
	 * 
	 * @return Image that represents fast amber LED
	 */
	public Image getFastAmber() {

		// Not synchronized. Two threads sharing a model can both load the image, and the last
		// assignment wins.
		if (fastAmber == null)
			fastAmber = loadSingleImage(imageNames[5]);
		return fastAmber;
	}

	/**
	 * Returns an image that represents a fast green LED.
	 * 
	 * @return Image that represents fast green LED
	 */
	public Image getFastGreen() {

		if (fastGreen == null)
			fastGreen = loadSingleImage(imageNames[1]);
		return fastGreen;
	}

	/**
	 * Returns an image that represents a flicker green LED.
	 * 
	 * @return Image that represents flicker green LED
	 */
	public Image getFlickGreen() {

		if (flickGreen == null)
			flickGreen = loadSingleImage(imageNames[0]);
		return flickGreen;
	}
	
	/**
	 * Returns an image that represents a slow amber LED.
	 * 
	 * @return Image that represents an slow amber LED
	 */
	public Image getSlowAmber() {

		if (slowAmber == null)
			slowAmber = loadSingleImage(imageNames[6]);
		return slowAmber;
	}

	/**
	 * Returns an image that represents a slow green LED.
	 * 
	 * @return Image that represents a slow green LED
	 */
	public Image getSlowGreen() {

		if (slowGreen == null)
			slowGreen = loadSingleImage(imageNames[2]);
		return slowGreen;
	}
	
	/**
	 * Returns an image that represents a solid amber LED.
	 * 
	 * @return Image that represents a solid amber LED
	 */
	public Image getSolidAmber() {

		if (solidAmber == null)
			solidAmber = loadSingleImage(imageNames[7]);
		return solidAmber;
	}

	/**
	 * Returns an image that represents a solid black LED.
	 * 
	 * @return Image that represents a solid black LED
	 */
	public Image getSolidBlack() {

		if (solidBlack == null)
			solidBlack = loadSingleImage(imageNames[8]);
		return solidBlack;
	}

	/**
	 * Returns an image that represents a solid blue LED.
	 * 
	 * @return Image that represents a solid blue LED
	 */
	public Image getSolidBlue() {

		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[9]);
		return solidBlue;
	}

	/**
	 * Returns an image that represents a solid green LED.
	 * 
	 * @return Image that represents a solid green LED
	 */
	public Image getSolidGreen() {

		if (solidGreen == null)
			solidGreen = loadSingleImage(imageNames[3]);
		return solidGreen;
	}

	/**
	 * Returns an image that represents a yellow green LED.
	 * 
	 * @return Image that represents a yellow green LED
	 */
	public Image getYellowGreen() {

		if (yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[4]);
		return yellowGreen;
	}

	/**	
	 * Loads an image
	 *
	 * @param imageName file name of the image to load
	 * @return Image.The loaded image
	 */
	private synchronized Image loadSingleImage(String imageName) {
		Debug.print("SwitchView", "Loading Port Led Image Model image:"+imageName);

		// The name is always printed as "null" here, because that is the case being reported.
		if (imageName == null) {
			System.out.println("System error:Missing image " + imageName);
			return null;
		}
		
		Image theImage = ImageUtil.createImage(imageName);

		// Returns null without caching. The getter retries on its next call.
		if ( theImage == null ) {
			System.out.println("System error:Missing image "+imageName);
		}

		return theImage;
	
	}

	/**
	 * Get the name of the model. Useful for debug purposes.
	 * @return The name of the model.
	 */
	protected String getName() {
		return MODELNAME;
	}	

}
