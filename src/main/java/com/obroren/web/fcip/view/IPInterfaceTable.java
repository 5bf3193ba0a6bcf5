/*
 * Sorted table of a port's IP interfaces whose preferred viewport size grows with the row count.
 * The constructor sums the column widths from m_colsWidths onto a fixed header width, and
 * getPreferredScrollableViewportSize adds 100 more.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

public class IPInterfaceTable extends BSortedTable {
    
    protected static final int    HEADER_COLUMN_WIDTH     = 35;
    private int m_tableWidth = HEADER_COLUMN_WIDTH;
    
    // Starting column number, width of columns, precision

    private static int [][] m_colsWidths = {
      new int [] {IPInterfaceTableModel.IP_ADDRESS_COL, 
                  100, 2 },
      new int [] {IPInterfaceTableModel.SUBNET_MASK_COL, 
                  100, 2 },
      new int [] { IPInterfaceTableModel.MTU_SIZE_COL, 
                  100, 2 },
    };
      
    public IPInterfaceTable(IPInterfaceTableModel model)
    {
        super(model);
        
        // Only the second entry of each row, the width, is read here, giving 35 + 3 x 100 = 335.
        for (int i = 0; i < m_colsWidths.length; i++)
            m_tableWidth += m_colsWidths[i][1];
    }

  /**
   * method to override scrollable viewer size
  */
    public Dimension getPreferredScrollableViewportSize()
    {
      int rowcount = getModel().getRowCount();
      // Adds two spare rows of height; for example, 4 rows at height 16 give 435 x 96.
      return new Dimension(m_tableWidth+100, (rowcount+2)*getRowHeight());
    }
}
