package com.obroren.pm.switchview2;

import com.obroren.web.switchview.ImageEvent;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class holds the power supply images shown
 * in the SwitchPanel
 */
public class PowerImageModel implements ImageListener 
{
    // Data members
    private ImageDownLoader imageLoader = null ;
    /**
     * loaded is set by imageFullyLoaded; loading is never cleared, so only the first successful
     * request starts a download.
     */
    private boolean loaded = false ;
    private boolean loading = false ;
    // Constants	
    public static final int POWER_ABSENT	= 0 ;
    public static final int POWER_FAULTY  = 1 ;
    public static final int POWER_NOMINAL = 2 ;
    public static final int POWER_ELEMENT_COUNT	= 3 ;
  
    private Image absent = null ;
    private Image faulty = null ;
    private Image nominal = null ;

	// One instance per thread
	private static Hashtable instances = new Hashtable() ;
	private static final String MODELNAME = "Power Image Model" ;
	
	private synchronized static PowerImageModel getInstance() 	
	{
		// Instances are keyed by thread hash code, and hash codes are not guaranteed to be unique,
		// so two threads could share an entry.
		Integer hc = new Integer(Thread.currentThread().hashCode()) ;
		if ( instances.containsKey(hc) )
		{
			return (PowerImageModel)instances.get(hc) ;
		}
		
		PowerImageModel model = new PowerImageModel() ;
		instances.put(hc, model) ;
		
		return model ;
	}
		
	public synchronized static void cleanUp() 
	{
		Integer hc = new Integer(Thread.currentThread().hashCode()) ;
 		if ( instances.containsKey(hc) ) instances.remove(hc) ;
	}
	
    // Helper functions
    public Image getAbsent() { return absent ; }
    public Image getFaulty() { return faulty ; }
    public Image getNominal() { return nominal ; }

    /**
    * This method uses the base URL passed to it and the names of the
    * images to load up the actual images
    */
    public synchronized void loadImages( URL url, DrawModel model )
    {  
		// Start loading up only if we are not already loading
		if (loading == false) {
			String[] powerImageNames = model.getPowerImageNames() ;
			// These two binding conditions forces any concrete class to return
			// the image names for all the elements mentioned for this model
			if ( powerImageNames == null || powerImageNames.length != PowerImageModel.POWER_ELEMENT_COUNT ) {
				return ;
			}
			loading = true ;
			imageLoader = new ImageDownLoader( url, this ) ;
			imageLoader.addImageNames( powerImageNames ) ;
			// The load runs synchronously while this object's lock is held.
			imageLoader.loadImagesSync() ;
		}
		return ;
    }
	
  /**
    * This method is called after images are fully loaded
    */
	public void imageFullyLoaded (ImageEvent event) {
    	loaded = true ;
		Image[] images = event.getImages() ;
		// Array order follows the POWER_ constants: absent 0, faulty 1, nominal 2.
		absent = images[0] ;
		faulty = images[1] ;
		nominal = images[2] ;
	}
	
 	protected String getName() { return MODELNAME ; }
	
}
