/*
 * Table cell renderer that creates two ArrowIcon instances, with arguments 1 and 5, when
 * constructed, and otherwise renders each cell exactly as DefaultTableCellRenderer does.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableHeaderRenderer
    extends DefaultTableCellRenderer {

  final ArrowIcon ascendingIcon;
  final ArrowIcon descendingIcon;

  public TableHeaderRenderer() {
    super();
    ascendingIcon = new ArrowIcon(1);
    descendingIcon = new ArrowIcon(5);
  }


  @Override
public Component getTableCellRendererComponent(JTable table, Object value,
                                          boolean in1, boolean in2, int row,
                                          int column) {
    // The cast holds because DefaultTableCellRenderer is itself a JLabel.
    JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, in1,
        in2, row, column);
    return c;
  }
}
