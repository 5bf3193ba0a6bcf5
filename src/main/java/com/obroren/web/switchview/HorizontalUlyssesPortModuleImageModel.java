/*
 * Supplies the image file names and mask rectangles for horizontal port modules, with one model
 * per calling thread. getInstance looks up the current thread's hash code in a shared table and
 * creates a model the first time that thread asks. cleanUp removes that entry and purges the
 * model's image. Each instance takes a serial id from a class-wide counter, and that id appears
 * only in log output. PortSFPImageModel reads the two arrays below through getSFPImageNames and
 * getSFPMaskBounds.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

public class HorizontalUlyssesPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalUlyssesPortModuleImageModel.class);
	private static int gid = 0;
	private int id = 0;
	/**
	 * Synchronized on the class so that two constructions running at once never get the same id;
	 * the counter starts at 0 and goes up by one per instance.
	 */
	private static synchronized int getID() 	{
		return gid++;
	}
	{
		// Instance initializers run before the constructor body, so the id is already set when the
		// constructor logs it.
		id = getID();
	}
	private HorizontalUlyssesPortModuleImageModel() {
		super();
		logger.debug("created HorizontalUlyssesPortModuleImageModel "+id );
	}
	//one instance per thread, keyed by the thread's hash code.
	private static transient Hashtable instances = new Hashtable();

	public static synchronized HorizontalUlyssesPortModuleImageModel getInstance() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(ct)) {
			return (HorizontalUlyssesPortModuleImageModel)instances.get(ct);
		}
		else {
			HorizontalUlyssesPortModuleImageModel instance = new HorizontalUlyssesPortModuleImageModel();
			instances.put(ct, instance);
			return instance;
		}
	}
	//removes the current thread's instance and purges its image.
	public static synchronized void cleanUp() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());		
		// getInstance never returns null, so a thread with no model gets one created here, then
		// removed and purged in this same call.
		HorizontalUlyssesPortModuleImageModel instance = getInstance();
		instances.remove(ct);
		if (instance !=  null)
			instance.purgeImage();
	}
	
	private static final String MODELNAME = "Horizontal Ulysses Port Module Image Model";
	private static final String[] moduleImageNames = {
		"blank_h.gif",		
		"f_port_h.gif",
		"e_port_h.gif",
		"l_port_h.gif",
		"u_port_h.gif",
		"f_port_e_port_h.gif",
		"ex_port_h.gif",
		"e_port_l_port_h.gif",
		"fl_port_h.gif",
		"f_port_l_port_h.gif",
		"gige_port_h.gif",
		
		"sfp_blank_h.gif",
		"sfp_f_port_h.gif",
		"sfp_e_port_h.gif",
		"sfp_l_port_h.gif",
		"sfp_u_port_h.gif",
		"sfp_f_port_e_port_h.gif",
		"sfp_ex_port_h.gif",
		"sfp_e_port_l_port_h.gif",
		"sfp_fl_port_h.gif",
		"sfp_f_port_l_port_h.gif",
		"sfp_gige_port_h.gif",
		
		"n_port_h.gif",
		"sfp_n_port_h.gif",
		"sfp_LB_port_h.gif",
		
		"icl_connector.gif",
		"usb.gif",
		"usb_pizzabox.gif",
		"icl_connector_h.gif",
		"ob_cee_74.gif",
		"ob_cee_74_w.gif",
		"gige_port_copper.gif",
		"D_port_21x13.gif",
		"D_port_W_21x13.gif"
		};

	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1,  1, 19, 1), /*top*/
		new Rectangle(1,  2,  1, 11), /* left*/
		new Rectangle(1, 11, 19, 1), /*bottom*/
		new Rectangle(19, 2,  1, 11) /*right*/
	};

	/// <summary>
	/// Get the names of the SFP images
	/// </summary>
	public String[] getSFPImageNames() { return moduleImageNames; }

	/// <summary>
	/// Get the bounds for the masks surrounding the SFPs
	/// </summary>
	public Rectangle[] getSFPMaskBounds() { return moduleMaskBounds; }

	protected String getName() { return MODELNAME; }

}
