/*
 * A panel whose children are placed on a FixedGridLayout grid of rows by cols cells. addComponent
 * wraps a cell position, span and padding in a FixGridBagConstraint for the layout. The button
 * helpers all use BUTTON_ROWSPAN and a padding of 6 and differ only in column span: 5 by default,
 * 7 wide, 3 narrow, or the caller's value.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GridBagPanel extends JPanel
{
  protected GridBagPanel(int rows, int cols, int colSpan)
  {
    setLayout(new FixedGridLayout(rows, cols));
  }

  protected void addComponent(Component comp,
                              int rowIndex,
                              int colIndex,
                              int rowSpan,
                              int colSpan,
                              int padding)
  {
    add(comp, new FixGridBagConstraint(rowIndex, colIndex, rowSpan, colSpan,
                                       padding));
  }

  /**
   * Example: row 0, column 10 covers columns 10 to 14 and, where BUTTON_ROWSPAN is 3, rows 0 to 2.
   */
  protected void addButtonComponent(JButton button, int rowIndex, int colIndex)
  {
    addComponent(button, rowIndex, colIndex, BUTTON_ROWSPAN,
                 BUTTON_COLSPAN, BUTTON_PADDING);
  }

  protected void addButtonComponent(JButton button, int rowIndex, int colIndex, int 
                                    COL_SPAN)
  {
    addComponent(button, rowIndex, colIndex, BUTTON_ROWSPAN,
                 COL_SPAN , BUTTON_PADDING);
  }
  
  protected void addWideButtonComponent(JButton button, int rowIndex, int colIndex)
  {
    addComponent(button, rowIndex, colIndex, BUTTON_ROWSPAN,
                BUTTON_WIDE_COLSPAN, BUTTON_PADDING);
  }
  
  protected void addNarrowButtonComponent(JButton button, int rowIndex, int colIndex)
  {
    addComponent(button, rowIndex, colIndex, BUTTON_ROWSPAN,
                 BUTTON_NARROW_COLSPAN, BUTTON_PADDING);
  }
  
  /**
   * Computed once when the class loads: 4 rows on SunOS 5.8, 5.9 or 5.10, and 3 everywhere else.
   */
  private final static int BUTTON_ROWSPAN = (System.getProperty("os.name").equals("SunOS") && 
									   (System.getProperty("os.version").equals("5.8") || 
										System.getProperty("os.version").equals("5.9") || 
										System.getProperty("os.version").equals("5.10")))?4:3;

  private final static int BUTTON_COLSPAN = 5;
  private final static int BUTTON_WIDE_COLSPAN = 7;
  private final static int BUTTON_NARROW_COLSPAN = 3;

  private final static int BUTTON_PADDING = 6;

}
