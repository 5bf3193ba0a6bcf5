/*
 * Supplies ten internal-port LED images named in imageNames, loading each from a base URL on first
 * use and keeping it in a field. getInstance is the only way to get a model. It stores one model
 * per calling thread in a shared static table keyed by the thread's hash code, so later calls on
 * the same thread reuse that model and its images. cleanUp removes the current thread's entry and
 * clears its images, and the next getInstance on that thread creates a fresh model.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Holds the LED images for Blazer internal ports.
 * Images are loaded lazily; one instance is kept per thread.
 *
 */
public class BlazerIntPortLedImageModel implements LedImageModelIntf{

    /**
     * Base URL for every image of this model. A null value makes each getter return null on every
     * call, since nothing is ever cached.
     */
    private URL imageUrl;

    //image names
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

    //images for LEDs
    private  Image flickGreen;
    /**
     * Lazily filled cache, one field per image name. A field is null until its getter first loads
     * it and again after cleanUp.
     */
    private  Image fastGreen;
    private  Image yellowGreen;
    private  Image slowGreen;
    private  Image solidGreen;
    private  Image fastAmber;
    private  Image slowAmber;
    private  Image solidAmber;
    private  Image solidBlack;
    private  Image solidBlue;

    /**
     * Shared counter. Because getID is synchronized, each new model gets its own number, which
     * only appears in the creation log message.
     */
    private static int gid=0;
    private int id = getID();

    private static synchronized int getID()
    {
        int id = gid;
        gid++;
        return id;
    }

    //instances keyed by thread hash code
    private static transient Hashtable instances = new Hashtable();

    /**
     * Text returned by getName. The external-port model uses the same string.
     */
    private static final String MODELNAME = "Port Led Image Model";

    /**
     * constructor
     */
    private BlazerIntPortLedImageModel(URL url){
        this.imageUrl = url;
        Debug.print("created PortLedImageModel " + id);
    }

    /**
     * Gets the instance for the current thread.
     * @return instance
     */
    public synchronized static BlazerIntPortLedImageModel getInstance(URL url) {

        // A thread that already has an entry gets that model back even if it passes another URL.
        // The URL is used only when the model is first created.
        Integer tid = new Integer(Thread.currentThread().hashCode());
        BlazerIntPortLedImageModel model = null;
        if (instances.containsKey(tid)) {
            model = (BlazerIntPortLedImageModel)instances.get(tid);
            return model;
        }
        
        model = new BlazerIntPortLedImageModel(url);
        instances.put(tid, model);
        return model;
    }

    /**
     * Releases the instance of the current thread and its images.
     */
    public synchronized static void cleanUp() {

        // Without an entry for this thread there is nothing to release, so the method returns at
        // once.
        Integer tid = new Integer(Thread.currentThread().hashCode());
        BlazerIntPortLedImageModel model = null;
        if (! instances.containsKey(tid)){
            return;
        }

        model = (BlazerIntPortLedImageModel)instances.get(tid);
	instances.remove(tid);

        //release all imaged links
        if(model != null) {
            // Any caller still holding this model will reload each image from its URL on the next
            // getter call, because the fields are now null.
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
        }

    }

    public Image getFastAmber() {
        if (fastAmber == null)
            fastAmber = loadSingleImage(imageNames[5]);
        return fastAmber;
    }

    public Image getFastGreen() {
        if (fastGreen == null)
            fastGreen = loadSingleImage(imageNames[1]);
        return fastGreen;
    }

    /**
     * Flick green is entry 0 of imageNames. A null result from loading leaves the field empty, so
     * the load is repeated on the next call.
     */
    public Image getFlickGreen() {
        if (flickGreen == null)
            flickGreen = loadSingleImage(imageNames[0]);
        return flickGreen;
    }

    public Image getSlowAmber() {
        if (slowAmber == null)
            slowAmber = loadSingleImage(imageNames[6]);
        return slowAmber;
    }

    public Image getSlowGreen() {
        if (slowGreen == null)
            slowGreen = loadSingleImage(imageNames[2]);
        return slowGreen;
    }

    public Image getSolidAmber() {
        if (solidAmber == null)
            solidAmber = loadSingleImage(imageNames[7]);
        return solidAmber;
    }

    public Image getSolidBlack() {
        if (solidBlack == null)
            solidBlack = loadSingleImage(imageNames[8]);
        return solidBlack;
    }

    public Image getSolidBlue() {
        if (solidBlue == null)
            solidBlue = loadSingleImage(imageNames[9]);
        return solidBlue;
    }

    public Image getSolidGreen() {
        if (solidGreen == null)
            solidGreen = loadSingleImage(imageNames[3]);
        return solidGreen;
    }

    public Image getYellowGreen() {
        if (yellowGreen == null)
            yellowGreen = loadSingleImage(imageNames[4]);
        return yellowGreen;
    }

    /**
     * load single image
     * @param imageName image name
     * @return image
     */
    private synchronized Image loadSingleImage(String imageName) {
        // A null URL or null name returns null without calling the loader. The getters then treat
        // the image as not loaded.
        if ((imageUrl == null) || (imageName == null)) {
            return null;
        }
        return ImageDownLoader.getSingleImage(imageUrl, imageName);
    }

    /**
     * return model name
     * @return model name
     */
    protected String getName() {
        return MODELNAME;
    }
}
