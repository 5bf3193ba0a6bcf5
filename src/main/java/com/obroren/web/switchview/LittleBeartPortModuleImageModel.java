/*
 * Chooses between two module images for a Little Bear module by its type code, keeping one model
 * per thread keyed by the thread's hash code. getInstance creates the thread's model on first use,
 * and cleanUp removes the model and purges its image. The image names and four thin mask strips
 * reach PortSFPImageModel through getSFPImageNames and getSFPMaskBounds.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

public class LittleBeartPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(LittleBeartPortModuleImageModel.class);
	private static int gid = 0;
	private int id = 0;
	/**
	 * Synchronized on the class so every instance gets a distinct id, starting from 0.
	 */
	private static synchronized int getID() 	{
		return gid++;
	}
	{
		id = getID();
	}
	private LittleBeartPortModuleImageModel() {
		super();
		logger.debug("created LittleBeartPortModuleImageModel "+id );
	}
	//one instance per thread, keyed by the thread's hash code.
	private static transient Hashtable instances = new Hashtable();

	public static synchronized LittleBeartPortModuleImageModel getInstance() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(ct)) {
			return (LittleBeartPortModuleImageModel)instances.get(ct);
		}
		else {
			LittleBeartPortModuleImageModel instance = new LittleBeartPortModuleImageModel();
			instances.put(ct,instance);
			return instance;
		}
	}
	//removes the current thread's instance and purges its image.
	public static synchronized  void cleanUp() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());		
		// getInstance never returns null, so a thread with no model gets one created, then removed
		// and purged in this call.
		LittleBeartPortModuleImageModel instance = getInstance();
		instances.remove(ct);
		if (instance !=  null)
			instance.purgeImage();
	}

	private static final String MODELNAME = "Little Bear Port Module Image Model";

	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 45, 1), /* top */ 
		new Rectangle(1, 1, 2, 50), /* left */ 
		new Rectangle(1, 50, 45, 1), /* bottom */ 
		new Rectangle(45, 1, 2, 50) /* right */ };

	private static final String[] moduleImageNames = { 
		"littlebear_module_0.gif", 
		"littlebear_module_11.gif" 
	};

	/**
	 * Only the exact type "0" selects littlebear_module_0.gif; any other string, such as "11" or
	 * "5", selects littlebear_module_11.gif.
	 */
	public Image getPortImage(String moduleType, String ledState) {
		if (moduleType.equals("0")) {
			m_image = loadSingleImage(moduleImageNames[0]);
		} else {
			m_image = loadSingleImage(moduleImageNames[1]);
		}

		return m_image;
	}

	public String[] getSFPImageNames() { return moduleImageNames; }

	public Rectangle[] getSFPMaskBounds() { return moduleMaskBounds; }

	protected String getName() { return MODELNAME; }

}
