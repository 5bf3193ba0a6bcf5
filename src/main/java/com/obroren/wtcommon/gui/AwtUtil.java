package com.obroren.wtcommon.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Provides commonly used awt functions.
 */

public class AwtUtil {

  /**
   * One shared instance is reused by every call, so the returned constraints are overwritten by
   * the next call. Callers must pass them to add() straight away, which copies them, and this
   * class is not safe across threads.
   */
  static private GridBagConstraints c = new GridBagConstraints();
  /**
   * The default values are captured before any call mutates c. The insets are a shared Insets
   * object, so changing it in place would change the default for everyone.
   */
  static private final Insets   DEFAULT_INSETS  = c.insets;
  static private final int      DEFAULT_ANCHOR  = c.anchor;
  static private final int      DEFAULT_IPAD_X  = c.ipadx;
  static private final int      DEFAULT_IPAD_Y  = c.ipady;

  /**
   * gets the shared default Grid Bag Constraint, anchored to the center and
   * filling both directions. The weight x and y are set to 1.
   * @return
   */
  static public GridBagConstraints getDefaultGC() {
    c.gridx   = 0;
    c.gridy   = 0;
    c.weightx = 1;
    c.weighty = 1;
    // gridwidth, gridheight, fill, insets and padding are reset here as well, so that leftovers
    // from an earlier getGBConstraints call do not leak into the defaults.
    c.anchor  = GridBagConstraints.CENTER;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.insets = DEFAULT_INSETS;
    c.ipadx = DEFAULT_IPAD_X;
    c.ipady = DEFAULT_IPAD_Y;
    return(c);
  }

  /**
   * gets a GridBagConstraint with x, y, weight x and y params.
	* the W and H params are the number of cells for the height and width
	* the fillH, and fillW params are the fill parameters
   * @param x
   * @param y
   * @param wx
   * @param wy
   * @param w
   * @param h
   * @param fillH
   * @param fillW
   * @return
   */
  static public GridBagConstraints getGBConstraints(
	  int x, int y, double wx, double wy, int w, int h,   
	  boolean fillH, boolean fillW) {
    return getGBConstraints(x, y, wx, wy, w, h, DEFAULT_INSETS, fillH, fillW);
  }

  /**
   * gets a GridBagConstraint with x, y, weight x and y, insets params.
	* the W and H params are the number of cells for thew height and width
	* The fillH, and fillW params are the fill parameters.
   * @param x
   * @param y
   * @param wx
   * @param wy
   * @param w
   * @param h
   * @param insets
   * @param fillH
   * @param fillW
   * @return
   */
  static public GridBagConstraints getGBConstraints(
		int x, int y, double wx, double wy, int w, int h,
		Insets insets,
		boolean fillH, boolean fillW) {
	  return getGBConstraints(x, y, wx, wy, w, h,
		  insets, DEFAULT_ANCHOR, fillH, fillW);
  }
  
    /**
   * gets a GridBagConstraint with x, y, weight x and y, insets, anchor params
	* the w and h params are the width, height num cells respectively and
	* fillH and fillW refer to the fill parameters
   * @param x
   * @param y
   * @param wx
   * @param wy
   * @param w
   * @param h
   * @param insets
   * @param align
   * @param fillH
   * @param fillW
   * @return
   */
  static public GridBagConstraints getGBConstraints(
	  int x, int y, double wx, double wy, int w, int h, Insets insets,
	  int align, boolean fillH, boolean fillW) {
	  // Each overload fills in one more default and passes it to the master overload below, so all
	  // defaults live in one place.
	  return getGBConstraints(x, y, wx, wy, w, h,
		  DEFAULT_IPAD_X, DEFAULT_IPAD_Y, insets,
		  align, fillH, fillW);
  }

  /**
   * gets a GridBagConstraint with x, y, weight x and y, insets, anchor, fill
   * parameters. This is the master method for constructing GridBagConstraints
	* the ipadx and ipady are the internal padding, w and hgridbagconstraint
   * width and height and fillH and fillW control internal packing
   * @param x
   * @param y
   * @param wx
   * @param wy
   * @param w
   * @param h
   * @param ipadx
   * @param ipady
   * @param insets
   * @param align
   * @param fillH
   * @param fillW
   * @return
   */
  
  static public GridBagConstraints getGBConstraints(
	  int x, int y, double wx, double wy, int w, int h,
	  int ipadx, int ipady,
	  Insets insets, int align,
	  boolean fillH, boolean fillW) {

	 // Builds on the shared instance, so everything from getDefaultGC comes back in this result
	 // too.
	 GridBagConstraints gc = getDefaultGC();
	 gc.gridx  = x;
	 gc.gridy  = y;
	 gc.weightx = wx;
	 gc.weighty = wy;
	 gc.gridwidth = w;
	 gc.gridheight = h;
	 gc.ipadx  = ipadx;
	 gc.ipady  = ipady;
	 gc.insets = insets;
	 gc.anchor = align;
	 // Note the naming: fillH selects HORIZONTAL and fillW selects VERTICAL. With both false the
	 // fill is NONE, and with both true it is BOTH.
	 if (fillH && fillW)
		gc.fill = GridBagConstraints.BOTH;
	 else if (fillH)
		gc.fill = GridBagConstraints.HORIZONTAL;
	 else if (fillW)
		gc.fill = GridBagConstraints.VERTICAL;
	 else
		gc.fill = GridBagConstraints.NONE;
	 return(gc);
  }

  /**
   * gets the nearest enclosing frame of the component, or null if there is none
   * @param c
   * @return
   */
  static public Frame getParentFrame(Component  c) {
	// If c is itself a Frame it is returned; with no Frame ancestor the loop ends at null, and a
	// null argument returns null.
	while (c != null && !(c instanceof Frame))
	  c = c.getParent();
	return (Frame)c;
  }

  /**
   * gets the glass pane of the root pane.
   * @param c any component
   * @return the glass pane of the root pane, or a new one if it has none
   */
  static public GlassPane getGlassPane(Container c) {
	JRootPane     rootPane = SwingUtilities.getRootPane(c);
	Component      gp;
	// Fails fast for a component that is not yet inside a JRootPane, for example one not yet added
	// to a window.
	if (rootPane == null)
	  throw new IllegalArgumentException("Invalid component, cannot set glass " +
										 "pane:" + c);
	gp  = rootPane.getGlassPane();
	System.out.println("gp="+gp);System.out.flush();
	// The new GlassPane is returned but not installed on the root pane, so a later call makes a
	// fresh one again.
	if (gp == null || !(gp instanceof GlassPane))
	  gp  = new GlassPane(c);
	return ((GlassPane)gp);
  }

}
