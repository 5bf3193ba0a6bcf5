package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Image model for one LED style: each getter loads its GIF from imageUrl on first call and caches
 * it per instance, with one instance per calling thread.
 */
public class BlazerTIntPortLedImageModel implements LedImageModelIntf {

    /** logger. */
    private static Logger logger = WTLoggerFactory.getLogger(BlazerTIntPortLedImageModel.class);
	
    /**
     * Base location for every image name; when null, every getter returns null.
     */
    private URL imageUrl;
	
    /*
     * Array holding the LED blinking pattern.
     */
    private static final String[] imageNames = {
        "blazer_t_int_led_flick_green.gif","blazer_t_int_led_fast_green.gif","blazer_t_int_led_slow_green.gif","blazer_t_int_led_solid_green.gif","blazer_t_int_led_yellow_green.gif",
        "blazer_t_int_led_fast_amber.gif","blazer_t_int_led_slow_amber.gif","blazer_t_int_led_solid_amber.gif",
        "blazer_t_int_led_solid_black.gif","blazer_t_int_led_solid_blue.gif","blazer_t_int_led_yellow_green.gif"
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
    private Image slowYellowGreen; 

    /** Class variable to generate incremental modelIDs for models */
    private static int gid = 0;
	
    /** The model id for this model */
    private int id = getID();

    /**
     * Increment and return the current modelID
     */
    private static synchronized int getID() {
	return gid++;
    }

    /** List of instances of this class keyed by thread hash code */
    private static transient Hashtable instances = new Hashtable();
	
    /** The name of this model to be returned by the getName method */
    private static final String MODELNAME = "Port Led Image Model";
	
    /**
     * Only reachable through getInstance, so each thread gets one model per class.
     */
    private BlazerTIntPortLedImageModel(URL imageUrl) {
	this.imageUrl = imageUrl;
	logger.debug("created PortLedImageModel " + id);
    }

    /**
     * Returns the instance of this model associated with the current thread,
     * creating it with the given image URL if needed.
     */
    public static synchronized BlazerTIntPortLedImageModel getInstance(URL url){
		
	// Get hashcode for the current thread
	Integer threadKey = new Integer(Thread.currentThread().hashCode() );

	// Check to see if an instance of this model already exists in the current thread.
	if (instances.containsKey(threadKey) ) {
	    // if the instance is already there then return it. 
	    return (BlazerTIntPortLedImageModel) instances.get(threadKey);
	}
	// (Should only be here if the model was not already created for this thread.
	// otherwise we would not have gotten to this point.)
	// create the new instance of the model
	BlazerTIntPortLedImageModel model = new BlazerTIntPortLedImageModel(url);

	// add the instance to the instances hashtable keyed by the threadKey
	instances.put(threadKey, model);
	return model;
    }

    /**
     * Removes the instance associated with the current thread and
     * de-references its images.
     */
    public static synchronized void cleanUp() {
			
	// get hashcode for the thread
	Integer threadKey = new Integer(Thread.currentThread().hashCode());

	// If there is no entry for this thread, just return, else
	if (!instances.containsKey(threadKey)) { return; }
	
	// ... get the instance associated with this thread 
	BlazerTIntPortLedImageModel model = (BlazerTIntPortLedImageModel) instances.get(threadKey);
	// remove it.
	instances.remove(threadKey);

	// if instance exists, de-reference it's images.
	if (model != null) {
	    // The model is no longer in the table, but a caller that still holds it reloads each image
	    // on the next getter call.
	    model.flickGreen = null;
	    model.fastGreen = null;
	    model.yellowGreen = null;
	    model.slowGreen = null;
	    model.solidGreen = null;
	    model.fastAmber = null;
	    model.slowAmber = null;
	    model.solidAmber = null;
	    model.solidBlack = null;
	    model.solidBlue = null;
	    model.slowYellowGreen = null;
	}
    }

    /**
     * Returns an Image object corresponding to the fastAmber LED image.
     *
     * @return Image
     */
    @Override
    public Image getFastAmber() {
	// A failed load leaves the field null, so the next call tries the download again instead of
	// caching the failure.
	if (fastAmber == null) {
	    fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
	}
	return fastAmber;
    }
	
    /**
     * Returns an Image object corresponding to the fastGreen LED image.
     *
     * @return Image
     */
    @Override
    public Image getFastGreen() {
	if (fastGreen == null) {
	    fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
	}
	return fastGreen;
    }

    /**
     * Returns an Image object corresponding to the flickGreen LED image.
     *
     * @return Image
     */
    @Override
    public Image getFlickGreen() {
	if (flickGreen == null) {
	    flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
	}
	return flickGreen;
    }
	
    /**
     * Returns an Image object corresponding to the slowAmber LED image.
     *
     * @return Image
     */
    @Override
    public Image getSlowAmber() {
	if (slowAmber == null) {
	    slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
	}
	return slowAmber;
    }
	
    /**
     * Returns an Image object corresponding to the slowGreen LED image.
     *
     * @return Image
     */
    @Override
    public Image getSlowGreen() {
	if (slowGreen == null) {
	    slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
	}
	return slowGreen;
    }

    /**
     * Loads imageNames[7] on first use; the null check retries after a failed load.
     */
    @Override
    public Image getSolidAmber() {
	if (solidAmber == null) {
	    solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
	}
	return solidAmber;
    }
	
    /**
     * Loads imageNames[8] on first use; the null check retries after a failed load.
     */
    @Override
    public Image getSolidBlack() {
	if (solidBlack == null) {
	    solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
	}
	return solidBlack;
    }
	
    /**
     * Loads imageNames[9] on first use; the null check retries after a failed load.
     */
    @Override
    public Image getSolidBlue() {
	if (solidBlue == null) {
	    solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
	}
	return solidBlue;
    }
	
    @Override
    public Image getSolidGreen() {
	if (solidGreen == null) {
	    solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
	}
	return solidGreen;
    }
	
    @Override
    public Image getYellowGreen() {
	if (yellowGreen == null) {
	    yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
	}
	return yellowGreen;
    }

    /**
     * Shares its file with getYellowGreen but keeps a separate cached copy.
     */
    @Override
    public Image getSlowYellowGreen() {
	if (slowYellowGreen == null) {
	    slowYellowGreen = loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
	}
	return slowYellowGreen;
    }
	
    /**
     * Locks on this model, so two threads that reach the same instance do not download at the same
     * moment; returns null when the URL or name is null.
     */
    private synchronized Image loadSingleImage(String imageName) {
	Image img = null;
	if (imageUrl != null && imageName != null) {
	    img = ImageDownLoader.getSingleImage(imageUrl, imageName);
	}
	return img;
    }

    /**
     * Returns the name of this model.
     */
    protected String getName() { return MODELNAME; }
}
