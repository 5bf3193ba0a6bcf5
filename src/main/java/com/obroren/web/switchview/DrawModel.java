package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * <p>
 * Title: Fabric Manager/Common
 * </p>
 * <p>
 * Description: The draw model is an abstract representation of a switch
 * program. Each subclass represents a switch family.
 * </p>
 */
public interface DrawModel {

  /** Maximum power supply modules. */
  public int getMaxPowers();

  public int getMaxLeftPSUs();

  public int getMaxRightPSUs();

  /** Bounds of the power supply modules in a bounding rectangle. */
  public Rectangle[] getPowerBounds();

  /** Power supply module image names. */
  public String[] getPowerImageNames();

  public Rectangle[] getPSULeftLedBounds();

  public Rectangle[] getPSURightLedBounds();

  /** Maximum power supply status count. */
  public int getMaxStatus();

  public Rectangle[] getStatusBounds();

  public int getMaxBeaconStatus();
  
  public Rectangle[] getBeaconBounds();

  /**
   * Callers size their blade arrays from this value, and ChassisSwitchView looks for the values 8,
   * 10 and 12 to decide how many blades to show at position 0.
   */
  public int getMaxModules();

  /** Bounds of the modules in a switch. */
  public Rectangle[] getModuleBounds();

  public int getMaxTEModules();
	  /** Bounds of the TE modules in a switch. */
	  public Rectangle[] getTEModuleBounds();

  public int getMaxLeds();

  /** Bounds of the status leds in a bounding rectangle. */
  public Rectangle[] getLedBounds();

	  public int getMaxTELeds();
	  public Rectangle[] getTELedBounds();

  public int getMaxUSBLeds();
  public Rectangle[] getUSBLedBounds();
  public Rectangle[] getICLAttentionLedBounds();
  public int getMaxICLAttentionLeds();
  public Rectangle[] getICLLinkLedBounds();
  public int getMaxICLLinkLeds();

  /** Maximum number of diferent led shapes. */
  public int getMaxLedShapes();

  /** Value of each shape. */
  public int[] getLedShapes();

  /** Maximum number of diferent port status shapes. */
  public int getMaxStatusShapes();

  /** Array of shapes. */
  public int[] getStatusShapes();

  public int getMaxEthernetLedShapes();
  public int[] getEthernetLedShapes();

  public int getMaxServiceEthernetLedShapes();
  public int[] getServiceEthernetLedShapes();

  public int getMaxModuleShapes();
  public int[] getModuleShapes();

  /** Returns maximum number of speed leds. */
  public int getMaxSpeedLeds();

  /** Bounds of the speed leds in a bounding rectangle. */
  public Rectangle[] getSpeedLedBounds();

  public int getMaxEthernetStatus();

  /** Bounds of the ethernet status in a bounding rectangle. */
  public Rectangle[] getEthernetStatusBounds();

  public int getMaxEthernetSpeedLeds();

  /** Bounds of the ethernet speed leds in a bounding rectangle. */
  public Rectangle[] getEthernetSpeedLedBounds();

  public int getMaxServiceEthernetStatus();
  public Rectangle[] getServiceEthernetStatusBounds();
  public int getMaxServiceEthernetSpeedLeds();
  public Rectangle[] getServiceEthernetSpeedLedBounds();
  
  public int getMaxActiveLeds();

  public Rectangle[] getActiveLedBounds();

  public int getMaxActiveCPInd();

  /**
   * Indexed by switch position; ChassisSwitchView uses indices 0 and 2.
   */
  public Rectangle[] getActiveCPIndBounds();

  public String[] getActiveCPIndImageNames();

  /** Background image names. */
  public String[] getBackgroundImageNames();

  public Dimension[] getBackgroundImageSizes();

  /** Returns maximum number of amber leds */
  public int getMaxAmberLeds();

  /** Bounds of the amber leds in a bounding rectangle. */
  public Rectangle[] getAmberLedBounds();

  /** Returns maximum number of green leds */
  public int getMaxGreenLeds();

  /** Bounds of the green leds in a bounding rectangle. */
  public Rectangle[] getGreenLedBounds();

  /** Bounds of the dips in a bounding rectangle. */
  public Rectangle[] getDIPBounds();

  public Rectangle[] getCopperSpeedLedBounds();
  public int getMaxCopperSpeedLeds();
  
  public Rectangle[] getCopperStatusBounds();
  public int getMaxCopperStatus();
  public Rectangle[] getCopperPortModuleBounds();
  public int getMaxCopperPortModuleBounds();

  /**
   * The only mutator here; it replaces the background image names that later image loads use.
   */
  public void setBackgroundImageNames(String[] backgroundImageNames);

  /**
   * Returns the maximun number of FC Ports on the switch
   * 
   * @return the maximun number of FC Ports on the switch
   */
  public int getMaxFCPortCount();


}
