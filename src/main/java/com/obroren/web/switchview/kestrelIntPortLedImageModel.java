/*
 * Supplies LED images for ports, one per blink pattern and colour, each named in a fixed array and
 * fetched from a URL. Each thread gets its own model, held in a static table keyed by the thread's
 * hash code. getInstance creates that thread's model, and cleanUp removes it and drops its cached
 * images. Each getter fetches its image on first use and keeps it in a field, so later calls reuse
 * it.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class kestrelIntPortLedImageModel implements LedImageModelIntf {
    
    private static Logger logger = WTLoggerFactory.getLogger(kestrelIntPortLedImageModel.class);
    private URL imageUrl;
    /**
     * Indexed by the LED constants of LedImageModelIntf; several indexes share the same file, so
     * one file can be cached in more than one field.
     */
    private static final String[] imageNames = { "kestrel2_led_flick_green.gif",
    											 "kestrel2_led_fast_green.gif",
                                                 "kestrel2_led_slow_green.gif", 
                                                 "kestrel2_led_solid_green.gif",     
                                                 "kestrel2_led_solid_green.gif",
                                                 "kestrel2_led_fast_amber.gif",
                                                 "kestrel2_led_slow_amber.gif", 
                                                 "kestrel2_led_solid_amber.gif",    
                                                 "kestrel2_led_both_off.gif",
                                                 "kestrel2_led_both_off.gif",
                                                 "kestrel2_led_solid_green.gif"
                                                };
    /**
     * Each field caches one image; null means not yet fetched, fetched without success, or cleared
     * by cleanUp.
     */
    protected Image flickGreen;
    protected Image fastGreen;
    protected Image yellowGreen;
    protected Image slowGreen;
    protected Image solidGreen;
    protected Image fastAmber;
    protected Image slowAmber;
    protected Image solidAmber;
    protected Image solidBlack;
    protected Image solidBlue;
    protected Image slowYellowGreen;
    /**
     * Shared counter that gives each model a distinct id, which is used only in the debug log line
     * of the constructor.
     */
    private static int gid  = 0; 
    private static synchronized int getID() { return gid++; }
    private int id = getID();
    /**
     * Maps a thread's hash code to that thread's model; every access goes through the synchronized
     * static methods.
     */
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Port Led Image Model";
    
    private kestrelIntPortLedImageModel(URL url) {
        this.imageUrl = url;
        logger.debug("created PortLedImageModel " + id);
    }
    
    /**
     * url is used only when this thread's model is created; later calls on the same thread return
     * the existing model with its first URL, whatever url they pass.
     */
    public static synchronized kestrelIntPortLedImageModel getInstance(URL url) {
        Integer key = new Integer(Thread.currentThread().hashCode());
        kestrelIntPortLedImageModel model;
	    if(instances.containsKey(key)) {
	        model = (kestrelIntPortLedImageModel) instances.get(key);
	    } else {
    	    model = new kestrelIntPortLedImageModel(url);
    	    instances.put(key, model);
	    }
	    return model;
	}
    
    /**
     * Does nothing for a thread without a model; otherwise it removes the entry and nulls every
     * cached image, so a holder of the old model would fetch them again.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());

        if(!instances.containsKey(key)) {
            return;
        }

        kestrelIntPortLedImageModel model = (kestrelIntPortLedImageModel) instances.get(key);
        instances.remove(key);
        
        if(model != null) {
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
    
    @Override
    public Image getFastAmber() {
    	if(fastAmber == null) {
    		fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
    	}
        return fastAmber;
    }
    
    @Override
    public Image getFastGreen() {
        if(fastGreen == null) {
    		fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
    	}
        return fastGreen;
    }
    
    @Override
    public Image getFlickGreen() {
        if(flickGreen == null) {
    		flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
    	}
        return flickGreen;
    }
    
	@Override
	public Image getSlowAmber() {
	    if (slowAmber == null) {
	        slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
	    }
		return slowAmber;
	}
    
    @Override
    public Image getSlowGreen() {
        if(slowGreen == null) {
    		slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
    	}
        return slowGreen;
    }
    
    @Override
    public Image getSolidAmber() {
    	if(solidAmber == null) {
    		solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
    	}
        return solidAmber;
    }
    
    @Override
    public Image getSolidBlack() {
    	if(solidBlack == null) {
    		solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
    	}
        return solidBlack;
    }
    
    @Override
    public Image getSolidBlue() {
    	if(solidBlue == null) {
    		solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
    	}
        return solidBlue;
    }
    
    @Override
    public Image getSolidGreen() {
		if(solidGreen == null) {
			solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
		}
        return solidGreen;
    }
    
    @Override
    public Image getYellowGreen() {
    	if(yellowGreen == null) {
    		yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
    	}
        return yellowGreen;
    }
    
    /**
     * Returns null when the model was created with a null URL or the name is null, without calling
     * the downloader.
     */
    private synchronized Image loadSingleImage(String imageName ) {
        Image i = null;
        if (imageUrl != null && imageName != null) {
            i = ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        return i;
    }
    /**
     * Fixed label for this model, the same for every instance.
     */
    protected String getName() {
            return MODELNAME;
    }
    /**
     * @return the slowYellowGreen
     */
    @Override
    public Image getSlowYellowGreen() {
		if(slowYellowGreen == null) {
			slowYellowGreen = loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
		}
		return slowYellowGreen;
	}
}
