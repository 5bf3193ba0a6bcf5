package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * The port led image model; loads the led images on demand and keeps one
 * instance per thread.
 */
public class PortLedImageModel
    implements LedImageModelIntf {
  //data
  private URL imageUrl;

  // static array of image names to be loaded
  private static final String[] imageNames = {
      "cylon_led_flick_green.gif", // index 0
      "cylon_led_fast_green.gif", // index 1
      "cylon_led_slow_green.gif", // index 2
      "cylon_led_solid_green.gif", // index 3
      "cylon_led_yellow_green.gif", // index 4
      "cylon_led_fast_amber.gif", // index 5
      "cylon_led_slow_amber.gif", // index 6
      "cylon_led_solid_amber.gif", // index 7
      "cylon_led_solid_black.gif", //index 8
      "cylon_led_solid_blue.gif", //index 9
  };

  /**
   * Each image stays null until its getter first asks for it, and again after cleanUp.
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

  // static id sequence.
  private static int gid = 0;

  // id
  private int id = getID();

  /**
   * Used to generate a unique id for this class.
   */
  private static synchronized int getID() {
    // Returns the previous value, so ids start at 0 and rise by one per instance.
    int rid = gid;
    gid += 1;
    return rid;
  }

  /**
   * We maintain a static list of one to one threads and images.
   */
  private static transient Hashtable instances = new Hashtable();

  /**Singleton.*/
  private PortLedImageModel(URL imageUrl) {
    this.imageUrl = imageUrl;
    Debug.print(
        "created PortLedImageModel " + id);
  }

  /**
   * Gets the one of this instance of this singleton that is associated
   * with the thread id of this object.
   * @param imageUrl a url object for the images to load (one/one).
   * @return the singleton object the was created for this object.
   */
  public static synchronized PortLedImageModel getInstance(URL imageUrl) {
    // Instances are keyed by the current thread's hash code, so a caller on another thread gets a
    // different instance.
    Integer id = new Integer(Thread.currentThread().hashCode());

    // A later call on the same thread returns the existing instance and ignores the new imageUrl.
    if (instances.containsKey(id)) {
      return (PortLedImageModel)instances.get(id);
    }

    PortLedImageModel inst = new PortLedImageModel(imageUrl);
    instances.put(id, inst);

    return inst;
  }

  /**
   * Called to clean up the static list of instances.
   */
  public synchronized static void cleanUp() {
    Integer i = new Integer(Thread.currentThread().hashCode());
    // Nothing happens when this thread never created an instance.
    if (!instances.containsKey(i)) {
      return;
    }

    PortLedImageModel model = (PortLedImageModel)instances.get(i);
    instances.remove(i);

    if (model != null) {
      // Clearing the images lets views still holding this model reload them lazily on their next
      // getter call.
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

  /**
   * see parent.
   */
  public Image getFastAmber() {
    if (fastAmber == null) {
      // The load may return null, in which case the next call tries again.
      fastAmber = loadSingleImage(imageNames[5]);
    }

    return fastAmber;
  }

  /**
   * see parent.
   */
  public Image getFastGreen() {
    if (fastGreen == null) {
      fastGreen = loadSingleImage(imageNames[1]);
    }

    return fastGreen;
  }

  /**
   * see parent.
   */
  public Image getFlickGreen() {
    if (flickGreen == null) {
      flickGreen = loadSingleImage(imageNames[0]);
    }

    return flickGreen;
  }

  /**
   * see parent.
   */
  public Image getSlowAmber() {
    if (slowAmber == null) {
      slowAmber = loadSingleImage(imageNames[6]);
    }

    return slowAmber;
  }

  /**
   * see parent.
   */
  public Image getSlowGreen() {
    if (slowGreen == null) {
      slowGreen = loadSingleImage(imageNames[2]);
    }

    return slowGreen;
  }

  /**
   * see parent.
   */
  public Image getSolidAmber() {
    if (solidAmber == null) {
      solidAmber = loadSingleImage(imageNames[7]);
    }

    return solidAmber;
  }

  /**
   * see parent.
   */
  public Image getSolidBlack() {
    if (solidBlack == null) {
      solidBlack = loadSingleImage(imageNames[8]);
    }

    return solidBlack;
  }

  /**
   * see parent.
   */
  public Image getSolidBlue() {
    if (solidBlue == null) {
      solidBlue = loadSingleImage(imageNames[9]);
    }

    return solidBlue;
  }

  /**
   * see parent.
   */
  public Image getSolidGreen() {
    if (solidGreen == null) {
      solidGreen = loadSingleImage(imageNames[3]);
    }

    return solidGreen;
  }

  /**
   * see parent.
   */
  public Image getYellowGreen() {
    if (yellowGreen == null) {
      yellowGreen = loadSingleImage(imageNames[4]);
    }

    return yellowGreen;
  }

  /**
   * Private image loader.
   * @param name the filename of the image.
   */
  private synchronized Image loadSingleImage(String name) {
    // A null url or name gives a null image rather than a download attempt.
    if ((imageUrl == null) || (name == null)) {
      return null;
    }

    return ImageDownLoader.getSingleImage(imageUrl, name);
  }

  private static final String MODELNAME = "Port Led Image Model";

  /**
   * see parent
   */
  protected String getName() {
    return MODELNAME;
  }
}
