/*
 * Holds the layout data for drawing a device view: integer shape codes, pixel rectangles, image
 * names and image sizes, kept as one array per element kind. load reads a classpath properties
 * resource and parses each comma-separated key through one of four private parsers, replacing the
 * arrays wholesale; a key that is absent gives an empty array. After parsing, load fills some
 * empty shape arrays with a default code per matching rectangle, so shape and bounds arrays can be
 * read together by index. Callers read counts as array lengths and the arrays themselves through
 * the getters, so the data only reflects a resource once load has run.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This is default model adapter implementation that loads it's properties
 * from a defined properties file.
 */
public class DrawModelAdapter implements DrawModel {
    /**
     * Shared by all instances; the parsers log each key, its raw value and parsed items at debug
     * level.
     */
    private static Logger logger = WTLoggerFactory
            .getLogger(DrawModelAdapter.class);
	/**
	 * Shape codes per drawn element, parsed as integers; when a key is absent, load uses 0 for the
	 * led, module and status kinds and 3 for the two ethernet kinds.
	 */
	protected int[] ledShapes = new int[0];
	protected int[] ethernetLedShapes = new int[0];
	protected int[] serviceEthernetLedShapes = new int[0];
	protected int[] moduleShapes = new int[0];
	protected int[] statusShapes = new int[0];

	/**
	 * Pixel rectangles per element kind, each built from four integers x, y, width, height;
	 * starting as empty arrays keeps every count getter at zero before load.
	 */
	protected Rectangle[] ledBounds = new Rectangle[0];
	protected Rectangle[] bladeBounds = new Rectangle[0];
	protected Rectangle[] powerBounds = new Rectangle[0];
	protected Rectangle[] psuLeftLedBounds = new Rectangle[0];
	protected Rectangle[] psuRightLedBounds = new Rectangle[0];
	protected Rectangle[] statusBounds = new Rectangle[0];
	protected Rectangle[] beaconBounds = new Rectangle[0];
	protected Rectangle[] moduleBounds = new Rectangle[0];
	protected Rectangle[] speedLedBounds = new Rectangle[0];
	protected Rectangle[] activeLedBounds = new Rectangle[0];
	protected Rectangle[] activeCPIndBounds = new Rectangle[0];
	protected Rectangle[] ethernetStatusBounds = new Rectangle[0];
	protected Rectangle[] usbLedBounds = new Rectangle[0];
	protected Rectangle[] attentionLedBounds = new Rectangle[0];
	protected Rectangle[] linkLedBounds = new Rectangle[0];
	protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[0];
	protected Rectangle[] serviceEthernetSpeedLedBounds = new Rectangle[0];
	protected Rectangle[] serviceEthernetStatusBounds = new Rectangle[0];
	protected Rectangle[] teLedBounds = new Rectangle[0];
	protected Rectangle[] teModuleBounds = new Rectangle[0];
	protected Rectangle[] greenLedBounds = new Rectangle[0];
	protected Rectangle[] amberLedBounds = new Rectangle[0];
	protected Rectangle[] dpiBounds = new Rectangle[0];
	/**
	 * Image names taken as trimmed text, one per comma-separated token.
	 */
	protected String[] powerImageNames = new String[0];
	protected String[] activeCPIndImageNames = new String[0];
	protected String[] backgroundImageNames = new String[0];
	/**
	 * Width and height pairs parsed from the backgroundImageSizes key.
	 */
	protected Dimension[] backgroundImageSizes = new Dimension[0];
 	/**
 	 * Unlike the other arrays this one has no initializer and stays null until load assigns it;
 	 * getMaxFCPortCount reads its length, so that method needs load to have run first.
 	 */
 	protected int[] maxFCPortCount;

	protected Rectangle[] copperStatusBounds = new Rectangle[0];
	protected Rectangle[] copperSpeedLedBounds = new Rectangle[0];
	protected Rectangle[] copperPortModuleBounds = new Rectangle[0];

	/**
	 * @return the max bounds of modules
	 */
	public int getMaxModules() {
		// Each getMax method reports the length of one array, so it equals the number of entries
		// its key produced, or 0 when the key was missing.
		return moduleBounds.length;
	}

	/**
	 *
	 * @return the max bounds of telco modules
	 */
	public int getMaxTEModules() {
		return teModuleBounds.length;
	}

	/**
	 *
	 * @return the max bounds of leds
	 */
	public int getMaxLeds() {
		return ledBounds.length;
	}

	/**
	 * @return the max bounds of telco leds
	 */
	public int getMaxTELeds() {
		return teLedBounds.length;
	}

	/**
	 * @return the max shapes of leds
	 */
	public int getMaxLedShapes() {
		return ledShapes.length;
	}

	/**
	 * @return the max shapes of ethernet leds
	 */
	public int getMaxEthernetLedShapes() {
		return ethernetLedShapes.length;
	}

	/**
	 * @return the max shapes of module leds
	 */
	public int getMaxModuleShapes() {
		return moduleShapes.length;
	}

	/**
	 * @return the max shapes of status leds
	 */
	public int getMaxStatusShapes() {
		return statusShapes.length;
	}

	/**
	 * @return the max bounds of ethernet speed leds
	 */
	public int getMaxEthernetSpeedLeds() {
		return ethernetSpeedLedBounds.length;
	}

	/**
	 * @return the max bounds of service ethernet speed leds
	 */
	public int getMaxServiceEthernetSpeedLeds() {
		return serviceEthernetSpeedLedBounds.length;
	}

	/**
	 * @return the max bounds of speed leds
	 */
	public int getMaxSpeedLeds() {
		return speedLedBounds.length;
	}

	/**
	 * @return the max bounds of active leds
	 */
	public int getMaxActiveLeds() {
		return activeLedBounds.length;
	}

	/**
	 * @return the max bounds of power e.g. ok, no power, slot empty
	 */
	public int getMaxPowers() {
		return powerBounds.length;
	}

	/**
	 * @return the max bounds of psu leds
	 */
	public int getMaxLeftPSUs() {
		return psuLeftLedBounds.length;
	}

	/**
	 * @return the max bounds of right psu leds
	 */
	public int getMaxRightPSUs() {
		return psuRightLedBounds.length;
	}

	/**
	 * @return the max bounds of status leds e.g. ok, faulty, testing, no power,
	 *         nominal, slot empty
	 */
	public int getMaxStatus() {
		return statusBounds.length;
	}

	/**
	 * @return the max bounds of beacon
	 */
	public int getMaxBeaconStatus() {
		return beaconBounds.length;
	}

	/**
	 * @return the max bounds of ethernet
	 */
	public int getMaxEthernetStatus() {
		return ethernetStatusBounds.length;
	}

	/**
	 * @return the max bounds of service ethernet
	 */
	public int getMaxServiceEthernetStatus() {
		return serviceEthernetStatusBounds.length;
	}

	/**
	 * @return the USB led bounds
	 */
	public Rectangle[] getUSBLedBounds(){
		// Getters hand out the stored array itself, so writing into a returned array changes what
		// later callers of this model see.
		return usbLedBounds;
	}

	/**
	 * @return the bounds with USB leds
	 */
	public int getMaxUSBLeds(){
		return usbLedBounds.length;
	}

	/**
	 * @return the bounds with Attention leds for ICL
	 */
	public Rectangle[] getICLAttentionLedBounds(){
		return attentionLedBounds;
	}

	/**
	 * @return the bounds with Attention leds for ICL
	 */
	public int getMaxICLAttentionLeds(){
		return attentionLedBounds.length;
	}

	/**
	 * @return the bounds with Link leds for ICL
	 */
	public Rectangle[] getICLLinkLedBounds(){
		return linkLedBounds;
	}

	/**
	 * @return the bounds with Link leds for ICL
	 */
	public int getMaxICLLinkLeds(){
		return linkLedBounds.length;
	}

	/**
	 * @return the bounds with CP indication on active CP for CP blade.
	 */
	public int getMaxActiveCPInd(){
		return activeCPIndBounds.length;
	}

	public int[] getLedShapes() {
		return ledShapes;
	}

	public int[] getStatusShapes() {
		return statusShapes;
	}

	public int[] getEthernetLedShapes() {
		return ethernetLedShapes;
	}

	public int[] getModuleShapes() {
		return moduleShapes;
	}

	public Rectangle[] getLedBounds() {
		return ledBounds;
	}

	public Rectangle[] getTELedBounds() {
		return teLedBounds;
	}

	public Rectangle[] getPowerBounds() {
		return powerBounds;
	}

	public Rectangle[] getPSULeftLedBounds() {
		return psuLeftLedBounds;
	}

	public Rectangle[] getPSURightLedBounds() {
		return psuRightLedBounds;
	}

	public Rectangle[] getStatusBounds() {
		return statusBounds;
	}

	public Rectangle[] getBeaconBounds() {
		return beaconBounds;
	}

	public Rectangle[] getEthernetStatusBounds() {
		return ethernetStatusBounds;
	}

	public Rectangle[] getServiceEthernetStatusBounds() {
		return serviceEthernetStatusBounds;
	}

	public Rectangle[] getModuleBounds() {
		return moduleBounds;
	}

	public Rectangle[] getTEModuleBounds() {
		return teModuleBounds;
	}

	public Rectangle[] getSpeedLedBounds() {
		return speedLedBounds;
	}

	public Rectangle[] getEthernetSpeedLedBounds() {
		return ethernetSpeedLedBounds;
	}

	public Rectangle[] getServiceEthernetSpeedLedBounds() {
		return serviceEthernetSpeedLedBounds;
	}

	public Rectangle[] getActiveLedBounds() {
		return activeLedBounds;
	}

	/**
	 * @return the bounds of CP indication on active CP for CP blade.
	 */
	public Rectangle[] getActiveCPIndBounds(){
		return activeCPIndBounds;
	}

	public String[] getActiveCPIndImageNames() {
		return activeCPIndImageNames;
	}

	public String[] getPowerImageNames() {
		return powerImageNames;
	}

	public String[] getBackgroundImageNames() {
		return backgroundImageNames;
	}

	public Dimension[] getBackgroundImageSizes() {
		return backgroundImageSizes;
	}

	/**
	 * @return amber led count
	 */
	public int getMaxAmberLeds() {
	    return amberLedBounds.length;
	}

	/**
	 *
	 * @return green led count
	 */
	public int getMaxGreenLeds() {
	    return greenLedBounds.length;
	}

	/**
	 * @return amber led bounds
	 */
	public Rectangle[] getAmberLedBounds() {
	    return amberLedBounds;
	}

	/**
	 * @return green led bounds
	 */
	public Rectangle[] getGreenLedBounds() {
	    return greenLedBounds;
	}

	/**
	 * Returns the dpiBounds field, which load fills from the dpiBounds key.
	 */
	public Rectangle[] getDIPBounds() {
		return dpiBounds;
	}

	public Rectangle[] getCopperSpeedLedBounds() {
		return copperSpeedLedBounds;
	}

	public int getMaxCopperSpeedLeds() {
		return copperSpeedLedBounds.length;
	}

	public Rectangle[] getCopperStatusBounds() {
		return copperStatusBounds;
	}

	public int getMaxCopperStatus() {
		return copperStatusBounds.length;
	}


	public  Rectangle[] getCopperPortModuleBounds() {
		return copperPortModuleBounds;
	}

	public int getMaxCopperPortModuleBounds() {
		return copperPortModuleBounds.length;
	}


	/**
	 * Splits the value on commas, trims each token and returns them in order; an absent key gives
	 * an empty array rather than null. StringTokenizer skips empty tokens, so "a,,b" yields two
	 * names and an empty value yields none.
	 */
	static private String[] parseStringArray(Properties prop, String key) throws NumberFormatException{
	    logger.debug("parseStringArray for " + key);

	    String[] ret = null;

		String value = prop.getProperty(key);

		if( value != null ){
		    logger.debug("value is " + value);

		    ArrayList<String> numerics  = new ArrayList<String>();
		    StringTokenizer st  = new StringTokenizer( value, "," );

		    while (st.hasMoreTokens()){
		        numerics.add(st.nextToken().trim());
		    }

		    // Copies the list into an exactly sized array, logging each entry as it is stored.
		    ret = new String[numerics.size()];

		    for(int i = 0; i < numerics.size(); i++){
		        ret[i] = numerics.get(i);
			    logger.debug("loading " + ret[i]);
		    }
		}
		else{
		    ret = new String[0];
		}

		return ret;
	}


	/**
	 * Same tokenizing as parseStringArray, but each token must be a decimal int: "0, 3,3" gives
	 * {0,3,3}. A token that trims to nothing or holds other text makes Integer.parseInt throw
	 * NumberFormatException, which escapes to load.
	 */
	static private int[] parseIntArray(Properties prop, String key) throws NumberFormatException{
	    logger.debug("parseIntArray for " + key);

	    int[] ret = null;

		String value = prop.getProperty(key);

		if( value != null ){
		    logger.debug("value is " + value);

		    ArrayList<String> numerics  = new ArrayList<String>();
		    StringTokenizer st  = new StringTokenizer( value, "," );

		    while (st.hasMoreTokens()){
		        numerics.add(st.nextToken().trim());
		    }

		    ret = new int[numerics.size()];

		    for(int i = 0; i < numerics.size(); i++){
		        ret[i] = Integer.parseInt(numerics.get(i));
		    }
		}
		else{
		    ret = new int[0];
		}

		return ret;
	}


	/**
	 * Reads tokens in pairs, width then height: "800,600,400,300" gives two Dimensions, 800x600
	 * and 400x300.
	 */
	static private Dimension[] parseDimensionArray(Properties prop, String key) throws NumberFormatException{
	    logger.debug("parseDimensionArray for " + key);

	    Dimension[] ret = null;

		String value = prop.getProperty(key);

		if( value != null ){
		    logger.debug("value is " + value);

		    ArrayList<String> numerics  = new ArrayList<String>();
		    StringTokenizer st  = new StringTokenizer( value, "," );

		    while (st.hasMoreTokens()){
		        numerics.add(st.nextToken().trim());
		    }

		    // An odd token count cannot form complete pairs, so the whole key is rejected with the
		    // raw value as the exception message instead of dropping the last number.
		    if( numerics.size() % 2 != 0){
		        throw new IllegalArgumentException(prop.getProperty(key));
		    }

		    ret = new Dimension[numerics.size()/2];

		    for(int i = 0; i < ret.length; i++){
		        int width = Integer.parseInt(numerics.get(2*i));
		        int height = Integer.parseInt(numerics.get(2*i + 1));
		        ret[i] = new Dimension(width,height);
			    logger.debug("loading " + width + "," + height);
		    }
		}
		else{
		    ret = new Dimension[0];
		}

		return ret;
	}


	/**
	 * Reads tokens in groups of four as x, y, width, height: "10,20,30,40,50,60,70,80" gives two
	 * Rectangles, one at (10,20) sized 30x40 and one at (50,60) sized 70x80.
	 */
	static private Rectangle[] parseRectangleArray(Properties prop, String key) throws NumberFormatException{
	    logger.debug("parseRectangleArray for " + key);

	    Rectangle[] ret = null;

		String value = prop.getProperty(key);

		if( value != null ){
		    logger.debug("value is " + value);

		    ArrayList<String> numerics  = new ArrayList<String>();
		    StringTokenizer st  = new StringTokenizer( value, "," );

		    while (st.hasMoreTokens()){
		        numerics.add(st.nextToken().trim());
		    }

		    // Any count not divisible by four, such as 6, raises IllegalArgumentException carrying
		    // the raw property value.
		    if( numerics.size() % 4 != 0){
		        throw new IllegalArgumentException(prop.getProperty(key));
		    }

		    ret = new Rectangle[numerics.size()/4];

		    for(int i = 0; i < ret.length; i++){
		        int x = Integer.parseInt(numerics.get(4*i));
		        int y = Integer.parseInt(numerics.get(4*i + 1));
		        int width = Integer.parseInt(numerics.get(4*i + 2));
		        int height = Integer.parseInt(numerics.get(4*i + 3));
		        ret[i] = new Rectangle(x,y,width,height);
			    logger.debug("loading " + x + "," + y + "," + width + "," + height);
		    }
		}
		else{
		    ret = new Rectangle[0];
		}

		return ret;
	}

	/**
	 * Each call reassigns the parsed arrays from the named resource; a key the resource lacks
	 * resets its array to empty rather than keeping the earlier value. Parse failures propagate,
	 * and the factory methods catch them and return null instead of a model.
	 */
	public void load(String bundleName) throws Exception{
		// The leading slash resolves the name from the classpath root and ".properties" is
		// appended, so a bundle name of "x" loads "/x.properties".
		InputStream is = this.getClass().getResourceAsStream('/' + bundleName + ".properties");
		Properties prop = new Properties();
		// If the resource is not found the stream is null and Properties.load throws
		// NullPointerException, which ends the call before any field has been reassigned.
		prop.load(is);
		ledShapes = parseIntArray(prop, "ledShapes");
		ethernetLedShapes = parseIntArray(prop, "ethernetLedShapes");
		moduleShapes = parseIntArray(prop, "moduleShapes");
		statusShapes = parseIntArray(prop, "statusShapes");

		ledBounds = parseRectangleArray(prop, "ledBounds");
		teLedBounds = parseRectangleArray(prop, "teLedBounds");
		speedLedBounds = parseRectangleArray(prop, "speedLedBounds");
		activeLedBounds = parseRectangleArray(prop, "activeLedBounds");
		moduleBounds = parseRectangleArray(prop, "moduleBounds");
		teModuleBounds = parseRectangleArray(prop, "teModuleBounds");
		powerBounds = parseRectangleArray(prop, "powerBounds");
		psuLeftLedBounds = parseRectangleArray(prop, "psuLeftLedBounds");
		psuRightLedBounds = parseRectangleArray(prop, "psuRightLedBounds");
		statusBounds = parseRectangleArray(prop, "statusBounds");
		beaconBounds = parseRectangleArray(prop, "beaconBounds");
		powerImageNames = parseStringArray(prop, "powerImageNames");
		backgroundImageNames = parseStringArray(prop, "backgroundImageNames");
		backgroundImageSizes = parseDimensionArray(prop, "backgroundImageSizes");
		activeCPIndBounds = parseRectangleArray(prop, "activeCPIndBounds");
		activeCPIndImageNames = parseStringArray(prop, "activeCPIndImageNames");
		// The keys here differ from the field names: ethernetSpeedBounds and
		// serviceEthernetSpeedBounds are the names a properties file must use for these two
		// arrays.
		ethernetSpeedLedBounds = parseRectangleArray(prop, "ethernetSpeedBounds");
		ethernetStatusBounds = parseRectangleArray(prop, "ethernetStatusBounds");
		serviceEthernetSpeedLedBounds = parseRectangleArray(prop, "serviceEthernetSpeedBounds");
		serviceEthernetStatusBounds = parseRectangleArray(prop, "serviceEthernetStatusBounds");
		usbLedBounds = parseRectangleArray(prop, "usbLedBounds");
		attentionLedBounds = parseRectangleArray(prop, "attentionLedBounds");
		linkLedBounds = parseRectangleArray(prop, "linkLedBounds");
		amberLedBounds = parseRectangleArray(prop, "amberLedBounds");
		greenLedBounds = parseRectangleArray(prop, "greenLedBounds");
		dpiBounds = parseRectangleArray(prop, "dpiBounds");
		// Only the first entry of this key is read, by getMaxFCPortCount.
		maxFCPortCount = parseIntArray(prop, "maxFCPortCount");
		copperStatusBounds = parseRectangleArray(prop, "copperStatusBounds");
		// As with the ethernet keys, the copper arrays read copperSpeedBounds and
		// copperModuleBounds rather than keys matching their field names.
		copperSpeedLedBounds = parseRectangleArray(prop, "copperSpeedBounds");
		copperPortModuleBounds = parseRectangleArray(prop, "copperModuleBounds");

		/*
		 * We are assuming that LED shapes are rectangular (shape=0)
		 */
		if( ledShapes.length == 0 && moduleBounds.length > 0){
			// Gives one rectangular code per module rectangle, so five module rectangles and no
			// ledShapes key make ledShapes {0,0,0,0,0}; its length follows moduleBounds.
			ledShapes = new int[moduleBounds.length];
			for( int i=0; i<ledShapes.length; ++i){
				ledShapes[i] = 0;
			}
		}
		/*
		 * We are assuming that LED shapes are eclipse (shape=3)
		 */
		if( ethernetLedShapes.length == 0 && ethernetSpeedLedBounds.length > 0){
			// Sized by ethernetSpeedLedBounds, so two ethernet speed rectangles and no
			// ethernetLedShapes key give {3,3}.
			ethernetLedShapes = new int[ethernetSpeedLedBounds.length];
			for( int i=0; i<ethernetLedShapes.length; ++i){
				ethernetLedShapes[i] = 3;
			}
		}
		/*
		 * We are assuming that LED shapes are eclipse (shape=3)
		 */
		if( serviceEthernetLedShapes.length == 0 && serviceEthernetSpeedLedBounds.length > 0){
			// serviceEthernetLedShapes is not assigned from the properties above, so on a fresh
			// adapter it is empty here and becomes one code 3 per service ethernet speed
			// rectangle.
			serviceEthernetLedShapes = new int[serviceEthernetSpeedLedBounds.length];
			for( int i=0; i<serviceEthernetLedShapes.length; ++i){
				serviceEthernetLedShapes[i] = 3;
			}
		}
		/*
		 * We are assuming that Module shapes are rectangular (shape=0)
		 */
		if( moduleShapes.length == 0 && moduleBounds.length > 0){
			// Defaults apply only when the key gave nothing and there is at least one matching
			// rectangle; with no rectangles the shape array stays empty.
			moduleShapes = new int[moduleBounds.length];
			for( int i=0; i<moduleShapes.length; ++i){
				moduleShapes[i] = 0;
			}
		}
		/*
		 * We are assuming that Status shapes are rectangular (shape=0)
		 */
		if( statusShapes.length == 0 && statusBounds.length > 0){
			// statusShapes follows statusBounds one to one, so index i of each describes the same
			// status element.
			statusShapes = new int[statusBounds.length];
			for( int i=0; i<statusShapes.length; ++i){
				statusShapes[i] = 0;
			}
		}
	}

	/**
	 * Replaces the stored reference with the caller's array; a later load overwrites it with the
	 * resource's values.
	 */
	public void setBackgroundImageNames(String[] backgroundImageNames) {
		this.backgroundImageNames = backgroundImageNames;
	}

	public int getMaxFCPortCount() {
		// Falls back to the number of module rectangles; a maxFCPortCount value of, say, 48
		// overrides that, and entries after the first are ignored.
		int result = moduleBounds.length;

		if(maxFCPortCount.length > 0) {
			result = maxFCPortCount[0];
		}
		
		return result;

	}

	/**
	 * Counts the shape codes load defaulted from the service ethernet speed rectangles.
	 */
	public int getMaxServiceEthernetLedShapes() {
		return serviceEthernetLedShapes.length;
	}

	public int[] getServiceEthernetLedShapes() {
		return serviceEthernetLedShapes;
	}

}
