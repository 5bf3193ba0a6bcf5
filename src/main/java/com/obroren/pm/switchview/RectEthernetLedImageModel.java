package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 *  Model for Led images.
 */
public class RectEthernetLedImageModel implements LedImageModelIntf {
        /**
         * Instances are cached per thread, so the URL from the first getInstance call on a given
         * thread is the one that is kept.
         */
        private URL imageUrl;
        /** The file names for the LED image icons */
        private static final String[] imageNames = {
        	    "ethernet_led_flick_green.gif","ethernet_led_fast_green.gif","ethernet_led_slow_green.gif","ethernet_led_solid_green.gif", 
        	    "ethernet_led_yellow_green.gif","ethernet_led_fast_amber.gif","ethernet_led_slow_amber.gif","ethernet_led_solid_amber.gif",
        	    "ethernet_led_solid_black.gif", "ethernet_led_solid_blue.gif"
        };

   

    /** The image of a flicking green LED */
    private Image flickGreen;
    /** The image of a fast-blinking green LED */
    private Image fastGreen;
    /** The image of a yellow-green LED */
    private Image yellowGreen;
    /** The image of a slow-blinking green LED */
    private Image slowGreen;
    /** The image of a solid green LED */
    private Image solidGreen;
	/** The image of a fast-blinking amber LED */
	private Image fastAmber;
	/** The image of a slow-blinking amber LED */
	private Image slowAmber;
	/** The image of a solid amber LED */
	private Image solidAmber;
	/** The image of a solid Black LED */
	private Image solidBlack;
	/** The image of a solid Blue LED */
	private Image solidBlue;
	
	/**
	 * Used to generate object id, which is used in some of the logging
	 * @return next id
	 */
	private static int gid = 0;
	private static synchronized int getID() {		
		return gid++;
	}
	private int id = RectEthernetLedImageModel.getID();
    
    /**
     * The cache key is the hashCode of the calling thread. Two threads with equal hash codes would
     * share one instance, and entries stay in the cache until cleanUp is called on that thread.
     */
    private static  transient Hashtable instances = new Hashtable();
  /** Model name constant */
    private static final String MODELNAME = "Ethernet Led Image Model";
    private RectEthernetLedImageModel(URL imageUrl) {
    	this.imageUrl = imageUrl;
    }   
    
    /**
     * Per-thread instance of this model
     * @return The instance for the current thread.
     */
    public static synchronized RectEthernetLedImageModel getInstance(URL imageUrl) {
        // Each instance is created lazily and belongs to the thread that created it.
        Integer th = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(th)) {
            return (RectEthernetLedImageModel) instances.get(th);
        } else {
        	RectEthernetLedImageModel inst = new RectEthernetLedImageModel(imageUrl);
            instances.put(th, inst);
            return inst;
        }
    }
    /**
     * Clean up all the images
     */
    public static synchronized void cleanUp() {
        // This acts only on the calling thread's entry; entries held by other threads are left
        // alone.
        Integer th = new Integer(Thread.currentThread().hashCode());
        if (!instances.containsKey(th)) {
            return;
        }
        
        RectEthernetLedImageModel inst = (RectEthernetLedImageModel) instances.get(th);
        instances.remove(th);
       
        // The images are set to null so that later getters, if someone still holds the instance,
        // load them again.
        if (inst != null) {
            inst.flickGreen = null;
            inst.fastGreen = null;
            inst.yellowGreen = null;
            inst.slowGreen = null;
            inst.solidGreen = null;
            inst.fastAmber = null;
            inst.slowAmber = null;
            inst.solidAmber = null;
            inst.solidBlack = null;
            inst.solidBlue = null;
        }
    }


    /**
     * Returns the image of a fast-blinking amber LED.
	 * @return Image
     */   
   public Image getFastAmber() {
	   // Loaded lazily on first use. A failed load stays null, so the next call retries it.
	   if(fastAmber == null) {
		   fastAmber = loadSingleImage(imageNames[5]);
	   }
	   return fastAmber;
    }

   /**
    * Returns the image of a fast-blinking green LED.
	 * @return Image
    */  
   public Image getFastGreen() {
	   if(fastGreen == null) {
		   fastGreen = loadSingleImage(imageNames[1]);
	   }
	   return fastGreen;
   }

  /**
   * Returns the image of a flicking green LED.
 * @return Image
   */  
  public Image getFlickGreen() {
	  if(flickGreen == null) {
		  flickGreen = loadSingleImage(imageNames[0]);
	   }
	   return flickGreen;
  }

  /**
   * Returns the image of a slow-blinking amber LED.
 * @return Image
   */   
  public Image getSlowAmber() {
	  if(slowAmber == null) {
		  slowAmber = loadSingleImage(imageNames[6]);
	   }
	   return slowAmber;
  }

  /**
   * Returns the image of a slow-blinking green LED.
 * @return Image
   */   
  public Image getSlowGreen() {
	  if(slowGreen == null) {
		  slowGreen = loadSingleImage(imageNames[2]);
	   }
	   return slowGreen;
  }

  /**
   * Returns the image of a solid-amber LED.
 * @return Image
   */   
  public Image getSolidAmber() {
	  if(solidAmber == null) {
		  solidAmber = loadSingleImage(imageNames[7]);
	   }
	   return solidAmber;
  }

  /**
   * Returns the image of a solid-black LED.
 * @return Image
   */   
  public Image getSolidBlack() {
	  if(solidBlack == null) {
		 solidBlack = loadSingleImage(imageNames[8]);
	   }
	   return solidBlack;
  }

  /**
   * Returns the image of a solid-blue LED.
   */   
    public Image getSolidBlue() {
	  if(solidBlue == null) {
		  solidBlue = loadSingleImage(imageNames[9]);
	   }
	   return solidBlue;
  }
  
  /**
   * Returns the image of a solid-green LED.
 * @return Image
   */   
  public Image getSolidGreen() {
	  if(solidGreen == null) {
		  solidGreen = loadSingleImage(imageNames[3]);
	   }
	   return solidGreen;
  }

  /**
   * Returns the image of a yellow-green LED.
 * @return Image
   */  
  public Image getYellowGreen() {
	  if(yellowGreen == null) {
		  yellowGreen = loadSingleImage(imageNames[4]);
	   }
	   return yellowGreen;
  }

    /**
     * Loads a single LED image.
     * @param imageName Name of the image to load.
     */
    private synchronized Image loadSingleImage(String imageName)  {    	    	    	
    	Debug.print("SwitchView","Loading Ethernet Led Image Model image:"+imageName);
    	if(imageName == null) {
    		System.out.println("System error:Missing image "+imageName);	
    	    return null;
    	}
    	
    	Image image = ImageUtil.createImage(imageName);    	
    	if(image == null) {
    		System.out.println("System error:Missing image "+imageName);
    	}
    	
    	return image;
    }

   /**
    * The model name
 * @return String
    */
    protected String getName() {
        return MODELNAME;
    }

    
}
