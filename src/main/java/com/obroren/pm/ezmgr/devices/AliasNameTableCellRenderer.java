/*
 * Draws table cells as the default renderer does, then wraps the component's border in a light
 * grey line on the top, left and right sides. The next row's top line then serves as the bottom
 * edge of the row above.
 */
package com.obroren.pm.ezmgr.devices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

class AliasNameTableCellRenderer extends DefaultTableCellRenderer {

      public AliasNameTableCellRenderer()
      {
      }

      public Component getTableCellRendererComponent (JTable table,
						      Object value,
						      boolean isSelected,
						      boolean hasFocus,
						      int row,
						      int column) {
	    JComponent c = (JComponent) super.getTableCellRendererComponent
		  (table, value, isSelected, hasFocus, row, column);

	    // The grey line wraps the border that super just set, so selection and focus borders stay
	    // inside it.
	    c.setBorder(new CompoundBorder(new MatteBorder(1, 1, 0, 1, Color.LIGHT_GRAY),
					   c.getBorder()));

	    return c;
      }
}
