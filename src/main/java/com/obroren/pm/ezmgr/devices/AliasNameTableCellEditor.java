/*
 * Edits a table cell as plain text in one shared text field. getTableCellEditorComponent loads the
 * cell value into the field, and getCellEditorValue returns the field's text when editing stops.
 */
package com.obroren.pm.ezmgr.devices;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class AliasNameTableCellEditor extends DefaultCellEditor {
     JTextField component = new JTextField();

      public AliasNameTableCellEditor(JTextField newTextField)
      {
            super (newTextField);
            component = newTextField;
      }

      public Component getTableCellEditorComponent (JTable table,
						    Object value,
						    boolean isSelected,
						    int row,
						    int column) {
	    // The cast expects the cell value to be a String, so any other value type throws
	    // ClassCastException here.
	    component.setText((String) value);
	    return component;
      }

      public Object getCellEditorValue ()
      {
	    return component.getText();
      }
}
