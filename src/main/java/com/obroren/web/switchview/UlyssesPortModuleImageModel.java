package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * This class is the model for a mezzanine port module image. It keeps one
 * instance per thread so that the images are not loaded repeatedly.
 *
 */
public class UlyssesPortModuleImageModel extends PortSFPImageModel {
    private static Logger logger =
            WTLoggerFactory.getLogger(UlyssesPortModuleImageModel.class);
    // counter for instance ids
    private static int gid = 0;
    
    private int id; 
	
    /**
     * Synchronized so ids stay unique when instances are made on several threads.
     */
    private static synchronized int getID() {
    	return gid++;
    }
    
  	/**
  	 * One model per thread, keyed by the thread's hash code; two threads with equal hash codes
  	 * share one model.
  	 */
  	private static transient Hashtable instances = new Hashtable();

  	private static final String MODELNAME = "Ulysses Port Module Image Model";
  	
	/**
	 * Private constructor to disallow instantiation other than getInstance().
	 */
	private UlyssesPortModuleImageModel() {
	  // The id only appears in the debug log to tell instances apart.
	  id = getID();
	  logger.debug("created UlyssesPortModuleImageModel "+id);
	}
	
	/**
	 * Returns the instance for the current thread, creating it if needed.
	 * @return PortModuleImapeModel the port module image model
	 */
	public static synchronized UlyssesPortModuleImageModel getInstance() {
		// The key is the hash code, not the thread, so lookups rely on it staying the same for
		// that thread.
		Integer key = new Integer(Thread.currentThread().hashCode());
		if(instances.containsKey(key)) {
		  return (UlyssesPortModuleImageModel)instances.get(key);
		}
		UlyssesPortModuleImageModel moduleModel = new UlyssesPortModuleImageModel();
		instances.put(key, moduleModel);
		return moduleModel;
	}
	
	/**
	 * clean up of resources associated with the application server
	 */
	public static synchronized void cleanUp() {
		Integer key = new Integer(Thread.currentThread().hashCode());
		// Called for its side effect: if this thread has no model yet, one is created only to be
		// removed and purged.
		UlyssesPortModuleImageModel obj = getInstance();		
		// Removing the entry lets the next getInstance on this thread build a fresh model.
		instances.remove(key);
		if (obj != null) {
          obj.purgeImage();
		}
	}

    
	/**
	 * Array of names for the mezzanine cards- used for 
	 * retrieving draw port module image
	 */
	private static final String[] moduleImageNames = {
	  "blank_v.gif",
      "f_port_v.gif",
      "e_port_v.gif",
      "l_port_v.gif",
      "u_port_v.gif",
      "f_port_e_port_v.gif",
      "ex_port_v.gif",
      "e_port_l_port_v.gif", // loop E-port
      "fl_port_v.gif",
      "f_port_l_port_v.gif",
	    "gige_port_v.gif",
	    // SFP
	    "sfp_blank_v.gif",
      "sfp_f_port_v.gif",
      "sfp_e_port_v.gif",
      "sfp_l_port_v.gif",
      "sfp_u_port_v.gif",
      "sfp_f_port_e_port_v.gif",
      "sfp_ex_port_v.gif",
      "sfp_e_port_l_port_v.gif", // loop E-port
      "sfp_fl_port_v.gif",
      "sfp_f_port_l_port_v.gif",
	    "sfp_gige_port_v.gif",
	    "n_port_v.gif",
	    "sfp_n_port_v.gif",
	    "sfp_LB_port_v.gif",
	    "icl_connector.gif",	   
	  "usb.gif",
	  "usb_pizzabox.gif", 	   
	  "icl_connector_h.gif",
	  "ob_cee_74.gif", 
	  "ob_cee_74_w.gif",
	  "gige_port_copper.gif",
	  "D_port_13x21.gif",
	  "D_port_W_13x21.gif"
	};
	
	/**
	 * Array of port module shape masks for the mezzanine ports
	 * to allow mouse click only within the bounds of the mezzanine cards.
	 */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1,1,11,1),
        new Rectangle(1,2,1,18),
        new Rectangle(1,19,11,1),
	    new Rectangle(11,2,1,18)
	};
   
    /**
	 * * Return an array of names of module images to be retrieved
     * @see com.obroren.web.switchview.PortSFPImageModel#getSFPImageNames()
	 */
	public String[] getSFPImageNames() {
		// Returns the shared static array; callers that change it change it for every instance.
		return moduleImageNames;
	}

	/**
	 * @see com.obroren.web.switchview.PortSFPImageModel#getSFPMaskBounds()
	 */
	public Rectangle[] getSFPMaskBounds() {
		// Four one-pixel strips forming a frame, e.g. top row 1 spans x 1 to 11.
		return moduleMaskBounds;
	}

	protected String getName() {
		return MODELNAME;
	}
}
