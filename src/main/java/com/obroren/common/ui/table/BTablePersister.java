package com.obroren.common.ui.table;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the column layout of a table under a key prefix: for each column, found by its header
 * text, "prefix.header.width" and "prefix.header.index" (its position). The constructor lays the
 * table out from saved properties, getProperties reads the current layout.
 */
public class BTablePersister {

    private static final String SEPARATOR = ".";
    private static final String WIDTH = SEPARATOR + "width";
    private static final String INDEX = SEPARATOR + "index";

    private JTable table;
    private String prefix;

    /**
     * @param table the table to lay out and read
     * @param prefix the start of every key
     * @param properties saved keys and their values as Strings; keys of columns the table does
     *            not have are ignored
     */
    public BTablePersister(JTable table, String prefix, Map properties) {
        this.table = table;
        this.prefix = prefix;
        // The layout is applied once, here. Null properties leave the table as it is.
        restore(properties);
    }

    /**
     * The current width and position of every column, except columns whose keys would be longer
     * than a Preferences key may be.
     */
    public Map getProperties() {
        Map<String, String> properties = new HashMap<String, String>();
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            String key = getKey(column);
            // ".width" and ".index" are equally long, so this one check covers both keys. With
            // MAX_KEY_LENGTH at 80, a 74-character key is still kept.
            if (key.length() + WIDTH.length() > Preferences.MAX_KEY_LENGTH) {
                continue;
            }
            properties.put(key + WIDTH, String.valueOf(column.getWidth()));
            // The saved index is the column's view position when this is read, and restore moves
            // the column back to it.
            properties.put(key + INDEX, String.valueOf(i));
        }
        return properties;
    }

    private void restore(Map properties) {
        if (properties == null) {
            return;
        }
        TableColumnModel columnModel = table.getColumnModel();
        int count = columnModel.getColumnCount();
        for (int i = 0; i < count; i++) {
            TableColumn column = columnModel.getColumn(i);
            int width = getInt(properties, getKey(column) + WIDTH);
            // A missing or unparsable width reads as -1 and leaves the column as it is.
            if (width > 0) {
                // The preferred width is set too, so a later layout of the table keeps this width.
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
        // Fills the positions from the left with the column saved at each position; columns
        // without a saved position keep their order after those.
        int target = 0;
        // Example: for A, B, C saved as C at 0 and A at 1, with no position for B, C moves to 0,
        // then A to 1, giving C, A, B. Scanning from target never moves a column already placed. A
        // position no column has is skipped.
        for (int position = 0; position < count && target < count; position++) {
            for (int i = target; i < count; i++) {
                if (getInt(properties, getKey(columnModel.getColumn(i)) + INDEX) == position) {
                    columnModel.moveColumn(i, target);
                    target++;
                    break;
                }
            }
        }
    }

    private String getKey(TableColumn column) {
        return prefix + SEPARATOR + column.getHeaderValue();
    }

    /**
     * -1 matches no position and fails the width check, so such keys change nothing.
     */
    private static int getInt(Map properties, String key) {
        Object value = properties.get(key);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
