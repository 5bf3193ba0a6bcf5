package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Draw model whose data is loaded from a properties resource
 */
public class DrawModelAdapter implements DrawModel {

    // ~ Instance fields --------------------------------------------------

    protected int[] ledShapes = new int[ 0 ];

    protected int[] ethernetLedShapes = new int[ 0 ];
    
    protected int[] moduleShapes = new int[ 0 ];

    protected int[] statusShapes = new int[ 0 ];

    protected Rectangle[] ledBounds = new Rectangle[ 0 ];

    protected Rectangle[] bladeBounds = new Rectangle[ 0 ];

    protected Rectangle[] powerBounds = new Rectangle[ 0 ];
    
    protected Rectangle[] statusBounds = new Rectangle[ 0 ];
        
    protected Rectangle[] moduleBounds = new Rectangle[ 0 ];

    protected Rectangle[] speedLedBounds = new Rectangle[ 0 ];

    protected Rectangle[] activeLedBounds = new Rectangle[ 0 ];

    protected Rectangle[] activeCPIndBounds = new Rectangle[ 0 ];

    protected Rectangle[] ethernetStatusBounds = new Rectangle[ 0 ];

    protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[ 0 ];

    protected String[] powerImageNames = new String[ 0 ];

    protected String[] activeCPIndImageNames = new String[ 0 ];
    
    protected String[] backgroundImageNames = new String[ 0 ];

    protected Dimension[] backgroundImageSizes = new Dimension[ 0 ];

    protected Rectangle[] usbLedBounds = new Rectangle[ 0 ];

    // ~ Methods
    // ----------------------------------------------------------------

    /**
     * Gets the maximum number of port modules
     * 
     * @pre none
     * @return int maximum number of port modules
     */
    public int getMaxModules() {
        return ( moduleBounds.length );
    }

    /**
     * Gets maximum number of module LEDs
     * 
     * @pre none
     * @post none
     * @return int maximum number of leds
     * @exception none
     */
    public int getMaxLeds() {
        return ( ledBounds.length );
    }

    /**
     * Gets maximum number of module LED shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of module LED shapes
     * @exception none
     */
    public int getMaxLedShapes() {
        return ( ledShapes.length );
    }

    /**
     * Gets maximum number of Ethernet port LED shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port LED shapes
     * @exception none
     */
    public int getMaxEthernetLedShapes() {
        return ( ethernetLedShapes.length );
    }
    
    /**
     * Gets maximum number of port module shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of port module shapes
     * @exception none
     */
    public int getMaxModuleShapes() {
        return ( moduleShapes.length );
    }

    /**
     * Gets maximum number of status shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of status shapes
     * @exception none
     */
    public int getMaxStatusShapes() {
        return ( statusShapes.length );
    }

    /**
     * Gets maximum number of Ethernet port speed indicators
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port speed indicators
     * @exception none
     */
    public int getMaxEthernetSpeedLeds() {
        return( ethernetSpeedLedBounds.length );
    }

    /**
     * Gets maximum number of speed or speed label LEDs
     * 
     * @pre none
     * @post none
     * @return int maximum number of speed or speed label LEDs
     * @exception none
     */
    public int getMaxSpeedLeds() {
        return( speedLedBounds.length );
    }

    /**
     * Gets maximum number of active leds (HA)
     * 
     * @pre none
     * @post none
     * @return int maximum number of active leds (HA)
     * @exception none
     */
    public int getMaxActiveLeds() {
        return( activeLedBounds.length );
    }

    /**
     * Gets the maximum number of power indicators
     * 
     * @pre none
     * @return int maximum number of power supplies
     * @exception none
     */
    public int getMaxPowers() {
        return ( powerBounds.length );
    }

    /**
     * Gets maximum number of status eles
     * 
     * @pre none
     * @return int maximum number of status eles
     * @exception none
     */
    public int getMaxStatus() {
        return ( statusBounds.length );
    }

    /**
     * Gets maximum number of Ethernet port status indicators
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port status indicators
     * @exception none
     */
    public int getMaxEthernetStatus() {
        return( ethernetStatusBounds.length );
    }

    /**
     * Gets maximum number of active cp indicators (HA)
     * 
     * @pre none
     * @post none
     * @return int maximum number of active cp indicators (HA)
     * @exception none
     */
    public int getMaxActiveCPInd() {
        return( activeCPIndBounds.length );
    }

    /**
     * Returns array of shape types for module LEDs
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    public int[] getLedShapes() {
        return ( ledShapes );
    }

    /**
     * Returns array of shape types for status ele
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in PortView)
     * @exception none
     */
    public int[] getStatusShapes() {
        return ( statusShapes );
    }

    /**
     * Returns array of shape types for Ethernet ports LEDs
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    public int[] getEthernetLedShapes() {
        return ( ethernetLedShapes );
    }

    /**
     * Returns array of shape types for port module
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    public int[] getModuleShapes() {
        return ( moduleShapes );
    }

    /**
     * Returns bounding boxes of module LEDs
     * 
     * @pre none
     * @post none
     * @return bounding boxes of leds
     * @exception none
     */
    public Rectangle[] getLedBounds() {
        return ( ledBounds );
    }

    /**
     * Returns bounding boxes of the power supplies in parent view.
     * 
     * @pre none
     * @post none
     * @return bounding boxes
     * @exception none
     */
    public Rectangle[] getPowerBounds() {
        return ( powerBounds );
    }

    /**
     * Returns bounding boxes of status ele
     * 
     * @pre none
     * @post none
     * @return bounding boxes of status eles
     * @exception none
     */
    public Rectangle[] getStatusBounds() {
	return ( statusBounds );
    }

    /**
     * Returns array of bounding boxes for Ethernet port Status indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for Ethernet port status indicators
     * @exception none
     */
    public Rectangle[] getEthernetStatusBounds() {
        return ( ethernetStatusBounds );
    }

    /**
     * Returns bounding boxes of modules
     * 
     * @pre none
     * @post none
     * @return bounding boxes of port modules
     * @exception none
     */
    public Rectangle[] getModuleBounds() {
	return ( moduleBounds );
    }

    /**
     * Returns array of bounding boxes for speed or speed label leds
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for speed (or it speed label) leds
     * @exception none
     */
    public Rectangle[] getSpeedLedBounds() {
        return ( speedLedBounds );
    }

    /**
     * Returns array of bounding boxes for Ethernet port speed indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for Ethernet port speed indicators
     * @exception none
     */
    public Rectangle[] getEthernetSpeedLedBounds() {
        return( ethernetSpeedLedBounds );
    }

    /**
     * Returns array of bounding boxes for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for CP Active indicators
     * @exception none
     */
    public Rectangle[] getActiveLedBounds() {
        return( activeLedBounds );
    }

    /**
     * Returns array of bounding boxes for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for CP Active indicators
     * @exception none
     */
    public Rectangle[] getActiveCPIndBounds() {
        return( activeCPIndBounds );
    }

    /**
     * Returns array of image filenames to use for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return array of image file names
     * @exception none
     */
    public String[] getActiveCPIndImageNames() {
        return( activeCPIndImageNames );
    }
    
    /**
     * Returns array of image filenames to use for power indicators
     * 
     * @pre none
     * @post none
     * @return array of image file names
     * @exception none
     */
    public String[] getPowerImageNames() {
        return( powerImageNames );
    }

    /**
     * Returns array of image filenames to use for background images
     * 
     * @pre none
     * @post none
     * @return array of image file names
     * @exception none
     */
    public String[] getBackgroundImageNames() {
        return( backgroundImageNames );
    }

    /**
     * Returns array of sizes to use for background images
     * 
     * @pre none
     * @post none
     * @return array of image sizes
     * @exception none
     */
    public Dimension[] getBackgroundImageSizes() {
        return( backgroundImageSizes );
    }

    /**
     * Utility method to parse a list of strings
     * 
     * @param properties
     *            input properties
     * @param key
     *            key to use
     * @exception NumberFormatException
     *                if cannot parse values
     * @return array of strings, empty if the key is missing
     */
    private static String[] parseStringArray(Properties properties, String key) throws NumberFormatException {     
        Debug.print("parseStringArray for " + key);

        String value = null;
        String[] stringArray = null;
        if ((value = properties.getProperty (key)) != null) {	
 	    Debug.print("value is " + value);
            ArrayList alStr = new ArrayList();
            // Empty fields between commas are skipped by StringTokenizer, so "a,,b" yields two
            // entries.
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
                String token = (tokenizer.nextToken()).trim();
                alStr.add(token);
            }
            int inStringArray = alStr.size();
            stringArray = new String[ inStringArray ];
            for (int i = 0; i < inStringArray; i++) {
                String token = (String) alStr.get(i);
                stringArray[i] = token;
                Debug.print("loading " + stringArray[i]);                
            }
        } else {	
            stringArray = new String[0];
        }        
        return stringArray;
    }    
    
    /**
     * Utility method to parse a list of integers
     * 
     * @param properties
     *            input properties
     * @param key
     *            key to use
     * @exception NumberFormatException
     *                if cannot parse values
     * @return array of integers, empty if the key is missing
     */
    private static int[] parseIntArray(Properties properties, String key) throws NumberFormatException {     
        Debug.print("parseIntArray for " + key);

        String value = null;
        int[] intArray = null;
        if ((value = properties.getProperty (key)) != null) {	
	    Debug.print("value is " + value);
            ArrayList alInt = new ArrayList();
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
                String token = (tokenizer.nextToken()).trim();
                alInt.add(token);
            }
            int inIntArray = alInt.size();
            intArray = new int[ inIntArray ];
            for (int i = 0; i < inIntArray; i++) {
                String token = (String) alInt.get(i);
                // A non-numeric token throws NumberFormatException, and the whole load fails.
                intArray[i] = Integer.parseInt(token);                
            }
        } else {	
            intArray = new int[0];
        }        
        return intArray;
    }

    /**
     * Utility method to parse a list of Dimensions
     * 
     * @param properties
     *            input properties
     * @param key
     *            key to use
     * @exception NumberFormatException
     *                if cannot parse values
     * @return array of Dimensions, empty if the key is missing
     */
    private static Dimension[] parseDimensionArray(Properties properties,
	    String key) throws NumberFormatException {        
        Debug.print("parseDimensionArray for " + key);
        String value = null;
        Dimension[] dimArray = null;
        if ((value = properties.getProperty (key)) != null) {	
	    Debug.print("value is " + value);
            ArrayList alDouble = new ArrayList();            
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
                String token = (tokenizer.nextToken()).trim();
                alDouble.add(token);                
            }
            int inDoubles = alDouble.size();
            
            // Values come in width,height pairs; an odd count is rejected, e.g. "10,20,30" throws.
            if ((inDoubles % 2) != 0) {
                throw new IllegalArgumentException(properties.getProperty(key));
            }
            
            // "10,20,30,40" gives two Dimensions, 10x20 and 30x40.
            int inDims = (inDoubles / 2);
            dimArray = new Dimension[ inDims ];
            for (int i = 0; i < inDims; i++) {
        	String dimWidthToken = (String) alDouble.get(i*2);
        	String dimHeightToken = (String) alDouble.get((i*2)+1);
        	int dimWidth = Integer.parseInt(dimWidthToken);
        	int dimHeight = Integer.parseInt(dimHeightToken);
                dimArray[i] = new Dimension(dimWidth, dimHeight);
                Debug.print("loading " + dimWidth + "," + dimHeight);
            }
        } else {
            dimArray = new Dimension[0];            
        }        
        return dimArray;
    }

    /**
     * Utility method to parse a list of X,Y,Width,Height integers
     * 
     * @param properties
     *            input properties
     * @param key
     *            key to use
     * @exception NumberFormatException
     *                if cannot parse values
     * @return array of Rectangles, empty if the key is missing
     */
    private static Rectangle[] parseRectangleArray(Properties properties,
	    String key) throws NumberFormatException {        
        Debug.print("parseRectangleArray for " + key);
        String value = null;
        Rectangle[] rectArray = null;
        if ((value = properties.getProperty (key)) != null) {	
	    Debug.print("value is " + value);
            ArrayList alInt = new ArrayList();            
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
                String token = (tokenizer.nextToken()).trim();
                alInt.add(token);                
            }
            int inInts = alInt.size();
            
            // Each rectangle needs four numbers x,y,width,height; a count not divisible by four is
            // rejected.
            if ((inInts % 4) != 0) {
                throw new IllegalArgumentException(properties.getProperty(key));
            }
            
            // "0,0,5,5,10,0,5,5" gives two rectangles at x 0 and x 10, each 5 by 5.
            int inRects = (inInts / 4);
            rectArray = new Rectangle[ inRects ];
            for (int i = 0; i < inRects; i++) {
        	String rectXToken = (String) alInt.get(i*4);
        	String rectYToken = (String) alInt.get((i*4)+1);
        	String rectWidthToken = (String) alInt.get((i*4)+2);
        	String rectHeightToken = (String) alInt.get((i*4)+3);
                int rectX = Integer.parseInt(rectXToken);
                int rectY = Integer.parseInt(rectYToken);
                int rectWidth = Integer.parseInt(rectWidthToken);
                int rectHeight = Integer.parseInt(rectHeightToken);
                rectArray[i] = new Rectangle(rectX, rectY, rectWidth, rectHeight);
                Debug.print("loading " + rectX + "," + rectY + "," + rectWidth + "," + rectHeight);
            }
        } else {
            rectArray = new Rectangle[0];            
        }        
        return rectArray;
    }

    /**
     * Loads data from properties
     * 
     * @param propertyResource
     *            resource name, without the ".properties" suffix
     * @pre none
     * @post fields hold the values of the resource; missing shapes get defaults
     * @exception Exception
     *                if the resource cannot be read or parsed
     */
    public void load(String propertyResource) throws Exception {
        Debug
		.print("DrawModelAdapter loading " + propertyResource);
        // load up object parameters using properties
        InputStream inputStream = this.getClass().getResourceAsStream(
        		"/" + propertyResource + ".properties");
        Properties myProps = new Properties();
        // If the resource is missing, inputStream is null and Properties.load throws, which aborts
        // the whole load.
        myProps.load(inputStream);

        ledShapes = parseIntArray(myProps, "ledShapes");

        ethernetLedShapes = parseIntArray(myProps, "ethernetLedShapes");

        moduleShapes = parseIntArray(myProps, "moduleShapes");

        statusShapes = parseIntArray(myProps, "statusShapes");

        ledBounds = parseRectangleArray(myProps, "ledBounds");

        speedLedBounds = parseRectangleArray(myProps, "speedLedBounds");

        activeLedBounds = parseRectangleArray(myProps, "activeLedBounds");

        moduleBounds = parseRectangleArray(myProps, "moduleBounds");

        powerBounds = parseRectangleArray(myProps, "powerBounds");

        statusBounds = parseRectangleArray(myProps, "statusBounds");        

        powerImageNames = parseStringArray(myProps, "powerImageNames");        

        backgroundImageNames = parseStringArray(myProps, "backgroundImageNames");        

        backgroundImageSizes = parseDimensionArray(myProps, "backgroundImageSizes");

        activeCPIndBounds = parseRectangleArray(myProps, "activeCPIndBounds");

        activeCPIndImageNames = parseStringArray(myProps, "activeCPIndImageNames");        

        // The property key is "ethernetSpeedBounds", not "ethernetSpeedLedBounds"; resource files
        // must use this key.
        ethernetSpeedLedBounds = parseRectangleArray(myProps, "ethernetSpeedBounds");

        ethernetStatusBounds = parseRectangleArray(myProps, "ethernetStatusBounds");
        
        usbLedBounds = parseRectangleArray(myProps, "usbLedBounds");
                
        // default shapes where none are configured
        if (ledShapes.length == 0 && moduleBounds.length > 0) {
            ledShapes = new int[moduleBounds.length];
            for (int i = 0; i < ledShapes.length; i++) {
        	ledShapes[i] = 0;
            }
        }
        // Ethernet LED shapes default to 3, one per Ethernet speed LED bound.
        if (ethernetLedShapes.length == 0 && ethernetSpeedLedBounds.length > 0) {
            ethernetLedShapes = new int[ethernetSpeedLedBounds.length];
            for (int i = 0; i < ethernetLedShapes.length; i++) {
        	ethernetLedShapes[i] = 3;
            }
        }
        if (moduleShapes.length == 0 && moduleBounds.length > 0) {
            moduleShapes = new int[moduleBounds.length];
            for (int i = 0; i < moduleShapes.length; i++) {
        	moduleShapes[i] = 0;
            }
        }
        // Status shapes default to 0, one per status bound.
        if (statusShapes.length == 0 && statusBounds.length > 0) {
            statusShapes = new int[statusBounds.length];
            for (int i = 0; i < statusShapes.length; i++) {
        	statusShapes[i] = 0;
            }
        }
    }

    /**
     * Gets USB LED bounds
     * 
     * @pre none
     * @return bounding boxes of the USB port LEDs
     */
    public Rectangle[] getUSBLedBounds() {
        return usbLedBounds;
    }
}
