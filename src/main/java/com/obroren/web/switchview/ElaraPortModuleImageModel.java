package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Represents the Port Module image used by the GigaBitPort.
 *
 *
 */
public class ElaraPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory
			.getLogger(ElaraPortModuleImageModel.class);
	/**
	 * Shared counter behind getID; it only ever increases, so each new instance gets a distinct id
	 * for the debug log.
	 */
	private static int gid = 0;
	private int id;

	private static synchronized int getID() {
		return gid++;
	}

	/** constructor */
	private ElaraPortModuleImageModel() {
		id = getID();
		logger.debug("created ElaraPortModuleImageModel " + id);
	}

	/**
	 * Returns the ElaraPortModuleImageModel instance of the current thread.
	 *
	 */

	public static synchronized ElaraPortModuleImageModel getInstance() {
		// Instances are keyed by the calling thread's hash code, so each thread gets its own
		// model. Two threads with equal hash codes would share one instance.
		Integer hash = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(hash)) {
			return ((ElaraPortModuleImageModel) instances.get(hash));
		} else {
			ElaraPortModuleImageModel elmInstance = new ElaraPortModuleImageModel();
			instances.put(hash, elmInstance);
			return elmInstance;
		}
	}

	public static synchronized void cleanUp() {
		Integer hash = new Integer(Thread.currentThread().hashCode());
		// getInstance creates an instance when the thread has none, so cleanUp always purges a
		// model, even a newly built one, before returning.
		ElaraPortModuleImageModel elaraPortModuleModel = getInstance();
		// Removing the entry means the next getInstance on this thread builds a fresh model with a
		// new id.
		instances.remove(hash);
		if (elaraPortModuleModel != null)
			elaraPortModuleModel.purgeImage();

	}

	// ----------------------------------------------------------------
	// class properties
	// ----------------------------------------------------------------

	/**
	 * Instances of this model, keyed by the hash code of the owning thread.
	 */
	private static transient Hashtable instances = new Hashtable();

	/**
	 * Name reported by getName for this model.
	 */
	private static final String MODULENAME = "Elara Port Module Image Model";

	/**
	 * The image names for each type of GBIC.
	 */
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
		"sfp_LB_port_h.gif",
		"usb_pizzabox.gif",
		"ob_cee_16.gif",
	};

	/**
	 * The mask bounds drawn around each port image.
	 */
	private static final Rectangle[] moduleMaskBounds =
			new Rectangle[] {
				new Rectangle(1, 1, 	19, 1), // top
				new Rectangle(1, 2, 	1, 11), // left
				new Rectangle(1, 11, 	19, 1), // bottom
				new Rectangle(19, 2, 	1, 11),  // right
	};

	// ----------------------------------------------------------------
	// abstract methods implementation
	// ----------------------------------------------------------------

	/**
	 * Returns the image names that can be drawn for this
	 * port in port.gif.
	 *
	 * @return the image names
	 */
	public String[] getSFPImageNames() {
		// Returns the shared static array itself, so a caller that writes into it changes the
		// names seen by every instance.
		return moduleImageNames;
	}

	/**
	 * Returns the mask bounds for this port.
	 *
	 * @return the mask bounds
	 */
	public Rectangle[] getSFPMaskBounds() {
		// The four rectangles form a frame of 1-pixel strips: top and bottom span x 1..19 at y 1
		// and y 11, and left and right span y 2..12 at x 1 and x 19.
		return moduleMaskBounds;
	}

	protected String getName() {
		return MODULENAME;
	}

}
