package com.obroren.pm.switchview2;

import java.awt.Dimension;
import java.awt.Rectangle;

/*
 * Contains basic model for switching shape details
 */
public interface DrawModel {

    /**
     * Gets the maximum number of power indicators
     * 
     * @pre none
     * @return int maximum number of power supplies
     */
    int getMaxPowers();

    /**
     * Returns bounding boxes of the power indicators in parent view.
     * 
     * @pre none
     * @post none
     * @return bounding boxes
     * @exception none
     */
    Rectangle[] getPowerBounds();

    /**
     * Return image filenames of the ones to use for power indicators
     * contained in the DrawModel
     * @return image filenames
     * @exception none
     */
    String[] getPowerImageNames();

    /**
     * Gets the maximum number of status indicators
     * 
     * @pre none
     * @return int maximum number of status eles
     * @exception none
     */
    int getMaxStatus();

    /**
     * Returns bounding boxes of status indicators
     * 
     * @pre none
     * @post none
     * @return bounding boxes of status eles
     * @exception none
     */
    Rectangle[] getStatusBounds();

    /**
     * Gets the maximum number of port modules
     * 
     * @pre none
     * @return int maximum number of port modules
     * @exception none
     */
    int getMaxModules();

    /**
     * Returns bounding boxes of modules
     * 
     * @pre none
     * @post none
     * @return bounding boxes of port modules
     * @exception none
     */
    Rectangle[] getModuleBounds();

    /**
     * Gets maximum number of module LEDs
     * 
     * @pre none
     * @post none
     * @return int maximum number of leds
     * @exception none
     */
    int getMaxLeds();

    /**
     * Returns bounding boxes of module LEDs
     * 
     * @pre none
     * @post none
     * @return bounding boxes of leds
     * @exception none
     */
    Rectangle[] getLedBounds();

    /**
     * Gets maximum number of module LED shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of module LED shapes
     * @exception none
     */
    int getMaxLedShapes();

    /**
     * Returns array of shape types for module LEDs
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    int[] getLedShapes();

    /**
     * Gets maximum number of status shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of status shapes
     * @exception none
     */
    int getMaxStatusShapes();

    /**
     * Returns array of shape types for status thingie
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in PortView)
     * @exception none
     */
    int[] getStatusShapes();

    /**
     * Gets maximum number of Ethernet port LED shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port LED shapes
     * @exception none
     */
    int getMaxEthernetLedShapes();

    /**
     * Returns array of shape types for Ethernet ports LEDs
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    int[] getEthernetLedShapes();

    /**
     * Gets maximum number of port module shapes
     * 
     * @pre none
     * @post none
     * @return int maximum number of port module shapes
     * @exception none
     */
    int getMaxModuleShapes();

    /**
     * Returns array of shape types for port module
     * 
     * @pre none
     * @post none
     * @return int array of shapes (constants in BladeView)
     * @exception none
     */
    int[] getModuleShapes();

    /**
     * Gets maximum number of speed or speed label LEDs
     * 
     * @pre none
     * @post none
     * @return int maximum number of speed or speed label LEDs
     * @exception none
     */
    int getMaxSpeedLeds();

    /**
     * Returns array of bounding boxes for speed or speed label leds
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for speed (or it speed label) leds
     * @exception none
     */
    Rectangle[] getSpeedLedBounds();

    /**
     * Gets maximum number of Ethernet port status indicators
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port status indicators
     * @exception none
     */
    int getMaxEthernetStatus();

    /**
     * Returns array of bounding boxes for Ethernet port Status indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for Ethernet port status indicators
     * @exception none
     */
    Rectangle[] getEthernetStatusBounds();
    
    /**
     * Gets maximum number of Ethernet port speed indicators
     * 
     * @pre none
     * @post none
     * @return int maximum number of Ethernet port speed indicators
     * @exception none
     */
    int getMaxEthernetSpeedLeds();

    /**
     * Returns array of bounding boxes for Ethernet port speed indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for Ethernet port speed indicators
     * @exception none
     */
    Rectangle[] getEthernetSpeedLedBounds();
    
    /**
     * Gets maximum number of active leds (HA)
     * 
     * @pre none
     * @post none
     * @return int maximum number of active leds (HA)
     * @exception none
     */
    int getMaxActiveLeds();

    /**
     * Returns array of bounding boxes for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for CP Active indicators
     * @exception none
     */
    Rectangle[] getActiveLedBounds();

    /**
     * Gets maximum number of active cp indicators (HA)
     * 
     * @pre none
     * @post none
     * @return int maximum number of active cp indicators (HA)
     * @exception none
     */
    int getMaxActiveCPInd();

    /**
     * Returns array of bounding boxes for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return int array of Rectangles for CP Active indicators
     * @exception none
     */
    Rectangle[] getActiveCPIndBounds();
    
    /**
     * Returns array of image filenames to use for CP Active indicators
     * 
     * @pre none
     * @post none
     * @return array of image file names
     * @exception none
     */
    String[] getActiveCPIndImageNames();

    /**
     * Returns array of image filenames to use for background images
     * 
     * @pre none
     * @post none
     * @return array of image file names
     * @exception none
     */
    String[] getBackgroundImageNames();

    /**
     * Returns array of sizes to use for background images
     * 
     * @pre none
     * @post none
     * @return array of image sizes
     * @exception none
     */
    Dimension[] getBackgroundImageSizes();
	
    /**
     * Returns array of Rectangles to use for USB ports on the switches.
     */
    Rectangle[] getUSBLedBounds();
}
