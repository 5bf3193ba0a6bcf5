package com.obroren.pm.switchview;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Per-thread port module image model. It supplies one image name for every module slot and four
 * edge mask rectangles.
 */
public class CylonPortModuleImageModel extends PortModuleImageModel {
	
	private static int gid = 0;
	private int id = getID();

	private synchronized static int getID() {
		return gid++;
	}

	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Cylon Port Module Image Model";
	
	private CylonPortModuleImageModel() {}
		
	public static synchronized CylonPortModuleImageModel getInstance() {
		// ensure port module image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// Keyed by the calling thread's hash code. Threads with equal hash codes share one model.
		if (instances.containsKey(curThread))
			return (CylonPortModuleImageModel) instances.get(curThread);
		
		CylonPortModuleImageModel curInstance = 
				new CylonPortModuleImageModel();
		
		instances.put(curThread, curInstance);
		return curInstance;
	}

	public static synchronized void cleanUp() {
		// ensure port module image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// getInstance creates a model when none exists, so curInstance is never null. On a thread
		// with no model, one is built only to be removed and purged.
		CylonPortModuleImageModel curInstance = getInstance();
		instances.remove(curThread);
	
		if (curInstance != null) {
			curInstance.purgeImages();
		}
	}
		
	/**
	 * Order is significant to callers that index by module state. The blank image appears at both
	 * index 0 and index 8.
	 */
	private static final String[] moduleImageNames = { 
		"cylon_gbic_blank.gif", 
		"cylon_gbic_cover.gif",
		"cylon_gbic_cu.gif", 
		"cylon_gbic_sw.gif", 
		"cylon_gbic_lw.gif",
		"cylon_gbic_cu_id.gif", 
		"cylon_gbic_sw_id.gif", 
		"cylon_gbic_lw_id.gif", 
		"cylon_gbic_blank.gif"
		};

	/**
	 * Four one-pixel strips, top, left, bottom and right, framing a 20 by 12 area. For example,
	 * the bottom strip covers y 11 and x 1 to 19.
	 */
	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 19, 1), 
		new Rectangle(1, 2, 1, 9), 
		new Rectangle(1, 11, 19, 1), 
		new Rectangle(19, 2, 1, 9) 
		};
	
	/**
	 * Returns the image filenames that represent port module components.
	 * 
	 * @return String[] of image filenames
	 */
	public String[] getModuleImageNames() {
		return moduleImageNames;
	}
	
	/**
	 * Returns the bound Rectangles that mask the edge of port modules.
	 * 
	 * @return Rectangle[] of mask bounds
	 */	
	public Rectangle[] getModuleMaskBounds() {
		// Returns the shared static array and the shared Rectangle objects. Changing them affects
		// every instance.
		return moduleMaskBounds;
	}

	/**
	 * Get the name of the model. Useful for debug purposes.
	 * @return The name of the model.
	 */
	protected String getName() {
		return MODELNAME;
	}
}
