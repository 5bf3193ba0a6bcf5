package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Port module image model for the BlazerInt switch.  This class provides the module
 * image names as well as the location of masks for various components.
 */
public class BlazerIntPortModuleImageModel extends PortSFPImageModel {

    /** logger. */
    private static Logger logger = WTLoggerFactory.getLogger(BlazerIntPortModuleImageModel.class);
	
    /** Class variable to generate incremental modelIDs for models */
    private static int gid = 0;
	
    /** The model id for this model */
    private int id = getID();

    /**
     * Increment and return the current modelID
     */
    private static synchronized int getID() {
	return gid++;
    }

    /** List of instances of this class keyed by thread hash code */
    private static transient Hashtable instances = new Hashtable();
	
    /** The name of this model to be returned by the getName method */
    private static final String MODELNAME = "BlazerInt Port Module Image Model";
	
    /* Private constructor; instances are obtained through getInstance */
    private BlazerIntPortModuleImageModel() {
	// The id comes from a class-wide counter, so each created instance logs a different number,
	// starting at 0.
	logger.debug("created BlazerIntPortModuleImageModel " + id);
    }  
	
    /**
     * Returns the instance of this model associated with the current thread,
     * creating it if needed.
     */
    public static synchronized BlazerIntPortModuleImageModel getInstance(){
		
	// Get hashcode for the current thread
	Integer threadKey = new Integer(Thread.currentThread().hashCode() );

	// Check to see if an instance of this model already exists in the current thread.
	if (instances.containsKey(threadKey) ) {
	    // if the instance is already there then return it. 
	    return (BlazerIntPortModuleImageModel) instances.get(threadKey);
	}
	    
	// (Should only be here if the model was not already created for this thread.
	// otherwise we would not have gotten to this point.)
	// create the new instance of the model
	BlazerIntPortModuleImageModel model = new BlazerIntPortModuleImageModel();

	// add the instance to the instances hashtable keyed by the threadKey
	instances.put(threadKey, model);
	    
	return model;
    }
	
    /**
     * Removes the instance associated with the current thread and
     * purges its image.
     */
    public static synchronized void cleanUp() {
			
	// get hashcode for the thread
	Integer threadKey = new Integer(Thread.currentThread().hashCode());

	// ... get the instance associated with this thread 
	BlazerIntPortModuleImageModel model = getInstance();
	    
	// remove the threadkey.
	instances.remove(threadKey);

	// if instance exists, de-reference it's images.
	if (model != null) {
	    // purgeImage is inherited from PortSFPImageModel.
	    model.purgeImage();
	}
    }
	
    /**
     * Four strips framing the module, read as x, y, width, height: top (1,1,22,2), left
     * (1,3,2,43), bottom (1,46,22,2), right (22,3,2,43). Together they outline a 23 by 47 area
     * starting at (1,1).
     */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1,1,22,2),
        new Rectangle(1,3,2,43),
        new Rectangle(1,46,22,2),
        new Rectangle(22,3,2,43)	
    };

    /**
     * Every SFP type maps to the same image, so all nine entries are the same file.
     */
    private static final String[] moduleImageNames = {
        "blazer_gbic.gif","blazer_gbic.gif","blazer_gbic.gif","blazer_gbic.gif","blazer_gbic.gif",
        "blazer_gbic.gif","blazer_gbic.gif","blazer_gbic.gif","blazer_gbic.gif"
    };

    /**
     * Returns an array containing image names for SFP types associated with a module.
     * @return String [] image names
     * @see PortSFPImageModel#getSFPImageNames
     */
    @Override
    public String[] getSFPImageNames() {
	// Returns the shared static array, so a caller that writes into it changes the names seen by
	// every instance.
	return BlazerIntPortModuleImageModel.moduleImageNames;
    }
	
    /**
     * Returns an array of bounds for overlay placement on the module
     * corresponding to the various types of SFPs.
     * @return Rectangle[] an array of bound objects for each SFP type
     * @see PortSFPImageModel#getSFPMaskBounds
     */
    @Override
    public Rectangle[] getSFPMaskBounds() {
	// Returns the shared static array; changing an element moves the mask for every instance.
	return BlazerIntPortModuleImageModel.moduleMaskBounds;
    }
    
    /**
     * Returns the name of this model.
     */
    protected String getName() { return MODELNAME; }
}
