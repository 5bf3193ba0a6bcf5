package com.obroren.pm.switchview;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Per-thread port module image model. It supplies one image name for every module slot and four
 * edge mask rectangles.
 */
public class BlazerIntPortModuleImageModel extends PortModuleImageModel {
	
	private static int gid = 0;
	private int id = getID();

	private synchronized static int getID() {
		return gid++;
	}

	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "BlazerInt Port Module Image Model";
	
	private BlazerIntPortModuleImageModel() {}
		
	public static synchronized BlazerIntPortModuleImageModel getInstance() {
		// ensure port module image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// Keyed by the calling thread's hash code. Threads with equal hash codes share one model.
		if (instances.containsKey(curThread))
			return (BlazerIntPortModuleImageModel) instances.get(curThread);
		
		BlazerIntPortModuleImageModel curInstance = 
				new BlazerIntPortModuleImageModel();
		
		instances.put(curThread, curInstance);
		return curInstance;
	}

	public static synchronized void cleanUp() {
		// ensure port module image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// getInstance creates a model when none exists, so curInstance is never null. On a thread
		// with no model, one is built only to be removed and purged.
		BlazerIntPortModuleImageModel curInstance = getInstance();
		instances.remove(curThread);
	
		if (curInstance != null) {
			curInstance.purgeImages();
		}
	}
	
	/**
	 * Four strips, top, left, bottom and right, framing a 24 by 48 area. For example, the left
	 * strip covers x 1 to 2 and y 3 to 45.
	 */
	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 22, 2), 
		new Rectangle(1, 3, 2, 43), 
		new Rectangle(1, 46, 22, 2), 
		new Rectangle(22, 3, 2, 43)
		};

	/**
	 * All nine entries name the same file, so every module state draws with one image. The array
	 * length must stay 9 if callers index it by state.
	 */
	private static final String[] moduleImageNames = { 
		"blazer_gbic.gif", 
		"blazer_gbic.gif",
		"blazer_gbic.gif", 
		"blazer_gbic.gif", 
		"blazer_gbic.gif",
		"blazer_gbic.gif", 
		"blazer_gbic.gif", 
		"blazer_gbic.gif", 
		"blazer_gbic.gif"
		};

	/**
	 * Returns the image filenames that represent port module components.
	 * 
	 * @return String[] of image filenames
	 */
	public String[] getModuleImageNames() {
		// Returns the shared static array, so a caller that writes into it changes the names for
		// every instance.
		return moduleImageNames;
	}
	
	/**
	 * Returns the bound Rectangles that mask the edge of port modules.
	 * 
	 * @return Rectangle[] of mask bounds
	 */	
	public Rectangle[] getModuleMaskBounds() {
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
