/*
 * Callback that receives an ImageEvent once a batch of images has loaded.
 */
package com.obroren.pm.switchview2;

import com.obroren.web.switchview.ImageEvent;

import java.util.EventListener;

public interface ImageListener extends EventListener{

  public void imageFullyLoaded (ImageEvent e);

}
