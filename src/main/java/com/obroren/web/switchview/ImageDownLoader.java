/*
 * Loads a list of named images, either on its own worker thread or on the caller's thread, then
 * hands registered ImageListeners one ImageEvent that carries the images. Callers add names and
 * listeners, then call loadImages. The first call starts the worker, whose run method loads
 * everything through a MediaTracker, sets imageDownloaded under the object's lock and posts the
 * notification to the Swing event thread. Later loadImages calls repost the notification once
 * loading has finished. The static helpers load images without any listener.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageDownLoader implements Runnable {
	private static Logger logger = WTLoggerFactory.getLogger(ImageDownLoader.class);
	
	/**
	 * Copy-on-write: add and remove build a new Vector and swap it in, so a change to the
	 * listeners never alters a list that is being iterated.
	 */
	private transient Vector imageListeners;
	private transient Vector imageNames; // list of strings
	private transient Runnable runnable;
	private ImageEvent imageEvent;
	private URL url;
	/**
	 * Set by the first loadImages call; once it is non-null it marks that a worker has been
	 * started, and later calls do not start another.
	 */
	private Thread t;
	/**
	 * Written under the object's lock by run or loadImagesSync; loadImages reads it to decide
	 * whether to repost the notification straight away.
	 */
	private boolean imageDownloaded = false;

	private static int gid = 0;
	private int id = 0;
	private static synchronized int getID() 	{
		return gid++;
	}
	{
		id = getID();
	}

	/**
	 * jbInit creates the event, the name list and the notification runnable; an exception from it
	 * is only logged.
	 */
	public ImageDownLoader() {
		try {
			jbInit();
		} catch (Exception e) {
			logger.error("Error occurred while initializing..", e);
		}
	}

	/**
	 * The URL and the listener are set before jbInit runs, so the listener stays registered even
	 * if jbInit fails.
	 */
	public ImageDownLoader(URL url, ImageListener listener) {
		try {
			this.url = url;
			addImageListener(listener);
			jbInit();
		} catch (Exception e) {
			logger.error("Error occurred while initializing..", e);
		}
	}

	private void jbInit() throws Exception {
		imageEvent = new ImageEvent(this);
		imageNames = new Vector();
		// Wrapping the notification in a Runnable lets run and loadImages pass it to
		// SwingUtilities.invokeLater, so listeners are called on the Swing event thread.
		runnable = new Runnable() {
			public void run() {
				fireImageFullyLoaded(imageEvent);
			}
		};
	}

	public synchronized void addImageName(String imageName) {
		imageNames.add(imageName);
	}

	public synchronized void addImageNames(String[] imageName) {
		for (int i = 0; i < imageName.length; ++i)
			imageNames.add(imageName[i]);
	}

	public synchronized void loadImages() {
		//only create the thread the first time; later calls notify the listeners again once the images are downloaded.
		if (t == null) {
			t = new Thread(this);
			t.setName("ImageDownLoader id "+id);
			t.start();
		} else if (imageDownloaded) {
			SwingUtilities.invokeLater(runnable);
		} else {
			// The worker has started but not finished; its own invokeLater will notify the
			// listeners registered by the time it fires.
			logger.debug("loadImages supposedly will call us later id={0}",new Object[]{new Integer(id)});
		}
	}
	
	//same as loadImages but do it in the current thread instead of a new thread.
	public synchronized void loadImagesSync() {
		// Runs while holding this object's lock, and the listeners are called directly on the
		// current thread, not on the Swing event thread.
		getImages();
		imageDownloaded = true;
		fireImageFullyLoaded(imageEvent);
	}

	/**
	 * The listener is added first, so a listener passed after loading has finished still gets
	 * notified through the repost; the URL is stored only on the first call.
	 */
	public synchronized void loadImages(URL url, ImageListener listener) {
		addImageListener(listener);
	
		//only create the thread the first time; later calls notify the listeners again once the images are downloaded.
		if (t == null) {
			this.url = url;
			t = new Thread(this);
			t.setName("ImageDownLoader id "+id);
			t.start();
		} else if (imageDownloaded) {
			SwingUtilities.invokeLater(runnable);
		} else {
			logger.debug("loadImages supposedly will call us later id={0}",new Object[]{new Integer(id)});
		}
	}

	public void run() {
		logger.debug("ImageDownLoader thread starting to run, id={0}",new Object[]{new Integer(id)});
		getImages();
			synchronized(this) {
				imageDownloaded = true;
			}
			SwingUtilities.invokeLater(runnable);
		logger.debug("ImageDownLoader thread finished running, id={0}",new Object[]{new Integer(id)});
	}

	/**
	 * Reads the name list as it stands when loading begins, so names should be added before
	 * loading. A null or empty name leaves a null slot: for example, names {"a.gif", "", "b.gif"}
	 * give three slots with slot 1 null.
	 */
	private void getImages() {
		Image[] images = new Image[imageNames.size()];

		long t1 = System.currentTimeMillis();
		MediaTracker tracker = new MediaTracker(new JPanel());
		for (int i = 0; i < images.length; ++i) {
			String imageName = (String)imageNames.elementAt(i);
			if (imageName != null && imageName.length() > 0) {
				images[i] = ImageUtil.createImage(imageName);			
				tracker.addImage(images[i], 0);
			}
			else {				
				if (imageName == null) {
				  logger.info("!!!! imagename is null");
				}
				else if (imageName.length() == 0) {
					logger.info("!!!! imagename is empty, skipped");
				}
				images[i] = null;
			}

		}
		try {
			// Every image shares tracker id 0, so this waits until each one has loaded, failed or
			// been aborted; an interrupt is logged and the array is still published.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			logger.error("Error: Interrrupted", e);
		}

		long t2 = System.currentTimeMillis();
		logger.debug("time to get images (ms) " + (t2 - t1));

		// The array goes into the shared ImageEvent, which every later notification passes to the
		// listeners.
		imageEvent.setImages(images);
	}

	//synchronized on the class, so only one single image is loaded at a time.
	public static synchronized Image getSingleImage(URL url, String imageName) {
		long t1 = System.currentTimeMillis();
		MediaTracker tracker = new MediaTracker(new JPanel());
		Image image = ImageUtil.createImage(imageName);
		tracker.addImage(image, 0);

		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			logger.error("Interrupted exception", e);
			// After an interrupt the image is returned without further waiting, so it may still be
			// loading.
			return image;
		}

		long t2 = System.currentTimeMillis();
		logger.debug("time to get single image (ms) {0},{1}",new Object[]{new Long(t2-t1),imageName});

		return image;
	}

	/**
	 * No MediaTracker is used here, so unlike getSingleImage this method does not itself wait for
	 * the images to load.
	 */
	public static Image[] getImages(URL url, String[] imageNames) {
		Image[] image = new Image[imageNames.length];

		for (int i = 0; i < imageNames.length; ++i) {
			image[i] = ImageUtil.createImage(imageNames[i]);
		}

		return image;
	}

	
	public synchronized void removeImageListener(ImageListener listener) {
		if (imageListeners != null && imageListeners.contains(listener)) {
			Vector v = (Vector) imageListeners.clone();
			v.removeElement(listener);
			imageListeners = v;
		}
	}
	
	public synchronized void addImageListener(ImageListener listener) {
		Vector v = imageListeners == null ? new Vector(2) : (Vector) imageListeners
				.clone();
		// A listener that is already present is not added twice, so it is notified once per
		// firing.
		if (!v.contains(listener)) {
			v.addElement(listener);
			imageListeners = v;
		}
	}
	
	// notifies the listeners that all images have been loaded 
	protected void fireImageFullyLoaded(ImageEvent ie) {
		logger.debug("fireImageFullyLoaded for id={0}",new Object[]{new Integer(id)});
		Vector listeners = null;

		// The list is copied under the lock and the listeners are called after this block, so a
		// listener that adds or removes listeners does not change the current loop.
		synchronized (this) {
			if (imageListeners != null) {
				listeners = (Vector) imageListeners.clone();
			}
			else {
				logger.debug(">>>>> fireImageFullyLoaded has NO listeners for id={0}",new Object[]{new Integer(id)});
			}
		}

		if (listeners != null) {
			for (int i = 0, s = listeners.size(); i < s; ++i) {
				ImageListener listener = (ImageListener) listeners.elementAt(i);
				listener.imageFullyLoaded(ie);
			}
		}
		logger.debug("fireImageFullyLoaded for id={0}",new Object[]{new Integer(id)});
	}
}
