package com.obroren.pm.switchview2;

import java.net.URL;

/**
 * Class to abstract away the details of distict led image model types.
 */
public class PortLedImageModelFactory {

  /**
   * Static int to indicate CYLON LED IMAGEMODEL
   */
  public static final int CYLON_LED_IMAGE = 0;

  /**
   * Static int to indicate BLAZER EXT LED IMAGEMODEL
   */
  public static final int BLAZER_EXT_LED_IMAGE = 1;

  /**
   * Static int to indicate BLAZER INT LED IMAGEMODEL
   */
  public static final int BLAZER_INT_LED_IMAGE = 2;

  /**
   * Static int to indicate RECTANGULAR ETHERNET LED IMAGEMODEL
   */
  public static final int RECT_ETHERNET_LED_IMAGE = 3;

  /**
   * Private default constructor.
   */
  private PortLedImageModelFactory() {
  }

  /**
   * Factory method to determine and get an appropriate port led image model
   * instance based on the led type the caller wants.
   * @param which the led type to get an image model instance for.
   * @param url the code base instance.
   * @return the port led image model instance for the given led type(int).
   */
  public static synchronized LedImageModelIntf getInstance(int which, URL url) {
    // Any unknown type, including CYLON_LED_IMAGE, falls back to PortLedImageModel.
    LedImageModelIntf model = null;

    // Each branch returns the chosen class's per-thread instance, so views on one thread with the
    // same type share one model.
    if (which == BLAZER_EXT_LED_IMAGE) {
      model =
          BlazerExtPortLedImageModel.
          getInstance(url);
    } else if (which == BLAZER_INT_LED_IMAGE) {
      model =
          BlazerIntPortLedImageModel.
          getInstance(url);
    } else if (which == RECT_ETHERNET_LED_IMAGE) {
      model =
          RectEthernetLedImageModel.
          getInstance(url);
    } else {
      model =
          PortLedImageModel.
          getInstance(url);
    }
    return model;
  }
}
