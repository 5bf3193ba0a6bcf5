/*
 * Per-thread model that supplies the Ulysses image file names and mask rectangles to the shared
 * port module image model logic. It keeps one instance per thread in a static table keyed by the
 * thread's hash code.
 */
package com.obroren.pm.switchview;

import java.awt.Rectangle;
import java.util.Hashtable;

public class UlyssesPortModuleImageModel extends PortModuleImageModel {

	/**
	 * Used to generate object id, which is used in some of the logging
	 * @return next id
	 */
	private static int gid = 0;
	private static synchronized int getID() {		
		return gid++;
	}
	private int id = UlyssesPortModuleImageModel.getID();
	
	
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Ulysses Port Module Image Model";

    
    private UlyssesPortModuleImageModel() {
        super();
    }
    
    /**
     * Get the instance of this class for the current thread.
     * @return The instance for the current thread.
     */
    public static synchronized UlyssesPortModuleImageModel getInstance() {
    	Integer th = new Integer(Thread.currentThread().hashCode());
    	
        if (instances.containsKey(th)) {            
            return (UlyssesPortModuleImageModel)instances.get(th);           
        }
        else {           
        	UlyssesPortModuleImageModel inst = new UlyssesPortModuleImageModel();
            instances.put(th, inst);
            return inst;
        }
    }
    
    /**
     * Purge this model of the current state.
     */
    public static synchronized void cleanUp() { 
        Integer th = new Integer(Thread.currentThread().hashCode());
        // getInstance creates an instance when this thread has none, so cleanUp always purges one,
        // possibly a new one.
        UlyssesPortModuleImageModel inst = getInstance();

        instances.remove(th);
        
        if (inst != null) {
        	inst.purgeImages();
        }
    }

    private static final String[] moduleImageNames = {
    	"ulysses_gbic_blank.gif", "ulysses_gbic_blank.gif",	"ulysses_gbic_cu.gif", "ulysses_gbic_sw.gif", "ulysses_gbic_lw.gif",
    	"ulysses_gbic_cu_id.gif", "ulysses_gbic_sw_id.gif", "ulysses_gbic_lw_id.gif", "ulysses_gbic_blank.gif"
    };
    
 
    /**
     * Four one-pixel strips that trace a frame: the top and bottom rows at y=1 and y=19 span
     * x=1..11, and the left and right columns at x=1 and x=11 span y=2..19.
     */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1, 1, 11, 1),        
        new Rectangle(1, 2, 1, 18),        
        new Rectangle(1, 19, 11, 1),        
        new Rectangle(11, 2, 1, 18),
    };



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
