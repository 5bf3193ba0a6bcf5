/*
 * Declares the layout data a drawing model supplies. For each kind of element (power supplies,
 * status indicators, modules, LEDs, speed LEDs, Ethernet status, active LEDs and active CP
 * indicators) it pairs a maximum count with bounds, integer shape codes or image names, and it
 * adds background image names and sizes.
 */
package com.obroren.pm.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface DrawModel {

	/**
	 * Counts are returned separately from their arrays, so nothing in this interface requires an
	 * array's length to equal its matching count.
	 */
	int getMaxPowers();
	Rectangle[] getPowerBounds();
	String[] getPowerImageNames();
	int getMaxStatus();
	Rectangle[] getStatusBounds();
    int getMaxModules();
    Rectangle[] getModuleBounds();
    int getMaxLeds();
    Rectangle[] getLedBounds();
    int getMaxLedShapes();
    int[] getLedShapes();
    int getMaxStatusShapes();
    int[] getStatusShapes();
    int getMaxEthernetLedShapes();
    int[] getEthernetLedShapes();
    int getMaxModuleShapes();
    int[] getModuleShapes();    
    int getMaxSpeedLeds();
    Rectangle[] getSpeedLedBounds();
    int getMaxEthernetStatus();
    Rectangle[] getEthernetStatusBounds();
    int getMaxEthernetSpeedLeds();
    Rectangle[] getEthernetSpeedLedBounds();
    int getMaxActiveLeds();
    Rectangle[] getActiveLedBounds();
    int getMaxActiveCPInd();
    Rectangle[] getActiveCPIndBounds();    
    String[] getActiveCPIndImageNames();
    String[] getBackgroundImageNames();
    Dimension[] getBackgroundImageSizes();
}
