package com.obroren.wtcommon.gui;

import java.awt.Color;

import javax.swing.ImageIcon;

public interface CoolChartTableComponentDeterminator
{
    // Valid values for the check box state
    public static final int CHECKED_ENABLED                 = 1;
    /**
     * The values run 1 to 8 with no zero, so a 0 from getCheckBoxState matches none of these
     * states.
     */
    public static final int CHECKED_DISABLED                = 2;
    public static final int UNCHECKED_ENABLED               = 3;
    public static final int UNCHECKED_DISABLED              = 4;
    /**
     * Each HIGHLIGHTED value is the matching plain state plus 4, for example CHECKED_ENABLED 1
     * becomes 5.
     */
    public static final int CHECKED_ENABLED_HIGHLIGHTED     = 5;
    public static final int CHECKED_DISABLED_HIGHLIGHTED    = 6;
    public static final int UNCHECKED_ENABLED_HIGHLIGHTED   = 7;
    public static final int UNCHECKED_DISABLED_HIGHLIGHTED  = 8;

   /**
    * Returns an Imageicon for any column.
    * if the imageIcon is not specified, them returns null
    */
    public ImageIcon getImageIcon(int row, int column);
    
   /**
    * Returns a text tool tip for any cell that has an associated ImageIcon.
    * If the Tool Tip is not specified, then returns null
    */
    public String getImageIconToolTipText(int row, int column);

   /**
    * Returns a Checkbox cell state.
    *
    * If the column isn't displaying a check box, then this will
    * be ignored.
    */
    public int getCheckBoxState(int row, int column);

   /**
    * Returns a text tool tip for any cell that has an associated Checkbox.
    * If the Tool Tip is not specified, then returns null
    */
    public String getCheckBoxToolTipText(int row, int column);

   /**
    * Returns the row label color for all row colors.
    * If not specified, then returns null
    */
    public Color getRowLabelColor(int row);

   /**
    * Returns the row label text tooltip for all row colors.
    * If not specified, then returns null
    */
    public String getRowLabelToolTipText(int row);

   /**
    * Returns the column label color for all column colors.
    * If not specified, then returns null
    */
    public Color getColLabelColor(int col);

   /**
    * Returns the column label text tooltip for all column colors.
    * If not specified, then returns null
    */
    public String getColLabelToolTipText(int col);

}
