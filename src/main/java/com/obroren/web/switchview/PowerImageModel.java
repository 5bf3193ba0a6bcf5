/*
 * Holds the three power images (absent, faulty, nominal) that an ImageDownLoader fetches from a
 * URL, with at most one instance per thread kept in a static table keyed by the thread's hash
 * code. loadImages starts a synchronous download, and imageFullyLoaded, the ImageListener
 * callback, stores the images in the order of the POWER_ constants.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class PowerImageModel implements ImageListener {

	private ImageDownLoader imageLoader;

	private boolean loaded = false;

	private boolean loading = false;

	public static final int POWER_ABSENT = 0;

	public static final int POWER_FAULTY = 1;

	public static final int POWER_NOMINAL = 2;

	public static final int POWER_ELEMENT_COUNT = 3;

	private Image absent;

	private Image faulty;

	private Image nominal;

	private static Hashtable instances = new Hashtable();

	private static final String MODELNAME = "Power Image Model";

	private static synchronized PowerImageModel getInstance() {
		// The entry belongs to the calling thread, so cleanUp has to run on that same thread to
		// remove it.
		Integer threadId = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(threadId)) {
			return (PowerImageModel) instances.get(threadId);
		}
		else {
			PowerImageModel model = new PowerImageModel();
			instances.put(threadId, model);
			return model;
		}
	}

	/**
	 * CleanUp the model instance for this thread.
	 */
	public static synchronized void cleanUp() {
		Integer threadId = new Integer(Thread.currentThread().hashCode());
		instances.remove(threadId);
	}

	public Image getAbsent() {
		return absent;
	}

	public Image getFaulty() {
		return faulty;
	}

	public Image getNominal() {
		return nominal;
	}

	public synchronized void loadImages(URL url, DrawModel drawModel) {
		// This class never clears loading, so only the first call with a valid name list
		// downloads; a null list or one with other than three names is skipped and can be tried
		// again.
		if (!loading) {
			String[] imageNames = drawModel.getPowerImageNames();

			if (imageNames != null
					&& imageNames.length == POWER_ELEMENT_COUNT) {
				loading = true;
				imageLoader = new ImageDownLoader(url, this);
				imageLoader.addImageNames(imageNames);
				imageLoader.loadImagesSync();
			}
			else {
				if (SwitchApplet.isDebug)
					System.err.print("PowerImageModel.loadImages: " + "imageNames="
							+ imageNames);
			}
		}
	}

	public void imageFullyLoaded(ImageEvent event) {
		loaded = true;
		Image[] images = event.getImages();
		// The order follows the names from getPowerImageNames: index 0 absent, 1 faulty, 2
		// nominal, matching the POWER_ constants.
		absent = images[0];
		faulty = images[1];
		nominal = images[2];
	}

	protected String getName() {
		return MODELNAME;
	}
}
