/*
 * Receives ImageDownLoader's notice that its listed images have loaded.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface ImageListener extends EventListener {
	public void imageFullyLoaded(ImageEvent event);

}
