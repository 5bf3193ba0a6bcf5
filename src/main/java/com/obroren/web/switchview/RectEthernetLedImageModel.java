/*
 * Supplies Ethernet LED images, one model per thread: getInstance hands each calling thread its
 * own model, kept in a shared static table under that thread's hash code. Each getter picks its
 * file name from imageNames through an index constant from LedImageModelIntf. On first use it
 * fetches the image through loadSingleImage, which calls ImageDownLoader with the model's URL, and
 * then keeps the result in a field. cleanUp must run on the thread that called getInstance,
 * because it finds the entry by that thread's key; it removes the entry and clears the cached
 * images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class RectEthernetLedImageModel implements LedImageModelIntf {
        private static Logger logger =
            WTLoggerFactory.getLogger(RectEthernetLedImageModel.class);
	private URL imageUrl;
	/**
	 * Indexed by the LED constants of LedImageModelIntf; the yellow-green file appears at two
	 * positions, so two indexes resolve to the same file.
	 */
	private static final String[] imageNames = {
		"ethernet_led_flick_green.gif",
		"ethernet_led_fast_green.gif",
		"ethernet_led_slow_green.gif",
		"ethernet_led_solid_green.gif",
		"ethernet_led_yellow_green.gif",
		"ethernet_led_fast_amber.gif",
		"ethernet_led_slow_amber.gif",	
		"ethernet_led_solid_amber.gif",
		"ethernet_led_solid_black.gif",
		"ethernet_led_solid_blue.gif",
            	"ethernet_led_yellow_green.gif"
		};

	/**
	 * Cached images, each null until its getter first loads it and null again after cleanUp.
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
        private Image slowYellowGreen;

        /**
         * Counter shared by every instance: the first model gets id 0, the next 1, and so on. In
         * this class the id only labels the creation log message.
         */
        private static int gid = 0;
        private int id;

        private static synchronized int getID() {
                return gid++;
        }

        /**
         * Maps the Integer hash code of a thread to that thread's model; only the two synchronized
         * static methods read or change it.
         */
        private static transient Hashtable instances = new Hashtable();


    private static final String MODELNAME = "Ethernet Led Image Model";

    // One instance per thread. Cannot create ImageModel objects from outside.
	private RectEthernetLedImageModel(URL iu) {
            this.id = getID();
            imageUrl = iu;
            logger.debug("created RectEthernetLedImageModel "+id);
	}


    /**
     * Creates and registers a model on a thread's first call. Later calls from the same thread
     * return the stored model and ignore iu, so the first URL given stays in use.
     */
    public static synchronized RectEthernetLedImageModel getInstance(URL iu) {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (RectEthernetLedImageModel)instances.get(key);
        }
        RectEthernetLedImageModel newObj = new RectEthernetLedImageModel(iu);
        instances.put(key, newObj);
        return newObj;
    }

    /**
     * Returns at once when the calling thread has no model. Otherwise it drops the entry and nulls
     * every image, so a getter called later on a kept reference would download again.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (!instances.containsKey(key)) {
		return;
        }

        RectEthernetLedImageModel model = (RectEthernetLedImageModel)instances.get(key);
        instances.remove(key);
        if (model != null) {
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
	 * Each getter loads once; if loadSingleImage yields null the field stays null and the next
	 * call tries again.
	 */
	public Image getFastAmber(){
		if ( fastAmber == null )
            		fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
		return fastAmber;
	}

	public Image getFastGreen(){
		if ( fastGreen == null )
            		fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
		return fastGreen;
	}

	public Image getFlickGreen(){
		if ( flickGreen == null )
            		flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
		return flickGreen;
	}
	

	public Image getSlowAmber(){
		if ( slowAmber == null)
            		slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
		return slowAmber;
	}

	public Image getSlowGreen(){
		if ( slowGreen == null )
            		slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
		return slowGreen;
	}
	
	public Image getSolidAmber() {
		if ( solidAmber == null )
            		solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
		return solidAmber;
	}

	public Image getSolidBlack() {
		if ( solidBlack == null )
            		solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
		return solidBlack;
	}

	public Image getSolidBlue() {
		if ( solidBlue == null )
            		solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
		return solidBlue;
	}

	public Image getSolidGreen() {
		if ( solidGreen == null )
            		solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
		return solidGreen;
	}

	public Image getYellowGreen() {
		if ( yellowGreen == null )
            		yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
		return yellowGreen;
	}
	
        public Image getSlowYellowGreen(){
                if ( slowYellowGreen == null)
                        slowYellowGreen = loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
                return slowYellowGreen;
        }

      /**
       * Returns null without downloading when either the URL or the file name is null.
       */
      private synchronized Image loadSingleImage(String imagefileName){     
                if ((imageUrl != null)&&(imagefileName != null)) {
                        return ImageDownLoader.getSingleImage(imageUrl, imagefileName);
                }
                return null;
      }       

      protected String getName() {
        return MODELNAME;
      }

 }
