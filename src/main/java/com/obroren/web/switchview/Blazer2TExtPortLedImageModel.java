/*
 * Provides LED images for a port view, with one cached model per calling thread. getInstance keys
 * a shared table by the current thread's hash code. It builds a model for the given URL only on a
 * thread's first call and returns that model to later calls, whatever URL they pass. Getters load
 * each image lazily through ImageDownLoader and hold it, and cleanUp removes the thread's entry
 * and releases its images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class Blazer2TExtPortLedImageModel implements LedImageModelIntf {
  private static Logger logger = WTLoggerFactory.getLogger(Blazer2TExtPortLedImageModel.class);

  private URL imageUrl;
  /**
   * Positions match the LED_* constants from LedImageModelIntf that the getters use as indexes;
   * entries 4 and 10 name the same file.
   */
  private static final String[] imageNames = {
    "blazer2_t_ext_led_flick_green.gif", // 0
    "blazer2_t_ext_led_fast_green.gif", // 1
    "blazer2_t_ext_led_slow_green.gif", // 2
    "blazer2_t_ext_led_solid_green.gif", // 3
    "blazer2_t_ext_led_yellow_green.gif", // 4
    "blazer2_t_ext_led_fast_amber.gif", // 5
    "blazer2_t_ext_led_slow_amber.gif", // 6
    "blazer2_t_ext_led_solid_amber.gif", // 7
    "blazer2_t_ext_led_solid_black.gif", // 8
    "blazer2_t_ext_led_solid_blue.gif", // 9
    "blazer2_t_ext_led_yellow_green.gif" // 10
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

  /**
   * Class-wide counter read only through the synchronized getID, so every instance gets a distinct
   * id for its creation log message.
   */
  private static int gid = 0;
  private static synchronized int getID() {
    return gid++;
  }
  private int id = getID();

  // one model per calling thread
  private static transient Hashtable instances = new Hashtable();

  private Blazer2TExtPortLedImageModel(URL imageUrl) {
    super();
    this.imageUrl = imageUrl;
    logger.debug("created PortLedImageModel " + id, new Object[0]);
  }

  /**
   * The class lock is shared with cleanUp, so a thread's lookup or insert never interleaves with
   * another thread's removal.
   */
  public static synchronized Blazer2TExtPortLedImageModel getInstance(URL imageUrl) {
    Integer key = new Integer(Thread.currentThread().hashCode());

    if (instances.containsKey(key)) {
      return (Blazer2TExtPortLedImageModel) instances.get(key);
    }
    else {
      Blazer2TExtPortLedImageModel model = new Blazer2TExtPortLedImageModel(imageUrl);
      instances.put(key, model);
      return model;
    }
  }

  /**
   * Clearing the image fields means a model reference kept elsewhere reloads its images on demand.
   * Calling this with no entry for the current thread does nothing.
   */
  public static synchronized void cleanUp() {
    Integer key = new Integer(Thread.currentThread().hashCode());
    if (!instances.containsKey(key)) {
      return;
    }
    Blazer2TExtPortLedImageModel model = (Blazer2TExtPortLedImageModel) instances.get(key);
    instances.remove(key);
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

  private static final String MODELNAME = "Port Led Image Model";

  public Image getFastAmber() {
    // The field stays null when the load returns null, so the download is attempted again on the
    // next call.
    if (fastAmber == null) {
      fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
    }
    return fastAmber;
  }

  public Image getFastGreen() {
    if (fastGreen == null) {
      fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
    }
    return fastGreen;
  }

  public Image getFlickGreen() {
    if (flickGreen == null) {
      flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
    }
    return flickGreen;
  }

  public Image getSlowAmber() {
    if (slowAmber == null) {
      slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
    }
    return slowAmber;
  }

  public Image getSlowGreen() {
    if (slowGreen == null) {
      slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
    }
    return slowGreen;
  }

  public Image getSolidAmber() {
    if (solidAmber == null) {
      solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
    }
    return solidAmber;
  }

  public Image getSolidBlack() {
    if (solidBlack == null) {
      solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
    }
    return solidBlack;
  }

  public Image getSolidBlue() {
    if (solidBlue == null) {
      solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
    }
    return solidBlue;
  }

  public Image getSolidGreen() {
    if (solidGreen == null) {
      solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
    }
    return solidGreen;
  }

  public Image getYellowGreen() {
    if (yellowGreen == null) {
      yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
    }
    return yellowGreen;
  }

  public Image getSlowYellowGreen() {
    if (slowYellowGreen == null) {
      slowYellowGreen = loadSingleImage(imageNames[LED_SLOW_YELLOW_GREEN]);
    }
    return slowYellowGreen;
  }

  /**
   * A model built with a null URL always yields null images; otherwise the file name is fetched
   * through ImageDownLoader against the stored base URL.
   */
  private synchronized Image loadSingleImage(String name) {
    if (imageUrl == null) {
      return null;
    }
    if (name == null) {
      return null;
    }
    return ImageDownLoader.getSingleImage(imageUrl, name);
  }

  protected String getName() {
    return MODELNAME;
  }
}
