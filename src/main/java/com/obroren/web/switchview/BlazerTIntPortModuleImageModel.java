/*
 * Keeps one port module image model per calling thread and supplies it with fixed image names and
 * mask rectangles. getInstance looks the model up by the current thread's hash code in a static
 * Hashtable and creates one on the first call. cleanUp removes that thread's entry and purges its
 * image. The module getters and the SFP getters return the same two static arrays.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

public class BlazerTIntPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(BlazerTIntPortModuleImageModel.class);

	private static int gid = 0;

	/**
	 * Sequential id taken from gid when the instance is created; it is used only in the creation
	 * log line.
	 */
	private int			id	= getID();

	private synchronized static int getID() {
		return gid++;
	}

	private static transient Hashtable instances = new Hashtable();

	private static final String MODELNAME = "BlazerTInt Port Module Image Model";

	private BlazerTIntPortModuleImageModel() {
		logger.debug("created BlazerTIntPortModuleImageModel " + id);
	}

	public static synchronized BlazerTIntPortModuleImageModel getInstance() {
		// Repeated calls from one thread return the same model, because the key is that thread's
		// hash code.
		Integer key = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(key)) {
			return (BlazerTIntPortModuleImageModel) instances.get(key);
		} else {
			BlazerTIntPortModuleImageModel result = new BlazerTIntPortModuleImageModel();
			instances.put(key, result);
			return result;
		}
	}

	public static synchronized void cleanUp() {
		Integer key = new Integer(Thread.currentThread().hashCode());
		// If this thread has no model yet, getInstance creates one here, so cleanUp then removes
		// and purges that new model.
		BlazerTIntPortModuleImageModel model = BlazerTIntPortModuleImageModel.getInstance();
		instances.remove(key);
		if (model != null)
			model.purgeImage();
	} // cleanUp

	/**
	 * The four rectangles form a border two pixels thick: top and bottom strips span x 1–47 at y
	 * 1–2 and 21–22, and left and right strips cover y 3–20 at x 1–2 and 47–48.
	 */
	private static final Rectangle[] moduleMaskBounds = {new Rectangle(1, 1, 47, 2), new Rectangle(1, 3, 2, 18),
			new Rectangle(1, 21, 47, 2), new Rectangle(47, 3, 2, 18)};

	/**
	 * Nine entries, all naming the same image.
	 */
	private static final String[] moduleImageNames = {"blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif",
			"blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif",
			"blazer_t_gbic.gif",};

	public String[] getModuleImageNames() {
		return moduleImageNames;
	}

	public Rectangle[] getModuleMaskBounds() {
		return moduleMaskBounds;
	}

	protected String getName() {
		return MODELNAME;
	}

	/**
	 * Returns the same shared array as getModuleImageNames, so a change made through either getter
	 * is seen by both and by every instance.
	 */
	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

	public String[] getSFPImageNames() {
		return moduleImageNames;
	}

}
