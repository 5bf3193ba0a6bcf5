package com.obroren.web.common.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that sets only horizontal alignment by value type. Text, colors and borders stay
 * as the default renderer sets them, and subclasses can override the render methods to add more.
 */
public class BasicTableCellRenderer extends DefaultTableCellRenderer {

    /* (non-Javadoc)
     * 
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
     * boolean, boolean, int, int) */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Guards against a look and feel or subclass whose renderer is not a label. That component
        // is returned unchanged, with no alignment applied.
        if (comp == null || !(comp instanceof JLabel)) {
            return comp;
        }

        final JLabel label = (JLabel) comp;

        // Right-align numbers, left-align text, center booleans
        if (value instanceof Integer) {
            renderInteger(label, (Integer) value);
        } else if (value instanceof String) {
            renderString(label, (String) value);
        } else if (value instanceof Boolean) {
            renderBoolean(label, (Boolean) value);
        } else {
            // Null values and other types such as Double or Date fall through here. A null becomes
            // the string "null" only for this call, so it gets left alignment.
            renderString(label, String.valueOf(value));
        }

        // The same label instance is reused for every cell, so each branch must set alignment
        // every time or it carries over from the previous cell.
        return label;
    }

    /**
     * Given the integer value and label, render in label.
     * 
     * @param label
     * @param value
     */
    protected void renderInteger(JLabel label, Integer value) {
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Given the string value and label, render in label.
     * 
     * @param label
     * @param value
     */
    protected void renderString(JLabel label, String value) {
        label.setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Given the boolean value and label, render in label.
     * 
     * @param label
     * @param value
     */
    protected void renderBoolean(JLabel label, Boolean value) {
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }
}
