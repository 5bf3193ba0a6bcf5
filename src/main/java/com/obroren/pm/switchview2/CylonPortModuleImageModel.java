/*
 * Supplies the image file names and mask rectangles for Cylon port modules to the
 * PortModuleImageModel base class, keeping one instance per thread in a static table keyed by the
 * current thread's hash code. getInstance creates and stores an instance on a thread's first call
 * and returns that same one afterwards. cleanUp removes the thread's entry and asks the instance
 * to purge its images.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/*
 * Models Cylon port module images
 */
public class CylonPortModuleImageModel extends PortModuleImageModel {

    /**
     * A counter shared by all instances; getID is synchronized so that instances created at the
     * same time still get distinct ids for the debug output.
     */
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID() {
	return gid++;
    }

    // ~ Static fields/initializers ---------------------------------------

    // singleton stuff: one instance per thread
    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "Cylon Port Module Image Model";

    // ~ Constructors
    // -----------------------------------------------------

    private CylonPortModuleImageModel() {
        Debug.print("created CylonPortModuleImageModel " + id);
    }

    // ~ Methods
    // ----------------------------------------------------------------

    /**
     * Singleton creator. Call this to obtain this one-of-a-kind.
     * 
     * @pre none
     * @post none
     * @return handle to this singleton object
     * @exception none
     */
    public static synchronized CylonPortModuleImageModel getInstance() {
        // Calls from the same thread produce the same key, so they find the same instance.
        Integer key = new Integer(Thread.currentThread().hashCode());

        if (instances.containsKey(key))
	       return (CylonPortModuleImageModel) instances.get(key);
	    else {
	    	CylonPortModuleImageModel instance = new CylonPortModuleImageModel();
	        instances.put(key, instance);
	        return instance;
	    }
    }

    /**
     * Drops the instance of the current thread and purges its images.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance creates an instance when none is stored, so instance is never null here; a
        // thread with no entry gets a new instance that is then removed and purged at once.
        CylonPortModuleImageModel instance = getInstance();

        // remove reference to this instance & clean up
	    instances.remove(key);
        if (instance != null)
            instance.purgeImages();
    }

    // ~ Static final definitions
    // section------------------------------------------

    private final static String[] moduleImageNames = {
	    "blank_h.gif", // 0
	    "f_port_h.gif", // 1
	    "e_port_h.gif", // 2
	    "l_port_h.gif", // 3
	    "u_port_h.gif", // 4
	    "f_port_e_port_h.gif", // 5
	    "ex_port_h.gif", // 6
	    "e_port_l_port_h.gif", // 7
	    "fl_port_h.gif", // 8
	    "f_port_l_port_h.gif", // 9
	    "gige_port_h.gif", // 10
	    "sfp_blank_h.gif", // 11
	    "sfp_f_port_h.gif", // 12
	    "sfp_e_port_h.gif", // 13
	    "sfp_l_port_h.gif", // 14
	    "sfp_u_port_h.gif", // 15
	    "sfp_f_port_e_port_h.gif", // 16
	    "sfp_ex_port_h.gif", // 17
	    "sfp_e_port_l_port_h.gif", // 18
	    "sfp_fl_port_h.gif", // 19
	    "sfp_f_port_l_port_h.gif", // 20
	    "sfp_gige_port_h.gif", // 21
	    "sfp_LB_port_h.gif", // 22
	    "usb_pizzabox.gif",	//23
	    "ob_cee_21.gif"	//24
    };

    /**
     * Four strips framing the module: the top row, the left column, the bottom row and the right
     * column. Together they outline a box from (1,1) to (19,11), which is 19 pixels wide and 11
     * tall.
     */
    private final static Rectangle[] moduleMaskBounds = {
	    new Rectangle(1,1,19,1), 
	    new Rectangle(1,2,1,9), 
	    new Rectangle(1,11,19,1), 
	    new Rectangle(19,2,1,9), };

    /**
     * Returns the shared static array itself, so a caller that changes it changes it for every
     * instance.
     */
    public String[] getModuleImageNames() {
	return moduleImageNames;
    }

    public Rectangle[] getModuleMaskBounds() {
	return moduleMaskBounds;
    }

    protected String getName() {
	return MODELNAME;
    }
}
