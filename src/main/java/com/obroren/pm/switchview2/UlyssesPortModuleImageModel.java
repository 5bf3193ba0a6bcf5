/*
 * Supplies the port-module image file names and border mask rectangles that PortModuleImageModel
 * works with, keeping one model per calling thread. getInstance looks the caller up in a shared
 * Hashtable keyed by the current thread's hash code, and creates and stores a model on first use.
 * cleanUp removes that entry and purges the model's images. Each model takes a sequential id from
 * a static counter, used only in the constructor's debug print.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Ulysses specific PortModuleImageModel
 * 
 */
public class UlyssesPortModuleImageModel extends PortModuleImageModel {
    //
    // Debug only
    //
    private static int gid = 0;
    /**
     * Set from getID during construction, so the first model gets 0, the next 1, and so on.
     */
    private int id = getID();

    /**
     * Static synchronized so two models built at the same time never read the same gid value.
     */
    private static synchronized int getID() {
        int id = gid;
        gid++;
        return id;
    }

    /**
     * Maps Integer thread hash codes to models; only the synchronized static methods read or
     * change it.
     */
    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "Ulysses Port Module Image Model";

    //
    // private to force one instance per thread
    //
    private UlyssesPortModuleImageModel() {
        Debug.print("created UlyssesPortModuleImageModel " + id);
    }

    /**
     * get the instance for the current thread, creating it if needed.
     * 
     * @return the instance
     */
    public static synchronized UlyssesPortModuleImageModel getInstance() {
        Integer tId = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(tId))
            return (UlyssesPortModuleImageModel) instances.get(tId);
        else {
            UlyssesPortModuleImageModel newInstance = new UlyssesPortModuleImageModel();
            instances.put(tId, newInstance);
            return newInstance;
        }
    }

    /**
     * clean up the instance of the current thread.
     */
    public static synchronized void cleanUp() {
        Integer tId = new Integer(Thread.currentThread().hashCode());
        // getInstance builds a model if this thread has none, so cleanUp on a thread that never
        // asked for one still constructs a model before removing it.
        UlyssesPortModuleImageModel lInstance = UlyssesPortModuleImageModel.getInstance();
        instances.remove(tId);
        if (lInstance != null) {
            lInstance.purgeImages();
        }
    }

    //
    // Module image stuff
    //
    private static final String[] moduleImageNames = { "blank_v.gif", "f_port_v.gif", "e_port_v.gif",
            "l_port_v.gif", "u_port_v.gif", "f_port_e_port_v.gif", "ex_port_v.gif", "e_port_l_port_v.gif",
            "fl_port_v.gif", "f_port_l_port_v.gif", "gige_port_v.gif", "sfp_blank_v.gif", "sfp_f_port_v.gif",
            "sfp_e_port_v.gif", "sfp_l_port_v.gif", "sfp_u_port_v.gif", "sfp_f_port_e_port_v.gif",
            "sfp_ex_port_v.gif", "sfp_e_port_l_port_v.gif", "sfp_fl_port_v.gif", "sfp_f_port_l_port_v.gif",
            "sfp_gige_port_v.gif", "sfp_LB_port_v.gif" };

    /**
     * Four one-pixel strips forming the outline of an 11 by 19 box at (1,1): top row y=1 and
     * bottom row y=19 over x 1..11, left column x=1 and right column x=11 over y 2..19.
     */
    private static final Rectangle[] moduleMaskBounds = { new Rectangle(1, 1, 11, 1),
            new Rectangle(1, 2, 1, 18), new Rectangle(1, 19, 11, 1), new Rectangle(11, 2, 1, 18) };

    /**
     * ModuleImageModel abstract impl
     * 
     * @return the names of the port icons
     */
    @Override
    public String[] getModuleImageNames() {
        // Returns the static array itself, so every model and caller shares the same instance.
        return moduleImageNames;
    }

    /**
     * ModuleImageModel abstract impl
     * 
     * @return the mask Bounds
     */
    @Override
    public Rectangle[] getModuleMaskBounds() {
        return moduleMaskBounds;
    }
    
    protected String getName()
    {
        return MODELNAME;
    }
    
}
