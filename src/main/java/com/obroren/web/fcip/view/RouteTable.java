/*
 * Sorted table of IP routes whose preferred viewport is as wide as the header column plus the
 * listed column widths, and as tall as the row count plus two rows.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

/**
 * This class essentially creates the Route table
 */
public class RouteTable extends BSortedTable {

  protected final static int HEADER_COLUMN_WIDTH = 35; // header column is custom
  private int m_tableWidth                       = HEADER_COLUMN_WIDTH;

  private static int m_colsWidths[][] = {
    { RouteTableModel.DESTINATION_IP_COL, 100, 2 },
    { RouteTableModel.SUBNET_MASK_COL,  100, 2 },
    { RouteTableModel.GATEWAY_IP_COL,   100, 2 },
    { RouteTableModel.METRIC_COL,   100, 2 },
  };

	
  public RouteTable ( RouteTableModel _model ) {
    super( _model);

    // Sums the second entry of each row: 35 + 4 × 100 = 435 pixels.
    for ( int i = 0; i < m_colsWidths.length; i++  ) {
      m_tableWidth += m_colsWidths[ i ][ 1 ];
    }
  }

  public Dimension getPreferredScrollableViewportSize() {

    int height = getModel().getRowCount() + 2;
    return new Dimension( m_tableWidth, ( height * getRowHeight() ) );    
  } 
}
