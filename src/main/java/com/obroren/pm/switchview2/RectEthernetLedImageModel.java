/*
 * Supplies the Ethernet LED images, keeping one instance per thread and fetching each image lazily
 * from a base URL the first time its getter is called. getInstance creates an instance and caches
 * it under the current thread's hash code. cleanUp removes that entry and releases its images, so
 * a later getInstance call on the same thread builds a fresh instance. Each getter keeps its image
 * in a field and calls loadSingleImage only while that field is null.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Each getter reads the imageNames entry at the index marked beside it; for example getFastAmber
 * uses index 5 and getSolidBlue uses index 9.
 */
public class RectEthernetLedImageModel implements LedImageModelIntf {
    
	// Data members
	private URL	imageUrl ;
	
    // image names
    private static final String[] imageNames = {
		"ethernet_led_flick_green.gif",//0
		"ethernet_led_fast_green.gif",//1
		"ethernet_led_slow_green.gif",//2
		"ethernet_led_solid_green.gif",//3
		"ethernet_led_yellow_green.gif",//4
		"ethernet_led_fast_amber.gif",//5
		"ethernet_led_slow_amber.gif",//6
		"ethernet_led_solid_amber.gif",//7
		"ethernet_led_solid_black.gif",//8
		"ethernet_led_solid_blue.gif" //9
    } ;
   
	// Images	
	private Image flickGreen = null ;
	private Image fastGreen = null ;
	private Image yellowGreen = null ;
	private Image slowGreen = null ;
	private Image solidGreen = null ;
	private Image fastAmber = null ;
	private Image slowAmber = null ;
	private Image solidAmber = null ;
	private Image solidBlack = null ;
	private Image solidBlue = null ;

	// Counter
	private static int gid = 0 ;
	
	// Instance Count
	private static synchronized int getID() { return (gid++) ; }
	/**
	 * Sequential number taken from the synchronized counter when the instance is built; here it
	 * appears only in the debug message.
	 */
	private int id = getID() ;

	// One instance per thread
	private static transient Hashtable instances = new Hashtable() ;
	private static final String MODELNAME = "Ethernet Led Image Model" ;

	private RectEthernetLedImageModel(URL imageUrl) 
	{
		this.imageUrl = imageUrl ;
		Debug.print("created RectEthernetLedImageModel " + id) ;
	}
	
	public static synchronized RectEthernetLedImageModel getInstance(URL imageUrl) 
	{
		// Because the key is the thread's hash code, the imageUrl argument counts only on the
		// first call from a thread; later calls return the cached instance with its original URL.
		Integer hc = new Integer(Thread.currentThread().hashCode()) ;
		if ( instances.containsKey(hc) )
		{
			return (RectEthernetLedImageModel)instances.get(hc) ;
		}
		
		RectEthernetLedImageModel model = 
			new RectEthernetLedImageModel(imageUrl) ;
		instances.put(hc, model) ;
		return model ;
	}
	
	public static synchronized void cleanUp() 
	{
		Integer hc = new Integer(Thread.currentThread().hashCode()) ;
		// A thread with no cached instance has nothing to release.
		if ( instances.containsKey(hc) == false ) return ;
		RectEthernetLedImageModel model = (RectEthernetLedImageModel)instances.get(hc) ;
		instances.remove(hc) ;
		if(model!=null)
		{
			// Clearing the fields also affects any caller still holding this instance: its getters
			// will load the images again on next use.
			model.flickGreen = null ;
			model.fastGreen = null ;
			model.yellowGreen = null ;
			model.slowGreen = null ;
			model.solidGreen = null ;
			model.fastAmber = null ;
			model.slowAmber = null ;
			model.solidAmber = null ;
			model.solidBlack = null ;
			model.solidBlue = null ;
		}
	}
	
	public Image getFastAmber() 
	{
		// A null result from the loader leaves the field null, so the next call tries again.
		if ( fastAmber == null ) {
			// Images are loaded lazily on first use.
			fastAmber = loadSingleImage(imageNames[5]) ;
		}
		return fastAmber ;
	}
	
	public Image getFastGreen() 
	{
		if ( fastGreen == null ) {
			fastGreen = loadSingleImage(imageNames[1]) ;
		}
		return fastGreen ;
	}
	
	public Image getFlickGreen() 
	{
		if ( flickGreen == null ) {
			flickGreen = loadSingleImage(imageNames[0]) ;
		}
		return flickGreen ;
	}
	
	public Image getSlowAmber() 
	{
		if ( slowAmber == null ) {
			slowAmber = loadSingleImage(imageNames[6]) ;
		}
		return slowAmber ;
	}

	public Image getSlowGreen() 
	{
		if ( slowGreen == null ) {
			slowGreen = loadSingleImage(imageNames[2]) ;
		}
		return slowGreen ;
	}
	
	public Image getSolidAmber() 
	{
		if ( solidAmber == null ) {
			solidAmber = loadSingleImage(imageNames[7]) ;
		}
		return solidAmber ;
	}
	
	public Image getSolidBlack() 
	{
		if ( solidBlack == null ) {
			solidBlack = loadSingleImage(imageNames[8]) ;
		}
		return solidBlack ;
	}
	
	public Image getSolidBlue() 
	{
		if ( solidBlue == null ) {
			solidBlue = loadSingleImage(imageNames[9]) ;
		}
		return solidBlue ;
	}

	public Image getSolidGreen() {
		if ( solidGreen == null ) {
			solidGreen = loadSingleImage(imageNames[3]) ;
		}
		return solidGreen ;
	}
	
	public Image getYellowGreen() 
	{
		if ( yellowGreen == null ) {
			yellowGreen = loadSingleImage(imageNames[4]) ;
		}
		return yellowGreen ;
	}
	
	private synchronized Image loadSingleImage(String name) 
	{
		// With no base URL or no name nothing is fetched, and the calling getter returns null.
		if ( imageUrl == null || name == null ) return null ;
		return ImageDownLoader.getSingleImage( imageUrl, name ) ;
	}
	
	protected String getName() 
	{
		return MODELNAME ;
	}
       
} // End of class RectEthernetLedImageModel
