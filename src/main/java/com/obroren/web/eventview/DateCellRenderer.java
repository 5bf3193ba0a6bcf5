/*
 * Renders JTable cells that hold a java.util.Date as text in the fixed DISPLAY_FORMAT pattern
 * (abbreviated month, day, year, 24-hour time); any other value goes through the default renderer
 * unchanged.
 */
package com.obroren.web.eventview;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {

    private SimpleDateFormat m_formatter;

    public static final String DISPLAY_FORMAT = "MMM d yyyy HH:mm:ss";

    public DateCellRenderer() {
        super();
        m_formatter = new SimpleDateFormat(DISPLAY_FORMAT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (value instanceof java.util.Date) {
            // The formatted string replaces the Date as the label text, and the early return skips
            // the superclass call on this path.
            setValue(m_formatter.format((Date) value));
            return this;
        }
        return super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
    }
}
