/*
 * Per-thread holder for the three active-CP indicator images: left, right and none. getInstance
 * returns the calling thread's instance, creating it on first use. loadImages records the base URL
 * and the three names from a DrawModel once. Each getter then downloads its image on first call
 * through ImageDownLoader and caches it. cleanUp drops the thread's instance and clears its cached
 * images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class ActiveCpIndImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(ActiveCpIndImageModel.class);

	public static final int ACTIVE_LEFT = 0;
	public static final int ACTIVE_RIGHT = 1;
	public static final int ACTIVE_NONE = 2;
	/**
	 * Required length of the name array; indexes 0, 1 and 2 hold the left, right and none names.
	 */
	public static final int ACTIVE_ELEMENT_COUNT = 3;
	private URL imageUrl;
	private String[] imageNames;

	private static int gid = 0;
	/**
	 * Per-instance number taken from a shared counter; used only in the debug message.
	 */
	private int id = getID();

	/**
	 * Synchronized so two instances created at once never get the same number.
	 */
	private static synchronized int getID() {
		int tmp = gid;
		gid++;
		return tmp;
	}

	// this is a "multiton" object - use this instead of the private constructor
	// to return instances from the pool and not "new" one.
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Active CP Image Model";

	private boolean loaded = false;
	private Image left;
	private Image right;
	private Image none;

	/**
	 * note: use "getInstance" to obtain the existing instance for the current
	 * thread OR a fresh one if there is none yet.
	 */
	private ActiveCpIndImageModel() {
		logger.debug("created ActiveCpIndImageModel " + id, new Object[] {

		});
	}

	/**
	 * Keyed by the calling thread's hash code, so repeated calls on one thread return the same
	 * object until cleanUp removes its entry.
	 */
	public static synchronized ActiveCpIndImageModel getInstance() {
		Integer key = new Integer(Thread.currentThread().hashCode());
		ActiveCpIndImageModel instance = null;
		if (instances.containsKey(key)) {
			instance = (ActiveCpIndImageModel) instances.get(key);
		} else {
			instance = new ActiveCpIndImageModel();
			instances.put(key, instance);
		}
		return instance;
	}

	public static synchronized void cleanUp() {
		Integer key = new Integer(Thread.currentThread().hashCode());
		// getInstance creates an instance if none exists, so this always has one to clear. Anyone
		// still holding the old object gets null from every getter until loadImages runs on it
		// again.
		ActiveCpIndImageModel instance = getInstance();
		instances.remove(key);

		if (instance != null) {
			instance.loaded = false;
			instance.left = null;
			instance.right = null;
			instance.none = null;
		}
	}

	protected String getName() {
		return MODELNAME;
	}

	// lazy load
	public Image getLeft() {
		// Returns null before loadImages succeeds or after cleanUp. A download that returns null
		// is tried again on the next call.
		if (loaded && left == null)
			left = loadSingleImage(imageNames[ACTIVE_LEFT]);
		return left;
	}

	public Image getRight() {
		if (loaded && right == null)
			right = loadSingleImage(imageNames[ACTIVE_RIGHT]);
		return right;
	}

	public Image getNone() {
		if (loaded && none == null)
			none = loadSingleImage(imageNames[ACTIVE_NONE]);
		return none;
	}

	private synchronized Image loadSingleImage(String imageName) {
		Image dst = null;
		// Returns null without any request when the URL or name is missing.
		if (imageUrl != null && imageName != null) {
			dst = ImageDownLoader.getSingleImage(imageUrl, imageName);
		}
		return dst;
	}

	/**
	 * The first call that sets loaded wins, and later calls return at once. With a null DrawModel
	 * or a name array not of length 3 (two names, say), loaded stays false but imageUrl is still
	 * replaced, so a later call can try again.
	 */
	public synchronized void loadImages(URL baseUrl, DrawModel dm) {
		if (loaded)
			return;
		imageUrl = baseUrl;
		if (dm != null) {
			imageNames = dm.getActiveCPIndImageNames();
			if (imageNames != null && imageNames.length == ACTIVE_ELEMENT_COUNT) {
				loaded = true;
			}
		}
	}
}
