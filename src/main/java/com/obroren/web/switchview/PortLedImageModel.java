package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Lazily loads and caches LED images, keeping one instance per calling thread.
 */
public class PortLedImageModel implements LedImageModelIntf {
	
	  private static Logger logger = WTLoggerFactory.getLogger(PortLedImageModel.class);

  // Images

  private URL imageUrl;

  /**
   * The getters read this array by index (0 to 10), so entries must not be reordered without
   * changing them.
   */
  protected static final String[] imageNames = {"cylon_led_flick_green.gif",
    "cylon_led_fast_green.gif","cylon_led_slow_green.gif","cylon_led_solid_green.gif",
    "cylon_led_yellow_green.gif","cylon_led_fast_amber.gif","cylon_led_slow_amber.gif",
    "cylon_led_solid_amber.gif","cylon_led_solid_black.gif","cylon_led_solid_blue.gif",
    "cylon_led_slow_yellow_green.gif"
  };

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

  private static int gid = 0;
  /**
   * Sequential id, used only to tell instances apart in debug logging.
   */
  private int id = getID();
  
  private synchronized static int getID() {
	  return gid++;
  }
  
  private static transient Hashtable instances = new Hashtable();
  
  private final static String MODELNAME = "Port Led Image Model";

  protected PortLedImageModel(URL imageUrl) {
	  this.imageUrl = imageUrl;
	  logger.debug("created PortLedImageModel " + this.id);
  }

  /**
   * Keyed by the hash code of the current thread, so a thread reuses its first instance, and the
   * URL passed on later calls is ignored. Two threads whose hash codes collide share one instance.
   */
  public synchronized static PortLedImageModel getInstance(URL imageUrl) {
	  Integer ctid = new Integer(Thread.currentThread().hashCode());
	  if (instances.containsKey(ctid)) {
		 return (PortLedImageModel)instances.get(ctid);
	  } else {
		 PortLedImageModel ret = new PortLedImageModel(imageUrl);
		 instances.put(ctid, ret);
		 return ret;
	  }
  }
  
  /**
   * Drops this thread's instance and clears its cached images. Other references to it keep
   * working, since each getter reloads an image that is null.
   */
  public synchronized static void cleanUp() {
	  Integer ctid = new Integer(Thread.currentThread().hashCode());
	  if (!instances.containsKey(ctid)) {
		  return;
	  }
	  PortLedImageModel oldimm = (PortLedImageModel)instances.get(ctid);
	  instances.remove(ctid);
	  if (oldimm != null) {
		  oldimm.flickGreen         = null;
		  oldimm.fastGreen          = null;
		  oldimm.yellowGreen        = null;
		  oldimm.slowGreen          = null;
		  oldimm.solidGreen         = null;
		  oldimm.fastAmber          = null;
		  oldimm.slowAmber          = null;
		  oldimm.solidAmber         = null;
		  oldimm.solidBlack         = null;
		  oldimm.solidBlue          = null;
		  oldimm.slowYellowGreen    = null;
	  }
  }

  /**
   * Get the fast amber image.
   *
   * @return A fast flashing amber image.
   */

  public Image getFastAmber() {

    // Unlike the other getters this one does not check the URL itself; loadSingleImage returns
    // null when the URL is null.
    if (fastAmber == null) {
      fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
    }

    return fastAmber;
  }

  /**
   * Get the fast green image.
   *
   * @return A fast flashing green image.
   */

  public Image getFastGreen() {

    // A null result is not cached, so with no URL every call tries again and returns null.
    if (fastGreen == null) {
      if (imageUrl != null) {
        fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
      }
    }

    return fastGreen;
  }

  /**
   * Get the flick green image.
   *
   * @return A flickering green image.
   */

  public Image getFlickGreen() {

    if (flickGreen == null) {
      if (imageUrl != null) {
        flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
      }
    }

    return flickGreen;
  }

  /**
   * Get the slow amber image.
   *
   * @return A slow flashing amber image.
   */

  public Image getSlowAmber() {

    if (slowAmber == null) {
      if (imageUrl != null) {
        slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
      }
    }

    return slowAmber;
  }

  /**
   * Get the slow green image.
   *
   * @return A slow flashing green image.
   */

  public Image getSlowGreen() {

    if (slowGreen == null) {
      if (imageUrl != null) {
        slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
      }
    }

    return slowGreen;
  }

  /**
   * Get the solid amber image.
   *
   * @return A solid amber image.
   */

  public Image getSolidAmber() {

    if (solidAmber == null) {
      if (imageUrl != null) {
        solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
      }
    }

    return solidAmber;
  }

  /**
   * Get the solid black image.
   *
   * @return A solid black image for no led.
   */

  public Image getSolidBlack() {

    if (solidBlack == null) {
      if (imageUrl != null) {
        solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
      }
    }

    return solidBlack;
  }

  /**
   * Get the solid blue image.
   *
   * @return A solid blue image.
   */

  public Image getSolidBlue() {

    if (solidBlue == null) {
      if (imageUrl != null) {
        solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
      }
    }

    return solidBlue;
  }

  /**
   * Get the solid green image.
   *
   * @return A solid green image.
   */

  public Image getSolidGreen() {

    if (solidGreen == null) {
      if (imageUrl != null) {
        solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
      }
    }

    return solidGreen;
  }

  /**
   * Get the yellow green image.
   *
   * @return A yellow green image.
   */

  public Image getYellowGreen() {

    if (yellowGreen == null) {
      if (imageUrl != null) {
        yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
      }
    }

    return yellowGreen;
  }

  public Image getSlowYellowGreen() {
      if (slowYellowGreen == null) {
        if (imageUrl != null) {
          slowYellowGreen = loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
        }
      }

      return slowYellowGreen;
  }

  /**
   * Load an image relative to the image URL and return an Image object.
   *
   * @param name - Name of the image file to load.
   *
   * @return Image object for the loaded image, or null if the URL or
   * name is missing.
   */

  protected synchronized Image loadSingleImage(String name) {

    // Null URL or name gives null without calling the downloader.
    if ((imageUrl == null) || (name == null)) {
      return null;
    }

    return ImageDownLoader.getSingleImage(imageUrl, name);
  }

  protected String getName() {

    return MODELNAME;
  }
}
