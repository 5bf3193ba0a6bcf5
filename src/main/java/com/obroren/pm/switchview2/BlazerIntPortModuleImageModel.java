package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/*
 * Models port module images on the switch
 */
public class BlazerIntPortModuleImageModel extends PortModuleImageModel {

    /**
     * Counter shared by all instances of this class; getID is synchronized so two threads never
     * draw the same id.
     */
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID() {
	return gid++;
    }

    // ~ Static fields/initializers ---------------------------------------

    // singleton stuff: one instance per thread
    private static transient Hashtable instances = new Hashtable();

    /**
     * Returned by getName to label this model.
     */
    private static final String MODELNAME = "BlazerInt Port Module Image Model";

    // ~ Constructors
    // -----------------------------------------------------

    private BlazerIntPortModuleImageModel() {
        Debug.print("created BlazerIntPortModuleImageModel " + id);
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
    public static synchronized BlazerIntPortModuleImageModel getInstance() {
        // Instances are keyed by the hash code of the current thread, so two live threads with
        // equal hash codes would share one instance.
        Integer key = new Integer(Thread.currentThread().hashCode());

        if (instances.containsKey(key))
	       return (BlazerIntPortModuleImageModel) instances.get(key);
	    else {
	    	BlazerIntPortModuleImageModel instance = new BlazerIntPortModuleImageModel();
	        instances.put(key, instance);
	        return instance;
	    }
    }

    /**
     * Drops the instance of the current thread and purges its images.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance creates an instance when the thread has none, so cleanUp on a fresh thread
        // builds a model only to purge and drop it; instance is therefore never null here.
        BlazerIntPortModuleImageModel instance = getInstance();

        // remove reference to this instance & clean up
	    instances.remove(key);
        if (instance != null)
            instance.purgeImages();
    }

    // ~ Static final definitions
    // section------------------------------------------

    private final static Rectangle[] moduleMaskBounds = {
	    	new Rectangle(1,1,22,2), 
	    	new Rectangle(1,3,2,43), 
	    	new Rectangle(1,46,22,2), 
	    	new Rectangle(22,3,2,43) };

    /**
     * All nine entries name the same image, so every module index draws identically.
     */
    private final static String[] moduleImageNames = {
	    "blazer_gbic.gif", // 0
	    "blazer_gbic.gif", // 1
	    "blazer_gbic.gif", // 2
	    "blazer_gbic.gif", // 3
	    "blazer_gbic.gif", // 4
	    "blazer_gbic.gif", // 5
	    "blazer_gbic.gif", // 6
	    "blazer_gbic.gif", // 7
	    "blazer_gbic.gif" // 8
    };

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
