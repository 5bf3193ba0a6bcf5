/*
 * Maps an integer LED image type to the image model for that LED style by passing the image URL to
 * the matching class's static getInstance. Any value not listed, including CYLON_LED_IMAGE, falls
 * through to PortLedImageModel.
 */
package com.obroren.web.switchview;

import java.net.URL;

public class PortLedImageModelFactory {

  // Factory returning the LED image model for a given LED image type
  public static final int CYLON_LED_IMAGE = 0;
  public static final int BLAZER_EXT_LED_IMAGE = 1;
  public static final int BLAZER_INT_LED_IMAGE = 2;
  public static final int RECT_ETHERNET_LED_IMAGE = 3;
  public static final int BLAZER2_EXT_LED_IMAGE = 4;
  public static final int BLAZER_T_INT_LED_IMAGE = 5;
  public static final int BLAZER2_T_EXT_LED_IMAGE = 6;
  public static final int BLAZER_T_EXT_LED_IMAGE = 7;
  /**
   * Value 8 is routed to kestrelIntPortLedImageModel.
   */
  public static final int KESTREL_T_EXT_LED_IMAGE = 8;

  private PortLedImageModelFactory() {

  }
  
  public synchronized static LedImageModelIntf getInstance
  (int ledImageType, URL imageUrl) {
	  LedImageModelIntf ret = null;
	  if (ledImageType == BLAZER_EXT_LED_IMAGE) {
		  ret = BlazerExtPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == BLAZER_INT_LED_IMAGE) {
		  ret = BlazerIntPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == RECT_ETHERNET_LED_IMAGE) {
		  ret = RectEthernetLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == BLAZER2_EXT_LED_IMAGE) {
		  ret = Blazer2ExtPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == BLAZER_T_INT_LED_IMAGE) {
		  ret = BlazerTIntPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == BLAZER2_T_EXT_LED_IMAGE) {
		  ret = Blazer2TExtPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == BLAZER_T_EXT_LED_IMAGE) {
		  ret = BlazerTExtPortLedImageModel.getInstance(imageUrl);
	  } else if (ledImageType == KESTREL_T_EXT_LED_IMAGE) {
		  ret = kestrelIntPortLedImageModel.getInstance(imageUrl);
	  } else {
		  // E.g. type 0 or 42 ends here; PortLedImageModel.getInstance keeps one instance per
		  // calling thread's hashCode, so imageUrl only takes effect when that thread's instance
		  // is first created.
		  ret = PortLedImageModel.getInstance(imageUrl);
	  }
	  return ret;
  }
  
}
